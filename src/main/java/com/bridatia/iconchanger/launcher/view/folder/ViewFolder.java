/*
 * Shows a launcher folder's apps as horizontally swiped pages of nine, adding a dot pager whenever
 * there is more than one page. Swipe, tap and long-press gestures arrive through OnSwipeFolder
 * into pageTouch, which moves pageShow and animates every page. Item touches reported by the pages
 * set viewAppTouch, which the click, long-click and drag handlers then act on. RING status appends
 * an empty trailing page as a drop target, and leaving RING removes all empty pages.
 * setFolderResult must come before setApps, because pages receive myApp when created and the
 * callbacks use folderResult and touchResult.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import android.content.Context;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.custom.ViewDotPager;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;

import java.util.ArrayList;

public class ViewFolder extends RelativeLayout {
    public ViewFolder(Context context) {
        super(context);
        setOnTouchListener(new OnSwipeFolder(context,pageTouch));
        arrPage = new ArrayList<>();
        // 85.7% of the screen width; on a 1080 px screen this is about 925.6. It is both the
        // off-screen offset of side pages and the full swipe distance in the duration formula.
        width = getResources().getDisplayMetrics().widthPixels*85.7f/100;
    }

    private final float width;
    /**
     * Last horizontal drag offset from onMoveHorizontal, used to scale the settle animation's
     * duration.
     */
    private float xTran;
    /**
     * Duration passed to each page's action animation, recomputed on every swipe or cancel.
     */
    private int time;
    private int pageShow;
    private final ArrayList<PageAppFolder> arrPage;
    private ArrayList<ItemApplication> arrApps;
    private FolderResult folderResult;
    private TouchResult touchResult;
    private ViewDotPager viewDotPager;
    private StatusView statusView;
    /**
     * View under the current touch or drag; null means the gesture is on empty space.
     */
    private ViewApp viewAppTouch;
    /**
     * True when the drag entered from outside the folder, false when it started here by long
     * click; onExitFolder uses it to decide whether to drop viewAppTouch.
     */
    private boolean moveAddToFolder;
    private MyApp myApp;

    public void setFolderResult(FolderResult folderResult,TouchResult touchResult,MyApp app){
        this.folderResult = folderResult;
        this.touchResult = touchResult;
        this.myApp = app;
    }

    public void setApps(StatusView statusView,ArrayList<ItemApplication> arrApps){
        this.pageShow = 0;
        this.arrApps = arrApps;
        this.statusView = statusView;
        filToView(arrApps);
    }

    private void filToView(ArrayList<ItemApplication> arrApps){
        // Clears the previous pager and pages first so repeated calls rebuild rather than stack
        // views.
        if (viewDotPager != null && indexOfChild(viewDotPager) != -1){
            removeView(viewDotPager);
        }
        if (arrPage.size() > 0){
            for (PageAppFolder page : arrPage){
                removeView(page);
            }
            arrPage.clear();
        }
        for (int i = 0; i < arrApps.size(); i++) {
            // nine apps per folder page
            if (i%9 == 0){
                PageAppFolder page = new PageAppFolder(getContext());
                page.setItemTouchResult(itemTouchResult,myApp);
                addView(page,-1,-1);

                arrPage.add(page);

                // Pages right of pageShow park at +width, pages left of it at -width, and the
                // visible one stays at 0; with pageShow 1 and 20 apps, page 0 sits at -width, page
                // 1 at 0 and page 2 at +width.
                if (((arrPage.size() - 1) > pageShow)){
                    page.setTranslationX(width);
                }else if ((arrPage.size() - 1) < pageShow){
                    page.setTranslationX(-width);
                }
            }
            // Always fills the newest page; with 10 apps, i=0 creates page 0 and i=9 creates page
            // 1 holding one app.
            arrPage.get(arrPage.size() -1).addApp(arrApps.get(i),statusView);
        }
        // In RING status an empty trailing page is added so an app can be dragged onto a fresh
        // page.
        if (statusView == StatusView.RING){
            PageAppFolder page = new PageAppFolder(getContext());
            page.setItemTouchResult(itemTouchResult,myApp);
            addView(page,-1,-1);
            arrPage.add(page);
            page.setTranslationX(width);
        }

        // The pager is 10% of the screen width tall and pinned to the bottom.
        if (arrPage.size() > 1){
            viewDotPager  = new ViewDotPager(getContext());
            LayoutParams layoutParams = new LayoutParams(-1, getResources().getDisplayMetrics().widthPixels*10/100);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(viewDotPager,layoutParams);
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        }else {
            viewDotPager = null;
        }

        // Clamps pageShow when a rebuild yields fewer pages than before, such as after removeApp.
        if (pageShow >= arrPage.size()){
            pageShow = arrPage.size() - 1;
            if (viewDotPager != null){
                viewDotPager.setPageShowFolder(pageShow);
            }
        }

        for (int i = 0; i < arrPage.size(); i++) {
            arrPage.get(i).setPage(i,arrPage.size(),pageShow);
        }
    }
    /**
     * Syncs the pager dot and animates every page toward pageShow using the last computed time.
     */
    private void onAction(){
        if (viewDotPager != null) viewDotPager.setPageShowFolder(pageShow);
        for (PageAppFolder page : arrPage){
            page.action(pageShow,time);
        }
    }
    public interface TouchResult {
        void onChangeStatusView(StatusView statusView);
        void onHideView();
    }
    private final OnSwipeFolder.TouchResult pageTouch = new OnSwipeFolder.TouchResult() {
        @Override
        public void onSwipeRight() {
            // Duration covers only the remaining distance: DUR*(width-|xTran|)/width, so a drag
            // already halfway (xTran = width/2) settles in DUR/2; at the first page it still
            // animates back.
            time = (int) Math.abs((ViewOrg.DUR * (width - Math.abs(xTran))) / width);
            if (pageShow > 0){
                pageShow--;
            }
            onAction();
        }

        @Override
        public void onSwipeLeft() {
            time = (int) Math.abs((ViewOrg.DUR * (width - Math.abs(xTran))) / width);
            if (pageShow < arrPage.size()-1){
                pageShow++;
            }
            onAction();
        }

        @Override
        public void onCancel() {
            // Snapping back takes time proportional to how far the page was dragged; an xTran of 0
            // gives 0.
            time = (int) Math.abs((ViewOrg.DUR * xTran)/ width);
            onAction();
        }

        @Override
        public void onMoveHorizontal(float xTran) {
            // A horizontal move drops the touched app so a later click or long click does not act
            // on it.
            if (viewAppTouch != null) viewAppTouch = null;
            ViewFolder.this.xTran = xTran;
            for (PageAppFolder page : arrPage){
                page.onMovePage(xTran, pageShow);
            }
        }

        @Override
        public void onClick() {
            // A tap opens the app only in DEFAULT status; a tap on empty space in RING returns to
            // DEFAULT.
            if (viewAppTouch != null){
                if (statusView == StatusView.DEFAULT) {
                    folderResult.onOpenApp((ItemApplication) viewAppTouch.getApps());
                }
            }else if (statusView == StatusView.RING){
                changeStatusWithResult(StatusView.DEFAULT);
            }
        }

        @Override
        public void onLongClick() {
            // A long press on empty space enters RING; on an app it goes to folderResult in
            // DEFAULT, otherwise it starts an in-folder drag.
            if (viewAppTouch == null){
                if (statusView != StatusView.RING){
                    changeStatusWithResult(StatusView.RING);
                }
            }else if (statusView == StatusView.DEFAULT){
                folderResult.onLongApp(viewAppTouch);
            }else {
               performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

               folderResult.onStartDrag();
               viewAppTouch.startDrag();
               moveAddToFolder = false;
            }
        }

        @Override
        public void onTouchUp() {
            viewAppTouch = null;
        }
    };
    /**
     * Notifies the listener and then applies the change; changeStatus alone applies it without
     * notifying.
     */
    public void changeStatusWithResult(StatusView statusView){
        touchResult.onChangeStatusView(statusView);
        changeStatus(statusView);
    }
    public void changeStatus(StatusView statusView){
        this.statusView = statusView;
        // Entering RING appends an empty page and re-indexes all pages; a pager is created if
        // absent, since there are now at least two pages.
        if (statusView == StatusView.RING){
            PageAppFolder page = new PageAppFolder(getContext());
            page.setItemTouchResult(itemTouchResult,myApp);
            addView(page,-1,-1);
            arrPage.add(page);
            page.setTranslationX(width);
            for (int i = 0; i < arrPage.size(); i++) {
                arrPage.get(i).setPage(i,arrPage.size(),pageShow);
            }
            if (viewDotPager == null) {
                viewDotPager  = new ViewDotPager(getContext());
                LayoutParams layoutParams = new LayoutParams(-1, getResources().getDisplayMetrics().widthPixels*10/100);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                addView(viewDotPager,layoutParams);
            }
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        }else {
            // Leaving RING removes every empty page, including the trailing one added for RING.
            removeAllPageEmpty();
        }

        for (PageAppFolder page : arrPage){
            page.changeStatusView(statusView);
        }
    }

    /**
     * Rescans from the start after each removal, because removing from arrPage inside the for-each
     * would throw ConcurrentModificationException; it stops once no page is empty.
     */
    private void removeAllPageEmpty(){
        for (PageAppFolder page : arrPage){
            if (page.isEmpty()){
                checkPageEmpty(page);
                removeAllPageEmpty();
                break;
            }
        }
    }

    private void checkPageEmpty(PageAppFolder PageEmpty){
        arrPage.remove(PageEmpty);
        removeView(PageEmpty);
        for (int i = 0; i < arrPage.size(); i++) {
            arrPage.get(i).setPage(i,arrPage.size(),pageShow);
        }
        // If the removed page was the last and visible one, pageShow is now out of range, so
        // stepping right moves back one page with animation.
        if (pageShow == arrPage.size()){
            pageTouch.onSwipeRight();
        }
        if (arrPage.size() > 1){
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        }else {
            if (indexOfChild(viewDotPager) != -1){
                removeView(viewDotPager);
            }
            viewDotPager = null;
        }
    }

    /**
     * Rebuilds from the list reference given to setApps, so it reflects changes made to that list;
     * with one or no app left the whole folder is hidden instead.
     */
    public void removeApp(){
        if (arrApps.size() <= 1){
            touchResult.onHideView();
        }else {
            removeAllViews();
            filToView(arrApps);
            gotoStartPage();
        }
    }

    /**
     * Steps back one page every 300 ms until page 0, so each slide animates in turn.
     */
    private void gotoStartPage(){
        if (pageShow > 0){
            pageTouch.onSwipeRight();
            new Handler().postDelayed(this::gotoStartPage,300);
        }
    }
    /**
     * Hides the matching app on every page, then drops any page that became empty.
     */
    public void hideApp(String pkg,String Name){
        for (PageAppFolder page: arrPage){
            page.hideApp(pkg,Name);
        }
        removeAllPageEmpty();
    }

    /**
     * Refuses an app already present on any page with the same package and class name; otherwise
     * it joins the visible page and the returned view becomes the drag target.
     */
    public void onEnterFolder(final ViewApp app){
        if (app != null){
            boolean canAdd = true;
            moveAddToFolder = true;
            for (PageAppFolder page:arrPage) {
                for (ViewApp itemView : page.getArrApps() ) {
                    if (((ItemApplication) itemView.getApps()).getPkg().equals(((ItemApplication) app.getApps()).getPkg()) &&
                            ((ItemApplication) itemView.getApps()).getClassName().equals(((ItemApplication) app.getApps()).getClassName())){
                        canAdd = false;
                        break;
                    }
                }
                if (!canAdd){
                    break;
                }
            }
            if (canAdd){
                viewAppTouch = arrPage.get(pageShow).addDragApp((ItemApplication) app.getApps(),statusView, this::moveViewOver);
            }
        }
    }

    /**
     * Overflow callback from a page: the visible page index is skipped (page 1 while showing page
     * 1 becomes page 2), and past the last page the view is not placed elsewhere.
     */
    private void moveViewOver(int page, ViewApp viewTouch){
        if (page == (pageShow)) page++;
        if (page < arrPage.size()){
            arrPage.get(page).addOverApp((ItemApplication) viewTouch.getApps(),statusView, this::moveViewOver);
        }
    }

    /**
     * Only drags that came from outside are dropped here, so an in-folder drag keeps its view.
     */
    public void onExitFolder(){
        if (moveAddToFolder){
            viewAppTouch = null;
        }
    }

    /**
     * Centers the dragged view on the drop point, using its width for both axes, then animates it
     * over 300 ms to its slot's translation.
     */
    public void onDropEnd(final float X, final float Y){
        if (viewAppTouch != null){
            viewAppTouch.setTranslationX(X - (viewAppTouch.getWidth() / 2));
            viewAppTouch.setTranslationY(Y - (viewAppTouch.getWidth() / 2));

            viewAppTouch.setVisibility(VISIBLE);
            viewAppTouch.animate().translationX(viewAppTouch.getTranX())
                    .translationY(viewAppTouch.getTranY()).setDuration(300).start();
        }
    }

    public void onChangeIcon(int index){
        arrPage.get(pageShow).changeIcon(index,viewAppTouch);
    }

    /**
     * While dragging, moves one page left, takes the dragged view off every page and adds it to
     * the new visible page.
     */
    public void onDragSwipeLeft(){
        if (pageShow > 0){
            pageTouch.onSwipeRight();

            for (PageAppFolder page:arrPage) {
                page.removeApp(viewAppTouch);
            }
            arrPage.get(pageShow).addDragApp(viewAppTouch, this::moveViewOver);
        }
    }

    /**
     * Mirror of onDragSwipeLeft, moving one page right when a later page exists.
     */
    public void onDragSwipeRight(){
        if (pageShow < arrPage.size() - 1){
            pageTouch.onSwipeLeft();

            for (PageAppFolder page:arrPage) {
                page.removeApp(viewAppTouch);
            }
            arrPage.get(pageShow).addDragApp(viewAppTouch, this::moveViewOver);
        }
    }

    /**
     * Flattens apps in page order, then slot order, so the result follows the current on-screen
     * order, not arrApps.
     */
    public ArrayList<ItemApplication> getArrApp(){
        ArrayList<ItemApplication> items = new ArrayList<>();
        for (PageAppFolder page:arrPage) {
            for (ViewApp apps:page.getArrApps()) {
                items.add((ItemApplication) apps.getApps());
            }
        }
        return items;
    }
    public ViewApp getViewAppTouch(){
        return viewAppTouch;
    }
    /**
     * Removes views matching the dragged app's package and label from every page.
     */
    public void checkViewDragIsEmpty(ViewApp viewDrag){
        for (PageAppFolder page:arrPage) {
            page.removeApp(((ItemApplication) viewDrag.getApps()).getPkg(),viewDrag.getApps().getLabel());
        }
    }

    /**
     * Callbacks from the pages; here only touch-down and app deletion have an effect.
     */
    private final ItemTouchResult itemTouchResult = new ItemTouchResult() {

        @Override
        public void updateWidgetSystem(ViewWidgetSystem widgetSystem) {

        }

        @Override
        public void onTouchDown(BaseView baseView) {
            // Records the touched app so the gesture callbacks know their target; onTouchUp clears
            // it.
            viewAppTouch = (ViewApp) baseView;
        }

        @Override
        public void delWidgetSystemWithRemoveApp(int appWidgetId) {

        }

        @Override
        public void onDragEnd() {
        }

        @Override
        public void onDragEnter(ViewApp des) {
        }

        @Override
        public void onDragExit(ViewApp des) {
        }

        @Override
        public void onDrop(ViewApp des) {
        }

        @Override
        public void onDelApp(BaseView baseView, BaseItem app) {
            folderResult.onDelApp((ItemApplication) app);
        }

        @Override
        public void onDelWidget(ItemWidget itemBase) {
        }

        @Override
        public void onOpenFolder(ViewApp view) {
        }

        @Override
        public void getBgFolder(ViewApp viewFolder) {
        }
    };

    public void resetViewAppTouch(){
        viewAppTouch = null;
    }
}
