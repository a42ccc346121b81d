/*
 * Shows a weather widget whose ViewWeather is built in the constructor, then sized against imIcon
 * and added in setApps. It is refreshed whenever the screen turns on. When dragging, the weather
 * background is placed under the icon image so the drag image looks like the widget.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.widget.W_weather.custom.ViewWeather;

public class ViewWidgetWeather extends ViewWidgetAds {

    private final ViewWeather viewWeather;

    @Override
    public void setApps(BaseItem apps, MyApp s) {
        super.setApps(apps, s);
        viewWeather.setSize(imIcon, apps.getSizeView());
        rlView.addView(viewWeather, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ViewWidgetWeather(Context context) {
        super(context);
        viewWeather = new ViewWeather(context);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        viewWeather.update();
        checkAds();
    }

    @Override
    public void screenOnOff(boolean on) {
        super.screenOnOff(on);
        viewWeather.screenOnOff(on);
    }

    @Override
    public Drawable getDrawableIm() {
        Drawable fg = imIcon.getDrawable();
        Drawable bg = viewWeather.getBgDrawable();
        // Both layers must exist, with the background first so the icon draws on top; otherwise
        // the parent's drawable is used.
        if (fg != null && bg != null) {
            return new LayerDrawable(new Drawable[]{bg, fg});
        }
        return super.getDrawableIm();
    }

    @Override
    public void startDrag() {
        // The background is set only for the drag and cleared right after it, so the resting icon
        // stays transparent.
        imIcon.setBackground(viewWeather.getBgDrawable());
        super.startDrag();
        imIcon.setBackgroundColor(Color.TRANSPARENT);
    }
}
