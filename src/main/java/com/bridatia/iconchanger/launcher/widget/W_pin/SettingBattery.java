/*
 * Builds the battery widget's settings panel. It fills the header and texts, then hides every card
 * except the first, along with the page dots. It configures an ItemWidgetBattery with a fixed font
 * and colors, and shows that item rendered by UtilsPin as a preview in card 0. updateWidget
 * redraws the same preview from the item's current state.
 */
package com.bridatia.iconchanger.launcher.widget.W_pin;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.widget.W_pin.utils.UtilsPin;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

public class SettingBattery extends BaseSettingWidget {

    private final ImageView imPreview;

    public SettingBattery(Context context) {
        super(context);

        setApp(getResources().getString(R.string.battery), R.drawable.sel_add_widget_green);
        imIcon.setImageResource(R.drawable.battery_icon);

        setTextWidget(new int[]{R.string.title_battery}, new int[]{R.string.content_battery});

        // Only card 0 gets a preview, so the other two cards and the pager dots would show empty
        // slots if left visible.
        getCv(1).setVisibility(GONE);
        getCv(2).setVisibility(GONE);
        viewDotPager.setVisibility(GONE);

        itemWidget = new ItemWidgetBattery(2, 2, getContext().getString(R.string.battery));

        ((ItemWidgetBattery) itemWidget).setFont("IOS_1.ttf");
        ((ItemWidgetBattery) itemWidget).setColor1(Color.parseColor("#F2F4F4F4"));
        ((ItemWidgetBattery) itemWidget).setColor2(Color.parseColor("#FFFFFF"));
        ((ItemWidgetBattery) itemWidget).setColor3(Color.parseColor("#FFFFFF"));
        ((ItemWidgetBattery) itemWidget).setColorText(Color.parseColor("#333333"));


        imPreview = new ImageView(context);
        // The bitmap reflects the battery reading taken now, and it changes only when updateWidget
        // runs again.
        imPreview.setImageBitmap(UtilsPin.getBmPin(context, (ItemWidgetBattery) itemWidget));
        // Passing -1 for width and height means MATCH_PARENT, so the preview fills card 0.
        getCv(0).addView(imPreview, -1, -1);
    }

    @Override
    public void updateWidget() {
        imPreview.setImageBitmap(UtilsPin.getBmPin(getContext(), (ItemWidgetBattery) itemWidget));
    }

}
