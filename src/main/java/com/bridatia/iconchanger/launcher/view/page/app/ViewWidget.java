/*
 * Base view for a widget tile. setApps sizes a CardView from screen width and the item's size
 * code, puts the label below the card and adds the delete button directly to this view. The
 * constructor builds animRing, a combined jiggle of small rotation and scale, without starting it.
 * Subclasses place their content inside cv and read the screenOn flag stored by screenOnOff. The
 * view also reports the card's window location and size, and forwards drag-enter events to an
 * ItemWidgetDragResult.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.view.page.widget.ItemWidgetDragResult;

public class ViewWidget extends BaseView {

    /**
     * Last value passed to screenOnOff. Subclasses check it to skip redraws while the screen is
     * off.
     */
    boolean screenOn;

    /**
     * Card that holds the widget content. It is null until setApps runs, so getLocIm, getSizeCv
     * and subclass code depend on setApps being called first.
     */
    CardView cv;

    public ViewWidget(Context context) {
        super(context);
        // Rotation swings between -1 and 1 degree, reversing every 150 ms. Scale swings between
        // 0.99 and 1.01 every 200 ms.
        PropertyValuesHolder pRotate = PropertyValuesHolder.ofFloat(View.ROTATION, -1f, 1f);
        final ObjectAnimator aRotate = ObjectAnimator.ofPropertyValuesHolder(this, pRotate);
        aRotate.setDuration(150);
        aRotate.setRepeatCount(ValueAnimator.INFINITE);
        aRotate.setRepeatMode(ValueAnimator.REVERSE);
        aRotate.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder pScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.99f, 1.01f);
        PropertyValuesHolder pScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.99f, 1.01f);
        final ObjectAnimator aScale = ObjectAnimator.ofPropertyValuesHolder(this, pScaleX, pScaleY);
        aScale.setDuration(200);
        aScale.setRepeatCount(ValueAnimator.INFINITE);
        aScale.setRepeatMode(ValueAnimator.REVERSE);
        aScale.setInterpolator(new LinearInterpolator());

        // Both animators go into animRing to play together. Nothing starts them here.
        animRing = new AnimatorSet();
        animRing.playTogether(aRotate, aScale);
    }

    @Override
    public void setApps(BaseItem itemApp, MyApp myApp) {
        super.setApps(itemApp, myApp);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        // Size code 8 is wide and 16 is large, and any other code keeps the small square. On a
        // screen 1080 px wide, 39.4% is 425 px and 85.2% is 920 px, so code 8 gives 920x425 and
        // code 16 gives 920x920.
        int wCard = (int) (widthScreen * 39.4f / 100);
        int hCard = (int) (widthScreen * 39.4f / 100);
        if (itemApp.getSizeView() == 8) {
            wCard = (int) (widthScreen * 85.2f / 100);
        } else if (itemApp.getSizeView() == 16) {
            wCard = (int) (widthScreen * 85.2f / 100);
            hCard = (int) (widthScreen * 85.2f / 100);
        }

        RelativeLayout rl = new RelativeLayout(getContext());
        addView(rl, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        cv = new CardView(getContext());
        // A fixed id is needed so the label's BELOW rule can refer to the card.
        cv.setId(9822);
        cv.setCardBackgroundColor(Color.TRANSPARENT);
        // The radius uses integer division, so 1080 / 18 gives 60 px. The elevation is 1080 * 3 /
        // 100 = 32 px.
        cv.setRadius(widthScreen / 18);
        cv.setCardElevation(widthScreen * 3 / 100);
        RelativeLayout.LayoutParams paramsCV = new RelativeLayout.LayoutParams(wCard, hCard);
        paramsCV.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsCV.setMargins(0, (int) (widthScreen * 2.7f / 100), 0, 0);
        rl.addView(cv, paramsCV);

        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The label fills the space under the card.
        paramsTxt.addRule(RelativeLayout.BELOW, cv.getId());
        rl.addView(tvLabel, paramsTxt);


        // The delete button is a square 6% of screen width, for example 64 px on a 1080 px screen.
        // It is added to this view rather than to rl.
        int sizeDel = (int) (widthScreen * 6 / 100f);
        RelativeLayout.LayoutParams paramsClear = new RelativeLayout.LayoutParams(sizeDel, sizeDel);
        paramsClear.setMargins((int) (widthScreen * 0.9f / 100), 0, 0, 0);
        addView(imDel, paramsClear);

        changeTheme();
    }

    @Override
    public void onDelClick() {
        super.onDelClick();
        // The cast assumes the bound item is an ItemWidget.
        itemTouchResult.onDelWidget((ItemWidget) apps);
    }

    public void rename(String title) {
        apps.setLabel(title);
        tvLabel.setText(title);
    }

    @Override
    public void screenOnOff(boolean screenOn) {
        super.screenOnOff(screenOn);
        this.screenOn = screenOn;
    }

    /**
     * Empty hook that subclasses override to refresh when the screen turns on.
     */
    public void screenTurnOn() {

    }

    @Override
    public void getLocIm(int[] loc) {
        // Reports the card's position, not this whole view's.
        cv.getLocationInWindow(loc);
    }

    public void getSizeCv(int[] wh) {
        wh[0] = cv.getWidth();
        wh[1] = cv.getHeight();
    }

    private ItemWidgetDragResult itemWidgetDragResult;

    public void onSetDrag() {
        // Returning true keeps this view receiving the drag's later events. Only
        // ACTION_DRAG_ENTERED while visible is forwarded, and only if a callback is set.
        setOnDragListener((v, event) -> {
            int action = event.getAction();
            if (getVisibility() == VISIBLE) {
                if (action == DragEvent.ACTION_DRAG_ENTERED) {
                    if (itemWidgetDragResult != null) {
                        itemWidgetDragResult.onDragEnter(ViewWidget.this);
                    }
                }
            }
            return true;
        });
    }

    public void setItemWidgetDragResult(ItemWidgetDragResult itemWidgetDragResult) {
        this.itemWidgetDragResult = itemWidgetDragResult;
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
        tvLabel.changeTheme(myApp);
    }
}
