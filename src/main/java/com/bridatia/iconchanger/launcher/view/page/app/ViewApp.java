/*
 * Renders one launcher cell that holds either a single app or a folder, with an icon, label,
 * notification badge, delete button and a circle that appears under a drag. setApps chooses how to
 * draw the icon by item type, then refreshes the badge and theme. The folder operations edit the
 * folder's content list in place and redraw through makeIconFolder, turning the cell back into a
 * plain app when one entry remains. Drag events on the icon go to itemTouchResult, and hovering
 * over a folder for half a second opens it through the shared handler and runnable. Folder
 * backgrounds are tinted with a colour sampled from a bitmap by makeBgFolder and masked by an
 * optional mark image.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.anim.PathInterpolatorCompat;
import com.bridatia.iconchanger.launcher.view.StatusView;

import java.util.ArrayList;

public class ViewApp extends BaseView {

    private final TextM tvCountNotification;

    /**
     * Circle drawn behind the icon while an item is dragged over this cell; it stays at scale 0
     * and GONE until showViewBgDrag is called.
     */
    private final View vBgDrag;
    /**
     * Tint for the folder background, where 0 means not yet set, so makeBgFolder applies a default
     * before any sampling. A sampled value always has alpha 100, so it never returns to 0.
     */
    private int colorBgFolder;
    /**
     * Filled from MyShare.getSizes on every setApps; makeBgFolder divides by size[1], so it must
     * be set before that call.
     */
    private int[] size;
    /**
     * Posted 500 ms after a drag enters a folder cell and cancelled by a drop, exit or end, so it
     * runs only when the drag hovers long enough.
     */
    private final Runnable runnable = () -> {
        goneViewBgDrag();
        itemTouchResult.onOpenFolder(ViewApp.this);
    };
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private final Handler handler = new Handler();

    public ViewApp(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // Bg drag
        vBgDrag = new View(context);
        vBgDrag.setVisibility(GONE);
        // All sizes here are percentages of screen width: 17.4f * width / 100 gives a square 17.4%
        // of the width. Dividing by 200 puts the pivot at its centre, so scaling grows the circle
        // from the middle.
        float sizeBgDrag = 17.4f * widthScreen;
        vBgDrag.setPivotX(sizeBgDrag / 200);
        vBgDrag.setPivotY(sizeBgDrag / 200);
        vBgDrag.setScaleX(0);
        vBgDrag.setScaleY(0);
        LayoutParams paBgDrag = new LayoutParams((int) (sizeBgDrag / 100), (int) (sizeBgDrag / 100));
        paBgDrag.addRule(CENTER_HORIZONTAL);
        paBgDrag.setMargins(0, (int) (1.5f * widthScreen / 100), 0, 0);
        addView(vBgDrag, paBgDrag);
        float sizeIconDefault = MyShare.getIconSize(context);
        LayoutParams lpIcon = new LayoutParams((int) (sizeIconDefault * widthScreen / 100), (int) (sizeIconDefault * widthScreen / 100));
        lpIcon.addRule(CENTER_HORIZONTAL);
        // The top margin moves up by half of any growth past 15%, which keeps the icon centre
        // fixed at 2.7 + 7.5 = 10.2% of the width. At size 15 the margin is 2.7%; at size 19 it is
        // 0.7%. changeSizeIcon uses the same formula.
        lpIcon.setMargins(0, (int) ((2.7f - (sizeIconDefault - 15) / 2) * widthScreen / 100), 0, 0);
        addView(imIcon, lpIcon);

        LayoutParams paTvLabel = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The label is placed under the icon by id, so imIcon must already carry an id.
        paTvLabel.addRule(BELOW, imIcon.getId());
        addView(tvLabel, paTvLabel);

        tvCountNotification = new TextM(context);
        tvCountNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.7f * widthScreen / 100);
        tvCountNotification.setVisibility(GONE);
        tvCountNotification.setTextColor(Color.WHITE);
        tvCountNotification.setBackgroundResource(R.drawable.ic_bg_tv_notification);
        tvCountNotification.setGravity(Gravity.CENTER);
        tvCountNotification.setSingleLine();
        LayoutParams layoutParams = new LayoutParams((int) (6.4 * widthScreen / 100), (int) (6.4 * widthScreen / 100));
        layoutParams.addRule(ALIGN_PARENT_END);
        layoutParams.setMargins(0, 0, (int) (widthScreen * 0.9 / 100), 0);
        addView(tvCountNotification, layoutParams);
        // The pivot is half of the 6.4% badge, so the scale animations in updateNotification grow
        // and shrink it from its centre.
        tvCountNotification.setPivotX(3.2f * widthScreen / 100);
        tvCountNotification.setPivotY(3.2f * widthScreen / 100);
        tvCountNotification.setScaleX(0);
        tvCountNotification.setScaleY(0);
        LayoutParams laDel = new LayoutParams((int) (6f * widthScreen / 100), (int) (6f * widthScreen / 100));
        laDel.setMargins((int) (0.9f * widthScreen / 100), 0, 0, 0);
        addView(imDel, laDel);
        // Anim ring
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(ROTATION, -2.5f, 2.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(ViewApp.this, rotation);
        objectAnimator.setDuration(150);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        PropertyValuesHolder rotation2 = PropertyValuesHolder.ofFloat(SCALE_X, 0.99f, 1.01f);
        PropertyValuesHolder rotation3 = PropertyValuesHolder.ofFloat(SCALE_Y, 0.99f, 1.01f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(ViewApp.this, rotation2, rotation3);
        objectAnimator2.setDuration(200);
        objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator2.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        animRing = new AnimatorSet();
        animRing.playTogether(objectAnimator, objectAnimator2);
        // The listener is installed here and again in showLabel, and disableDrop removes it when
        // the label is hidden.
        setOnDrag();
    }

    private void setOnDrag() {
        imIcon.setOnDragListener((v, event) -> {
            onDragStatus(event);
            // Returning true for every event keeps the icon receiving the rest of the drag
            // sequence, including DROP and EXITED.
            return true;
        });
    }

    @Override
    public void setApps(BaseItem newApp, MyApp myApp) {
        super.setApps(newApp, myApp);
        // Refreshed on each call so later makeBgFolder calls use the current stored sizes.
        size = MyShare.getSizes(getContext());
        // A null item blanks the cell and skips the badge and theme steps, which both treat apps
        // as non-null.
        if (newApp == null) {
            tvCountNotification.setVisibility(GONE);
            imIcon.setImageResource(0);
            imIcon.setBackgroundColor(0);
            return;
        }
        if (newApp instanceof ItemApplication) {
            ItemApplication app = (ItemApplication) newApp;
            // Plain apps are drawn at 15% of the screen width here; changeTheme then redraws them
            // at the stored icon size.
            OtherUtils.setIcon(imIcon, app, getResources().getDisplayMetrics().widthPixels * 15 / 100, myApp);
        } else if (newApp instanceof ItemFolder) {
            ItemFolder folder = (ItemFolder) newApp;
            makeIconFolder(folder);
        }
        updateNotification();
        changeTheme();
    }

    /**
     * Sums badge counts over the single app or over every folder entry. Anything that is not an
     * ItemApplication is cast to ItemFolder, so apps must be non-null. Counts above 99 show as 99;
     * for example, 150 displays "99". A zero or negative total shrinks the badge to nothing over
     * 200 ms and only then sets it GONE.
     */
    public void updateNotification() {
        int count = 0;
        if (apps instanceof ItemApplication) {
            ItemApplication app = (ItemApplication) apps;
            count = app.getNotificationCount();
        } else {
            for (ItemApplication app : ((ItemFolder) apps).getContents()) {
                count += app.getNotificationCount();
            }
        }
        if (count <= 0) {
            tvCountNotification.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(200)
                    .withEndAction(() -> tvCountNotification.setVisibility(GONE))
                    .start();
        } else {
            if (count > 99) {
                count = 99;
            }
            int finalCount = count;
            tvCountNotification.setText("" + finalCount);
            // The badge is made visible before scaling up because it may be GONE from an earlier
            // hide.
            tvCountNotification.setVisibility(VISIBLE);
            tvCountNotification.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(200)
                    .start();

        }
    }

    @Override
    public void screenOnOff(boolean on) {
        // Only the first nine entries are checked. The first entry whose getAppIconChange() is 2
        // triggers a single redraw of the folder icon, and the loop stops.
        if (apps instanceof ItemFolder) {
            for (int i = 0; i < ((ItemFolder) apps).getContents().size(); i++) {
                if (i < 9) {
                    ItemApplication app = ((ItemFolder) apps).getContents().get(i);
                    if (app.getAppIconChange() == 2) {
                        makeIconFolder((ItemFolder) apps);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDelClick() {
        super.onDelClick();
        // The removal is reported only when both a listener and an item are present; the base
        // class runs its own handling first.
        if (itemTouchResult != null) {
            if (apps != null) {
                itemTouchResult.onDelApp(ViewApp.this, apps);
            }
        }
    }

    @Override
    public void hideLabel() {
        super.hideLabel();
        // Drops stop being accepted while the label is hidden; showLabel restores them.
        disableDrop();
    }

    public void changeSizeIcon(float size) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        LayoutParams lpIcon = (LayoutParams) imIcon.getLayoutParams();
        lpIcon.width = (int) (size * widthScreen / 100);
        lpIcon.height = (int) (size * widthScreen / 100);
        lpIcon.setMargins(0, (int) ((2.7f - (size - 15) / 2) * widthScreen / 100), 0, 0);
        imIcon.setLayoutParams(lpIcon);
    }

    @Override
    public void showLabel() {
        super.showLabel();
        setOnDrag();
    }

    public void disableDrop() {
        imIcon.setOnDragListener(null);
    }

    public void goneViewBgDrag() {
        // Only a visible circle is animated out. GONE is set after the 150 ms shrink, so the view
        // stays laid out during the animation.
        if (vBgDrag.getVisibility() == VISIBLE) {
            vBgDrag.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(150)
                    .withEndAction(() -> vBgDrag.setVisibility(GONE))
                    .start();
        }
    }

    public void showViewBgDrag() {
        vBgDrag.setVisibility(VISIBLE);
        vBgDrag.animate().scaleX(1).scaleY(1).setDuration(150).start();
    }

    /**
     * Handles an app dropped onto this cell. A folder gains the item and redraws. A single app
     * becomes a new folder holding the old app and then the dropped one, named from
     * R.string.new_folder, and the listener is asked for a background. In ring mode, the delete
     * button is then shown if it was hidden.
     */
    public void makeFolder(ItemApplication item) {
        BaseItem baseItem = getApps();
        if (baseItem instanceof ItemFolder) {
            ItemFolder itemFolder = (ItemFolder) baseItem;
            itemFolder.add(item);
            makeIconFolder(itemFolder);
        } else if (baseItem instanceof ItemApplication) {
            ItemFolder newFolder = new ItemFolder((ItemApplication) baseItem, getContext().getString(R.string.new_folder));
            newFolder.add(item);
            setApps(newFolder, myApp);
            itemTouchResult.getBgFolder(ViewApp.this);
        }
        if (statusView == StatusView.RING) {
            if (imDel.getVisibility() == GONE) {
                imDel.setVisibility(VISIBLE);
                imDel.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(200)
                        .start();
            }
        }
    }

    /**
     * Picks the folder tint from one pixel of a bitmap under the cell. The window location plus
     * half the width gives a point. With more than three pages, the scaled bitmap's width
     * difference from the screen is split into total - 3 steps and shifted by page index and
     * scroll offset. For example, a scaled width of 1440, a screen of 1080 and a total of 5 give
     * 360 / 2 = 180 px per page, so current 2 with offset 0 shifts the point by 180. A null bitmap
     * keeps the previous tint.
     */
    public void makeBgFolder(Bitmap bitmap, int current, int total, float offset, int positionInViewL) {
        if (colorBgFolder == 0)
            colorBgFolder = Color.parseColor("#e0aaaaaa");
        if (bitmap != null) {
            int widthScreen = getResources().getDisplayMetrics().widthPixels;
            int[] location = new int[2];
            this.getLocationInWindow(location);
            // Ratio of bitmap pixels to size[1]; view coordinates are multiplied by it to land in
            // bitmap space.
            float scale = (float) bitmap.getHeight() / size[1];
            // Half the width is used on both axes, so the sample point is half a cell width right
            // of and below the cell's top-left corner.
            int sizeBg = getWidth() / 2;
            int posL = location[0] + sizeBg + positionInViewL;
            int posT = location[1] + sizeBg;
            int widthBitbmap = (int) (bitmap.getWidth() / scale);
            int distancePage = 0;
            if (total - 3 > 0) {
                distancePage = Math.abs(widthBitbmap - widthScreen) / (total - 3);
            }
            int firstL = (int) (posL + (distancePage * (current - 1) - distancePage * offset / widthScreen));
            int x = (int) ((firstL) * scale);
            int y = (int) (posT * scale);
            // Clamping keeps getPixel inside the bitmap, since it throws for coordinates outside
            // it.
            if (x < 0) {
                x = 0;
            } else if (x >= bitmap.getWidth()) {
                x = bitmap.getWidth() - 1;
            }
            if (y < 0) {
                y = 0;
            } else if (y >= bitmap.getHeight()) {
                y = bitmap.getHeight() - 1;
            }
            int pixel = bitmap.getPixel(x, y);
            // Alpha is fixed at 100 whatever the sampled pixel, so the tint stays partly
            // transparent.
            colorBgFolder = Color.argb(100, Color.red(pixel), Color.green(pixel), Color.blue(pixel));
        }
        imIcon.setBackground(getBgFolder());
    }

    public void setBgFolderToViewBot() {
        // Keeps the default's alpha but takes red, green and blue from the theme colour when one
        // is set.
        int defColor = Color.parseColor("#80bbbbbb");
        int defAlpha = Color.alpha(defColor);
        if (myApp != null && myApp.remiTheme != null && myApp.remiTheme.itemFolder != null && myApp.remiTheme.itemFolder.color != null) {
            int color = Color.parseColor(myApp.remiTheme.itemFolder.color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            defColor = Color.argb(defAlpha, red, green, blue);
        }
        imIcon.setBackground(applyMarkBgFolder(defColor));
    }

    /**
     * Builds the masked background in the theme or default colour, then applies colorBgFolder with
     * SRC_ATOP. SRC_ATOP recolours only pixels that are already drawn, so the mark's shape is
     * kept.
     */
    public Drawable getBgFolder() {
        int defColor = Color.parseColor("#aaaaaa");
        if (myApp != null && myApp.remiTheme != null && myApp.remiTheme.itemFolder != null && myApp.remiTheme.itemFolder.color != null)
            defColor = Color.parseColor(myApp.remiTheme.itemFolder.color);
        Drawable drawable = applyMarkBgFolder(defColor);
        drawable.setColorFilter(colorBgFolder, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * A mark given as an asset URL is loaded from assets using the path after the prefix; any
     * other value is decoded as a file. Without a decodable mark, the background is a plain oval
     * in defColor.
     */
    private Drawable applyMarkBgFolder(int defColor) {
        String mark = MyShare.getMark(getContext());
        Bitmap bitmapMark = null;
        if (mark != null && !mark.isEmpty()) {
            if (mark.contains("file:///android_asset")) {
                bitmapMark = OtherUtils.getBitmapFromAsset(getContext(), mark.replace("file:///android_asset/", ""));
            } else {
                bitmapMark = BitmapFactory.decodeFile(mark);
            }
        }
        if (bitmapMark == null) {
            return OtherUtils.makeOval(defColor);
        }
        int sizeIcon = OtherUtils.getWidthScreen(getContext()) * 15 / 100;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the colour fill only where the mark is opaque, so the mark acts as an alpha
        // mask over a square 15% of the screen width.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap bitmapIcon = Bitmap.createBitmap(sizeIcon, sizeIcon, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapIcon);
        canvas.drawColor(defColor);
        canvas.drawBitmap(bitmapMark, null, new Rect(0, 0, sizeIcon, sizeIcon), paint);
        return new BitmapDrawable(getResources(), bitmapIcon);
    }

    /**
     * Replaces the first entry whose package matches, at the same index, so folder order is kept;
     * apps must be a folder. The icon is redrawn even when nothing matched.
     */
    public void updateAppInFolder(ItemApplication item) {
        ArrayList<ItemApplication> contentFolder = ((ItemFolder) getApps()).getContents();
        for (int j = 0; j < contentFolder.size(); j++) {
            if (item.getPkg().equals(contentFolder.get(j).getPkg())) {
                contentFolder.remove(j);
                contentFolder.add(j, item);
                break;
            }
        }
        makeIconFolder((ItemFolder) getApps());
    }

    /**
     * Removes the first entry with this package. With two or more left, the folder icon is
     * redrawn. With exactly one left, the cell turns into that app with a pop-in animation, and in
     * ring mode the delete button is hidden if that app is a system app. With none left, nothing
     * further happens here.
     */
    public void removeAppInFolder(String pkgName) {
        ArrayList<ItemApplication> contentFolder = ((ItemFolder) getApps()).getContents();
        boolean checkRemove = false;
        for (int j = 0; j < contentFolder.size(); j++) {
            if (pkgName.equals(contentFolder.get(j).getPkg())) {
                contentFolder.remove(j);
                checkRemove = true;
                break;
            }
        }
        if (checkRemove) {
            if (contentFolder.size() > 1) {
                makeIconFolder((ItemFolder) getApps());
            } else if (contentFolder.size() == 1) {
                boolean isSystem = contentFolder.get(0).isSystem();
                setApps(contentFolder.get(0), myApp);
                animChange();
                if (isSystem && statusView == StatusView.RING) {
                    goneImDel();
                }
            }
        }
    }

    /**
     * Works like the package-only version, except an entry must match both package and class name.
     */
    public void removeAppInFolder(String pkgName, String className) {
        ArrayList<ItemApplication> contentFolder = ((ItemFolder) getApps()).getContents();
        boolean checkRemove = false;
        for (int j = 0; j < contentFolder.size(); j++) {
            if (pkgName.equals(contentFolder.get(j).getPkg()) && className.equals(contentFolder.get(j).getClassName())) {
                contentFolder.remove(j);
                checkRemove = true;
                break;
            }
        }
        if (checkRemove) {
            if (contentFolder.size() > 1) {
                makeIconFolder((ItemFolder) getApps());
            } else if (contentFolder.size() == 1) {
                boolean isSystem = contentFolder.get(0).isSystem();
                setApps(contentFolder.get(0), myApp);
                animChange();
                if (isSystem && statusView == StatusView.RING) {
                    goneImDel();
                }
            }
        }
    }

    public void changeAllApp(ArrayList<ItemApplication> allApp) {
        if (apps instanceof ItemFolder) {
            ItemFolder itemFolder = (ItemFolder) apps;
            // Passes the whole list to ItemFolder.add and redraws; a single-app cell is left
            // unchanged.
            itemFolder.add(allApp);
            makeIconFolder(itemFolder);
        }
    }

    private void makeIconFolder(ItemFolder folder) {
        OtherUtils.makeIconFolder(myApp, imIcon, folder);
        // The badge is recomputed because the folder's contents, and so the summed count, may have
        // changed.
        updateNotification();
    }

    /**
     * Applies the same collapse rules as removeAppInFolder without removing anything.
     */
    public void makeIconFolder() {
        ItemFolder folder = (ItemFolder) apps;
        if (folder.getContents().size() > 1) {
            makeIconFolder((ItemFolder) apps);
        } else if (folder.getContents().size() == 1) {
            boolean isSystem = folder.getContents().get(0).isSystem();
            setApps(folder.getContents().get(0), myApp);
            animChange();
            if (isSystem && statusView == StatusView.RING) {
                goneImDel();
            }
        }
    }

    /**
     * Moves the pivot to a point half the width in from the top-left so the cell grows from there,
     * then restores the old pivot when the 200 ms scale-up ends. In ring mode, it calls onRing
     * again at that point.
     */
    private void animChange() {
        float pivotX = getPivotX();
        float pivotY = getPivotY();
        setPivotX(getWidth() / 2f);
        setPivotY(getWidth() / 2f);
        setScaleX(0);
        setScaleY(0);
        animate().scaleX(1).scaleY(1).setDuration(200).setInterpolator(new DecelerateInterpolator()).withEndAction(() -> {
            setPivotX(pivotX);
            setPivotY(pivotY);
            if (statusView == StatusView.RING) {
                onRing();
            }
        }).start();
    }

    @Override
    public void setLocation(float x, float y, boolean withAnim) {
        // Single apps and moves without animation use the base behaviour. Animated folder moves
        // store the target x and y and ask for a new background once the 300 ms slide ends, so the
        // sampled tint matches the new position.
        if (!withAnim || apps instanceof ItemApplication) {
            super.setLocation(x, y, withAnim);
        } else {
            this.x = x;
            this.y = y;
            animate().translationX(x).translationY(y).setDuration(300).withEndAction(() -> itemTouchResult.getBgFolder(ViewApp.this)).start();
        }
    }

    private void onDragStatus(DragEvent event) {
        // Events are ignored while the cell is not visible.
        if (getVisibility() == View.VISIBLE) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DROP:
                    // Cancelling the pending open keeps a folder that receives a drop from also
                    // opening.
                    handler.removeCallbacks(runnable);
                    itemTouchResult.onDrop(ViewApp.this);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                case DragEvent.ACTION_DRAG_ENDED:
                    handler.removeCallbacks(runnable);
                    if (itemTouchResult != null) {
                        itemTouchResult.onDragExit(ViewApp.this);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    itemTouchResult.onDragEnter(ViewApp.this);
                    if (apps instanceof ItemFolder) {
                        // Only folders schedule the delayed open; any later drop, exit or end
                        // removes it.
                        handler.postDelayed(runnable, 500);
                    }
                    break;
            }
        }
    }

    public void changeNotification(String pkg, int notification) {
        // Every folder entry with the package is updated, not just the first. The badge is
        // recomputed only if some entry matched.
        boolean isUpdate = false;
        if (apps instanceof ItemApplication) {
            ItemApplication app = (ItemApplication) apps;
            if (app.getPkg().equals(pkg)) {
                isUpdate = true;
                app.setNotificationCount(notification);
            }
        } else if (apps instanceof ItemFolder) {
            for (ItemApplication app : ((ItemFolder) apps).getContents()) {
                if (app.getPkg().equals(pkg)) {
                    isUpdate = true;
                    app.setNotificationCount(notification);
                }
            }
        }
        if (isUpdate) {
            updateNotification();
        }
    }

    public void removeNotification() {
        if (apps instanceof ItemApplication) {
            ItemApplication app = (ItemApplication) apps;
            app.resetNotification();
        } else if (apps instanceof ItemFolder) {
            for (ItemApplication app : ((ItemFolder) apps).getContents()) {
                app.resetNotification();
            }
        }
        updateNotification();
    }

    public void animationCloseApp(String pkg) {
        // Null or empty packages return at once. Only a single app with this package animates: it
        // starts invisible at nine times its size and settles to full size and opacity over 450 ms
        // along the given cubic curve.
        if (pkg == null || pkg.isEmpty()) return;
        if (apps instanceof ItemApplication) {
            if (((ItemApplication) apps).getPkg().equals(pkg)) {
                setAlpha(0);
                setScaleX(9);
                setScaleY(9);
                animate().alpha(1).scaleX(1).scaleY(1).setDuration(450)
                        .setInterpolator(PathInterpolatorCompat.create(0.065, 0.505, 0.33, 1.0)).start();
            }
        }
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
        // Folders redraw their composite icon and request a fresh background; apps redraw at the
        // stored icon size, taken as a percentage of screen width.
        if (apps instanceof ItemFolder) {
            makeIconFolder((ItemFolder) apps);
            if (itemTouchResult != null)
                itemTouchResult.getBgFolder(ViewApp.this);
        } else if (apps instanceof ItemApplication) {
            int sizeIcon = (int) (getResources().getDisplayMetrics().widthPixels * MyShare.getIconSize(getContext()) / 100);
            OtherUtils.setIcon(imIcon, (ItemApplication) apps, sizeIcon, myApp);
        }
        // The drag circle uses the same mark mask as folder backgrounds, in a translucent white.
        vBgDrag.setBackground(applyMarkBgFolder(Color.parseColor("#99ffffff")));
    }
}
