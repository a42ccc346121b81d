/*
 * Lists apps in a vertical RecyclerView for library search. addViewSearch stores a top margin, the
 * first addData builds the adapter with that margin, and onSearch filters through the adapter.
 * Taps reach PageLibraryResult only while the layout sits near its resting position.
 */
package com.bridatia.iconchanger.launcher.view.page.library;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.adapter.AdapterApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

import java.util.ArrayList;

public class LayoutSearchApp extends RelativeLayout implements AdapterApp.ItemAppClick {
    private AdapterApp adapterApp;
    private final RecyclerView rvApp;
    private ArrayList<ItemApplication> arrApp;
    private int mar;
    private PageLibraryResult pageLibraryResult;

    public void setPageLibraryResult(PageLibraryResult pageLibraryResult) {
        this.pageLibraryResult = pageLibraryResult;
    }

    public LayoutSearchApp(Context context) {
        super(context);
        rvApp = new RecyclerView(getContext());
        addView(rvApp, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addViewSearch(int margin) {
        // Adds 25.5 percent of screen width and truncates the sum: margin 40 on a 1080 px screen
        // gives 315.
        mar = (int) (margin + getResources().getDisplayMetrics().widthPixels * 25.5f / 100);
    }

    public void addData(ArrayList<ItemApplication> arrApp, MyApp s) {
        // Only the first list is kept; later calls ignore the new list and clear the search filter
        // instead. addViewSearch must run before this first call, or the adapter gets margin 0.
        if (this.arrApp == null) {
            this.arrApp = arrApp;
            adapterApp = new AdapterApp(this.arrApp, s, this);
            adapterApp.setLayoutTop(mar);
            rvApp.setAdapter(adapterApp);
            rvApp.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            adapterApp.search("");
        }
    }

    public void onSearch(String s) {
        adapterApp.search(s);
    }

    @Override
    public void onItemAppClick(ItemApplication app) {
        int[] l = new int[2];
        getLocationInWindow(l);
        // A tap is ignored while the layout is shifted more than 30 px horizontally in the window.
        if (Math.abs(l[0]) > 30) return;
        pageLibraryResult.onOpenApp(app);
    }

    public RecyclerView getRvApp() {
        return rvApp;
    }

    public void changeTheme() {
        adapterApp.notifyDataSetChanged();
    }
}
