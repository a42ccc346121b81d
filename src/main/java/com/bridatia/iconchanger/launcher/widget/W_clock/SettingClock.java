/*
 * Builds the clock entry of the widget settings screen with three preview pages: a square city
 * clock, a square world clock and a wide world clock, each placed in one container from getCv. All
 * three previews share one ItemWidgetClock, so a style set in action reaches the same item that
 * every preview draws from. Each preview needs setSize before setItemWidgetClock, because the
 * latter draws into the background image and reads the width that setSize stores. hideView stops
 * the preview animations.
 */
package com.bridatia.iconchanger.launcher.widget.W_clock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockCity;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockWorld;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockWorldHor;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

public class SettingClock extends BaseSettingWidget {
    private final ViewClockCity viewClockCity;
    private final ViewClockWorld viewClockWorld;
    private final ViewClockWorldHor viewClockWorldHor;

    public SettingClock(Context context) {
        super(context);
        setApp(getResources().getString(R.string.clock), R.drawable.sel_add_widget_org);
        // Preview sizes are fractions of the screen width; with 1080 px the square previews get
        // 1080 * 42 / 100 = 453 px and the wide one 842 by 388 px.
        int sizeScr = getResources().getDisplayMetrics().widthPixels;
        imIcon.setImageResource(R.drawable.clock_icon);
        setTextWidget(
                new int[]{R.string.title_clock, R.string.title_clock_1, R.string.title_clock_1},
                new int[]{R.string.content_clock, R.string.content_clock_1, R.string.content_clock_1});
        // The item is created before the previews because each preview keeps this same instance
        // and draws its background from it.
        itemWidget = new ItemWidgetClock(2, 2, context.getString(R.string.clock));
        setupForClock();

        viewClockCity = new ViewClockCity(context);
        ImageView imClock = new ImageView(context);
        int sizeWG = sizeScr * 42 / 100;
        viewClockCity.setSize(imClock, sizeWG, sizeWG);
        viewClockCity.setItemWidgetClock((ItemWidgetClock) itemWidget);
        // -1, -1 is MATCH_PARENT, so the preview fills its page container.
        getCv(0).addView(viewClockCity, -1, -1);

        viewClockWorld = new ViewClockWorld(context);
        ImageView imClock1 = new ImageView(context);
        viewClockWorld.setSize(imClock1, sizeWG, sizeWG);
        viewClockWorld.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(1).addView(viewClockWorld, -1, -1);

        viewClockWorldHor = new ViewClockWorldHor(context);
        ImageView imClock2 = new ImageView(context);
        int wHor = sizeScr * 78 / 100;
        int hHor = sizeScr * 36 / 100;
        viewClockWorldHor.setSize(imClock2, wHor, hHor);
        viewClockWorldHor.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(2).addView(viewClockWorldHor, -1, -1);

        imSetting.setVisibility(View.GONE);
    }

    @Override
    public void action(boolean isPageShow) {
        super.action(isPageShow);
        // When a page is shown, the shared item's style is set from pageShow.
        if (isPageShow) {
            ((ItemWidgetClock) itemWidget).setStyle(pageShow);
        }

    }

    @Override
    public void hideView(boolean isHide) {
        super.hideView(isHide);
        // Called with false whether isHide is true or false, so the second-hand animations of all
        // three previews are stopped here in both cases.
        viewClockCity.screenOnOff(false);
        viewClockWorld.screenOnOff(false);
        viewClockWorldHor.screenOnOff(false);
    }
}
