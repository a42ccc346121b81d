/*
 * Builds three tappable rows, for maps, store and web search, with dividers between them. Each row
 * shows the current query. onSearch stores the query, pushes it to the rows and hides the section
 * when the query is empty. A tap hands the stored query to the matching ActionUtils call.
 * changeTheme restyles the rows and sets the background on this view itself.
 */
package com.bridatia.iconchanger.launcher.view.search.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.NinePatchUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemSearch;
import com.bridatia.iconchanger.launcher.view.search.custom.ItemTextSearch;

public class ViewSearchText extends LinearLayout {

    /**
     * Laid out top to bottom as map, store, web, with a divider after the first two.
     */
    private final ItemTextSearch vMap, vStore, vWeb;

    /**
     * Query read by the tap handlers; onSearch updates it on every call, including empty queries.
     */
    private String str;

    public ViewSearchText(Context context) {
        super(context);
        setOrientation(VERTICAL);

        vMap = new ItemTextSearch(context);
        vMap.setOnClickListener(this::searchMap);
        addView(vMap, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider();
        vStore = new ItemTextSearch(context);
        vStore.setOnClickListener(this::searchStore);
        addView(vStore, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider();
        vWeb = new ItemTextSearch(context);
        vWeb.setOnClickListener(this::searchWeb);
        addView(vWeb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        vMap.setData(R.drawable.app_maps);
        vStore.setData(R.drawable.app_store);
        vWeb.setData(R.drawable.app_safari);
    }

    /**
     * Adds a 1 px divider line indented from the left by 12.8% of screen width, 138 px at 1080.
     */
    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.divider));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        rl.setMargins((int) (getResources().getDisplayMetrics().widthPixels * 12.8f / 100), 0, 0, 0);
        addView(view, rl);
    }

    /**
     * The query is stored before the empty check, so the field always matches the latest input.
     */
    public void onSearch(String str) {
        this.str = str;
        if (str.isEmpty()) {
            setVisibility(GONE);
        } else {
            if (getVisibility() == GONE)
                setVisibility(VISIBLE);

            vStore.setTextSearch(str);
            vMap.setTextSearch(str);
            vWeb.setTextSearch(str);
        }
    }

    /**
     * The view argument is unused; it is there to fit the click-listener signature.
     */
    private void searchMap(View view) {
        ActionUtils.actionSearchMap(getContext(), str);
    }

    private void searchStore(View view) {
        ActionUtils.actionSearchStore(getContext(), str);
    }

    private void searchWeb(View view) {
        ActionUtils.actionSearchWeb(getContext(), str);
    }

    /**
     * Restyles the three rows, then sets this view's background. A themed image with a chunk wins.
     * Otherwise the theme colour passed through changeColor with 90 is used, and otherwise the
     * default search colour.
     */
    public void changeTheme(MyApp myApp) {
        vMap.changeTheme(myApp);
        vStore.changeTheme(myApp);
        vWeb.changeTheme(myApp);

        ItemSearch itemSearch = null;
        if (myApp != null && myApp.remiTheme != null) {
            itemSearch = myApp.remiTheme.itemSearch;
        }
        if (itemSearch == null) {
            setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3f / 25));
        } else {
            Drawable dr = null;
            if (itemSearch.other != null && !itemSearch.other.isEmpty() && itemSearch.chunk != null && !itemSearch.chunk.isEmpty())
                dr = NinePatchUtils.makeBubble(getContext(), myApp.getPathImage(itemSearch.other), itemSearch.chunk);

            if (dr != null) {
                setBackground(dr);
            } else {
                int color = getResources().getColor(R.color.bg_search);
                if (itemSearch.color != null && !itemSearch.color.isEmpty())
                    color = OtherUtils.changeColor(itemSearch.color, 90);

                setBackground(OtherUtils.bgIcon(color, getResources().getDisplayMetrics().widthPixels * 3f / 25));
            }
        }
    }

}
