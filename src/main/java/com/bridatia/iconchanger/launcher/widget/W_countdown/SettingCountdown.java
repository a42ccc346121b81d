/*
 * Sets up the countdown widget's settings screen. The constructor fills an ItemWidgetCountdown
 * with fonts, colors, caption text and a target time, then places three center-cropped image views
 * in the inherited containers from getCv. Finally it calls updateWidget, which renders preview
 * bitmaps from the item through UtilsCountdown. Calling updateWidget again after the item changes
 * refreshes all three previews.
 */
package com.bridatia.iconchanger.launcher.widget.W_countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

import java.util.Calendar;

public class SettingCountdown extends BaseSettingWidget {

    /**
     * im1 and im3 always show the same bitmap object, and im2 shows one rendered separately (see
     * updateWidget).
     */
    private final ImageView im1, im2, im3;

    public SettingCountdown(Context context) {
        super(context);
        setApp(getResources().getString(R.string.countdown), R.drawable.sel_add_widget_org_red);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        setTextWidget(new int[]{R.string.countdown_title}, new int[]{R.string.countdown_content});
        // Every later cast to ItemWidgetCountdown relies on this assignment, so it must stay
        // before the setter calls.
        itemWidget = new ItemWidgetCountdown(2, 2, context.getString(R.string.countdown));
        ((ItemWidgetCountdown) itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetCountdown) itemWidget).setFont1("IOS_1.ttf");
        ((ItemWidgetCountdown) itemWidget).setColor1(Color.parseColor("#eef3d2"));
        ((ItemWidgetCountdown) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetCountdown) itemWidget).setColor3(Color.parseColor("#fc8884"));
        ((ItemWidgetCountdown) itemWidget).setColorText(Color.WHITE);
        ((ItemWidgetCountdown) itemWidget).setContent(context.getString(R.string.countdown));
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so index 9 is October. The target is day 30 of that
        // month, one year after the current year, at 00:00. This set overload leaves the current
        // seconds and milliseconds in place.
        calendar.set(calendar.get(Calendar.YEAR) + 1, 9, 30, 0, 0);
        ((ItemWidgetCountdown) itemWidget).setTime(calendar.getTimeInMillis());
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
        // Runs last because it reads itemWidget and writes into im1, im2 and im3, which all have
        // to exist first.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        // 16 and 8 are passed straight to UtilsCountdown. The first bitmap is drawn once and
        // shared by im1 and im3, so a change to the item needs only one render for both.
        Bitmap bitmap = UtilsCountdown.getBmCountdown(getContext(), 16, (ItemWidgetCountdown) itemWidget);
        im1.setImageBitmap(bitmap);
        im3.setImageBitmap(bitmap);
        bitmap = UtilsCountdown.getBmCountdown(getContext(), 8, (ItemWidgetCountdown) itemWidget);
        im2.setImageBitmap(bitmap);
    }
}
