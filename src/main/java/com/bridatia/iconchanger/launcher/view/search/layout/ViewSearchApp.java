/*
 * Builds the apps section of a search screen: a title, a show-more toggle and a fixed pool of ten
 * result rows. setData collects the apps of every library page that has a category, sorted by
 * lowercase label. onSearch fills the rows in that order with apps whose original or changed label
 * contains the query, with or without diacritics. The rows past the third stay hidden until the
 * toggle is tapped. setData must run before onSearch, because category names are looked up in the
 * list it loads. setSearchResult supplies the tap handler and the app object used for theming.
 */
package com.bridatia.iconchanger.launcher.view.search.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.NinePatchUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemSearch;
import com.bridatia.iconchanger.launcher.view.page.library.ViewLibrary;
import com.bridatia.iconchanger.launcher.view.search.SearchResult;
import com.bridatia.iconchanger.launcher.view.search.custom.ItemAppSearch;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

public class ViewSearchApp extends RelativeLayout {

    private final TextM tvShowMore;
    private final TextB tvTitle;
    private final LinearLayout llApp;

    /**
     * Row pool built once in the constructor and reused for every query; rows are refilled or
     * cleared, never added or removed.
     */
    private final ArrayList<ItemAppSearch> arrAppSearch;
    /**
     * Search source rebuilt by setData; its sorted order decides which matches take the ten rows.
     */
    private final ArrayList<ItemApplication> arrApp = new ArrayList<>();

    /**
     * Whether rows past the third are shown; setData resets it to false for each new data set.
     */
    private boolean showMore = false;

    private SearchResult searchResult;
    private MyApp myApp;

    private ArrayList<ItemCategory> arrCategory;

    public void setSearchResult(SearchResult searchResult, MyApp myApp) {
        this.searchResult = searchResult;
        this.myApp = myApp;
    }

    public ViewSearchApp(Context context) {
        super(context);
        // Every size below is a fraction of screen width; on a 1080 px screen the toggle padding
        // is 46 px and its text 27 px.
        int width = getResources().getDisplayMetrics().widthPixels;

        tvShowMore = new TextM(context);
        tvShowMore.setTextColor(Color.parseColor("#aaffffff"));
        tvShowMore.setId(554);
        tvShowMore.setText(R.string.show_more);
        int pad = (int) (width * 4.3f / 100);
        tvShowMore.setPadding(pad, 0, pad, 0);
        tvShowMore.setGravity(Gravity.CENTER_VERTICAL);
        tvShowMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 2.5f / 100);
        tvShowMore.setOnClickListener(view -> {
            showMore = !showMore;
            checkShowMore();
        });
        LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rl.addRule(ALIGN_PARENT_END);
        // Anchors to id 555, which tvTitle gets further down; RelativeLayout resolves rules by id
        // at layout time, so the order of addView calls does not matter.
        rl.addRule(ALIGN_TOP, 555);
        rl.addRule(ALIGN_BOTTOM, 555);
        addView(tvShowMore, rl);

        tvTitle = new TextB(context);
        tvTitle.setId(555);
        int pLR = (int) (width * 4.5f / 100);
        // Bottom padding uses integer math: 1080 * 2 / 100 = 21 px.
        tvTitle.setPadding(pLR, (int) (width * 1.5f / 100), pLR, width * 2 / 100);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(R.string.apps);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5 / 100);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams rl1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title ends where the toggle starts, so a long title is cut with an ellipsis instead
        // of running under it.
        rl1.addRule(START_OF, tvShowMore.getId());
        addView(tvTitle, rl1);

        llApp = new LinearLayout(context);
        llApp.setOrientation(LinearLayout.VERTICAL);
        llApp.setLayoutTransition(OtherUtils.animLayoutShowMore());
        LayoutParams rl2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl2.addRule(BELOW, tvTitle.getId());
        int mgLR = width / 50;
        rl2.setMargins(mgLR, 0, mgLR, 0);
        addView(llApp, rl2);

        arrAppSearch = new ArrayList<>();
        // The ten rows match the limit of 10 in onSearch and the bound of the loop that clears
        // rows.
        for (int i = 0; i < 10; i++) {
            ItemAppSearch iAppSearch = new ItemAppSearch(context);
            iAppSearch.setOnClickListener(view -> {
                // A row that holds no app does nothing when tapped; searchResult must already be
                // set by setSearchResult.
                ItemApplication app = iAppSearch.getApp();
                if (app != null) {
                    searchResult.onOpenApp(app);
                }
            });
            llApp.addView(iAppSearch, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            arrAppSearch.add(iAppSearch);
        }
    }

    public void setData(ArrayList<ViewLibrary> arrViewLibraries) {
        // The category list is reloaded each time, so getCategory returns the current names.
        arrCategory = MyShare.getCategory(getContext());

        // The toggle is collapsed and the section hidden until a non-empty query shows it again.
        showMore = false;
        checkShowMore();
        setVisibility(GONE);
        arrApp.clear();
        for (ViewLibrary vLibrary : arrViewLibraries) {
            // Pages without a category are skipped, so their apps never appear in results.
            if (vLibrary.getItemCategory() != null) {
                arrApp.addAll(vLibrary.getArrApps());
            }
        }
        // Lowercasing both labels makes the order alphabetical regardless of case: "camera" sorts
        // before "Clock", while a plain compare would put "Clock" first.
        Collections.sort(arrApp, (o1, o2) -> o1.getLabel().toLowerCase().compareTo(o2.getLabel().toLowerCase()));
    }

    public void onSearch(String s) {
        if (s.isEmpty()) {
            setVisibility(GONE);
        } else {
            int i = 0;
            for (ItemApplication itemApplication : arrApp) {
                // labels with diacritics stripped, so accent-free queries still match
                String str1 = Normalizer.normalize(itemApplication.getLabel(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                String str2 = null;
                if (itemApplication.getLabelChange() != null)
                    str2 = Normalizer.normalize(itemApplication.getLabelChange(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");

                // A match on any of the four forms is enough: the raw or changed label, each as
                // given or with diacritics stripped, all compared in lowercase.
                if (itemApplication.getLabel().toLowerCase().contains(s.toLowerCase()) ||
                        (itemApplication.getLabelChange() != null && itemApplication.getLabelChange().toLowerCase().contains(s.toLowerCase())) ||
                        (str1 != null && str1.toLowerCase().contains(s.toLowerCase())) ||
                        (str2 != null && str2.toLowerCase().contains(s.toLowerCase()))) {
                    if (getVisibility() == GONE)
                        setVisibility(VISIBLE);

                    // Row i is shown if it is among the first three or the list is expanded. With
                    // five matches and showMore false, rows 0–2 show and rows 3–4 are filled but
                    // hidden.
                    arrAppSearch.get(i).setApp(itemApplication, getCategory(itemApplication.getCategory()), i < 3 || showMore, myApp);

                    i++;
                    // Stops at ten matches, since only ten rows exist.
                    if (i == 10)
                        break;
                }
            }
            if (i == 0) {
                setVisibility(GONE);
            } else {
                // Three or fewer matches fit in the always-visible rows, so the toggle is
                // pointless. INVISIBLE keeps its space, so the title layout does not shift.
                if (i < 4)
                    tvShowMore.setVisibility(INVISIBLE);
                else
                    tvShowMore.setVisibility(VISIBLE);

                // Clears the rows after the last match so results from an earlier query do not
                // linger.
                for (int j = i; j < 10; j++) {
                    arrAppSearch.get(j).setApp(null, null, false, myApp);
                }
            }
        }
    }

    /**
     * Syncs the toggle label and row visibility with showMore; the first three rows are always set
     * visible.
     */
    public void checkShowMore() {
        if (showMore)
            tvShowMore.setText(R.string.show_less);
        else
            tvShowMore.setText(R.string.show_more);
        for (int i = 0; i < arrAppSearch.size(); i++) {
            if (i < 3)
                arrAppSearch.get(i).setVisibility(true);
            else
                arrAppSearch.get(i).setVisibility(showMore);
        }
    }

    /**
     * Linear scan of the category list; returns "" when no category has this number. It reads
     * arrCategory, which setData loads.
     */
    private String getCategory(int category) {
        for (ItemCategory item : arrCategory) {
            if (item.getCategory() == category)
                return item.getName();
        }
        return "";
    }

    /**
     * Restyles the toggle, title and rows, then picks the list background. A themed image with a
     * chunk wins. Otherwise the theme colour passed through changeColor with 90 is used, and
     * otherwise the default search colour. The size argument is 3/25 of screen width, 129.6 at
     * 1080 px.
     */
    public void changeTheme() {
        tvShowMore.changeTheme(myApp);
        tvTitle.changeTheme(myApp);
        for (ItemAppSearch itemAppSearch : arrAppSearch) {
            itemAppSearch.changeTheme(myApp);
        }
        ItemSearch itemSearch = null;
        if (myApp != null && myApp.remiTheme != null) {
            itemSearch = myApp.remiTheme.itemSearch;
        }
        if (itemSearch == null) {
            llApp.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3f / 25));
        } else {
            Drawable dr = null;
            if (itemSearch.other != null && !itemSearch.other.isEmpty() && itemSearch.chunk != null && !itemSearch.chunk.isEmpty())
                dr = NinePatchUtils.makeBubble(getContext(), myApp.getPathImage(itemSearch.other), itemSearch.chunk);

            if (dr != null) {
                llApp.setBackground(dr);
            } else {
                int color = getResources().getColor(R.color.bg_search);
                if (itemSearch.color != null && !itemSearch.color.isEmpty())
                    color = OtherUtils.changeColor(itemSearch.color, 90);

                llApp.setBackground(OtherUtils.bgIcon(color, getResources().getDisplayMetrics().widthPixels * 3f / 25));
            }
        }
    }
}
