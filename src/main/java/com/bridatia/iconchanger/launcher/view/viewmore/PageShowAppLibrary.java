/*
 * Lays out app tiles in a four-column grid, placing each tile at a computed position. It reports
 * taps on a tile, or on the page outside the tiles, through ItemAppClick.
 */
package com.bridatia.iconchanger.launcher.view.viewmore;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;

import java.util.ArrayList;

public class PageShowAppLibrary extends RelativeLayout {
    public interface ItemAppClick {
        void onCloseApp();
        void onAppClick(ItemApplication itemApplication);
    }

    private ItemAppClick itemAppClick;

    public void setItemAppClick(ItemAppClick itemAppClick) {
        this.itemAppClick = itemAppClick;
    }

    public PageShowAppLibrary(Context context) {
        super(context);
        // A tap on the page outside any tile closes it; itemAppClick has to be set before the
        // first tap.
        setOnClickListener(view -> itemAppClick.onCloseApp());
    }

    public void setArrApp(ArrayList<ItemApplication> arrApp, MyApp myApp) {
        // Each call rebuilds every tile from scratch, so repeated calls never stack old tiles.
        removeAllViews();
        float lef = getResources().getDisplayMetrics().widthPixels * 4f / 100f;
        float wApp = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float hApp = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        for (int i = 0; i < arrApp.size(); i++) {
            ViewApp viewApp = new ViewApp(getContext());
            viewApp.setApps(arrApp.get(i), myApp);
            viewApp.setOnClickListener(view -> itemAppClick.onAppClick(((ItemApplication) viewApp.getApps())));
            // Tile i goes to column i % 4 and row i / 4; e.g. at width 1080, i = 5 gives c = 1 and
            // r = 1, placing it at x = 248.4 + 43.2 = 291.6 and y = 263.52.
            int c = i % 4;
            int r = i / 4;
            addView(viewApp, (int) wApp, (int) hApp);
            viewApp.setLocation(c * wApp + lef, r * hApp, false);
        }
    }
}
