/*
 * Image button that shows either an add icon or a done label and restyles itself from the app's
 * theme. setImageDefault must run first: imageDefault gives the fallback resource and, in
 * applyTheme, decides whether the add or the done artwork is used.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bumptech.glide.Glide;

public class ViewAddWidget extends AppCompatImageView {

    private int imageDefault;

    public ViewAddWidget(Context context) {
        super(context);
    }

    public void setImageDefault(int imageDefault) {
        this.imageDefault = imageDefault;

        setImageResource(imageDefault);
        setBackgroundResource(R.drawable.sel_tv_done);
    }
    /**
     * A null app restores the defaults set in setImageDefault.
     */
    public void applyTheme(MyApp myApp){
        if(myApp == null){
            setImageResource(imageDefault);
            setBackgroundResource(R.drawable.sel_tv_done);
            return;
        }
        String color, image = null;

        if(myApp.remiTheme != null && myApp.remiTheme.iconOther != null){
            color = myApp.remiTheme.iconOther.color;
            // Any imageDefault other than ic_add, including the initial 0, takes the done image.
            if(imageDefault == R.drawable.ic_add) image = myApp.remiTheme.iconOther.imageAdd;
            else image = myApp.remiTheme.iconOther.imageDone;
        } else {
            color = null;
        }

        if(image != null){
            // A theme image replaces the selector background; Glide loads it asynchronously, and
            // exceptions thrown while starting the load are swallowed.
            setBackgroundColor(Color.TRANSPARENT);
            try {
                Glide.with(getContext()).load(myApp.getPathImage(image)).into(ViewAddWidget.this);
            } catch (Exception ignored){}
        } else {
            if(imageDefault == R.drawable.ic_add){
                setImageResource(imageDefault);
            } else {
                // Without a theme image the done label is drawn as text on a 150 x 64 bitmap: x =
                // 75 centres it horizontally, and 44 is the text baseline in pixels.
                Bitmap bitmapText = Bitmap.createBitmap(150, 64, Bitmap.Config.ARGB_8888);
                Paint paint;
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#161717"));
                paint.setTextSize(33);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(myApp.getTypeface(2));        // set font
                Canvas canvas = new Canvas(bitmapText);
                canvas.drawText(getContext().getString(R.string.done), 75, 44, paint);
                setImageBitmap(bitmapText);
            }

            // The theme colour, when present, becomes the background even if no theme image is
            // set.
            if(color != null){
                setBackground(OtherUtils.bgLayout(getContext(),Color.parseColor(color)));
            } else {
                setBackgroundResource(R.drawable.sel_tv_done);
            }
        }
    }
}
