/*
 * Builds the settings sheet for the calendar widget and keeps its three size previews in step with
 * one shared ItemWidgetCalendar. The constructor fills in the header, gives the widget its default
 * font and colours, and reads the events. It then adds one ImageView to each of the containers 0,
 * 1 and 2 and draws them. updateWidget redraws all three previews from whatever itemWidget holds
 * at that moment, but it always uses the event list read here and never reads the events again.
 */
package com.bridatia.iconchanger.launcher.widget.W_calendar;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_calendar.item.ItemEvent;
import com.bridatia.iconchanger.launcher.widget.W_calendar.utils.UtilsCalendar;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

import java.util.ArrayList;

/**
 * Size sheet of the calendar widget: 2x2, 4x2 and 4x4 previews drawn from one
 * ItemWidgetCalendar, with the events read once when the sheet opens.
 */
public class SettingCalendar extends BaseSettingWidget {

    private final ImageView im1;
    private final ImageView im2;
    private final ImageView im3;
    private final ArrayList<ItemEvent> arrEvent;

    public SettingCalendar(Context context) {
        super(context);
        setApp(getResources().getString(R.string.calendar), R.drawable.sel_add_widget_red);
        // The icon's side is 2/25 of the screen width, so a 1080 px wide screen gives an 86 px
        // calendar icon.
        imIcon.setImageBitmap(OtherUtils.makeCalendar(context, getResources().getDisplayMetrics().widthPixels * 2 / 25));
        setTextWidget(new int[]{R.string.calendar}, null);

        // itemWidget is inherited, and updateWidget casts it back to ItemWidgetCalendar, so it
        // must keep holding that type.
        itemWidget = new ItemWidgetCalendar(2, 2, context.getString(R.string.calendar));
        ((ItemWidgetCalendar) itemWidget).setFont("IOS_1.ttf");
        ((ItemWidgetCalendar) itemWidget).setColor1(Color.WHITE);
        ((ItemWidgetCalendar) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetCalendar) itemWidget).setColor3(Color.WHITE);
        ((ItemWidgetCalendar) itemWidget).setColorToday(Color.parseColor("#ff3b30"));
        ((ItemWidgetCalendar) itemWidget).setColorOther(Color.parseColor("#1c1c1e"));
        // This must come before updateWidget at the end of the constructor, which passes arrEvent
        // on. getAllCalendar returns an empty list rather than null.
        arrEvent = UtilsCalendar.getAllCalendar(context);

        im1 = new ImageView(context);
        im1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each -1 is MATCH_PARENT, so the preview fills its container and CENTER_CROP trims the
        // bitmap to the container's shape.
        getCv(0).addView(im1, -1, -1);

        im2 = new ImageView(context);
        im2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(1).addView(im2, -1, -1);

        im3 = new ImageView(context);
        im3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(2).addView(im3, -1, -1);

        // The three ImageViews must exist before this call, because updateWidget draws into each
        // of them.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        ItemWidgetCalendar item = (ItemWidgetCalendar) itemWidget;
        // Containers 0, 1 and 2 get the 2x2, 4x2 and 4x4 bitmaps in turn, all drawn from the same
        // item and the same events.
        im1.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), arrEvent, item));
        im2.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), arrEvent, item));
        im3.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), arrEvent, item));
    }
}
