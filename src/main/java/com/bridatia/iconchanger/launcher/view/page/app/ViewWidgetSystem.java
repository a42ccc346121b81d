/*
 * Wraps a system app widget host view in the card: setApps clears the card elevation and sets its
 * background, then addDataWidget attaches the host view, forwards its touches and reports the size
 * range to the provider. The edit animation's ring state is passed on to the host view.
 * addDataWidget casts apps, and later methods use the host view, so setApps must come first and
 * addDataWidget before onRing or onCancelAnim.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.WidgetView;

public class ViewWidgetSystem extends ViewWidget {
    private WidgetView appWidgetHostView;

    public ViewWidgetSystem(Context context) {
        super(context);
    }

    @Override
    public void setApps(BaseItem apps, MyApp a) {
        super.setApps(apps, a);
        cv.setCardElevation(0);
        updateBg();
    }

    public void addDataWidget(WidgetView hostView) {
        this.appWidgetHostView = hostView;
        appWidgetHostView.setItemTouchResult(() -> itemTouchResult.onTouchDown(ViewWidgetSystem.this));
        cv.addView(appWidgetHostView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Padding is cleared only for one provider package, matched by exact name.
        if ("com.welnotix.widget".equals(((ItemWidgetSystem) apps).getPkg())) {
            appWidgetHostView.setPadding(0, 0, 0, 0);
        }
        // Posting runs the size report later on the UI thread, after the host view has been added.
        // Each dimension gets a range from a quarter of the widget size up to the full size, so
        // 800 by 400 reports widths 200 to 800 and heights 100 to 400.
        appWidgetHostView.post(() -> {
            int[] size = OtherUtils.getSizeWidget(getContext(), getApps().getSizeView());
            Bundle bundle = new Bundle();
            bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size[0] / 4);
            bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, size[0]);
            bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, size[1] / 4);
            bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, size[1]);
            hostView.updateAppWidgetOptions(bundle);
        });
    }


    public void updateBg() {
        // The card shows the item's own color only when its background flag is set; otherwise it
        // is fully transparent.
        if (((ItemWidgetSystem) apps).isShowBg()) {
            cv.setCardBackgroundColor(((ItemWidgetSystem) apps).getColorBg());
        } else {
            cv.setCardBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public Drawable getDrawableIm() {
        Bitmap bitmap = OtherUtils.loadBitmapFromView(cv);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void makeClipData() {
        ClipData.Item item = new ClipData.Item("");
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData clipData = new ClipData("", clipDescription, item);
        startDrag(clipData, new View.DragShadowBuilder(cv), cv, 0);
    }

    @Override
    public void onRing() {
        super.onRing();
        appWidgetHostView.setRing(true);
    }

    @Override
    public void onCancelAnim() {
        super.onCancelAnim();
        appWidgetHostView.setRing(false);
    }

    public WidgetView getAppWidgetHostView() {
        return appWidgetHostView;
    }
}
