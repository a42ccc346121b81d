/*
 * Fills the settings panel for adding one system app widget. setDataWidget builds an
 * ItemWidgetSystem carrying the app's label and package, sets the header icon and texts, and shows
 * the provider's preview image in all three preview cards. It also keeps the
 * AppWidgetProviderInfo, so that addWidget can later pass the item and the provider info together
 * to onWidgetPiker. setDataWidget must run before addWidget, because both info and itemWidget are
 * set only there.
 */
package com.bridatia.iconchanger.launcher.widget.System_widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;
import com.bridatia.iconchanger.launcher.widget.view.setting.ItemWidgetPreview;

public class WidgetSystemSetting extends BaseSettingWidget {
    /**
     * The chosen provider. It stays null until setDataWidget runs.
     */
    private AppWidgetProviderInfo info;

    public WidgetSystemSetting(Context context) {
        super(context);
    }

    public void setDataWidget(ItemWidgetPreview itemWidgetPreview, AppWidgetProviderInfo info, MyApp myApp) {
        this.info = info;
        // Replaces any item built by an earlier call, so each call describes only the latest
        // provider.
        itemWidget = new ItemWidgetSystem(2, 2, itemWidgetPreview.getApp().getLabel());
        ((ItemWidgetSystem) itemWidget).setPkg(itemWidgetPreview.getApp().getPkg());
        // Three separate ImageViews are needed because a view can have only one parent. All three
        // show the same Drawable d.
        ImageView im1 = new ImageView(getContext());
        ImageView im2 = new ImageView(getContext());
        ImageView im3 = new ImageView(getContext());
        setApp(itemWidgetPreview.getApp().getLabel(), R.drawable.sel_add_widget_system);
        // The icon side is 12.5% of the screen width, matching the size used in the choose dialog.
        int wIcon = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100f);
        OtherUtils.setIcon(imIcon, itemWidgetPreview.getApp(), wIcon, myApp);
        setTextWidget(new int[]{R.string.title_system}, new int[]{R.string.content_system});
        // The preview is loaded for the screen's density. If the provider declares no preview,
        // this returns null and the cards show only their grey background.
        Drawable d = info.loadPreviewImage(getContext(), getResources().getDisplayMetrics().densityDpi);
        im1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        im1.setImageDrawable(d);
        // Both -1 values are MATCH_PARENT, so the image fills the card and FIT_CENTER keeps its
        // aspect ratio.
        getCv(0).addView(im1, -1, -1);
        getCv(0).setCardBackgroundColor(Color.parseColor("#eeeeee"));
        im2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        im2.setImageDrawable(d);
        getCv(1).addView(im2, -1, -1);
        getCv(1).setCardBackgroundColor(Color.parseColor("#eeeeee"));
        im3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        im3.setImageDrawable(d);
        getCv(2).addView(im3, -1, -1);
        getCv(2).setCardBackgroundColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void addWidget() {
        // Hands over both the item and the provider info; this depends on setDataWidget having run
        // first.
        onWidgetPiker.onWidgetSystemResult(itemWidget, info);
    }
}
