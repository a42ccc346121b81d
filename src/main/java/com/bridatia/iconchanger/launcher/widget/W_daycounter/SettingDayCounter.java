/*
 * Sets up the day-counter widget's settings screen. The constructor configures an
 * ItemWidgetDayCounter with a font, colors, caption text and a reference time, then places three
 * center-cropped image views in the inherited containers. updateWidget then draws previews from
 * the item through UtilsDaysCounter: one bitmap with 16 goes to the first and third view, and one
 * with 8 goes to the second.
 */
package com.bridatia.iconchanger.launcher.widget.W_daycounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.widget.W_daycounter.utils.UtilsDaysCounter;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

import java.util.Calendar;

public class SettingDayCounter extends BaseSettingWidget {
    /**
     * im1 and im3 share one bitmap, and im2 gets its own; all three are filled only by
     * updateWidget.
     */
    private final ImageView im1, im2, im3;

    public SettingDayCounter(Context context) {
        super(context);
        setApp(getResources().getString(R.string.day_counter), R.drawable.sel_add_widget_day_counter);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        setTextWidget(new int[]{R.string.day_counter}, new int[]{R.string.day_counter_content});
        // The casts below depend on itemWidget being an ItemWidgetDayCounter from this point on.
        itemWidget = new ItemWidgetDayCounter(2, 2, context.getString(R.string.day_counter));
        ((ItemWidgetDayCounter) itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetDayCounter) itemWidget).setColor1(Color.parseColor("#067d68"));
        ((ItemWidgetDayCounter) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetDayCounter) itemWidget).setColor3(Color.parseColor("#50d5b7"));
        ((ItemWidgetDayCounter) itemWidget).setColorText(Color.WHITE);
        ((ItemWidgetDayCounter) itemWidget).setContent(context.getString(R.string.day_counter));
        Calendar calendar = Calendar.getInstance();
        // The zero-based month 9 makes this October 30 of the previous year at 00:00. The time is
        // therefore already in the past, unlike the countdown's future target. Seconds and
        // milliseconds keep their current values.
        calendar.set(calendar.get(Calendar.YEAR) - 1, 9, 30, 0, 0);
        ((ItemWidgetDayCounter) itemWidget).setTime(calendar.getTimeInMillis());
        {
            im1 = new ImageView(context);
            im1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            getCv(0).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        {
            im2 = new ImageView(context);
            im2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            getCv(1).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        {
            im3 = new ImageView(context);
            im3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            getCv(2).addView(im3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Needs every image view built and the item fully configured, which is why it comes last.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        // The value 16 is rendered once and reused for both im1 and im3; the value 8 is rendered
        // separately for im2.
        Bitmap bitmap = UtilsDaysCounter.getBmDayCounter(getContext(), 16, (ItemWidgetDayCounter) itemWidget);
        im1.setImageBitmap(bitmap);
        im3.setImageBitmap(bitmap);
        bitmap = UtilsDaysCounter.getBmDayCounter(getContext(), 8, (ItemWidgetDayCounter) itemWidget);
        im2.setImageBitmap(bitmap);
    }
}
