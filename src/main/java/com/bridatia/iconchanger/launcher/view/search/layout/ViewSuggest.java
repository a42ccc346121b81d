/*
 * Shows a collapsible panel of up to eight app tiles under a title row, with an arrow on the right
 * that expands or collapses a second row of four. setData stores the full list in arrApp and
 * copies it into arrFilter. onSearch rebuilds arrFilter from arrApp by case-insensitive substring
 * matching. Both fill the tiles from the front of their list and clear any leftover tiles with
 * null. showViewBot keeps the second row and the arrow in step with showMore. Tile clicks go to
 * searchResult, so setSearchResult is expected before the panel is used, and changeTheme picks the
 * panel background from the theme in myApp.
 */
package com.bridatia.iconchanger.launcher.view.search.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.NinePatchUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemSearch;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.search.SearchResult;

import java.text.Normalizer;
import java.util.ArrayList;

public class ViewSuggest extends RelativeLayout {
    /**
     * Tapping this arrow flips showMore; it sits rotated 90 degrees while the second row is
     * expanded and at 0 otherwise.
     */
    private final ImageView imMore;
    private final TextB tvTitle;
    private final RelativeLayout rlDown;
    /**
     * True while the second row is expanded; showViewBot forces it back to false whenever four or
     * fewer apps are listed.
     */
    private boolean showMore = false;
    /**
     * Holds the eight tiles in order: indexes 0-3 live in llTop and 4-7 in llBot, and tile i
     * always shows item i of the current list.
     */
    private final ArrayList<ViewApp> arrView = new ArrayList<>();
    private final LinearLayout llBot;
    /**
     * The unfiltered list from the last non-empty setData; onSearch always filters from this, so
     * earlier searches never narrow later ones.
     */
    private ArrayList<ItemApplication> arrApp;
    /**
     * The list currently shown; it is created on the first non-empty setData and then cleared and
     * refilled in place.
     */
    private ArrayList<ItemApplication> arrFilter;
    private SearchResult searchResult;
    private MyApp myApp;

    public ViewSuggest(Context context) {
        super(context);
        // All sizes are fractions of the screen width, e.g. a width of 1080 gives arrow padding
        // (int)(1080*4.3/100) = 46 px.
        int w = getResources().getDisplayMetrics().widthPixels;
        imMore = new ImageView(context);
        imMore.setId(554);
        int p = (int) (w * 4.3f / 100f);
        imMore.setPadding(p, 0, p, 0);
        imMore.setImageResource(R.drawable.ic_next);
        imMore.setOnClickListener(view -> {
            // Centering the pivot makes the rotation spin the arrow in place rather than around
            // its corner.
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
            showMore = !showMore;
            // showViewBot runs before the animation and may reset showMore to false when there are
            // four or fewer apps, so the branch below then rotates back to 0.
            showViewBot();
            if (showMore) {
                view.animate().rotation(90).setDuration(300).start();
            } else {
                view.animate().rotation(0).setDuration(300).start();
            }
        });
        // The arrow is 10.5% of the screen width wide, and its height follows the title through
        // the ALIGN_TOP and ALIGN_BOTTOM rules.
        LayoutParams pMore = new LayoutParams((int) (w * 10.5f / 100f), ViewGroup.LayoutParams.MATCH_PARENT);
        pMore.addRule(ALIGN_PARENT_END);
        // 555 is the id given to tvTitle below
        pMore.addRule(ALIGN_TOP, 555);
        pMore.addRule(ALIGN_BOTTOM, 555);
        addView(imMore, pMore);

        tvTitle = new TextB(context);
        tvTitle.setId(555);
        int p1 = (int) (w * 4.5f / 100f);
        tvTitle.setPadding(p1, (int) (w * 1.5f / 100f), p1, (int) (w * 2f / 100f));
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(R.string.siri_suggestions);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 5f / 100f);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams p22 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title fills the space left of the arrow, and long text is cut with an ellipsis on
        // one line.
        p22.addRule(START_OF, imMore.getId());
        addView(tvTitle, p22);


        rlDown = new RelativeLayout(context);
        // The layout transition makes rlDown animate its children's visibility changes, such as
        // llBot being shown or hidden.
        rlDown.setLayoutTransition(OtherUtils.animLayoutShowMore());
        LayoutParams p2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.BELOW, tvTitle.getId());
        int mar = w / 50;
        p2.setMargins(mar, 0, mar, 0);
        addView(rlDown, p2);


        LinearLayout llTop = new LinearLayout(context);
        llTop.setOrientation(LinearLayout.HORIZONTAL);
        // The id lets llBot be placed BELOW this row.
        llTop.setId(556);
        LayoutParams pApp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int p4 = (int) (w * 2.3f / 100f);
        pApp.setMargins(mar, p4, 0, 0);
        rlDown.addView(llTop, pApp);

        llBot = new LinearLayout(context);
        llBot.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pBot = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pBot.addRule(RelativeLayout.BELOW, llTop.getId());
        pBot.setMargins(mar, 0, 0, mar);
        rlDown.addView(llBot, pBot);

        // Tiles are 23% of the screen width wide and 24.4% tall, so four across take 92% before
        // margins (248 by 263 px at width 1080).
        float wApp = w * 23f / 100f;
        float hApp = w * 24.4f / 100f;

        for (int i = 0; i < 8; i++) {
            ViewApp item = new ViewApp(getContext());
            // The app is read from the tile at click time, so the click follows whatever setApps
            // last gave that tile.
            item.setOnClickListener(view -> searchResult.onOpenApp((ItemApplication) item.getApps()));
            if (i < 4) {
                llTop.addView(item, (int) wApp, (int) hApp);
            } else {
                llBot.addView(item, (int) wApp, (int) hApp);
            }
            arrView.add(item);
        }
    }

    public void setSearchResult(SearchResult searchResult, MyApp myApp) {
        this.searchResult = searchResult;
        this.myApp = myApp;
    }

    public void setData(ArrayList<ItemApplication> arrApp) {
        this.arrApp = arrApp;
        // An empty list hides the whole panel and leaves arrFilter and the tiles as they were.
        if (arrApp.size() == 0) setVisibility(GONE);
        else {
            setVisibility(VISIBLE);
            if (arrFilter == null) arrFilter = new ArrayList<>(arrApp);
            else {
                arrFilter.clear();
                arrFilter.addAll(arrApp);
            }
            for (int i = 0; i < arrView.size(); i++) {
                // Tiles beyond the end of the list get null, which clears them.
                if (i < arrApp.size()) arrView.get(i).setApps(arrApp.get(i), myApp);
                else arrView.get(i).setApps(null, myApp);
            }
            // Keeps the current expand state unless four or fewer apps remain.
            showViewBot();
        }

    }

    /**
     * Hides the second row when four or fewer apps are listed, and otherwise shows it only while
     * expanded. Collapsing because of a short list also rotates the arrow back. It reads
     * arrFilter, so it needs setData to have run with a non-empty list.
     */
    private void showViewBot() {
        if (arrFilter.size() <= 4) {
            llBot.setVisibility(GONE);
            if (showMore) {
                showMore = false;
                imMore.animate().rotation(0).setDuration(300).start();
            }
        } else {
            if (showMore) llBot.setVisibility(VISIBLE);
            else llBot.setVisibility(GONE);
        }
    }

    public void onSearch(String textSearch) {
        // The panel also hides if setData has never received a non-empty list, because arrFilter
        // is still null.
        if (arrApp.size() == 0 || arrFilter == null) setVisibility(GONE);
        else {
            arrFilter.clear();
            for (ItemApplication i : arrApp) {
                // strip diacritics so accented labels match plain search text
                String tmp = Normalizer.normalize(i.getLabel(), Normalizer.Form.NFD);
                String temp = tmp.replaceAll("\\p{M}", "");
                String value = null;
                if (i.getLabelChange() != null) {
                    String tmpC = Normalizer.normalize(i.getLabelChange(), Normalizer.Form.NFD);
                    value = tmpC.replaceAll("\\p{M}", "");
                }

                // An app matches if the lowercased search text appears in the label or the changed
                // label, either raw or stripped of marks. For example, label "Café" with search
                // "cafe" fails the raw test but the stripped "Cafe" matches. An empty search text
                // matches every app.
                if (i.getLabel().toLowerCase().contains(textSearch.toLowerCase())
                        || (i.getLabelChange() != null && i.getLabelChange().toLowerCase().contains(textSearch.toLowerCase()))
                        || (temp != null && temp.toLowerCase().contains(textSearch.toLowerCase()))
                        || (value != null && value.toLowerCase().contains(textSearch.toLowerCase())))
                    arrFilter.add(i);
            }

            // No matches hides the whole panel rather than showing empty tiles.
            if (arrFilter.size() == 0) setVisibility(GONE);
            else {
                setVisibility(VISIBLE);
                showViewBot();
                for (int i = 0; i < arrView.size(); i++) {
                    if (i < arrFilter.size()) arrView.get(i).setApps(arrFilter.get(i), myApp);
                    else arrView.get(i).setApps(null, myApp);
                }
            }
        }
    }

    /**
     * Background fallbacks, in order: with no theme search item, the default bg_search color is
     * used. Otherwise a nine-patch bubble is built when both other and chunk are non-empty and
     * makeBubble returns a drawable. Otherwise the theme color passed through changeColor is used,
     * or the default color if that is empty. The size argument is 3/25 of the screen width, e.g.
     * 129.6 at width 1080.
     */
    public void changeTheme() {
        tvTitle.changeTheme(myApp);
        ItemSearch itemSearch = null;
        if (myApp != null && myApp.remiTheme != null) itemSearch = myApp.remiTheme.itemSearch;
        if (itemSearch == null) {
            rlDown.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), (getResources().getDisplayMetrics().widthPixels * 3f / 25f)));
            return;
        }

        Drawable draw = null;
        if (itemSearch.other != null && !itemSearch.other.isEmpty() && itemSearch.chunk != null && !itemSearch.chunk.isEmpty())
            draw = NinePatchUtils.makeBubble(getContext(), myApp.getPathImage(itemSearch.other), itemSearch.chunk);
        if (draw != null) rlDown.setBackground(draw);
        else {
            int color = getResources().getColor(R.color.bg_search);
            if (itemSearch.color != null && !itemSearch.color.isEmpty())
                color = OtherUtils.changeColor(itemSearch.color, 90);
            rlDown.setBackground(OtherUtils.bgIcon(color, (getResources().getDisplayMetrics().widthPixels * 3f / 25f)));
        }
    }

}
