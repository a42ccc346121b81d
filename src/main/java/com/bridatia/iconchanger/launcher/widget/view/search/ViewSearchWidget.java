/*
 * Builds a search header: a small grab-bar drawable centred at the top, a ViewSearch themed with
 * fixed greys, and a one-pixel divider pinned to the bottom. The search callback and the reset are
 * forwarded to the inner ViewSearch.
 */
package com.bridatia.iconchanger.launcher.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ViewSearch;

public class ViewSearchWidget extends RelativeLayout {
    private final ViewSearch viewSearch;


    public void setSearchResult(ViewSearch.SearchResult searchResult) {
        viewSearch.setSearchResult(searchResult);
    }

    public ViewSearchWidget(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;

        View vLine = new View(context);
        vLine.setBackgroundResource(R.drawable.bg_view_close);
        // With w=1000 the bar is 96×13 px with a 24 px top margin.
        LayoutParams lpLine=new LayoutParams((int) (w*96/1000f),(int) (w*13/1000f));
        lpLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpLine.setMargins(0,(int) (w*24/1000f),0,0);
        addView(vLine,lpLine);



        viewSearch = new ViewSearch(context);
        viewSearch.setTheme(getResources().getColor(R.color.tv_cancel), Color.parseColor("#e1e1de")
                ,Color.parseColor("#7e7e81"),Color.parseColor("#7e7e81"),Color.parseColor("#7e7e81"), Color.BLACK);
        LayoutParams lpViewSearch = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // ViewSearch has no BELOW rule, so only this top margin of 6% of width keeps it clear of
        // the bar.
        lpViewSearch.setMargins(0,w*3/50,0,0);
        addView(viewSearch,lpViewSearch);




        View vL = new View(context);
        vL.setBackgroundColor(Color.parseColor("#e0adadad"));
        LayoutParams lpL = new LayoutParams(LayoutParams.MATCH_PARENT,1);
        // The divider is pinned to the bottom edge whatever the height of the search view.
        lpL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(vL,lpL);
    }
    public void resetViewSearch(){
        viewSearch.stopSearch(false);
    }
}
