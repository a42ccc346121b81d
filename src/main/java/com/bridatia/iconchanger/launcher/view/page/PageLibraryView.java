/*
 * Shows the app library page: a vertically scrolling two-column grid of category tiles, a search
 * bar above it, and a search results overlay stacked over the grid. Starting a search, from the
 * bar or by pulling the grid down, fades the overlay in and shrinks the grid away; ending it
 * reverses that. setPage must run before setAllApp because the grid spacing uses marTop. myApp,
 * which is read while building tiles and changing theme, is set through setOnSwipeTouchListener.
 * Later app changes are passed on to the tiles kept in arrLibraryView, and the suggestion tile is
 * also held separately in vSuggest.
 */
package com.bridatia.iconchanger.launcher.view.page;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ScrollOverRv;
import com.bridatia.iconchanger.launcher.custom.ViewSearch;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.library.LayoutSearchApp;
import com.bridatia.iconchanger.launcher.view.page.library.PageLibraryResult;
import com.bridatia.iconchanger.launcher.view.page.library.ViewLibrary;
import com.github.mmin18.widget.RealtimeBlurView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PageLibraryView extends PageBeltView {
    /**
     * Holds every tile built by setAllApp in creation order, including the suggestion tile.
     */
    private final ArrayList<ViewLibrary> arrLibraryView = new ArrayList<>();
    private final ScrollView scApp;
    private final RelativeLayout rlApps;
    private final LayoutSearchApp layoutSearchApp;
    private final ViewSearch viewSearch;
    /**
     * Holds the tile for category -2, if there is one; when several categories are -2, the last
     * one built is kept.
     */
    private ViewLibrary vSuggest;

    public void setPageLibraryResult(PageLibraryResult mainResult) {
        layoutSearchApp.setPageLibraryResult(mainResult);
    }

    public PageLibraryView(Context context) {
        super(context);

        RelativeLayout rlLayout = new RelativeLayout(context);
        addView(rlLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        scApp = new ScrollView(context);
        scApp.setVerticalScrollBarEnabled(false);
        rlLayout.addView(scApp, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        rlApps = new RelativeLayout(context);
        scApp.addView(rlApps, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        layoutSearchApp = new LayoutSearchApp(context);
        new ScrollOverRv(layoutSearchApp.getRvApp(), this);
        // The overlay starts hidden and transparent so that startSearch can fade it in from 0.
        layoutSearchApp.setVisibility(View.GONE);
        layoutSearchApp.setAlpha(0);
        rlLayout.addView(layoutSearchApp, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        viewSearch = new ViewSearch(context);
        viewSearch.setId(222);
        viewSearch.setHindEdt(R.string.app_library);
        viewSearch.setTextSize(context.getResources().getDisplayMetrics().widthPixels * 4.7f / 100);
        viewSearch.setSearchResult(new ViewSearch.SearchResult() {
            @Override
            public void endSearch() {
                scApp.setVisibility(VISIBLE);
                // The grid is made visible before its fade starts so it can animate back in, and
                // the overlay is removed only once its fade has finished.
                layoutSearchApp.animate().alpha(0).setDuration(300).withEndAction(() -> layoutSearchApp.setVisibility(GONE)).start();
                scApp.animate().scaleX(1).scaleY(1).alpha(1).setDuration(300).start();

            }

            @Override
            public void textSearch(String text) {
                layoutSearchApp.onSearch(text);
            }

            @Override
            public void startSearch() {
                layoutSearchApp.setVisibility(VISIBLE);
                layoutSearchApp.animate().alpha(1).setDuration(300).start();
                // The grid goes GONE only after its shrink and fade end.
                scApp.animate().scaleX(0.9f).scaleY(0.9f).alpha(0).setDuration(300).withEndAction(() -> scApp.setVisibility(GONE)).start();
            }
        });
        // The bar is added to the page itself after rlLayout, so it is drawn over both the grid
        // and the overlay.
        addView(viewSearch, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // pulling down past the top of the list opens the search
        OverScrollDecoratorHelper.setUpOverScroll(scApp).setOverScrollStateListener((decor, oldState, newState) -> {
            if (oldState == IOverScrollState.STATE_DRAG_START_SIDE && newState == IOverScrollState.STATE_BOUNCE_BACK) {
                // The search opens only when the page is settled, under 10 px from its place, so a
                // pull made during a page swipe does not open it.
                if (getTranslationX() < 10) {
                    viewSearch.startSearch();
                }
            }
        });
    }

    @Override
    public void setPage(int marTop, int page, int allPage, int pageShow) {
        super.setPage(marTop, page, allPage, pageShow);
        layoutSearchApp.addViewSearch(marTop);
        int[] sizes = MyShare.getSizes(getContext());
        // A stored height of 0 falls back to the display height, which also keeps the ratio below
        // from dividing by zero.
        if (sizes[1] == 0) {
            sizes[1] = getResources().getDisplayMetrics().heightPixels;
        }
        // A width/height ratio under 0.465 (for example 1080x2400 = 0.45) sets isLongScreen and
        // gets a larger top margin. 1080x1920 = 0.5625 does not.
        float ratio_w_h = (float) sizes[0] / sizes[1];
        boolean isLongScreen = false;
        if (ratio_w_h < 0.465f) {
            isLongScreen = true;
        }
        int w = getResources().getDisplayMetrics().widthPixels;
        // Blur height with w = 1080 and marTop = 80: 80 + 302.4, cast to 382 px.
        int h_blur_search = (int) (marTop + 28 * w / 100f);

        LayoutParams paramsVSearch = (LayoutParams) viewSearch.getLayoutParams();
        if (isLongScreen) {
            // The search bar sits 10.1% of the width below marTop on long screens and 9.1% on
            // others, which is 109 or 98 px at w = 1080; its bottom margin is 3% of the width.
            paramsVSearch.setMargins(0, (int) (marTop + 10.1f * w / 100), 0, getResources().getDisplayMetrics().widthPixels * 3 / 100);
        } else {
            paramsVSearch.setMargins(0, (int) (marTop + 9.1f * w / 100), 0, getResources().getDisplayMetrics().widthPixels * 3 / 100);
        }

        vBlurTop = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        vBlurTop.setGradient(true, true);
        vBlurTop.setOverlayColor(Color.TRANSPARENT);
        LayoutParams paramBlurTop = new LayoutParams(LayoutParams.MATCH_PARENT, h_blur_search);
        // Inserting at the search bar's index places the blur between rlLayout and the bar in
        // drawing order, so it draws behind the bar but over the grid.
        addView(vBlurTop, indexOfChild(viewSearch), paramBlurTop);

    }

    public void upPage() {
        // Shifts this page's index by one without moving the page; its position follows at the
        // next move or action.
        page++;
    }


    public void setAllApp(ItemTouchResult itemTouchResult, ArrayList<ItemApplication> arrApp) {
        layoutSearchApp.addData(arrApp, myApp);
        int w = getResources().getDisplayMetrics().widthPixels;

        // Worked example with w = 1080 and marTop = 80: h_view_library = 178, h_center = 178 + 133
        // + 43 = 354, and padRV = 64.
        int h_view_library = (int) (marTop + 9.1f * w / 100);

        int h_center = h_view_library + (int) (12.4f * w / 100) + 4 * w / 100;
        ArrayList<ItemCategory> itemCategories = MyShare.getCategory(getContext());
        Context context = getContext();
        // vFake is an invisible centred spacer: its width is the gap between the two columns, and
        // its height pushes the first row below the search bar.
        View vFake = new View(context);
        int idFake = 4440;
        int padRV = 6 * w / 100;
        vFake.setId(idFake);
        RelativeLayout.LayoutParams paramsFake = new RelativeLayout.LayoutParams(padRV, h_center);
        paramsFake.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlApps.addView(vFake, paramsFake);

        int colorLabel = MyShare.getColorLabel(getContext());
        // the row above which the next pair of libraries is placed
        View vAbove = vFake;
        // At w = 1080 each tile is 432 by 507 px with a 27 px top gap. Even indices go left of the
        // spacer and odd ones right, both below vAbove, which then moves to the odd tile so that
        // the next pair starts a new row.
        for (int i = 0; i < itemCategories.size(); i++) {
            Context contextItem = getContext();
            ViewLibrary viewLibrary = new ViewLibrary(contextItem);
            viewLibrary.setMyApp(myApp);
            viewLibrary.changeColorLabel(colorLabel);
            arrLibraryView.add(viewLibrary);
            viewLibrary.setId(4441 + i);
            // Category -2 marks the suggestion tile, which is filled from itemTouchResult alone
            // instead of from a category and arrApp.
            if (itemCategories.get(i).getCategory() == -2) {
                viewLibrary.setData(itemTouchResult);
                vSuggest = viewLibrary;
            } else {
                viewLibrary.setData(itemTouchResult, itemCategories.get(i), arrApp);
            }

            RelativeLayout.LayoutParams paramsRv = new RelativeLayout.LayoutParams((int) (w * 2 / 5), (int) (47 * w / 100));
            paramsRv.setMargins(0, w / 40, 0, 0);
            if (i % 2 == 0) {
                paramsRv.addRule(RelativeLayout.START_OF, vFake.getId());
                paramsRv.addRule(RelativeLayout.BELOW, vAbove.getId());
            } else {
                paramsRv.addRule(RelativeLayout.END_OF, vFake.getId());
                paramsRv.addRule(RelativeLayout.BELOW, vAbove.getId());
                vAbove = viewLibrary;
            }

            rlApps.addView(viewLibrary, paramsRv);
            // With five categories, tile 4 is alone in the last row; pointing vAbove at it keeps
            // the bottom padding below that row rather than below tiles 2 and 3.
            if (i == itemCategories.size() - 1) {
                vAbove = viewLibrary;
            }

        }
        Context contextFake = getContext();
        View vPaddingBottom = new View(contextFake);
        // A blank view a quarter of the width tall ends the scrollable content.
        RelativeLayout.LayoutParams paramsView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w / 4);
        paramsView.addRule(RelativeLayout.BELOW, vAbove.getId());
        rlApps.addView(vPaddingBottom, paramsView);
    }

    public void updateSuggestApp(ItemApplication item) {
        if (vSuggest != null) {
            vSuggest.updateAppSave(item);
        }
    }

    /**
     * Tiles without a category are skipped; every other tile hides the app if its category differs
     * and adds it if the category matches, which moves the app to its new category.
     */
    public void changeCategory(ItemApplication item) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            if (viewLibrary.getItemCategory() != null) {
                if (viewLibrary.getItemCategory().getCategory() != item.getCategory()) {
                    viewLibrary.hideApp(item.getPkg(), item.getClassName());
                } else {
                    viewLibrary.addApp(item);
                }
            }
        }
    }

    public void changeLabel(final String pkgCom, final String cls, final String name) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.changeLabel(pkgCom, cls, name);
        }
    }

    public void changeIcon(int type, final String pkg, String cls, String uri) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.changeIcon(type, pkg, cls, uri);
        }
    }

    @Override
    public void removeApp(String pkgName) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.removeApp(pkgName);
        }
    }

    @Override
    public void hideApp(String pkgName, String cls) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.hideApp(pkgName, cls);
        }
    }

    /**
     * Only the first tile whose category matches receives the app.
     */
    public void addApp(ItemApplication itemApp) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            if (viewLibrary.getItemCategory() != null) {
                if (itemApp.getCategory() == viewLibrary.getItemCategory().getCategory()) {
                    viewLibrary.addApp(itemApp);
                    break;
                }
            }
        }
    }

    /**
     * The suggestion tile gets the update whenever it exists; apart from it, only the first tile
     * with a matching category does.
     */
    public void updateApp(ItemApplication itemApp) {
        if (vSuggest != null) {
            vSuggest.updateApplication(itemApp);
        }
        for (ViewLibrary viewLibrary : arrLibraryView) {
            if (viewLibrary.getItemCategory() != null) {
                if (itemApp.getCategory() == viewLibrary.getItemCategory().getCategory()) {
                    viewLibrary.updateApplication(itemApp);
                    break;
                }
            }
        }
    }

    public void changeLabelColor() {
        int colorLabel = MyShare.getColorLabel(getContext());
        for (ViewLibrary view : arrLibraryView) {
            view.changeColorLabel(colorLabel);
        }
    }

    public ArrayList<ViewLibrary> getArrLibraryView() {
        return arrLibraryView;
    }

    public boolean checkSearchShow() {
        return layoutSearchApp.getVisibility() == VISIBLE;
    }

    public void goneLayoutSearch() {
        layoutSearchApp.setVisibility(GONE);
    }

    /**
     * Returns true and closes the search only while the overlay is visible; otherwise nothing
     * changes.
     */
    public boolean backPress() {
        boolean isBack = false;
        if (layoutSearchApp.getVisibility() == VISIBLE) {
            isBack = true;
        }
        if (isBack) {
            viewSearch.stopSearch(true);
        }
        return isBack;
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.screenOn();
        }
    }

    @Override
    public void changeTheme() {
        layoutSearchApp.changeTheme();
        viewSearch.changeTheme(myApp);
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.changTheme();
        }
        // After the theme pass over all tiles, the suggestion tile is refreshed once more through
        // updateAppSuggest.
        if (vSuggest != null) {
            vSuggest.updateAppSuggest(myApp);
        }
    }


}
