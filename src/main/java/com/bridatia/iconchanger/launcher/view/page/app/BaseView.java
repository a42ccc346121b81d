/*
 * Builds the on-screen cell for one launcher item (an app, a folder or anything else derived from
 * BaseItem): an icon image, a one-line label and a small delete button, all sized as a percentage
 * of the screen width. The item is attached with setApps, which sets the label text, and the
 * stored x/y target position is kept in step with the view's translation by setLocation. Touches
 * on the icon are forwarded to an ItemTouchResult listener. In edit mode onRing starts the wobble
 * animation and shows the delete button for non-system apps; startDrag and onEndDrag hide the cell
 * during a system drag and then animate it back. changeTheme re-reads label colour and
 * delete-button art from the app's theme.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ImageIcon;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bumptech.glide.Glide;

import java.util.Random;

public class BaseView extends RelativeLayout implements ImageIcon.OnTouchIcon {
    public final ImageIcon imIcon;
    final TextM tvLabel;
    BaseItem apps;
    AnimatorSet animRing;
    ItemTouchResult itemTouchResult;
    final ImageView imDel;
    StatusView statusView;
    MyApp myApp;

    public void setItemTouchResult(ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public BaseView(Context context) {
        super(context);

        int width = getResources().getDisplayMetrics().widthPixels;

        imIcon = new ImageIcon(context);
        imIcon.setId(123);

        tvLabel = new TextM(context);
        tvLabel.setTextColor(MyShare.getColorLabel(getContext()));
        tvLabel.setSingleLine();
        tvLabel.setGravity(Gravity.CENTER);
        // Padding is 0.4% of screen width, truncated to int: at 1080 px that is (int) 4.32 = 4 px
        // on each side.
        int padding = (int) (0.4f * width / 100);
        tvLabel.setPadding(padding, 0, padding, 0);
        // The stored label size is a percentage of screen width, so 3.0 on a 1080 px screen gives
        // a 32.4 px font.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyShare.getLabelSize(context) * width / 100);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);

        imIcon.setOnTouchIcon(this);

        imDel = new ImageView(context);
        imDel.setVisibility(GONE);
        // The pivot is 3% of screen width (32.4 px at 1080 px), so the button grows out of that
        // point when its scale is animated from 0 to 1.
        float pivotXY = 3.0f * width / 100;
        imDel.setPivotX(pivotXY);
        imDel.setPivotY(pivotXY);
        imDel.setScaleX(0);
        imDel.setScaleY(0);

        imDel.setBackgroundResource(R.drawable.sel_im_del);
        imDel.setImageResource(R.drawable.ic_del_app);
        imDel.setOnClickListener((v) -> {
            onDelClick();

        });

    }

    /**
     * size is a percentage of screen width, not sp: size 4 on a 1080 px screen gives 43.2 px text.
     */
    public void changeLabelSize(float size) {
        int width = getResources().getDisplayMetrics().widthPixels;
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * size / 100);
    }

    public void changeLabelColor(int color) {
        tvLabel.setTextColor(color);
    }

    public void hideLabel() {
        tvLabel.setVisibility(GONE);
    }

    public void showLabel() {
        tvLabel.setVisibility(VISIBLE);
    }

    public boolean isHideLabel() {
        return tvLabel.getVisibility() == GONE;
    }

    public BaseItem getApps() {
        return apps;
    }

    /**
     * Only folders can be renamed here; for an ItemApplication or any other item the call does
     * nothing.
     */
    public void changeTitle(String title) {
        if (apps instanceof ItemFolder) {
            apps.setLabel(title);
            tvLabel.setText(title);
        }
    }

    /**
     * x and y are stored before any animation runs, so getTranX/getTranY and getLoc return the
     * target position even while the view is still moving.
     */
    public void setLocation(float x, float y, boolean isAnim) {
        this.x = x;
        this.y = y;

        if (!isAnim) {
            setTranslationX(x);
            setTranslationY(y);
        } else {
            animate().
                    translationX(x).
                    translationY(y).
                    setDuration(300).
                    start();
        }
    }

    public void setApps(BaseItem apps, MyApp myApp) {
        this.myApp = myApp;
        this.apps = apps;
        // A null item just blanks the label; updateLabel is skipped because it reads apps without
        // a null check.
        if (apps == null) {

            tvLabel.setText("");
            return;
        }
        updateLabel();
    }

    public void updateTime() {

    }

    public void screenOnOff(boolean isScreenOn) {


    }

    public void updateLabel() {

        // A non-empty user-chosen label on an application takes priority over the item's own
        // label.
        if (apps instanceof ItemApplication) {
            String labelChange = ((ItemApplication) apps).getLabelChange();
            if (labelChange != null && !labelChange.isEmpty()) {
                tvLabel.setText(labelChange);
                return;
            }
        }
        tvLabel.setText(apps.getLabel());
    }

    float x, y;

    @Override
    public void onTouchIcon(View view) {

        // The listener receives this whole cell rather than the touched icon view; with no
        // listener set the touch is ignored.
        if (itemTouchResult != null) {
            itemTouchResult.onTouchDown(this);
        }
    }

    public void onCancelAnim() {
        statusView = StatusView.DEFAULT;
        animRing.cancel();
        setRotation(0);
        goneImDel();
    }

    public void goneImDel() {
        if (imDel.getVisibility() == VISIBLE) {
            // GONE is only set in the end action, after the 200 ms shrink, so the button stays
            // visible while it scales down.
            imDel.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(() -> imDel.setVisibility(GONE)).start();
        }
    }

    public void onRing() {
        if (statusView == StatusView.RING)
            return;

        // system apps cannot be removed, so they get no delete button
        boolean isRemoveDel = false;

        if (apps instanceof ItemApplication && ((ItemApplication) apps).isSystem()) {
            isRemoveDel = true;
            goneImDel();
        }
        if (!isRemoveDel) {
            imDel.setVisibility(VISIBLE);
            imDel.animate().scaleX(1).scaleY(1).setDuration(200).start();
        } else {
            imDel.setVisibility(GONE);
        }

        statusView = StatusView.RING;
        // A cell wider than half the screen wobbles around a point a quarter of its width in;
        // otherwise it turns around its centre.
        if (getWidth() > getResources().getDisplayMetrics().widthPixels / 2) {
            setPivotX(getWidth() / 4f);
            setPivotY(getWidth() / 4f);
        } else {

            float w = getWidth();
            if (w == 0) {
                // Before layout the width is 0, so 21.3% of screen width is used instead: 230.04
                // px at 1080 px, giving a pivot of 115.02.
                w = 21.3f * getResources().getDisplayMetrics().widthPixels / 100;
            }
            setPivotX(w / 2);
            setPivotY(w / 2);
        }

        Random r = new Random();
        // A random delay of 0 to 299 ms keeps neighbouring cells from wobbling in step.
        int i1 = r.nextInt(300);
        animRing.setStartDelay(i1);
        animRing.start();

    }

    public void onDelClick() {

    }

    public void getLocIm(int[] loc) {
        imIcon.getLocationInWindow(loc);
    }

    // Loc view
    public int getLoc() {
        // Packs y and x into one number: x = 2, y = 3 gives 32.
        return (int) ((y * 10) + x);
    }

    public float getTranX() {
        return x;
    }

    public float getTranY() {
        return y;
    }

    public Drawable getDrawableIm() {
        return imIcon.getDrawable();
    }

    public void changeTheme() {
        tvLabel.setTextColor(MyShare.getColorLabel(getContext()));
        tvLabel.changeTheme(myApp);
        String color = null, path = null;
        if (myApp != null && myApp.remiTheme != null && myApp.remiTheme.iconOther != null) {
            color = myApp.remiTheme.iconOther.color;
            path = myApp.remiTheme.iconOther.imageDelete;
        }
        // A theme image for the delete button takes priority over a theme colour; the background
        // is cleared so only the loaded image shows.
        if (path != null) {
            imDel.setBackgroundColor(Color.TRANSPARENT);

            try {
                Glide.with(getContext()).load(myApp.getPathImage(path)).
                        into(imDel);
            } catch (Exception e) {

            }

        } else {
            imDel.setImageResource(R.drawable.ic_del_app);


            if (color != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                imDel.setBackground(OtherUtils.makeOval(Color.parseColor(color)));
            } else {
                imDel.setBackgroundResource(R.drawable.sel_im_del);
            }
        }
    }

    public void startDrag() {
        // The wobble is cancelled first so the drag shadow is drawn from an unrotated icon; the
        // cell is hidden afterwards so that only the shadow appears to move.
        onCancelAnim();
        makeClipData();
        setVisibility(INVISIBLE);
    }

    public void makeClipData() {
        ClipData.Item item = new ClipData.Item("");
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData dragData = new ClipData("", mimeTypes, item);

        // imIcon is passed as the drag's local state, so drag listeners can get the dragged icon
        // back from the DragEvent.
        startDrag(dragData, new DragShadowBuilder(imIcon),
                imIcon, 0);

    }

    public void onEndDrag(float x, float y) {

        // Only a cell still hidden by startDrag is moved; x and y are the drop point, and the cell
        // is first centred on it, then animated back to its stored position.
        if (getVisibility() == INVISIBLE) {

            if (!isHideLabel()) {
                float w = getWidth();
                float h = getHeight();
                if (w == 0) {
                    // Fallback size for a cell that has not been laid out: at 1080 px this is
                    // 250.56 px wide and 263.52 px high.
                    w = 23.2f * getResources().getDisplayMetrics().widthPixels / 100;
                    h = 24.4f * getResources().getDisplayMetrics().widthPixels / 100;
                }

                setTranslationX(x - w / 2);
                setTranslationY(y - h / 2);
                setLocation(this.x, this.y, true);
            }
            setVisibility(VISIBLE);


        }
        // onCancelAnim set the state to DEFAULT during startDrag, so this call starts the wobble
        // again rather than returning early.
        onRing();
    }

}
