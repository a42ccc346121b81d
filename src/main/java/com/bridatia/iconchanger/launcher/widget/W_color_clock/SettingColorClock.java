/*
 * Builds the settings preview for the color clock widget. It configures a 2 by 2
 * ItemWidgetColorClock with two font files, three accent colors and white text. updateWidget then
 * draws clock bitmaps into the three preview cells supplied by the base class.
 */
package com.bridatia.iconchanger.launcher.widget.W_color_clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

public class SettingColorClock extends BaseSettingWidget {

    private final ImageView clockImage1;
    private final ImageView clockImage2;
    private final ImageView clockImage3;

    public SettingColorClock(Context context) {
        super(context);

        setApp(getResources().getString(R.string.color_clock), R.drawable.sel_add_widget_color_clock);
        imIcon.setImageResource(R.drawable.im_title_color_clock);
        setTextWidget(new int[]{R.string.title_clock}, new int[]{R.string.content_clock});

        // The item is created before any image view because updateWidget, called at the end of the
        // constructor, casts and reads itemWidget to draw.
        itemWidget = new ItemWidgetColorClock(2, 2, context.getString(R.string.color_clock));
        ((ItemWidgetColorClock) itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetColorClock) itemWidget).setFont1("IOS_1.ttf");
        ((ItemWidgetColorClock) itemWidget).setColor1(Color.parseColor("#574bcd"));
        ((ItemWidgetColorClock) itemWidget).setColor2(Color.parseColor("#2999ad"));
        ((ItemWidgetColorClock) itemWidget).setColor3(Color.parseColor("#41e975"));
        ((ItemWidgetColorClock) itemWidget).setColorText(Color.WHITE);

        clockImage1 = new ImageView(context);
        clockImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1, -1 is MATCH_PARENT for width and height, so the image fills its cell and CENTER_CROP
        // trims whatever overflows.
        getCv(0).addView(clockImage1, -1, -1);

        clockImage2 = new ImageView(context);
        clockImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(1).addView(clockImage2, -1, -1);

        clockImage3 = new ImageView(context);
        clockImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(2).addView(clockImage3, -1, -1);

        // This call must stay last, because updateWidget writes into all three image views and
        // they are null until the lines above assign them.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        // One bitmap drawn with 16 is shared by the first and third cells. The second cell gets
        // its own bitmap drawn with 8, so changing either argument affects only its own cells.
        Bitmap bmClock = UtilsColorClock.getBmClock(getContext(), 16, ((ItemWidgetColorClock) itemWidget));
        clockImage1.setImageBitmap(bmClock);
        clockImage3.setImageBitmap(bmClock);
        clockImage2.setImageBitmap(UtilsColorClock.getBmClock(getContext(), 8, ((ItemWidgetColorClock) itemWidget)));

    }
}
