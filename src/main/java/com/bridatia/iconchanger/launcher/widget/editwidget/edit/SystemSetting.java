/*
 * Builds the settings card for a system or default widget: a "show background" toggle row, a
 * colour button, and a heading and description reused from ClockSetting. The constructor lays
 * everything out at sizes scaled to screen width. setViewWidget binds the card to the widget being
 * edited, sets its title and syncs the switch. The toggle and the colour dialog both write to the
 * widget's ItemWidgetSystem. onClose asks the widget to updateBg, so the new settings appear once
 * the card is dismissed. Both click handlers read viewWidget, so setViewWidget must run before the
 * card is shown.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class SystemSetting extends ClockSetting {
    private final ImageView imShowBg;

    public SystemSetting(Context context) {
        super(context);
        // The inherited tvCity and tvContent become this card's heading and description; tvCity is
        // positioned further down, once llConfig exists to anchor it.
        tvCity.setText(R.string.setting);
        tvContent.setText(R.string.content_setting_system);

        // config view
        int widthSc = getResources().getDisplayMetrics().widthPixels;

        // Every size is a percentage of screen width so the card scales across devices. For a 1080
        // px wide screen, hItem is 133 px and pd is 39 px.
        int hItem = (int) (widthSc * 12.4f / 100);
        int pd = (int) (widthSc * 3.7f / 100);

        LinearLayout llConfig = new LinearLayout(context);
        // A fixed id is needed because tvCity's RelativeLayout.ABOVE rule refers to this row by
        // id.
        llConfig.setId(1343);
        llConfig.setOrientation(LinearLayout.HORIZONTAL);
        llConfig.setGravity(Gravity.CENTER_VERTICAL);
        llConfig.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), widthSc * 12.4f / 100));

        RelativeLayout.LayoutParams layoutBottom = new RelativeLayout.LayoutParams(-1, hItem);
        int mHor = (int) (widthSc * 3.8f / 100);
        // This margin lifts the row off the bottom of rootLayout. At 1080 px, mHor is 41 and mBot
        // is 449.
        int mBot = (int) (widthSc * 41.6f / 100);
        layoutBottom.setMargins(mHor, 0, mHor, mBot);
        layoutBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(llConfig, layoutBottom);


        // text
        TextM tvShowBg = new TextM(context);
        tvShowBg.setText(R.string.show_bg);
        tvShowBg.setTextColor(Color.parseColor("#3478f6"));
        tvShowBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthSc * 4 / 100f);
        tvShowBg.setGravity(Gravity.CENTER_VERTICAL);
        tvShowBg.setSingleLine();
        int ppll = (int) (widthSc * 4.4f / 100);
        tvShowBg.setPadding(ppll, 0, ppll, 0);
        llConfig.addView(tvShowBg, new LinearLayout.LayoutParams(0, -2, 1f));

        imShowBg = new ImageView(context);
        // The switch icon gets less horizontal than vertical padding. At 1080 px that is 26 px
        // left and right and 39 px top and bottom inside a 133 px square.
        int pdIc = pd * 2 / 3;
        imShowBg.setPadding(pdIc, pd, pdIc, pd);

        imShowBg.setOnClickListener(this::onEnaBgClick);
        llConfig.addView(imShowBg, hItem, hItem);

        RelativeLayout.LayoutParams layoutTv = new RelativeLayout.LayoutParams(-2, -2);
        layoutTv.addRule(RelativeLayout.ABOVE, llConfig.getId());
        int mLe = (int) (widthSc * 8.2f / 100);
        int mTopTv = (int) (widthSc * 2.2f / 100);
        layoutTv.setMargins(mLe, 0, 0, mTopTv);
        rootLayout.addView(tvCity, layoutTv);

        ImageView imColor = new ImageView(context);
        imColor.setImageResource(R.drawable.ic_color);
        imColor.setOnClickListener(this::pickColor);
        RelativeLayout.LayoutParams laIm = new RelativeLayout.LayoutParams(hItem, hItem);
        // Subtracting hItem and a quarter of pd puts the button just under the toggle row. At 1080
        // px the margin is 449 - 133 - 9 = 307, so the button's top edge sits 9 px below the row,
        // inset by mHor from the right edge.
        laIm.setMargins(0, 0, mHor, mBot - hItem - pd / 4);
        laIm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        laIm.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootLayout.addView(imColor, laIm);
    }


    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        // The card's icon is looked up through viewOrg from the item's package. updateStatus then
        // makes the switch match the stored flag when the card opens.
        setTitle(viewOrg.getIcon(itemWidgetSystem.getPkg()), viewWidget.getApps().getLabel(), R.string.widget);
        updateStatus(itemWidgetSystem);
    }

    private void pickColor(View v) {
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle(getContext().getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> ((ItemWidgetSystem) viewWidget.getApps()).setColorBg(selectedColor))
                .setNegativeButton("cancel", (dialog, which) -> {
                })
                .build()
                .show();
    }

    private void onEnaBgClick(View v) {
        ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        // Flips the stored flag first, then redraws the switch from the flag just written.
        itemWidgetSystem.setShowBg(!itemWidgetSystem.isShowBg());
        updateStatus(itemWidgetSystem);
    }

    private void updateStatus(ItemWidgetSystem itemWidgetSystem) {
        // The switch image is derived only from isShowBg, never tracked separately, so it cannot
        // drift from the item.
        if (!itemWidgetSystem.isShowBg()) {
            imShowBg.setImageResource(R.drawable.switch_off);
        } else {
            imShowBg.setImageResource(R.drawable.switch_on);
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        ((ViewWidgetSystem) viewWidget).updateBg();
    }
}
