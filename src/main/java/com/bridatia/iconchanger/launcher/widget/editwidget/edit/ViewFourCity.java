/*
 * Shows a four-row list of cities that can be reordered by dragging each row's handle, or
 * retargeted by tapping a name. Rows are absolutely positioned by translationY from their index in
 * vCities, so reordering means moving a row in the list and animating every row to its new slot. A
 * drag starts in ViewItemCity's handle, is flagged by onStartDrag, and is then followed here in
 * onTouchEvent; on release the new order goes to ViewFourCitiesResult. A tap stores the row, asks
 * the owner to pick a city, and the owner's choice comes back through updateTime.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

import java.util.ArrayList;

public class ViewFourCity extends RelativeLayout implements ViewItemCity.ActionDrag {
    /**
     * Height of one row, 12.4% of screen width (133 px on a 1080 px screen).
     */
    private final int size;
    /**
     * Rows in their displayed top-to-bottom order; this order, not creation order, is what gets
     * reported.
     */
    private final ArrayList<ViewItemCity> vCities;
    /**
     * The row being dragged or, after a tap, the row to be replaced by updateTime.
     */
    private ViewItemCity vDrag;
    private boolean startDrag;
    private ViewFourCitiesResult viewFourCitiesResult;

    public void setViewFourCitiesResult(ViewFourCitiesResult viewFourCitiesResult) {
        this.viewFourCitiesResult = viewFourCitiesResult;
    }

    public ViewFourCity(Context context) {
        super(context);
        int widthSc = getResources().getDisplayMetrics().widthPixels;
        setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), widthSc * 12.4f / 100));
        size = (int) (widthSc * 12.4f / 100);
        vCities = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ViewItemCity viewItemCity = new ViewItemCity(context);
            viewItemCity.setActionDrag(this);
            // Each row sits one pixel further down than a plain stack of rows; at 133 px rows
            // start at 0, 134, 268 and 402.
            viewItemCity.setTranslationY((size + 1) * i);
            vCities.add(viewItemCity);
            addView(viewItemCity, -1, size);
            if (i < 3) {
                // Only three dividers are added, one between each pair of the four rows.
                addDivider((i + 1) * size);
            }
        }
    }

    private void sortCities() {
        for (int i = 0; i < vCities.size(); i++) {
            vCities.get(i)
                    .animate()
                    .translationY((size + 1) * i)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator(1.3f))
                    .start();
        }
    }

    private void addDivider(float t) {
        View vDivider = new View(getContext());
        vDivider.setTranslationY(t);
        vDivider.setBackgroundColor(Color.parseColor("#444447"));
        LayoutParams layoutParams = new LayoutParams(-1, 1);
        layoutParams.setMargins((int) (getResources().getDisplayMetrics().widthPixels * 4.5f / 100), 0, 0, 0);
        addView(vDivider, layoutParams);
    }

    public void setCities(ItemWidgetClock widgetClock) {
        // The rows are filled in T1 to T4 order. Clearing vDrag afterwards means a stale pick
        // cannot receive a later updateTime.
        vCities.get(0).setNameCity(widgetClock.getT1());
        vCities.get(1).setNameCity(widgetClock.getT2());
        vCities.get(2).setNameCity(widgetClock.getT3());
        vCities.get(3).setNameCity(widgetClock.getT4());
        if (vDrag != null) {
            vDrag = null;
        }
    }

    /**
     * This expects vDrag to have been set by onPickCity or onStartDrag since the last setCities.
     * It writes the chosen city into that row, then reports all four in display order.
     */
    public void updateTime(ItemTimeShow timeShow) {
        vDrag.setNameCity(timeShow);
        viewFourCitiesResult.onCityChangeLoc(vCities.get(0).getItemTimeShow(),
                vCities.get(1).getItemTimeShow(),
                vCities.get(2).getItemTimeShow(),
                vCities.get(3).getItemTimeShow());
    }

    @Override
    public void onStartDrag(ViewItemCity itemDrag) {
        // Setting startDrag makes onTouchEvent start moving rows for the rest of this gesture.
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.vDrag = itemDrag;
        startDrag = true;
    }

    @Override
    public void onPickCity(ViewItemCity viewItemCity) {
        this.vDrag = viewItemCity;
        // The tapped row is stored first, because the owner's answer arrives later through
        // updateTime, which writes into vDrag.
        viewFourCitiesResult.onPickCity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (startDrag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int hItem = getHeight() / 4;
                    // The finger's height picks a slot, clamped to 0 to 3. With a height of 536,
                    // each slot is 134 px, so y = 300 gives slot 2, and a y above the top or below
                    // the bottom clamps to 0 or 3.
                    int location = (int) (event.getY() / hItem);
                    if (location > 3) {
                        location = 3;
                    } else if (location < 0) {
                        location = 0;
                    }

                    // Removing and reinserting the dragged row shifts the rows in between by one
                    // place. sortCities then animates every row to its new index.
                    if (vCities.get(location) != vDrag) {
                        vCities.remove(vDrag);
                        vCities.add(location, vDrag);
                        sortCities();
                    }
                    break;
                // The new order is reported once, on release or cancel, not on every move.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startDrag = false;
                    viewFourCitiesResult.onCityChangeLoc(vCities.get(0).getItemTimeShow(),
                            vCities.get(1).getItemTimeShow(),
                            vCities.get(2).getItemTimeShow(),
                            vCities.get(3).getItemTimeShow());
                    break;
            }
        }

        // Returning true for every event keeps the gesture here, so the MOVE and UP that follow a
        // drag start are delivered.
        return true;
    }

    public interface ViewFourCitiesResult {
        void onCityChangeLoc(ItemTimeShow i1, ItemTimeShow i2, ItemTimeShow i3, ItemTimeShow i4);

        void onPickCity();
    }
}
