/*
 * Shows the current weather as a bitmap in a caller-supplied icon view, drawn over a background
 * view that can play a looping frame animation read from PNG files. setSize must run first, since
 * update dereferences the icon view and picks the bitmap builder by size. Each builder receives
 * the background view and this object, which reports back the name of an animation folder through
 * onNameResult. When animations are enabled in the stored settings, onNameResult decodes that
 * folder's frames on a worker thread and hands the result to a Handler, which installs and starts
 * it. screenOnOff pauses and resumes whatever animation is installed.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;

import java.io.File;
import java.util.Arrays;

public class ViewWeather extends RelativeLayout implements UtilsWeather.NameAnimResult{

    /**
     * Null until setSize runs, so update and the Handler callback require setSize to have been
     * called.
     */
    private ImageView imIcon;
    private final ImageView imBg;
    /**
     * Folder name of the animation playing or loading; null means none, so the next name result
     * triggers a fresh load.
     */
    private String nameFolderAnim;
    /**
     * animation is what imBg currently plays; animLoad is filled by the loader thread and promoted
     * to animation only in the Handler callback.
     */
    private AnimationDrawable animation,animLoad;
    /**
     * True while a loader thread runs; name results arriving meanwhile are dropped, not queued.
     */
    private boolean isLoadAnim;
    private int size;

    public ViewWeather(Context context) {
        super(context);
        imBg = new ImageView(context);
        imBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT; added first so it draws beneath the icon view added later.
        addView(imBg, -1, -1);
    }

    public void setSize(ImageView imIcon, int size){
        this.imIcon = imIcon;
        this.size = size;
        addView(imIcon, new RelativeLayout.LayoutParams(-1, -1));
        update();
    }

    public void update(){
        // With animations switched off, the overlay tint and background are cleared, but the
        // animation and folder name are reset only if an animation exists.
        if (!MyShare.getAnim(getContext())){
            imIcon.setBackgroundColor(0);
            imBg.setImageResource(0);
            if (animation!=null){
                if (animation.isRunning()){
                    animation.stop();
                }
                animation = null;
                nameFolderAnim = null;
            }
        }
        ItemWeather dataWeather = MyShare.getDataWeather(getContext());
        // Size 4 and 8 pick the first two builders; any other value, such as 0, falls through to
        // the third.
        if (size==4){
            imIcon.setImageBitmap(UtilsWeather.getBmWeather(getContext(), dataWeather, imBg, this));
        }else if (size==8){
            imIcon.setImageBitmap(UtilsWeather.getBmWeather2(getContext(), dataWeather, imBg, this));
        }else {
            imIcon.setImageBitmap(UtilsWeather.getBmWeather3(getContext(), dataWeather, imBg, this));
        }
    }

    public Drawable getBgDrawable(){
        return imBg.getBackground();
    }

    @Override
    public void onNameResult(String s) {
        if (isLoadAnim){
            return;
        }
        if (MyShare.getAnim(getContext())){
            // The same folder already shown or loaded is not reloaded; a different name stops the
            // old one first.
            if (nameFolderAnim!=null && nameFolderAnim.equals(s)){
                return;
            }
            nameFolderAnim = s;
            if (animation!=null && animation.isRunning()){
                animation.stop();
            }
            // The old frames are detached and dropped before loading, so two frame sets are not
            // held at once.
            imBg.setImageResource(0);
            animation = null;
            animLoad = null;
            isLoadAnim = true;
            // Handler(Callback) binds to the looper of the thread calling onNameResult, so this
            // callback runs there rather than on the worker thread.
            final Handler handler = new Handler(msg -> {
                isLoadAnim = false;
                // The setting is re-read because it may have changed during loading; cloud gets
                // black at alpha 0x20 over the animation.
                if (nameFolderAnim.equals("cloud") && MyShare.getAnim(getContext())){
                    imIcon.setBackgroundColor(Color.parseColor("#20000000"));
                } else {
                    imIcon.setBackgroundColor(0);
                }
                if (animLoad!=null && MyShare.getAnim(getContext())){
                    animation = animLoad;
                    try {
                        imBg.setImageDrawable(animLoad);
                        // Starting is posted so it runs after the new drawable is set on the view.
                        imBg.post(animation::start);
                    } catch (OutOfMemoryError e){
                        animation = null;
                        animLoad = null;
                        imIcon.setBackgroundColor(0);
                        nameFolderAnim = null;
                    }
                } else {
                    // With no frames, the name is cleared so a later result with the same name
                    // retries the load.
                    nameFolderAnim = null;
                }
                return true;
            });
            new Thread(() -> {
                // frame duration in ms; cloud and thunderstorm play slower
                int tmp = 45;
                if (nameFolderAnim.equals("cloud") || nameFolderAnim.equals("thunderstorm")){
                    tmp = 70;
                }

                // Frames live in a subfolder, named after the animation, under the widget
                // animation directory.
                String s1 = OtherUtils.makePathAnimWidget(getContext())+"/"+nameFolderAnim;

                File iFile = new File(s1);
                // Each early return still sends a message so the callback clears isLoadAnim.
                if (!iFile.exists()){
                    handler.sendEmptyMessage(1);
                    return;
                }

                String[] strings = iFile.list();
                if (strings==null || strings.length==0){
                    handler.sendEmptyMessage(1);
                    return;
                }

                try {
                    // Frames are added in name order, since File.list order is not guaranteed.
                    Arrays.sort(strings);
                    for (String fileName: strings){
                        // Names containing .png anywhere are accepted; others are skipped.
                        if (fileName.contains(".png")){
                            Bitmap bitmap = BitmapFactory.decodeFile(s1+"/"+fileName);
                            // Files that fail to decode are skipped, so the animation may have
                            // fewer frames than the folder has files.
                            if (bitmap!=null){
                                if (animLoad==null){
                                    animLoad = new AnimationDrawable();
                                    animLoad.setOneShot(false);
                                }
                                animLoad.addFrame(new BitmapDrawable(getResources(),bitmap),tmp);
                            }
                        }
                    }
                } catch (OutOfMemoryError ignored){
                    // Running out of memory discards every frame decoded so far; the callback then
                    // sees no animation and clears the folder name.
                    animLoad = null;
                }
                handler.sendEmptyMessage(1);
            }).start();

        }
    }

    /**
     * true starts the installed animation if stopped, false stops it if running; without an
     * animation nothing happens.
     */
    public void screenOnOff(boolean is){
        if (animation==null){
            return;
        }
        if (is){
            if (!animation.isRunning()){
                animation.start();
            }
        } else {
            if (animation.isRunning()){
                animation.stop();
            }
        }
    }
}
