/*
 * Builds and drives the launcher's home surface: a horizontal row of pages held in arrPage, where
 * index 0 is the widget page, the last entry is the app library, and every entry between them is
 * an apps grid, shown over a dock, page dots and a blurred, scrolling wallpaper. Touch gestures
 * arrive through the TouchResult callbacks and change pageShow, which onAction then pushes to
 * every page, the wallpaper scroll and the dots. itemTouch and statusView (DEFAULT, or RING while
 * editing) are the shared state that most callbacks read and then clear. loadApps must run after
 * setRlAll and setOrgResult, because it fills the pages, adds overlays to rlAll and reports
 * through orgResult. Layout changes are written back with MyDatabase.putPageApps.
 */
package com.bridatia.iconchanger.launcher.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.HomeActivity;
import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.bridatia.iconchanger.launcher.custom.ViewAddWidget;
import com.bridatia.iconchanger.launcher.custom.ViewBg;
import com.bridatia.iconchanger.launcher.custom.ViewDotPagerNew;
import com.bridatia.iconchanger.launcher.custom.WallpaperScrollView;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataApp;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogRemoveWidget;
import com.bridatia.iconchanger.launcher.dialog.DialogRenameWidget;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.dialog.DialogUpdateWidget;
import com.bridatia.iconchanger.launcher.item.ItemShortcut;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetWeather;
import com.bridatia.iconchanger.launcher.service.MyServiceNotification;
import com.bridatia.iconchanger.launcher.ui.hideapp.item.ItemHide;
import com.bridatia.iconchanger.launcher.ui.weather.ActivityWeather;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.FastBitmapDrawable;
import com.bridatia.iconchanger.launcher.utils.LoadApps;
import com.bridatia.iconchanger.launcher.utils.LocationResult;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.bottom.BottomResult;
import com.bridatia.iconchanger.launcher.view.bottom.ViewAppsBot;
import com.bridatia.iconchanger.launcher.view.bottom.ViewBgBot;
import com.bridatia.iconchanger.launcher.view.folder.FolderResult;
import com.bridatia.iconchanger.launcher.view.folder.ViewShowFolder;
import com.bridatia.iconchanger.launcher.view.longapp.ViewLongClick;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.PageLibraryView;
import com.bridatia.iconchanger.launcher.view.page.PageView;
import com.bridatia.iconchanger.launcher.view.page.PageWidgetView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppCalendar;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetContact;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetWeather;
import com.bridatia.iconchanger.launcher.view.page.library.ViewAppLibrary;
import com.bridatia.iconchanger.launcher.view.page.library.ViewMore;
import com.bridatia.iconchanger.launcher.view.page.widget.WidgetPageResult;
import com.bridatia.iconchanger.launcher.view.search.SearchResult;
import com.bridatia.iconchanger.launcher.view.search.ViewSearch;
import com.bridatia.iconchanger.launcher.view.viewmore.OnShowLibraryResult;
import com.bridatia.iconchanger.launcher.view.viewmore.ViewShowLibrary;
import com.bridatia.iconchanger.launcher.widget.W_photo.SettingPhoto;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.GetWeather;
import com.bridatia.iconchanger.launcher.widget.editwidget.ViewPickCity;
import com.bridatia.iconchanger.launcher.widget.editwidget.ViewPickContact;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetAnalog;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetBattery;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetCalendar;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetColorClock;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetCountdown;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetDayCounter;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetResult;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.ViewCustomWidget;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.BaseSetting;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ClockSetting;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ContactSetting;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.OnWidgetSetting;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.PhotoSetting;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ViewEditWidget;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.WeatherSetting;
import com.bridatia.iconchanger.launcher.widget.view.ViewPickWidget;
import com.bridatia.iconchanger.launcher.widget.view.search.OnWidgetPiker;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.welnotix.remiads.utils.RmSave;

import java.io.File;
import java.util.ArrayList;

/**
 * Touch callbacks from OnSwipeTouchListener arrive here as swipes, moves, clicks and long clicks.
 * The listener is installed on this view and also handed to each page.
 */
public class ViewOrg extends RelativeLayout implements OnSwipeTouchListener.TouchResult {
    /**
     * Slide duration in milliseconds for a full-width page change. It is static, so all instances
     * share it. gotoPage lowers it to 200 while it steps across several pages and sets it back to
     * 400 when it stops.
     */
    public static int DUR = 400;// anim

    /**
     * Host callbacks for work this view does not do itself, such as widget binding, photo picking,
     * voice input and notifications. It is called without a null check, so it must be set before
     * loadApps runs and before any widget or search callback fires.
     */
    private OrgResult orgResult;

    private final OnSwipeTouchListener onSwipeTouchListener;

    private final HomeActivity homeActivity;

    public void setOrgResult(OrgResult orgResult) {
        this.orgResult = orgResult;
    }

    public OnSwipeTouchListener getOnSwipeTouchListener() {
        return onSwipeTouchListener;
    }

    /**
     * Screen width in pixels, read once in the constructor. Every size, pivot and margin below is
     * a percentage or fraction of it.
     */
    private final int w;
    /**
     * Follows screenTurnOn and screenTurnOff. While it is false, setStatusView forces DEFAULT, so
     * edit mode cannot be switched on while the screen is dark.
     */
    private boolean screenIsOn;

    /**
     * Every app the launcher knows about. It is replaced by the list from LoadApps and then edited
     * in place by addApp, removeApp, updateApp and the change methods; custom labels, icon paths
     * and categories live on these objects.
     */
    private ArrayList<ItemApplication> arrAllApp;

    /**
     * Index into arrPage of the page on screen. 0 is the widget page and arrPage.size() - 1 is the
     * library; loadApps sets it to 1, the first apps page.
     */
    private int pageShow;

    /**
     * startDragInFolder is true from the moment an app is dragged out of an open folder until
     * onEndDrop. dragOn covers a platform drag from ACTION_DRAG_STARTED until onEndDrop.
     */
    private boolean startDragInFolder, dragOn;

    /**
     * Wallpaper layer. imBg sits inside llBg, which wraps the image width, so a wallpaper wider
     * than the screen can be scrolled sideways by scrollBg as pages change.
     */
    private final WallpaperScrollView scrollBg;
    private final LinearLayout llBg;
    /**
     * Alternate backdrop. setupWallpaper takes it out of llBg and stops its animation before it
     * shows the static wallpaper in imBg.
     */
    private final ViewBg imBgChange;
    private final ImageView imBg;

    /**
     * Dock backdrop. It receives the blurred bitmap bmBg, and changeNavigationBar aligns it to the
     * dock's top and bottom.
     */
    private final ViewBgBot imBgBot;
    private final ViewAppsBot viewAppsBot;

    /**
     * The order is widget page, apps pages, library. newPageEnd inserts before the last entry and
     * checkPageEmpty removes only apps pages, so both ends stay fixed.
     */
    private final ArrayList<PageView> arrPage;
    private final PageWidgetView widgetPageView;
    private final PageLibraryView libraryView;
    /**
     * Top-corner buttons used in RING mode: imAddWidget opens the widget picker and imDone returns
     * to DEFAULT. Both start hidden at scale 0.
     */
    private final ViewAddWidget imDone, imAddWidget;

    /**
     * Follows a drag across the screen and reports edge swipes, the grid cell under the finger,
     * the position and the end of the drag through PageDragResult.
     */
    private final MyDragDrop myDragDrop;
    /**
     * Blur layer shared by search, the long-press menu, folders, the library and the widget
     * editors. Before hiding it, several callbacks check whether another overlay is still
     * attached.
     */
    private final MyViewBlur vBlur;
    private final ViewShowFolder viewShowFolder;

    private final ViewDotPagerNew viewDotPager;

    private final ViewSearch viewSearch;
    private final ViewLongClick viewLongClick;

    /**
     * Icon rows per apps page. loadApps computes it from the view height, and every new page and
     * changeNavigationBar reuse it.
     */
    private int row;

    /**
     * DEFAULT for normal use, RING while the home screen is being edited. updateStatus pushes it
     * to the dock, the dots and every page.
     */
    private StatusView statusView;
    /**
     * The view under the last touch-down, reported by the pages through onTouchDown. Click,
     * long-click and drag handling act on it and then set it to null once the gesture is over.
     */
    private BaseView itemTouch;
    /**
     * xDrag and yDrag hold the last drag position, which is passed to onEndDrag. xTran is the last
     * horizontal swipe offset and sets how long the settling animation takes.
     */
    private float xDrag, yDrag, xTran;
    /**
     * Duration in milliseconds of the next onAction animation. Each swipe or cancel sets it before
     * calling onAction.
     */
    private int time;
    private final MyApp myApp;
    private RelativeLayout rlAll;
    /**
     * Blurred copy of the wallpaper, built on a worker thread in setupWallpaper and used for the
     * dock and folder backgrounds. It stays null until that finishes or when there is no
     * wallpaper.
     */
    private Bitmap bmBg;

    /**
     * isLoadApp is true while loadApps is running; during that time pauseAndResume only records
     * the request. showOn holds the last resume or pause state. isRemoveApp marks a call to
     * ActionUtils.removeApp made from onRemoveApp.
     */
    private boolean isLoadApp, showOn;
    private boolean isRemoveApp;

    /**
     * rlAll is the outer container that holds the widget page, library, search, long-press menu
     * and widget editors above this view. It must be set before loadApps.
     */
    public void setRlAll(RelativeLayout rlAll) {
        this.rlAll = rlAll;
    }

    /**
     * Widget overlays, created on first use and attached to rlAll while shown. onBackPress and
     * homePress check whether each one is attached.
     */
    private ViewPickWidget viewPickWidget;
    private BaseSettingWidget viewSizeWidget;
    private ViewEditWidget viewEditWidget;
    private ViewCustomWidget viewCustomWidget;

    /**
     * One shared callback given to every apps page, the dock and the library, so touches on any
     * icon, folder or widget report back here.
     */
    private final ItemTouchResult itemTouchResult = new ItemTouchResult() {
        @Override
        public void onTouchDown(BaseView itemTouch) {
            // Each touch-down replaces itemTouch, so the click, long click or drag that follows
            // acts on the view touched most recently.
            ViewOrg.this.itemTouch = itemTouch;
        }

        @Override
        public void onDelApp(BaseView itemTouch, BaseItem item) {
            // An app item goes to onRemoveApp. Any other item here is treated as a folder and goes
            // to onRemoveFolder, which asks before breaking it up.
            if (item instanceof ItemApplication) {
                onRemoveApp((ItemApplication) item);
            } else {
                onRemoveFolder(itemTouch);
            }
        }

        @Override
        public void onDelWidget(ItemWidget widget) {
            onRemoveWidget(widget);
        }

        @Override
        public void onDragEnter(ViewApp viewApp) {
            // While a folder is open it handles the drag itself, so drag enter, exit and drop at
            // page level are ignored here and in the two callbacks below.
            if (indexOfChild(viewShowFolder) != -1) return;
            // Only a dragged app, not a folder or widget, highlights the icon it hovers over.
            if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                myDragDrop.stopHandler();
                viewApp.showViewBgDrag();
            }
        }

        @Override
        public void onDragExit(ViewApp viewApp) {
            if (indexOfChild(viewShowFolder) != -1) return;
            viewApp.goneViewBgDrag();
        }

        @Override
        public void onDrop(ViewApp viewApp) {
            if (indexOfChild(viewShowFolder) != -1) return;

            // An app dragged out of a folder is first removed from every folder in the dock and on
            // the pages, so dropping it into a new folder leaves no copy behind.
            if (itemTouch != null && startDragInFolder && (itemTouch.getApps() instanceof ItemApplication)) {
                viewAppsBot.removeAppInFolder(((ItemApplication) itemTouch.getApps()).getPkg(), ((ItemApplication) itemTouch.getApps()).getClassName());
                for (PageView pageView : arrPage) {
                    if (pageView instanceof PageAppsView) {
                        ((PageAppsView) pageView).removeAppInFolder((ItemApplication) itemTouch.getApps());
                    }
                }
            }
            if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                // A clock or calendar app view under the drop is passed to replaceViewDrop on each
                // apps page. Any other app view takes the dragged app into a folder through
                // makeFolder.
                if (viewApp instanceof ViewAppClock || viewApp instanceof ViewAppCalendar) {
                    for (PageView pageView : arrPage) {
                        if (pageView instanceof PageAppsView) {
                            ((PageAppsView) pageView).replaceViewDrop(viewApp, (ViewApp) itemTouch);
                        }
                    }
                } else {
                    viewApp.makeFolder((ItemApplication) itemTouch.getApps());
                }
                // The dragged app now sits inside a folder, so its view is removed as a drag view
                // from every page and from the dock, and itemTouch is released.
                for (PageView pageView : arrPage) {
                    pageView.removeViewDrag(itemTouch);
                }
                viewAppsBot.removeItem(itemTouch);
                itemTouch = null;
            }
        }

        @Override
        public void onDragEnd() {
            // Only the widget page clears itemTouch here. On apps pages, onEndDrop clears it after
            // it has handled the drop.
            if (pageShow == 0) itemTouch = null;
        }

        @Override
        public void getBgFolder(ViewApp viewApp) {
            // The folder background is built from bmBg with the current page index and the page
            // count.
            viewApp.makeBgFolder(bmBg, pageShow, arrPage.size(), 0, 0);
        }

        @Override
        public void onOpenFolder(ViewApp viewApp) {
            // Holding a dragged app over a folder opens that folder and hands it the drag view, so
            // the drag can go on inside the folder.
            if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                showFolder(viewApp);
                viewShowFolder.setViewDrag((ViewApp) itemTouch);
            }
        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem widgetSys) {
            orgResult.updateWidgetSystem(widgetSys);
        }

        @Override
        public void delWidgetSystemWithRemoveApp(int id) {
            orgResult.removeWidgetSystem(id);
        }
    };

    /**
     * onClose undoes showMoreLibrary: the library scales back to full size and full opacity while
     * the category view fades out, and the view is removed from rlAll when the fade ends.
     */
    private final OnShowLibraryResult onShowLibraryResult = new OnShowLibraryResult() {
        @Override
        public void onClose() {
            libraryView.animate().scaleX(1f).scaleY(1f)
                    .alpha(1f)
                    .setDuration(300).start();
            viewShowLibrary.animate().alpha(0f).setDuration(300).withEndAction(() -> rlAll.removeView(viewShowLibrary)).start();

        }

        @Override
        public void onOpenApp(ItemApplication itemApplication) {
            openApp(itemApplication);
        }
    };
    /**
     * The widget chosen in the picker, kept until addWidget places it, which may happen only after
     * the dialog from showDialogAds.
     */
    private ItemWidget itemWidget;

    private final OnWidgetPiker onWidgetPiker = new OnWidgetPiker() {
        @Override
        public void onWidgetResult(ItemWidget itemWidget) {
            ViewOrg.this.itemWidget = itemWidget;
            // The five listed widget types go through showDialogAds when RmSave.getPay returns
            // false. Any other type, and all types when it returns true, is added at once.
            if (!RmSave.getPay(getContext())
                    && (itemWidget instanceof ItemWidgetWeather
                    || itemWidget instanceof ItemWidgetContact
                    || itemWidget instanceof ItemWidgetCountdown
                    || itemWidget instanceof ItemWidgetDayCounter
                    || itemWidget instanceof ItemWidgetAnalog)) {
                showDialogAds();
            } else {
                addWidget();
            }
        }

        @Override
        public void onWidgetSystemResult(ItemWidget itemWidget,
                                         AppWidgetProviderInfo widgetProviderInfo) {
            // A system widget cannot be placed yet. The pickers close, the item is kept in
            // itemWidgetSystem and the host is asked for the provider; widgetSystemAdd finishes
            // the job once an id comes back.
            viewSizeWidget.hideView(true);
            viewPickWidget.hideView();
            itemWidgetSystem = ((ItemWidgetSystem) itemWidget);
            orgResult.onRequestWidgetSystem(widgetProviderInfo);
        }
    };

    private ViewShowLibrary viewShowLibrary;

    /**
     * Builds every child view and wires up their callbacks. The apps pages and the library are
     * added later by loadApps, so when this returns arrPage holds only the widget page.
     */
    public ViewOrg(Context context) {
        super(context);
        // The context must be a HomeActivity whose application is a MyApp, or these casts throw.
        homeActivity = (HomeActivity) context;
        myApp = ((MyApp) homeActivity.getApplication());
        screenIsOn = true;
        arrAllApp = new ArrayList<>();
        // Returning true keeps this view receiving the whole drag sequence, which onDragDrop uses
        // to track drag state and position.
        setOnDragListener((view, dragEvent) -> {
            onDragDrop(dragEvent);
            return true;
        });

        // bg khi scroll page
        scrollBg = new WallpaperScrollView(context);
        // Added first, so the wallpaper is the lowest layer. -1 and -2 are the platform's
        // MATCH_PARENT and WRAP_CONTENT.
        addView(scrollBg, -1, -1);

        llBg = new LinearLayout(context);
        llBg.setOrientation(LinearLayout.HORIZONTAL);
        scrollBg.addView(llBg, -2, -1);

        imBgChange = new ViewBg(context);

        imBg = new ImageView(context);
        // With adjustViewBounds and a WRAP_CONTENT width, the image keeps its aspect ratio at full
        // height and can end up wider than the screen. onAction and onMoveHorizontal scroll across
        // that extra width.
        imBg.setAdjustViewBounds(true);
        llBg.addView(imBg, -2, -1);
        // bg scroll

        statusView = StatusView.DEFAULT;
        // The same listener is set on this view and passed to each page, so a swipe that starts
        // anywhere drives the callbacks here.
        onSwipeTouchListener = new OnSwipeTouchListener(context, this);
        setOnTouchListener(onSwipeTouchListener);
        onSwipeTouchListener.setTouchScrollEna(new OnSwipeTouchListener.TouchScrollEna() {
            @Override
            public void onScrollEna() {
                // As soon as a swipe scroll starts, touch on hosted system widgets is switched off
                // on every apps page and on the widget page.
                for (PageView v : arrPage) {
                    if (v instanceof PageAppsView) {
                        ((PageAppsView) v).disTouchWidgetSystem();
                    }
                }
                widgetPageView.disTouchWidgetSystem();
            }
        });

        w = getResources().getDisplayMetrics().widthPixels;

        pageShow = 0;
        arrPage = new ArrayList<>();
        widgetPageView = new PageWidgetView(context);
        widgetPageView.setOnSwipeTouchListener(onSwipeTouchListener, myApp);
        // The widget page is always index 0. loadApps appends the apps pages and then the library
        // after it.
        arrPage.add(widgetPageView);
        widgetPageView.setWidgetPageResult(this, itemTouchResult, new WidgetPageResult() {
            @Override
            public void showSearch() {
                // Search opened from the widget page fades that page out over the blur and hides
                // it once the fade ends. The search's onEndView fades it back in.
                showSearchLayout();
                if (vBlur.getVisibility() == GONE) vBlur.setVisibility(VISIBLE);
                viewSearch.swipeDown(0);
                widgetPageView.animate().alpha(0).setDuration(400).withEndAction(() -> {
                    widgetPageView.setVisibility(GONE);
                }).start();
            }

            @Override
            public void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem) {
                orgResult.updateWidgetSystem(viewWidgetSystem);
            }
        });

        // anim drag drop
        myDragDrop = new MyDragDrop(this);
        // Callbacks from myDragDrop while an item is being dragged around the home screen.
        myDragDrop.setPageDragResult(new MyDragDrop.PageDragResult() {
            @Override
            public void onDragSwipeLeft() {
                if (indexOfChild(viewShowFolder) != -1) return;
                // Moving right is allowed only as far as the last apps page, index arrPage.size()
                // - 2, never onto the library. After the page change, if the new page has room for
                // the item's size, one of two things happens. When viewAppsBot.removeItem returns
                // false, the drag view is just removed from every page. When it returns true, a
                // fresh hidden view is made on the new page and becomes itemTouch. In both cases
                // the current page then takes itemTouch as its drag view.
                if (pageShow < arrPage.size() - 2) {
                    onSwipeLeft();// sang page
                    if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                        if (!viewAppsBot.removeItem(itemTouch)) {
                            for (PageView pageView : arrPage) {
                                pageView.removeViewDrag(itemTouch);
                            }
                        } else {
                            itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                            itemTouch.setVisibility(INVISIBLE);
                            itemTouch.onRing();
                        }
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }

            @Override
            public void onDragSwipeRight() {
                if (indexOfChild(viewShowFolder) != -1) return;
                // Mirror of onDragSwipeLeft: it goes back one page while pageShow is above 0 and
                // moves the dragged item the same way.
                if (pageShow > 0) {
                    onSwipeRight();
                    if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                        if (!viewAppsBot.removeItem(itemTouch)) {
                            for (PageView pageView : arrPage) {
                                pageView.removeViewDrag(itemTouch);
                            }
                        } else {
                            itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                            itemTouch.setVisibility(INVISIBLE);
                            itemTouch.onRing();
                        }
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }

            @Override
            public void onDragEnterNum(int num) {
                if (indexOfChild(viewShowFolder) != -1) return;
                // Passes the cell number reported by myDragDrop to the current page's
                // onChangeItem.
                arrPage.get(pageShow).onChangeItem(num);
            }

            @Override
            public void onLocation(float x, float y) {
                updateLocViewDrag(x, y);
            }

            @Override
            public void onEndDrag() {
                onEndDrop();
            }
        });
        // anim drag drop

        viewAppsBot = new ViewAppsBot(context);// nav bot
        viewAppsBot.setMyApp(myApp);
        viewAppsBot.setId(2323);
        viewAppsBot.setResult(new BottomResult() {
            @Override
            public void onOpenAppBottom(ViewApp viewApp) {
                BaseItem item = viewApp.getApps();
                // A tap opens an app only in DEFAULT mode. A folder opens in either mode and
                // becomes itemTouch, so the folder callbacks can act on it.
                if (statusView == StatusView.DEFAULT && item instanceof ItemApplication) {
                    openApp((ItemApplication) item);
                } else if (item instanceof ItemFolder) {
                    itemTouch = viewApp;
                    showFolder((ViewApp) itemTouch);
                }
            }

            @Override
            public void onLongClickApp(ViewApp viewApp) {
                itemTouch = viewApp;
                onLongClick();
            }

            @Override
            public void onDragEnter() {
                // Dragging an icon over the dock moves it there when the dock is not full: its
                // drag view leaves every page, its label is hidden and the dock takes it. Widgets
                // are never put in the dock.
                if (indexOfChild(viewShowFolder) != -1) return;
                if (itemTouch instanceof ViewWidget) return;
                if (!viewAppsBot.checkFull()) {
                    for (PageView pageView : arrPage) {
                        pageView.removeViewDrag(itemTouch);
                    }
                    itemTouch.hideLabel();
                    viewAppsBot.addViewDrag(itemTouch);
                }
            }

            @Override
            public void onDragExit() {
                if (indexOfChild(viewShowFolder) != -1) return;
                if (itemTouch instanceof ViewWidget) return;

                // Leaving the dock puts the item back on the current page if it fits. When the
                // dock's removeItem returns true, a new hidden view on the page becomes itemTouch
                // and that page's drag view.
                if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                    if (viewAppsBot.removeItem(itemTouch)) {
                        itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                        itemTouch.setVisibility(INVISIBLE);
                        itemTouch.onRing();
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }

            @Override
            public void onLocation(float x, float y) {
                updateLocViewDrag(x, y);
            }
        });

        //nav
        imBgBot = new ViewBgBot(context);

        // A tap on a library icon opens the app through openApp.
        libraryView = new PageLibraryView(context);
        libraryView.setPageLibraryResult(this::openApp);
        libraryView.setOnSwipeTouchListener(onSwipeTouchListener, myApp);

        vBlur = new MyViewBlur(context);
        vBlur.setOrg(this);
        // The blur starts fully transparent and GONE; the views that need it make it visible.
        vBlur.setAlpha(0f);
        vBlur.setVisibility(GONE);

        widgetPageView.setViewBlur(vBlur);
        libraryView.setViewBlur(vBlur);

        viewDotPager = new ViewDotPagerNew(context);// 3 cham dang trang
        // A tap on the page dots does the same as a swipe down, which opens search.
        viewDotPager.setOnDotPagerClick(this::onSwipeBottom);

        imAddWidget = new ViewAddWidget(context);//add widget done
        imAddWidget.setImageDefault(R.drawable.ic_add);
        imAddWidget.setOnClickListener(view -> onPickAddWidget());
        imAddWidget.setVisibility(GONE);
        // The pivot is half of the button size set in loadApps (w * 3 / 20 wide, w * 6.4 / 100
        // tall), so scaling happens about its centre. At w = 1080 that is 81 and 34.56 pixels.
        imAddWidget.setPivotX(w * 7.5f / 100);
        imAddWidget.setPivotY(w * 3.2f / 100);
        imAddWidget.setScaleX(0);
        imAddWidget.setScaleY(0);

        imDone = new ViewAddWidget(context);
        imDone.setImageDefault(R.drawable.ic_tv_done);
        // Done leaves edit mode. updateStatus then removes empty pages and saves the layout.
        imDone.setOnClickListener(view -> {
            statusView = StatusView.DEFAULT;
            updateStatus();
        });
        imDone.setPivotX(w * 7.5f / 100);
        imDone.setPivotY(w * 3.2f / 100);
        imDone.setScaleX(0);
        imDone.setScaleY(0);
        imDone.setVisibility(GONE);

        viewSearch = new ViewSearch(context);//gg search
        viewSearch.setup(vBlur, new SearchResult() {
            @Override
            public void onEndView() {
                // After search closes: on apps pages the blur is hidden, and on the widget page
                // that page fades back in, since showSearch had hidden it.
                if (pageShow != 0) {
                    if (vBlur.getVisibility() == VISIBLE)
                        vBlur.setVisibility(GONE);
                } else {
                    widgetPageView.setVisibility(VISIBLE);
                    widgetPageView.animate().alpha(1).setDuration(400).start();
                }
                if (rlAll.indexOfChild(viewSearch) != -1) rlAll.removeView(viewSearch);
                itemTouch = null;
            }

            @Override
            public void onOpenApp(ItemApplication itemApplication) {
                openApp(itemApplication);
            }

            @Override
            public void onRequestVoice() {
                orgResult.onRequestVoice();
            }
        });

        viewLongClick = new ViewLongClick(context);
        // Callbacks from the long-press menu, which showLongApp attaches to rlAll.
        viewLongClick.setActionResult(new ViewLongClick.ActionResult() {
            @Override
            public void onStartEnd() {
                // As the menu begins to close, the widget page or the open folder that was faded
                // out for it fades back in.
                if (pageShow == 0) {
                    widgetPageView.setVisibility(VISIBLE);
                    widgetPageView.animate().alpha(1).setDuration(300).start();
                }
                if (indexOfChild(viewShowFolder) != -1)
                    viewShowFolder.animate().alpha(1).setDuration(300).start();
            }

            @Override
            public void onEndAction() {
                if (rlAll.indexOfChild(viewLongClick) != -1) rlAll.removeView(viewLongClick);
                itemTouch = null;
                // On apps pages the blur is hidden only when no folder, widget editor or custom
                // widget editor is still using it.
                if (pageShow != 0) {
                    if (indexOfChild(viewShowFolder) == -1
                            && rlAll.indexOfChild(viewEditWidget) == -1 && rlAll.indexOfChild(viewCustomWidget) == -1)
                        vBlur.setVisibility(GONE);
                }
            }

            @Override
            public void onShortcutAction(BaseView viewApp, ItemShortcut itemShortcut) {
                // Menu entries are told apart by their string resource id.
                if (itemShortcut.getText() == R.string.edit_home_screen) {
                    itemTouch = null;
                    // Edit home screen puts the widget page into ring mode on page 0. Elsewhere
                    // itemTouch is now null, so onLongClick switches RING on, and an open folder
                    // is told the new status.
                    if (pageShow == 0) {
                        widgetPageView.onRing();
                    } else {
                        onLongClick();
                        if (indexOfChild(viewShowFolder) != -1)
                            viewShowFolder.changeStatus(statusView);
                    }
                } else if (itemShortcut.getText() == R.string.remove_app) {
                    if (viewApp.getApps() instanceof ItemApplication) {
                        onRemoveApp((ItemApplication) viewApp.getApps());
                    }
                } else if (itemShortcut.getText() == R.string.app_info) {
                    if (viewApp.getApps() instanceof ItemApplication) {
                        ActionUtils.openInfo(getContext(), ((ItemApplication) viewApp.getApps()).getPkg());
                    }
                } else if (itemShortcut.getText() == R.string.hidden_app) {
                    new DialogNotification(getContext(),
                            getContext().getString(R.string.remove) + " \"" + viewApp.getApps().getLabel() + "\"?",
                            getContext().getString(R.string.content_remove_app),
                            getContext().getString(R.string.remove_from_home),
                            new DialogResult() {
                                @Override
                                public void onAction() {
                                    // Hiding an app adds it to the stored hidden list and then
                                    // removes its icon wherever it is: in the open folder, on each
                                    // apps page or in the dock. Each apps page is resumed before
                                    // the change. checkPageEmpty changes arrPage, so the loop
                                    // stops at the first page that is left empty.
                                    if (viewApp.getApps() instanceof ItemApplication) {
                                        ItemApplication itemApplication = (ItemApplication) viewApp.getApps();
                                        ArrayList<ItemHide> arrHide = MyShare.getArrHideApp(getContext());
                                        // A null stored list means nothing has been hidden yet.
                                        if (arrHide == null)
                                            arrHide = new ArrayList<>();
                                        arrHide.add(new ItemHide(itemApplication.getPkg(), itemApplication.getClassName()));
                                        MyShare.putArrHideApp(getContext(), arrHide);
                                        if (indexOfChild(viewShowFolder) != -1)
                                            viewShowFolder.hideApp(itemApplication.getPkg(), itemApplication.getLabel());
                                    }
                                    if (viewAppsBot.indexOfChild(viewApp) == -1) {
                                        for (PageView pageView : arrPage) {
                                            if (pageView instanceof PageAppsView) {
                                                pageView.pauseAndResume(true);
                                                pageView.hideApp(((ItemApplication) viewApp.getApps()).getPkg(), ((ItemApplication) viewApp.getApps()).getClassName());
                                                if (((PageAppsView) pageView).isEmpty()) {
                                                    checkPageEmpty((PageAppsView) pageView);
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        viewAppsBot.removeItem(viewApp);
                                    }
                                    // The whole layout, dock included, is saved after the change.
                                    MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                } else if (itemShortcut.getText() == R.string.remove_folder) {
                    onRemoveFolder(viewApp);
                } else if (itemShortcut.getText() == R.string.remove_widget) {
                    onRemoveWidget(viewApp.getApps());
                } else if (itemShortcut.getText() == R.string.edit_widget) {
                    if (viewApp instanceof ViewWidget) {
                        editWidget((ViewWidget) viewApp, (ItemWidget) viewApp.getApps());
                    }
                } else if (itemShortcut.getText() == R.string.share_app) {
                    if (viewApp.getApps() instanceof ItemApplication)
                        ActionUtils.shareApp(getContext(), ((ItemApplication) viewApp.getApps()).getPkg());
                } else if (itemShortcut.getText() == R.string.rename) {
                    // Renaming a folder switches on RING, sets itemTouch to the folder and replays
                    // a click, which in RING opens the folder; title editing then starts. A widget
                    // is renamed through a dialog, and the layout is saved only in DEFAULT,
                    // because leaving RING saves anyway.
                    if (viewApp instanceof ViewApp) {
                        statusView = StatusView.RING;
                        updateStatus();
                        itemTouch = viewApp;
                        onClick();
                        viewShowFolder.editTitle();
                    } else if (viewApp instanceof ViewWidget) {
                        new DialogRenameWidget(getContext(), viewApp.getApps().getLabel(),
                                title -> {
                                    ((ViewWidget) viewApp).rename(title);
                                    itemTouch = null;
                                    if (statusView == StatusView.DEFAULT) {
                                        MyDatabase.putPageApps(getContext(), arrPage, null);
                                    }
                                }).show();
                    }
                    if (rlAll.indexOfChild(viewLongClick) != -1) rlAll.removeView(viewLongClick);
                }
            }

            @Override
            public void onStartApp(BaseView viewApp) {
                if (rlAll.indexOfChild(viewLongClick) != -1) rlAll.removeView(viewLongClick);
                // Start app from the menu: on the widget page only itemTouch is cleared. Elsewhere
                // the blur is hidden and an app item is opened.
                if (pageShow == 0) {
                    itemTouch = null;
                } else {

                    vBlur.setVisibility(GONE);
                    if (viewApp.getApps() instanceof ItemApplication)
                        openApp((ItemApplication) viewApp.getApps());
                    itemTouch = null;
                }
            }
        });

        viewShowFolder = new ViewShowFolder(context);
        viewShowFolder.setFolderResult(new FolderResult() {
            @Override
            public void onTitleChange(String s) {
                // A null or empty title is ignored, so the folder keeps its name.
                if (itemTouch != null && s != null && !s.isEmpty())
                    itemTouch.changeTitle(s);
            }

            @Override
            public void onOpenApp(ItemApplication itemApplication) {
                openApp(itemApplication);
            }

            @Override
            public void onDelApp(ItemApplication application) {
                onRemoveApp(application);
            }

            @Override
            public void onLongApp(ViewApp viewApp) {
                // A long press inside a folder shows the menu without a blur argument and fades
                // the folder out. onStartEnd fades it back in.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                showLongApp(viewApp, null);
                viewShowFolder.animate().alpha(0).setDuration(300).start();
            }

            @Override
            public void onChangeStatus(StatusView status) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                statusView = status;
                updateStatus();
            }

            @Override
            public void onHideFolderComplete() {
                // Runs once the folder's close animation ends. In RING the corner buttons come
                // back and itemTouch is kept only while a drag is running. If the drag began
                // inside the folder, the dragged app gets a new hidden view on the current page;
                // that view becomes the drag view when it has a parent or the page has a free
                // cell. Otherwise, a dragged view that is not yet on any page goes to the current
                // page if it has room, or else to the last apps page.
                removeView(viewShowFolder);
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, true);
                    ActionUtils.playAnim(imDone, true);
                    if (!dragOn) itemTouch = null;
                } else {
                    itemTouch = null;
                }
                if (startDragInFolder) {
                    // anim start drag
                    if (viewShowFolder.getAppDragInFolder() != null) {
                        itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(viewShowFolder.getAppDragInFolder().getApps());
                        itemTouch.setVisibility(INVISIBLE);
                        if (itemTouch.getParent() != null || ((PageAppsView) arrPage.get(pageShow)).getEmptyBox() > 0)
                            arrPage.get(pageShow).addViewDrag(itemTouch);
                    }

                } else {
                    if (itemTouch != null && itemTouch.getParent() == null) {// chua add vao page
                        if (((PageAppsView) arrPage.get(pageShow)).getEmptyBox() > 0)
                            arrPage.get(pageShow).addViewDrag(itemTouch);
                        else
                            arrPage.get(arrPage.size() - 2).addViewDrag(itemTouch);
                    }
                }
            }

            @Override
            public void onStartDrag() {
                // Dragging out of a folder starts the screen-level drag and sets
                // startDragInFolder, so onDrop and onEndDrop treat the drag as coming from a
                // folder.
                myDragDrop.onStartDrag();
                startDragInFolder = true;
            }

            @Override
            public void onAppInAddToFolder(ViewApp appDragInFolder) {
                // An app dropped into the open folder is removed from the dock, from every other
                // folder and, as a drag view, from every page, so it is found only in that folder.
                viewAppsBot.removeItem(appDragInFolder);
                viewAppsBot.removeAppInFolder(((ItemApplication) appDragInFolder.getApps()).getPkg(), ((ItemApplication) appDragInFolder.getApps()).getClassName());
                for (PageView pageView : arrPage) {
                    if (pageView instanceof PageAppsView) {
                        pageView.removeViewDrag(appDragInFolder);
                        ((PageAppsView) pageView).removeAppInFolder((ItemApplication) appDragInFolder.getApps());
                    }
                }
            }
        }, myApp);
    }

    /**
     * Asks for storage read permission through Dexter before touching the wallpaper. If permission
     * is denied, the dock backdrop is cleared and the wallpaper image hidden, so getWallpaperNull
     * returns true.
     */
    public void loadWallpaper() {
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                        setupWallpaper();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        imBgBot.setImageBm(null);
                        imBg.setVisibility(GONE);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // continuePermissionRequest lets the request go on to the system prompt
                        // instead of stopping at the rationale.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Shows the current system wallpaper in imBg and, off the main thread, builds the blurred bmBg
     * used by the dock and folder backgrounds.
     */
    public void setupWallpaper() {
        // Returns silently when permission is missing, so callers other than loadWallpaper must
        // make sure it has been granted.
        if (!CheckUtils.checkPer(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE))
            return;
        // Puts the static wallpaper back into llBg in place of imBgChange and stops that view's
        // animation.
        if (llBg.indexOfChild(imBg) == -1)
            llBg.addView(imBg, -2, -1);
        if (llBg.indexOfChild(imBgChange) != -1)
            llBg.removeView(imBgChange);
        imBgChange.stopAnim();
        imBg.setBackgroundColor(Color.TRANSPARENT);
        Drawable wallpaperDrawable = WallpaperManager.getInstance(getContext()).peekDrawable();
        if (wallpaperDrawable != null) {
            imBg.setVisibility(VISIBLE);
            imBg.setImageDrawable(wallpaperDrawable);

            // The Handler is built on the calling thread's looper, so its callback runs there
            // after the blur is done. The worker thread writes bmBg before it sends the message.
            Handler handler = new Handler(message -> {
                imBgBot.setImageBm(bmBg);

                // bg folder
                for (PageView pageView : arrPage) {
                    // Each folder background is cut from bmBg, offset by its page's current
                    // translation.
                    if (pageView instanceof PageAppsView) {
                        ((PageAppsView) pageView).changeBgFolder(bmBg, 0, (int) -(pageView.getTranslationX()));
                    }
                }
                return true;
            });

            new Thread(() -> {
                // fastBlur receives the arguments 0.3f and 30. The result replaces bmBg as a
                // whole.
                bmBg = OtherUtils.fastBlur(OtherUtils.drawableToBitmap(getContext(), wallpaperDrawable), 0.3f, 30);
                handler.sendEmptyMessage(1);
            }).start();


        } else {
            // No drawable is available, so the dock backdrop is cleared and the wallpaper hidden.
            imBgBot.setImageBm(null);
            imBg.setVisibility(GONE);
        }
    }

    /**
     * Reads all apps through LoadApps, and in the callback builds the pages: a default layout on
     * the first run, or the saved layout plus any apps that appear nowhere in it. It then adds the
     * library as the last page, places the overlays and corner buttons, and starts wallpaper,
     * search, widget and badge setup. isLoadApp stays true until the end, so pause and resume
     * requests wait.
     */
    public void loadApps(DialogLoad dialogLoad) {
        isLoadApp = true;
        dialogLoad.show();

        LoadApps.readAllApps(this, getContext().getApplicationContext(), (arr, e) -> {

            orgResult.onLoadAppComplete();

            int heightTopEdge;
            // arrWh from MyShare holds the width, the height and the top-edge height. A top edge
            // of 0 means these sizes were never measured, so they are measured now and stored.
            int[] arrWh = MyShare.getSizes(getContext());
            if (arrWh[2] == 0) {
                Rect rect = new Rect();
                Window window = ((Activity) getContext()).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;
                int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
                // The top edge is the distance between the visible frame's top and the content
                // view's top, kept positive with Math.abs.
                int titleBarHeight = Math.abs(contentViewTop - statusBarHeight);
                heightTopEdge = titleBarHeight;
                arrWh[0] = getWidth();
                arrWh[1] = getHeight();
                arrWh[2] = heightTopEdge;
                MyShare.putSize(getContext(), arrWh);
            } else {
                heightTopEdge = arrWh[2];
            }

            // A stored height of 0 falls back to the display height.
            if (arrWh[1] == 0) arrWh[1] = getResources().getDisplayMetrics().heightPixels;

            // Rows fill the height left over after the top edge and a band of 44.8% of the width,
            // at 24.4% of the width per row. Example with w = 1080, height 2200 and top edge 80:
            // (2200 - 80 - 483.84) / 263.52 = 6.2, truncated to 6 rows.
            row = (int) ((getHeight() - heightTopEdge - w * 44.8f / 100) / (w * 24.4 / 100.0));

            // A result of zero or less, as happens when the view has not been measured yet, falls
            // back to 6 rows.
            if (row <= 0)
                row = 6;
            // A return of -1 from MyDatabase.getAllPage selects the branch that builds a default
            // layout. Any other value is the number of saved apps pages to rebuild.
            int numberPageApp = MyDatabase.getAllPage(getContext());
            arrAllApp = arr;
            if (numberPageApp == -1) {
                // Up to five default package names are collected for the dock, each only when its
                // lookup returns a non-empty name. The camera is tried only when fewer than four
                // were found.
                ArrayList<String> listPkg = new ArrayList<>();
                String pkg = CheckUtils.appDefaultMessage(getContext());
                if (pkg != null && !pkg.isEmpty())
                    listPkg.add(pkg);

                pkg = CheckUtils.appDefaultDialer(getContext());
                if (pkg != null && !pkg.isEmpty())
                    listPkg.add(pkg);

                pkg = CheckUtils.appDefaultGallery(getContext());
                if (pkg != null && !pkg.isEmpty())
                    listPkg.add(pkg);

                pkg = CheckUtils.appDefaultWeb(getContext());
                if (pkg != null && !pkg.isEmpty())
                    listPkg.add(pkg);

                if (listPkg.size() < 4) {
                    pkg = CheckUtils.appDefaultCamera(getContext());
                    if (pkg != null && !pkg.isEmpty())
                        listPkg.add(pkg);
                }

                // The dock's icons get itemTouchResult from the dock, as restored ones do.
                viewAppsBot.setupApp(null, arrAllApp, itemTouchResult);
                // Apps whose package name contains the checked substring are collected into this
                // single folder instead of getting their own cells.
                ItemFolder itemFolder = new ItemFolder("Google");
                int indexApp = 0;
                boolean checkAddBot;
                // Each app goes to the dock if it matches a default package and the dock is not
                // full, else into the folder, else onto the last apps page. A new page starts for
                // the first such app, for the fourth, and whenever the last page has no room.
                // Because indexApp == 0 is tested first, the cast never reaches the widget page at
                // index 0. Example: five plain apps a to e put a, b and c on page 1 and start page
                // 2 with d.
                for (int i = 0; i < arrAllApp.size(); i++) {
                    checkAddBot = false;
                    if (!viewAppsBot.checkFull()) {
                        for (String pkgbot : listPkg) {
                            if (pkgbot.equals(arrAllApp.get(i).getPkg())) {
                                checkAddBot = true;
                                viewAppsBot.addItem(arrAllApp.get(i));
                                // Removing the matched name stops it from placing a second app
                                // from the same package. The break right after it ends the loop
                                // before the list is read again.
                                listPkg.remove(pkgbot);
                                break;
                            }
                        }
                    }

                    if (!checkAddBot) {
                        if (arrAllApp.get(i).getPkg().contains("com.google.android")) {
                            itemFolder.add(arrAllApp.get(i));
                        } else {
                            if (indexApp == 0 || indexApp == 3 || !((PageAppsView) arrPage.get(arrPage.size() - 1)).checkEmptyBox(arrAllApp.get(i).getSizeView())) {
                                PageAppsView pageView = new PageAppsView(getContext());
                                pageView.setOnSwipeTouchListener(onSwipeTouchListener, myApp);

                                pageView.setRow(row);
                                pageView.pauseAndResume(true);
                                pageView.setItemTouchResult(arrWh[2], itemTouchResult);
                                addView(pageView, -1, -1);
                                arrPage.add(pageView);
                            }
                            indexApp++;

                            ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                        }
                    }
                }

                ((PageAppsView) arrPage.get(1)).addItem(itemFolder);
                // With the folder placed on the first apps page above, the new layout, dock
                // included, is saved.
                MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
            } else {
                //main page
                ArrayList<ItemDataSave> arrData = new ArrayList<>();
                // arrData gathers every saved dock and page entry, so the scan below can tell
                // which installed apps already have a place.
                ArrayList<ItemDataSave> arrBot;
                arrBot = MyDatabase.getBot(getContext());
                if (arrBot != null) arrData.addAll(arrBot);
                viewAppsBot.setupApp(arrBot, arrAllApp, itemTouchResult);

                // Each saved page index is rebuilt with its items and its matrix, inserted into
                // the view tree and appended to arrPage in order.
                for (int i = 0; i < numberPageApp; i++) {
                    PageAppsView pageView = new PageAppsView(getContext());
                    pageView.setOnSwipeTouchListener(onSwipeTouchListener, myApp);

                    pageView.setRow(row);
                    pageView.pauseAndResume(true);

                    pageView.setItemTouchResult(arrWh[2], itemTouchResult);
                    addView(pageView, -1, -1);
                    ArrayList<ItemDataSave> arrPagei = MyDatabase.getPage(getContext(), i);
                    if (arrPagei != null) {
                        arrData.addAll(arrPagei);
                    }
                    pageView.setupApp(arrPagei, arrAllApp);
                    pageView.setMatrixApp(MyDatabase.getMatrix(getContext(), i));
                    arrPage.add(pageView);
                }


                // An app goes into arrRemoveHide only when it is neither in the hidden list nor in
                // any saved entry, either directly or inside a saved folder. checkHide starts true
                // and any match sets it to false.
                ArrayList<ItemHide> arrHide = MyShare.getArrHideApp(getContext());
                ArrayList<ItemApplication> arrRemoveHide = new ArrayList<>();
                boolean checkHide;
                for (ItemApplication itemApp : arrAllApp) {
                    checkHide = true;
                    if (arrHide != null)
                        for (ItemHide itemHide : arrHide) {
                            if (itemApp.getPkg().equals(itemHide.pkg) && itemApp.getClassName().equals(itemHide.className)) {
                                checkHide = false;
                                break;
                            }
                        }

                    if (checkHide) {
                        for (ItemDataSave itemData : arrData) {

                            if (itemData.itemDataApp != null) {
                                ItemDataApp itemDataApp = itemData.itemDataApp;
                                if (itemDataApp.pkg.equals(itemApp.getPkg()) && itemDataApp.className.equals(itemApp.getClassName())) {
                                    checkHide = false;
                                    break;
                                }
                            } else if (itemData.itemDataFolder != null && itemData.itemDataFolder.arrApp != null) {
                                for (ItemDataApp itemDataApp : itemData.itemDataFolder.arrApp) {
                                    if (itemDataApp.pkg.equals(itemApp.getPkg()) && itemDataApp.className.equals(itemApp.getClassName())) {
                                        checkHide = false;
                                        break;
                                    }
                                }
                                if (!checkHide) {
                                    break;
                                }
                            }
                        }
                    }

                    if (checkHide) arrRemoveHide.add(itemApp);
                }

                // These apps are added to pages. The first one always goes on a new page and the
                // rest go on the last page while it has room; the layout is then saved.
                if (arrRemoveHide.size() > 0) {
                    for (int i = 0; i < arrRemoveHide.size(); i++) {
                        if (i != 0 && ((PageAppsView) arrPage.get(arrPage.size() - 1)).checkEmptyBox(arrRemoveHide.get(i).getSizeView())) {
                            ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrRemoveHide.get(i));
                        } else {
                            PageAppsView pageView = new PageAppsView(getContext());
                            pageView.setOnSwipeTouchListener(onSwipeTouchListener, myApp);

                            pageView.setRow(row);
                            pageView.pauseAndResume(true);

                            pageView.setItemTouchResult(arrWh[2], itemTouchResult);
                            addView(pageView, -1, -1);
                            arrPage.add(pageView);
                            ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrRemoveHide.get(i));
                        }
                    }
                    MyDatabase.putPageApps(getContext(), arrPage, null);
                }

                //update icon pkg change
                ArrayList<ItemApplication> arrUpdate = new ArrayList<>();
                // Every app placed in the dock or on a page, folder contents included, is
                // collected so its saved custom label or icon path can be copied onto the matching
                // arrAllApp entry.
                for (BaseView baseView : viewAppsBot.getArrLauncher()) {
                    if (baseView.getApps() instanceof ItemApplication) {
                        arrUpdate.add((ItemApplication) baseView.getApps());
                    } else if (baseView.getApps() instanceof ItemFolder) {
                        arrUpdate.addAll(((ItemFolder) baseView.getApps()).getContents());
                    }
                }

                for (PageView pageView : arrPage) {
                    if (pageView instanceof PageAppsView) {
                        for (BaseView baseView : ((PageAppsView) pageView).getArrLauncher()) {
                            if (baseView.getApps() instanceof ItemApplication) {
                                arrUpdate.add((ItemApplication) baseView.getApps());
                            } else if (baseView.getApps() instanceof ItemFolder) {
                                arrUpdate.addAll(((ItemFolder) baseView.getApps()).getContents());
                            }
                        }
                    }
                }

                // Only entries with a non-empty custom label or icon path are copied, and only
                // onto the first arrAllApp entry with the same package and class.
                for (ItemApplication itemApp : arrUpdate) {
                    if ((itemApp.getLabelChange() != null && !itemApp.getLabelChange().isEmpty()) || (itemApp.getPathIcon() != null && !itemApp.getPathIcon().isEmpty()))
                        for (ItemApplication itemApp1 : arrAllApp) {
                            if (itemApp1.getPkg().equals(itemApp.getPkg()) && itemApp1.getClassName().equals(itemApp.getClassName())) {
                                itemApp1.setPathIcon(itemApp.getPathIcon());
                                itemApp1.setLabelChange(itemApp.getLabelChange());
                                break;
                            }
                        }
                }
            }
            // The library is always the last page, added after the apps pages in both branches.
            arrPage.add(libraryView);

            // Each page learns its index and the total count. The third argument is the page shown
            // after loading, which matches pageShow = 1 below.
            for (int i = 0; i < arrPage.size(); i++) {
                if (arrPage.get(i) instanceof PageAppsView) {
                    ((PageAppsView) arrPage.get(i)).setPageApps(i, arrPage.size(), 1);
                } else {
                    arrPage.get(i).setPage(arrWh[2], i, arrPage.size(), 1);
                }
            }

            //set all app for drawer
            libraryView.setAllApp(itemTouchResult, arrAllApp);
            // Dock apps are passed to updateSuggestApp, as openApp does for each launch.
            for(BaseView baseView : viewAppsBot.getArrLauncher()){
                if(baseView.getApps() instanceof ItemApplication)
                    libraryView.updateSuggestApp((ItemApplication) baseView.getApps());
            }

            changeNavigationBar();

            // The first apps page is shown after loading. The widget page and library go into
            // rlAll, while vBlur goes into this view above the pages added so far.
            pageShow = 1;
            addView(vBlur, -1, -1);
            rlAll.addView(widgetPageView, -1, -1);
            rlAll.addView(libraryView, -1, -1);

            // Corner buttons are w * 3 / 20 by w * 6.4 / 100, placed at the top-edge height with a
            // w / 25 side margin. With w = 1080 that is 162 by 69 pixels with a 43-pixel margin.
            LayoutParams params = new LayoutParams(w * 3 / 20, (int) (w * 6.4f / 100f));
            params.setMargins(w / 25, arrWh[2], 0, 0);

            addView(imAddWidget, params);

            LayoutParams params2 = new LayoutParams(w * 3 / 20, (int) (w * 6.4f / 100));
            params2.addRule(ALIGN_PARENT_END);
            params2.setMargins(0, arrWh[2], w / 25, 0);

            addView(imDone, params2);

            viewDotPager.setPage(pageShow, arrPage.size());

            myDragDrop.setupView(arrWh[2], row);

            viewSearch.addViewSearch(arrWh[2], myApp);

            loadWallpaper();

            orgResult.updateNotification();

            widgetPageView.readDatabase();

            isLoadApp = false;
            // The resume or pause that came while loading was held back: it takes effect now, so
            // the widget page and the dock follow the screen (minute ticks) from the start.
            pauseAndResume(showOn);
            applyTheme();

            if (MyShare.enableBadges(getContext())) {
                Intent intent = new Intent(getContext(), MyServiceNotification.class);
                intent.putExtra("data_id_notification", 6);
                getContext().startService(intent);
            }
        });
    }

    /**
     * Settles the screen on pageShow: it scrolls the wallpaper, moves the dot, animates each page
     * over time milliseconds and re-cuts the folder backgrounds from bmBg. The wallpaper scrolls
     * only on apps pages and only when there are at least two of them, each page taking an equal
     * share of the extra width. Example: 5 pages (3 apps pages) and 1000 extra pixels give scroll
     * x values of 0, 500 and 1000 for pages 1, 2 and 3.
     */
    private void onAction() {
        if (imBg.getVisibility() == VISIBLE && pageShow > 0 && pageShow < arrPage.size() - 1
                && arrPage.size() > 3) {
            int x = (imBg.getWidth() - scrollBg.getWidth()) * (pageShow - 1) / (arrPage.size() - 3);
            ObjectAnimator.ofInt(scrollBg, "scrollX", x).setDuration(time).start();
        }

        viewDotPager.setPageShow(pageShow);
        for (PageView pageView : arrPage) {
            pageView.action(pageShow, time);
        }
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeBgFolder(bmBg, 0, (int) -(pageView.getTranslationX()));
            }
        }
    }

    /**
     * Goes back one page. It is refused while library search is open, and in RING on the first
     * apps page so editing stays among the apps pages. The duration scales with the distance still
     * to travel: with w = 1080 and xTran = 540 it is 400 * 540 / 1080 = 200 ms. pageShow never
     * drops below 0, but onAction still runs to settle the pages.
     */
    @Override
    public void onSwipeRight() {
        if (libraryView.checkSearchShow()) return;
        if (statusView == StatusView.RING && pageShow == 1) return;
        time = (int) Math.abs(DUR * (w - Math.abs(xTran)) / w);
        if (pageShow > 0)
            pageShow--;
        onAction();
    }

    /**
     * Goes forward one page. It is refused in widget-page ring mode, while library search is open,
     * and in RING on the last apps page. pageShow stops at the library, the last index.
     */
    @Override
    public void onSwipeLeft() {
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING) return;
        if (libraryView.checkSearchShow()) return;
        if (statusView == StatusView.RING && pageShow == arrPage.size() - 2) return;
        time = (int) Math.abs(DUR * (w - Math.abs(xTran)) / w);
        if (pageShow < arrPage.size() - 1)
            pageShow++;
        onAction();
    }

    @Override
    public void onSwipeBottom() {
        // Search opens only in DEFAULT mode and only on apps pages, never on the widget page or
        // the library.
        if (statusView != StatusView.DEFAULT) return;
        if (pageShow == 0 || pageShow == arrPage.size() - 1) return;
        showSearchLayout();
        if (vBlur.getVisibility() == GONE) vBlur.setVisibility(VISIBLE);
        viewSearch.swipeDown(pageShow);
    }

    @Override
    public void onSwipeUp() {
        // Swiping up closes search if it is attached, under the same page and mode limits as
        // swiping down.
        if (statusView != StatusView.DEFAULT) return;
        if (pageShow == 0 || pageShow == arrPage.size() - 1) return;
        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
        }
    }

    @Override
    public void onMoveHorizontal(float x) {
        // Follows a finger drag x pixels away from rest. Any move cancels the pending tap target.
        // In RING the drag is blocked outward at the first and last apps pages.
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING) return;
        if (itemTouch != null) {
            if (itemTouch instanceof ViewWidgetContact) {
                ((ViewWidgetContact) itemTouch).resetPhoneClick();
            }
            itemTouch = null;
        }
        if (libraryView.checkSearchShow()) return;
        if (statusView == StatusView.RING) {
            if (pageShow == arrPage.size() - 2 && x < 0) return;
            if (pageShow == 1 && x > 0) return;
        }
        if (imBg.getVisibility() == VISIBLE && pageShow > 0 && pageShow < arrPage.size() - 1
                && arrPage.size() > 3) {
            // The wallpaper follows the finger: a drag of one full screen moves it by one page's
            // share of the extra width. Example: 1000 extra pixels, 5 pages, scroll width 1080,
            // page 1 and x = -540 give 0 - 1000 * -540 / 2 / 1080 = 250.
            int xMax = (imBg.getWidth() - scrollBg.getWidth()) * (pageShow - 1) / (arrPage.size() - 3);
            int xNew = (int) ((float) xMax - (imBg.getWidth() - scrollBg.getWidth()) * x / (arrPage.size() - 3) / scrollBg.getWidth());
            scrollBg.scrollTo(xNew, 0);
        }

        xTran = x;
        // Every page shifts with the drag, and each folder background follows its page's
        // translation.
        for (PageView pageView : arrPage) {
            pageView.onMovePage(x, pageShow);
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeBgFolder(bmBg, pageView.getTranslationX(), 0);
            }
        }
    }

    @Override
    public void onMoveVertical(float y) {
        // On an apps page in DEFAULT mode, a vertical drag pulls search down by y. The widget page
        // and the library ignore it.
        if (pageShow == 0) return;
        if (itemTouch != null) {
            if (itemTouch instanceof ViewWidgetContact) {
                ((ViewWidgetContact) itemTouch).resetPhoneClick();
            }
            itemTouch = null;
        }
        if (libraryView.checkSearchShow()) return;
        if (statusView != StatusView.DEFAULT) return;
        if (pageShow == 0 || pageShow == arrPage.size() - 1) return;
        showSearchLayout();
        if (vBlur.getVisibility() == GONE)
            vBlur.setVisibility(VISIBLE);

        viewSearch.onMove(y);
    }

    @Override
    public void onCancel() {
        // A released swipe that does not change page springs back, taking time in proportion to
        // the distance dragged: xTran = 270 with w = 1080 takes 100 ms.
        time = (int) (Math.abs(DUR * xTran) / w);

        onAction();
        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
        }
    }

    @Override
    public void onDoubleClick() {

    }

    /**
     * Handles a tap on itemTouch. On the widget page in ring mode it opens the widget editor. In
     * DEFAULT an app opens, a folder opens, a ViewMore tile shows its category and a widget runs
     * its action. In RING a tap on empty space ends editing, a folder opens and a widget opens its
     * editor. The paths that open a folder or editor return early, so itemTouch stays set for
     * their callbacks.
     */
    @Override
    public void onClick() {
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING) {
            if (itemTouch != null) {
                editWidget((ViewWidget) itemTouch, (ItemWidget) itemTouch.getApps());
                return;
            }
        }
        if (statusView == StatusView.DEFAULT) {
            if (itemTouch == null) return;
            if (itemTouch instanceof ViewApp || itemTouch instanceof ViewAppLibrary) {
                BaseItem item = itemTouch.getApps();
                if (item instanceof ItemApplication)
                    openApp((ItemApplication) item);
                else if (item instanceof ItemFolder) {
                    showFolder((ViewApp) itemTouch);
                    return;
                }
            } else if (itemTouch instanceof ViewMore) {
                showMoreLibrary(((ViewMore) itemTouch).getCategory(), ((ViewMore) itemTouch).getArr());
            } else if (itemTouch instanceof ViewWidget) {
                clickWidget((ViewWidget) itemTouch);
            }
            itemTouch = null;
        } else if (statusView == StatusView.RING) {
            if (itemTouch == null) {
                statusView = StatusView.DEFAULT;
                updateStatus();
            } else {
                if (itemTouch.getApps() instanceof ItemFolder) {
                    showFolder((ViewApp) itemTouch);
                    return;
                } else if (itemTouch instanceof ViewWidget) {
                    editWidget((ViewWidget) itemTouch, (ItemWidget) itemTouch.getApps());
                    return;
                }
                itemTouch = null;
            }
        }
    }

    /**
     * On the widget page, a long press on empty space toggles its ring mode; on a widget it shows
     * the menu, or in ring mode starts dragging it. On other pages in DEFAULT, empty space
     * switches RING on (except on the library) and an item shows the menu. In RING, empty space
     * leaves edit mode and an item starts a drag.
     */
    @Override
    public void onLongClick() {
        if (pageShow == 0) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (itemTouch == null) {
                if (widgetPageView.getStatus() == StatusView.RING)
                    widgetPageView.onCancelRing();
                else widgetPageView.onRing();
            } else {
                if (widgetPageView.getStatus() == StatusView.DEFAULT) {
                    showLongApp(itemTouch, vBlur);
                } else {
                    widgetPageView.startDrag((ViewWidget) itemTouch);
                }
                return;
            }
        } else {
            if (statusView == StatusView.DEFAULT) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (pageShow == arrPage.size() - 1) return;
                if (itemTouch == null) {
                    statusView = StatusView.RING;
                    updateStatus();
                    return;
                } else {
                    showLongApp(itemTouch, vBlur);
                    return;
                }

            } else if (statusView == StatusView.RING) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (itemTouch == null) {
                    statusView = StatusView.DEFAULT;
                    updateStatus();
                    return;
                } else {
                    startDrag();
                }
            }
        }
    }

    /**
     * Lifting the finger resets a contact widget's press state. On the widget page itemTouch is
     * cleared, except in ring mode while a widget editor is attached to rlAll and still needs it.
     */
    @Override
    public void onTouchUp() {
        if (itemTouch != null && itemTouch instanceof ViewWidgetContact) {
            ((ViewWidgetContact) itemTouch).resetPhoneClick();
        }
        if (pageShow == 0 && itemTouch != null) {
            if (widgetPageView.getStatus() == StatusView.DEFAULT)
                itemTouch = null;
            else if ((viewCustomWidget == null || rlAll.indexOfChild(viewCustomWidget) == -1) && (viewEditWidget == null || rlAll.indexOfChild(viewEditWidget) == -1)) {
                itemTouch = null;
            }
        }
    }

    /**
     * Adds the folder overlay at the child index given by myDragDrop.getIndexViewStart, which sets
     * its place in the drawing order, then passes it the folder, status, blur and height. In RING
     * the corner buttons hide while it is open, and onHideFolderComplete shows them again.
     */
    private void showFolder(ViewApp viewFolder) {

        if (indexOfChild(viewShowFolder) == -1)
            addView(viewShowFolder, myDragDrop.getIndexViewStart(), new LayoutParams(-1, -1));
        viewShowFolder.setFolder(viewFolder, statusView, vBlur, getHeight());
        if (statusView == StatusView.RING) {
            ActionUtils.playAnim(imAddWidget, false);
            ActionUtils.playAnim(imDone, false);
        }
    }

    /**
     * Starts dragging itemTouch in RING mode. A view on the current page becomes that page's drag
     * view. A view with a hidden label, as items moved into the dock get in the dock's
     * onDragEnter, becomes the dock's drag view.
     */
    private void startDrag() {
        myDragDrop.onStartDrag();
        itemTouch.startDrag();
        if (arrPage.get(pageShow).indexOfChild(itemTouch) != -1) {
            arrPage.get(pageShow).addViewDrag(itemTouch);
        } else if (itemTouch.isHideLabel()) {
            viewAppsBot.addViewDrag(itemTouch);
        }
    }

    /**
     * Opens the long-press menu in rlAll for viewApp. vBlur may be null, as it is when called from
     * a folder. On the widget page that page fades out and is hidden, and onStartEnd brings it
     * back.
     */
    private void showLongApp(BaseView viewApp, MyViewBlur vBlur) {
        if (pageShow == 0) {
            widgetPageView.animate().alpha(0).setDuration(300).withEndAction(() -> widgetPageView.setVisibility(GONE)).start();
        }
        if (rlAll.indexOfChild(viewLongClick) == -1)
            rlAll.addView(viewLongClick, -1, -1);
        viewLongClick.onSetData(getHeight(), viewApp, vBlur, pageShow, myApp);
    }

    /**
     * Applies statusView everywhere. Switching to DEFAULT hides the corner buttons and the system
     * navigation, removes empty apps pages and saves the layout 250 ms later. Switching to RING
     * shows the buttons unless a folder is open, and appends an empty apps page at the end to give
     * a free page to drag items onto.
     */
    private void updateStatus() {
        if (statusView == StatusView.DEFAULT) {
            ActionUtils.playAnim(imAddWidget, false);
            ActionUtils.playAnim(imDone, false);
            ActionUtils.hideNavigation((Activity) getContext());
            removeAllPageEmpty();
            new Handler().postDelayed(() -> MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot), 250);
        } else if (statusView == StatusView.RING) {
            if (indexOfChild(viewShowFolder) == -1) {
                ActionUtils.playAnim(imAddWidget, true);
                ActionUtils.playAnim(imDone, true);
            }
            newPageEnd();
        }
        viewAppsBot.setStatus(statusView);
        viewDotPager.setStatusView(statusView);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).setStatus(statusView);
            } else {
                pageView.setStatus(statusView);
            }
        }
    }

    /**
     * Creates an empty apps page and inserts it just before the library, in arrPage and in the
     * view tree. In the view tree it goes at the dock's index, so it draws below the dock. It
     * starts one screen width to the right; every page's total is updated and the dots redrawn.
     * Example: [widget, A1, A2, library] becomes [widget, A1, A2, A3, library], with A3 at index
     * 3.
     */
    private PageAppsView newPageEnd() {
        PageAppsView pageView = new PageAppsView(getContext());
        pageView.setOnSwipeTouchListener(onSwipeTouchListener, myApp);

        pageView.setRow(row);
        pageView.pauseAndResume(true);

        // The top margin passed here is libraryView.getMarTop(), whereas loadApps passes the
        // stored top-edge height.
        pageView.setItemTouchResult(libraryView.getMarTop(), itemTouchResult);
        addView(pageView, indexOfChild(viewAppsBot), new LayoutParams(-1, -1));
        pageView.setTranslationX(getResources().getDisplayMetrics().widthPixels);

        libraryView.upPage();
        arrPage.add(arrPage.size() - 1, pageView);
        pageView.setPageApps(arrPage.size() - 2, arrPage.size(), pageShow);
        for (PageView view : arrPage) {
            view.setAllPage(arrPage.size());
        }
        viewDotPager.setPage(pageShow, arrPage.size());

        return pageView;
    }

    /**
     * Attaches search to rlAll only once, loading it with the library's views before adding it.
     */
    private void showSearchLayout() {

        if (rlAll.indexOfChild(viewSearch) == -1) {
            viewSearch.setData(libraryView.getArrLibraryView());
            rlAll.addView(viewSearch, -1, -1);
        }
    }

    /**
     * A category with three apps or fewer gets no expanded view. The view is made on first use.
     * The library shrinks to 90% about its centre and fades out while the category view fades in;
     * onClose reverses this.
     */
    private void showMoreLibrary(String category, ArrayList<ItemApplication> arr) {
        if (arr.size() <= 3) return;

        if (viewShowLibrary == null) {
            viewShowLibrary = new ViewShowLibrary(getContext());
            viewShowLibrary.setOnShowLibraryResult(onShowLibraryResult);
            libraryView.setPivotX(libraryView.getWidth() / 2f);
            libraryView.setPivotY(libraryView.getHeight() / 2f);
            viewShowLibrary.setAlpha(0f);
            viewShowLibrary.changeTheme(myApp);
        }
        viewShowLibrary.setData(category, arr, myApp);

        if (rlAll.indexOfChild(viewShowLibrary) == -1)
            rlAll.addView(viewShowLibrary, -1, -1);

        viewShowLibrary.animate().alpha(1f).setDuration(300).start();
        libraryView.animate().scaleX(0.9f).scaleY(0.9f)
                .alpha(0f)
                .setDuration(300).start();
    }

    /**
     * Tells every page the screen is on, and looks for a weather widget, or a color clock widget
     * whose style is 7, on the apps pages and the widget page. After one is found, the remaining
     * pages are still told but no longer searched.
     */
    public void screenTurnOn() {
        screenIsOn = true;
        boolean checkWeather = false;
        for (PageView pageView : arrPage) {
            pageView.screenTurnOn();
            if (checkWeather) continue;
            if (pageView instanceof PageAppsView) {
                for (BaseView baseView : ((PageAppsView) pageView).getArrLauncher()) {
                    if (baseView.getApps() instanceof ItemWidgetWeather
                            || (baseView.getApps() instanceof ItemWidgetColorClock
                            && ((ItemWidgetColorClock) baseView.getApps()).getStyle() == 7)) {
                        checkWeather = true;
                        break;
                    }
                }
            } else if (pageView instanceof PageWidgetView) {
                for (ViewWidget viewWidget : ((PageWidgetView) pageView).getArrWidget()) {
                    if (viewWidget.getApps() instanceof ItemWidgetWeather
                            || (viewWidget.getApps() instanceof ItemWidgetColorClock
                            && ((ItemWidgetColorClock) viewWidget.getApps()).getStyle() == 7)) {
                        checkWeather = true;
                        break;
                    }
                }
            }
        }
        // refresh the weather at most every two hours
        if (checkWeather && Math.abs(MyShare.getTimeUpdateWeather(getContext()) - System.currentTimeMillis()) >= 7200000L) {
            // A fresh location is stored and used. If locating fails, the stored location is used
            // instead.
            OtherUtils.getLocation(getContext(), new LocationResult() {
                @Override
                public void onResult(String[] loc) {
                    if (loc != null) {
                        String address = OtherUtils.getAddress(getContext(), loc[0], loc[1]);
                        MyShare.putLoc(getContext(), loc[0], loc[1]);
                        GetWeather.getWeather(getContext(), loc[0], loc[1], address, null);
                    }
                }

                @Override
                public void onShowError() {
                    String[] loc = MyShare.getLoc(getContext());
                    String address = OtherUtils.getAddress(getContext(), loc[0], loc[1]);
                    GetWeather.getWeather(getContext(), loc[0], loc[1], address, null);
                }
            });
        }
    }

    /**
     * Turning the screen off closes one overlay through onBackPress, makes the widget page visible
     * again, and moves from the widget page or the library one page inward. With exactly two
     * pages, meaning no apps page, it only records the state.
     */
    public void screenTurnOff() {
        screenIsOn = false;
        if (arrPage.size() == 2) return;
        onBackPress();
        if (widgetPageView.getVisibility() == GONE) {
            widgetPageView.setVisibility(VISIBLE);
            widgetPageView.setAlpha(1f);
        }
        if (pageShow == 0) {
            onSwipeLeft();
        } else if (pageShow == arrPage.size() - 1) {
            if (libraryView.checkSearchShow())
                libraryView.goneLayoutSearch();
            onSwipeRight();
        }
    }

    /**
     * Steps one page at a time, each slide taking 200 ms, until the target is reached or a step is
     * refused, then restores DUR to 400.
     */
    private void gotoPage(int target) {
        // Example: from page 1 to page 3 there are two swipes left, the second posted 200 ms after
        // the first. If a swipe is refused, pageShow stays the same and stepping stops.
        int before = pageShow;
        if (pageShow < target) onSwipeLeft();
        else if (pageShow > target) onSwipeRight();

        if (pageShow != target && pageShow != before) {
            DUR = 200;
            new Handler(Looper.getMainLooper()).postDelayed(() -> gotoPage(target), DUR);
        } else {
            DUR = 400;
        }
    }

    /**
     * Launches the app and records it for the library's suggestions. itemTouch is cleared whether
     * or not an app was given.
     */
    private void openApp(ItemApplication itemApplication) {
        if (itemApplication != null) {
            ActionUtils.openApp(this, itemApplication);
            libraryView.updateSuggestApp(itemApplication);
        }
        if (itemTouch != null) {
            itemTouch = null;
        }
    }

    /**
     * isRemoveApp is set before ActionUtils.removeApp, so a pause that follows keeps the folder
     * open and edit mode on; see pauseAndResume.
     */
    private void onRemoveApp(ItemApplication item) {
        isRemoveApp = true;
        ActionUtils.removeApp(getContext(), item);
    }

    /**
     * Records the request in showOn and, once loading is finished, passes it to the dock and every
     * page. A pause closes an open folder and leaves RING, which saves the layout, unless
     * isRemoveApp is set. The next resume clears isRemoveApp.
     */
    public void pauseAndResume(boolean onResume) {
        showOn = onResume;
        if (isLoadApp) return;
        if (!onResume && !isRemoveApp && indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
        }
        viewAppsBot.screenOnOff(onResume);
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView) {
                p.pauseAndResume(onResume);
            } else
                p.pauseAndResume(onResume);
        }
        if (!onResume && !isRemoveApp && statusView == StatusView.RING) {
            statusView = StatusView.DEFAULT;
            updateStatus();
        }
        if (onResume) isRemoveApp = false;
    }

    /**
     * Re-adds the dock backdrop, the dock and the page dots with fresh layout params. They go back
     * at the backdrop's old child index when it had one, so the three stay together at the same
     * depth.
     */
    public void changeNavigationBar() {
        // change bot
        int indexBg = indexOfChild(imBgBot);
        if (indexOfChild(viewAppsBot) != -1)
            removeView(viewAppsBot);
        if (indexOfChild(viewDotPager) != -1)
            removeView(viewDotPager);
        if (indexBg != -1)
            removeView(imBgBot);

        boolean styleNew = MyShare.isShowNavi(getContext());
        int[] arrWh = MyShare.getSizes(getContext());
        if (arrWh[1] == 0) arrWh[1] = getResources().getDisplayMetrics().heightPixels;

        // A width-to-height ratio under 0.465 counts as the tall layout. 1080 by 2200 gives 0.49,
        // so that screen is not tall.
        boolean layoutStyleNew = ((float) arrWh[0] / (float) arrWh[1]) < 0.465f;
        // bot_using is the height left below the grid after the top edge, a band of 42.1% of w and
        // the rows. With w = 1080, height 2200, top edge 80 and 6 rows: 2200 - 80 - 454.68 -
        // 1581.12 = 84.
        int bot_using = (int) (arrWh[1] - arrWh[2] - (w * 42.1f / 100) -
                (row * w * 24.4f / 100));
        int naviBar = MyShare.getNaviBar(getContext());

        int size_bot = (int) (w * 2.7f / 100);
        int size_dot = (w * 15 / 100);

        // In the navigation style, a screen that is not tall and has at most naviBar of space left
        // recomputes the space with a smaller 37.1% band and uses dots w / 10 tall. Example with
        // naviBar 126: 84 becomes 138 and the dots are 108. Otherwise the dock sits naviBar above
        // the bottom, and the dots grow to 25% of w when there is more than twice naviBar to spare
        // and at most 6 rows.
        if (styleNew) {
            if (!layoutStyleNew && bot_using <= naviBar) {
                bot_using = (int) (arrWh[1] - arrWh[2] - (w * 37.1f / 100) - (row * w * 24.4f / 100f));
                size_dot = w / 10;
            } else {
                if (bot_using > naviBar * 2 && row <= 6)
                    size_dot = (w * 25 / 100);
                bot_using = naviBar;
            }
        }

        LayoutParams paramsBotNav = new LayoutParams(-1, -1);
        // The backdrop matches the dock's height because its top and bottom are aligned to the
        // dock's id.
        int[] arrRuleNav = new int[]{ALIGN_TOP, ALIGN_BOTTOM};

        for (int ri : arrRuleNav) {
            paramsBotNav.addRule(ri, viewAppsBot.getId());
        }

        if (indexBg != -1) {
            addView(imBgBot, indexBg, paramsBotNav);
            indexBg += 1;
        } else addView(imBgBot, paramsBotNav);

        // The dock is 24.1% of w tall, at the bottom, with side margins of size_bot. Its bottom
        // margin is size_bot, 0 or bot_using, depending on the style settings.
        LayoutParams paramsBot = new LayoutParams(-1, (int) (w * 24.1f / 100));
        paramsBot.addRule(ALIGN_PARENT_BOTTOM);
        if (!styleNew) {
            if (!MyShare.getStylePhone8(getContext())) {
                paramsBot.setMargins(size_bot, 0, size_bot, size_bot);
            } else {
                paramsBot.setMargins(size_bot, 0, size_bot, 0);
            }
        } else {
            paramsBot.setMargins(size_bot, 0, size_bot, (bot_using));
        }

        if (indexBg != -1) {
            addView(viewAppsBot, indexBg, paramsBot);
            indexBg += 1;
        } else addView(viewAppsBot, paramsBot);

        LayoutParams params2 = new LayoutParams(-1, size_dot);
        // The dots sit directly above the dock.
        params2.addRule(ABOVE, viewAppsBot.getId());
        if (indexBg != -1)
            addView(viewDotPager, indexBg, params2);
        else addView(viewDotPager, params2);

    }

    /**
     * Closes only the topmost thing, in this order: custom widget editor, city picker, contact
     * picker, widget editor, widget size view, widget picker, search, then the library's own state
     * or a swipe back from the library, then the long-press menu, the folder, and finally RING
     * mode.
     */
    public void onBackPress() {
        if ((viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1)) {
            viewCustomWidget.hideView();
            return;
        }
        if ((viewPickCity != null && rlAll.indexOfChild(viewPickCity) != -1)) {
            viewPickCity.hideView();
            return;
        }
        if ((viewPickContact != null && rlAll.indexOfChild(viewPickContact) != -1)) {
            viewPickContact.hideView();
            return;
        }
        if ((viewEditWidget != null && rlAll.indexOfChild(viewEditWidget) != -1)) {
            viewEditWidget.hideView();
            return;
        }
        if ((viewSizeWidget != null && rlAll.indexOfChild(viewSizeWidget) != -1)) {
            viewSizeWidget.hideView(false);
            return;
        }
        if (rlAll.indexOfChild(viewPickWidget) != -1) {
            viewPickWidget.hideView();
            return;
        }
        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
        } else if (pageShow == arrPage.size() - 1 && arrPage.size() > 2) {
            if(libraryView.backPress()) return;
            if ((viewShowLibrary != null && rlAll.indexOfChild(viewShowLibrary) != -1)) {
                viewShowLibrary.onCloseApp();
                return;
            }
            onSwipeRight();
        } else if (rlAll.indexOfChild(viewLongClick) != -1) {
            viewLongClick.onCancel();
        } else if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
        } else if (statusView == StatusView.RING) {
            setStatusView(StatusView.DEFAULT);
        }
    }

    public void updateTime() {
        for (PageView pageView : arrPage) {
            pageView.updateTime();
        }
    }

    public ViewSearch getViewSearch() {
        return viewSearch;
    }

    /**
     * Only drag start and drag location are handled here. The end of the drag is reported through
     * myDragDrop's onEndDrag.
     */
    private void onDragDrop(DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            dragOn = true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            updateLocViewDrag(dragEvent.getX(), dragEvent.getY());
        }
    }

    /**
     * Finishes a drag. With a folder open, a drag that began outside it either ends in the folder,
     * which removes its view from the dock and pages, or ends at the last position. With no folder
     * open, an outside drag ends at xDrag, yDrag, and a drag out of a folder goes through
     * onDropFromFolderToOut. The drag state and the folder's touch state are reset in every case.
     */
    private void onEndDrop() {
        dragOn = false;
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onEndDragDrop();
            if (!startDragInFolder) {
                if (viewShowFolder.isAddToFolder()) {
                    viewAppsBot.removeItem(itemTouch);
                    for (PageView pageView : arrPage) {
                        pageView.removeViewDrag(itemTouch);
                    }
                    itemTouch = null;
                } else if (itemTouch != null) {
                    itemTouch.onEndDrag(xDrag, yDrag);
                    itemTouch = null;
                }
            }
        } else if (!startDragInFolder) {
            if (itemTouch != null) {
                itemTouch.onEndDrag(xDrag, yDrag);
                itemTouch = null;
            }
        } else {
            onDropFromFolderToOut();
            itemTouch = null;
        }
        viewShowFolder.setViewDrag(null);
        startDragInFolder = false;
        viewShowFolder.resetViewTouch();
    }

    /**
     * Acts only when the dragged view has been placed in a page or the dock: the app is removed
     * from every folder and the drag ends at the last position.
     */
    private void onDropFromFolderToOut() {
        if (itemTouch == null) return;
        if (itemTouch.getParent() != null && itemTouch.getApps() instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) itemTouch.getApps();
            viewAppsBot.removeAppInFolder(itemApplication.getPkg(), itemApplication.getClassName());
            for (PageView pageView : arrPage) {
                if (pageView instanceof PageAppsView) {
                    ((PageAppsView) pageView).removeAppInFolder(itemApplication);
                }
            }
            itemTouch.onEndDrag(xDrag, yDrag);
        }
    }

    /**
     * Keeps the last position for onEndDrag and passes moves on to an open folder.
     */
    private void updateLocViewDrag(float xDrag, float yDrag) {
        this.xDrag = xDrag;
        this.yDrag = yDrag;
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onDragMove(xDrag, yDrag);
        }
    }

    public StatusView getStatusView() {
        return statusView;
    }

    /**
     * While the screen is off, any requested status becomes DEFAULT. updateStatus runs in both
     * cases.
     */
    public void setStatusView(StatusView statusView) {
        if (screenIsOn)
            this.statusView = statusView;
        else this.statusView = StatusView.DEFAULT;
        updateStatus();
    }

    public ArrayList<ItemApplication> getArrAllApp() {
        return arrAllApp;
    }

    /**
     * The badge count for pkg goes to every apps page and the dock.
     */
    public void changeNotification(String pkg, int number) {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView)
                ((PageAppsView) pageView).changeNotification(pkg, number);
        }
        viewAppsBot.changeNotification(pkg, number);
    }

    public void removeAllNotification() {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView)
                ((PageAppsView) pageView).removeNotification();
        }
        viewAppsBot.removeNotification();
    }

    /**
     * Unlike onBackPress, this closes every open overlay at once. On the library page, if nothing
     * else was closed there, it swipes back one page. checkHide stays true only when nothing was
     * closed; then, if the view is resumed, it steps to the first apps page.
     */
    public void homePress() {
        boolean checkHide = true;
        if ((viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1)) {
            viewCustomWidget.hideView();
            checkHide = false;
        }
        if ((viewPickCity != null && rlAll.indexOfChild(viewPickCity) != -1)) {
            viewPickCity.hideView();
            checkHide = false;
        }
        if ((viewPickContact != null && rlAll.indexOfChild(viewPickContact) != -1)) {
            viewPickContact.hideView();
            checkHide = false;
        }
        if ((viewEditWidget != null && rlAll.indexOfChild(viewEditWidget) != -1)) {
            viewEditWidget.hideView();
            checkHide = false;
        }
        if ((viewSizeWidget != null && rlAll.indexOfChild(viewSizeWidget) != -1)) {
            viewSizeWidget.hideView(false);
            checkHide = false;
        }
        if (rlAll.indexOfChild(viewPickWidget) != -1) {
            viewPickWidget.hideView();
            checkHide = false;
        }
        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
            checkHide = false;
        }
        if (pageShow == arrPage.size() - 1) {
            if(libraryView.backPress()) checkHide = false;
            if ((viewShowLibrary != null && rlAll.indexOfChild(viewShowLibrary) != -1)) {
                viewShowLibrary.onCloseApp();
                checkHide = false;
            }
            if(checkHide)  {
                onSwipeRight();
                checkHide = false;
            }
        }
        if (rlAll.indexOfChild(viewLongClick) != -1) {
            viewLongClick.onCancel();
            checkHide = false;
        }
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
            checkHide = false;
        }
        if (statusView == StatusView.RING) {
            setStatusView(StatusView.DEFAULT);
            checkHide = false;
        }
        if (checkHide && showOn) {
            gotoPage(1);
        }
    }

    /**
     * Drops the first arrAllApp entry with this package; the break right after the removal ends
     * the iteration before the list is read again. The package is then removed from the dock,
     * every page and the open folder. In DEFAULT one empty apps page is removed and the layout is
     * saved 250 ms later; in RING, leaving edit mode saves it.
     */
    public void removeApp(String pkg) {
        for (ItemApplication itemApp : arrAllApp) {
            if (itemApp.getPkg().equals(pkg)) {
                arrAllApp.remove(itemApp);
                break;
            }
        }
        viewAppsBot.removeAppInView(pkg, null);

        for (PageView pageView : arrPage) {
            pageView.removeApp(pkg);
        }

        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.removeApp();
        }
        if (statusView == StatusView.DEFAULT) {
            for (PageView pageView : arrPage) {
                if (pageView instanceof PageAppsView && ((PageAppsView) pageView).isEmpty()) {
                    checkPageEmpty((PageAppsView) pageView);
                    break;
                }
            }
            new Handler().postDelayed(() -> MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot), 250);
        }
    }

    /**
     * Two package names stand for the launcher's own entries and get items built from bundled
     * icons. Any other name is looked up, and nothing happens when no app is found.
     */
    public void addApp(String pkg, String className) {
        ItemApplication itemApplication;
        if (pkg.equals("com.bridatia.iconchanger.launcher.wallpaper"))
            itemApplication = new ItemApplication(getContext().getString(R.string.my_wallpaper), "com.bridatia.iconchanger.launcher.wallpaper", "",
                    new FastBitmapDrawable(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.wallpaper_icon)), true, -1);
        else if (pkg.equals("com.bridatia.iconchanger.launcher.weather"))
            itemApplication = new ItemApplication(getContext().getString(R.string.weather), "com.bridatia.iconchanger.launcher.weather", "",
                    new FastBitmapDrawable(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.weather_icon)), true, -1);
        else
            itemApplication = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg, className);

        if (itemApplication != null)
            addApp(itemApplication);
    }

    /**
     * Looks the app up by package alone and adds it when one is found.
     */
    public void addApp(String pkg) {
        ItemApplication itemApplication = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg);
        if (itemApplication != null)
            addApp(itemApplication);
    }

    /**
     * Adds an app to the model and the library, then to the last apps page if it has a free cell,
     * going to that page when the view is resumed. Otherwise the app goes on a new page.
     */
    private void addApp(ItemApplication itemApp) {

        arrAllApp.add(itemApp);
        libraryView.addApp(itemApp);

        PageAppsView pageApp = null;
        // arrPage.size() > 2 means at least one apps page sits between the widget page and the
        // library.
        if (arrPage.size() > 2)
            pageApp = (PageAppsView) arrPage.get(arrPage.size() - 2);
        if (pageApp != null && pageApp.getEmptyBox() > 0) {
            pageApp.addItem(itemApp);

            if (showOn) gotoPage(arrPage.size() - 2);
        } else {
            pageApp = newPageEnd();
            pageApp.addItem(itemApp);
            // After newPageEnd, pageShow == size - 2 only when the library was on screen, because
            // the library has moved up one index. The new page is then placed to the left,
            // pageShow follows the library, and onSwipeRight brings the new page in. Example: [W,
            // A1, A2, L] showing L (3) becomes [W, A1, A2, A3, L]; pageShow goes to 4 and then
            // back to 3, showing A3.
            if (pageShow == arrPage.size() - 2) {
                pageApp.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                pageShow++;
                onSwipeRight();
            } else {
                pageApp.setTranslationX(getResources().getDisplayMetrics().widthPixels);
            }
        }

        if (statusView == StatusView.DEFAULT) {
            MyDatabase.putPageApps(getContext(), arrPage, null);
        }
    }

    /**
     * Replaces the first arrAllApp entry with the same package by a fresh lookup. It then updates
     * the library, the first apps page whose onUpdateApp returns true, and the dock, and saves
     * only in DEFAULT.
     */
    public void updateApp(String pkg) {
        ItemApplication itemApp = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg);
        if (itemApp != null) {
            for (ItemApplication i : arrAllApp) {
                if (i.getPkg().equals(itemApp.getPkg())) {
                    arrAllApp.remove(i);
                    arrAllApp.add(itemApp);
                    break;
                }
            }

            libraryView.updateApp(itemApp);

            for (int i = 1; i < arrPage.size() - 1; i++) {
                if (arrPage.get(i) instanceof PageAppsView) {
                    boolean updated = ((PageAppsView) arrPage.get(i)).onUpdateApp(itemApp);
                    if (updated) {
                        break;
                    }
                }
            }

            viewAppsBot.updateApp(itemApp);

            if (statusView == StatusView.DEFAULT) {
                MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
            }
        }
    }

    /**
     * Asks first. On confirm the widget is removed from the widget page when that page is shown;
     * otherwise it is removed from the apps pages, stopping at the first page left empty, which is
     * removed. A photo widget's files are deleted on a worker thread, and a system widget's id is
     * sent to orgResult.
     */
    private void onRemoveWidget(BaseItem widget) {
        new DialogRemoveWidget(getContext(), getContext().getString(R.string.remove) + " \"" + widget.getLabel() + "\"?",
                getContext().getString(R.string.content_remove_widget),
                getContext().getString(R.string.remove),
                new DialogResult() {
                    @Override
                    public void onAction() {
                        if (widget instanceof ItemWidget) {
                            if (pageShow != 0) {
                                for (PageView pageView : arrPage) {
                                    if (pageView instanceof PageAppsView) {
                                        pageView.pauseAndResume(true);
                                        ((PageAppsView) pageView).removeWidget(((ItemWidget) widget).getId());
                                        if (((PageAppsView) pageView).isEmpty()) {
                                            checkPageEmpty((PageAppsView) pageView);
                                            break;
                                        }
                                    }
                                }

                                if (statusView == StatusView.DEFAULT) {
                                    MyDatabase.putPageApps(getContext(), arrPage, null);
                                }
                            } else {
                                widgetPageView.removeWidget((ItemWidget) widget);
                            }

                            if (widget instanceof ItemWidgetPhoto) {
                                // The path list is copied before the thread starts, so the thread
                                // works on its own snapshot.
                                ArrayList<String> arrPath = new ArrayList<>(((ItemWidgetPhoto) widget).getArrPhoto());
                                new Thread(() -> {
                                    for (String s : arrPath) {
                                        File file = new File(s);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }).start();
                            } else if (widget instanceof ItemWidgetSystem) {
                                orgResult.removeWidgetSystem((int) ((ItemWidgetSystem) widget).getId());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Asks first, then moves the folder's apps onto the last apps page if it has room for all of
     * them, otherwise onto new pages, opening another whenever one fills up. The folder view is
     * then removed and empty pages are dropped. Example: 5 apps with 2 free cells on the last page
     * go to a new page instead.
     */
    private void onRemoveFolder(BaseView itemTouch) {
        new DialogNotification(getContext(), getContext().getString(R.string.remove) + " \"" + itemTouch.getApps().getLabel() + "\"?",
                getContext().getString(R.string.content_remove_folder),
                getContext().getString(R.string.remove_from_home),
                new DialogResult() {
                    @Override
                    public void onAction() {
                        if (itemTouch.getApps() instanceof ItemFolder) {
                            ArrayList<ItemApplication> arr = ((ItemFolder) itemTouch.getApps()).getContents();
                            PageAppsView f;
                            if (((PageAppsView) arrPage.get(arrPage.size() - 2)).getEmptyBox() >= arr.size()) {
                                f = (PageAppsView) arrPage.get(arrPage.size() - 2);
                            } else {
                                f = newPageEnd();
                            }

                            for (ItemApplication a : arr) {
                                if (f.getEmptyBox() == 0) {
                                    f = newPageEnd();
                                }
                                f.addItem(a);
                            }

                            for (PageView pageView : arrPage) {
                                pageView.removeViewDrag(itemTouch);
                            }
                            viewAppsBot.removeItem(itemTouch);

                            removeAllPageEmpty();

                            if (statusView == StatusView.DEFAULT) {
                                MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Removes empty apps pages one at a time. After each removal the scan starts again through
     * recursion, because arrPage has changed and the for-each cannot continue.
     */
    private void removeAllPageEmpty() {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView && ((PageAppsView) pageView).isEmpty()) {
                checkPageEmpty((PageAppsView) pageView);
                removeAllPageEmpty();
                break;
            }
        }
    }

    /**
     * Removes an empty apps page and renumbers the rest; pageShow steps back if it now points at
     * or past the library. When the removed page was at or left of the screen (translationX <= 1),
     * a swipe re-settles all pages. The increment or decrement just before it cancels the swipe's
     * own change, so pageShow stays where it was set, provided the swipe is not refused.
     */
    private void checkPageEmpty(PageAppsView appsPageEmpty) {
        if (appsPageEmpty.isEmpty()) {
            arrPage.remove(appsPageEmpty);
            removeView(appsPageEmpty);
            if (pageShow >= arrPage.size() - 1)
                pageShow--;
            viewDotPager.setPage(pageShow, arrPage.size());
            for (int i = 0; i < arrPage.size(); i++) {
                arrPage.get(i).setAllPage(i, arrPage.size());
            }
            if (appsPageEmpty.getTranslationX() <= 1) {
                if (pageShow >= arrPage.size() - 2) {
                    pageShow++;
                    onSwipeRight();
                } else {
                    pageShow--;
                    onSwipeLeft();
                }
            }
        }
    }

    /**
     * Removes the app from the dock and from every page except the library, removes one page left
     * empty, and saves.
     */
    public void hideApp(String pkg, String className) {
        viewAppsBot.removeAppInView(pkg, className);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageLibraryView) continue;
            pageView.hideApp(pkg, className);
        }

        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView && ((PageAppsView) pageView).isEmpty()) {
                checkPageEmpty((PageAppsView) pageView);
                break;
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    /**
     * Needs viewSizeWidget, which is set by showSettingWidget.
     */
    public void updateWidgetSetup() {
        viewSizeWidget.updateWidget();
    }

    public void changeLabelColor() {
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeLabelColor();
            } else if (pageView instanceof PageLibraryView){
                ((PageLibraryView) pageView).changeLabelColor();
            }
        }
    }

    public void changeSizeApp(float sizeApp) {
        viewAppsBot.updateSizeApp(sizeApp);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).updateSizeApp(sizeApp);
            }
        }
    }

    /**
     * Moves one app to another category and saves all categories. Nothing happens when no app
     * matches.
     */
    public void changeLibrary(String pkg, String className, int category) {
        ItemApplication itemApplication = null;
        for (ItemApplication i : arrAllApp) {
            if (i.getPkg().equals(pkg) && i.getClassName().equals(className)) {
                itemApplication = i;
                i.setCategory(category);
                break;
            }
        }
        if (itemApplication != null) {
            libraryView.changeCategory(itemApplication);
            MyDatabase.putAllCategory(getContext(), arrAllApp);
        }
    }

    /**
     * Applies a new icon to the model entry, the dock, the apps pages and the library, then saves.
     */
    public void changeIcon(int iconId, String pkg, String className, String path) {
        for (ItemApplication i : arrAllApp) {
            if (i.getPkg().equals(pkg) && i.getClassName().equals(className)) {
                i.setPathIcon(path);
                i.setAppIconChange(iconId);
                break;
            }
        }

        viewAppsBot.changePathIcon(iconId, pkg, className, path);


        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeIcon(iconId, pkg, className, path);
            } else if (pageView instanceof PageLibraryView){
                ((PageLibraryView) pageView).changeIcon(iconId, pkg, className, path);
            }
        }

        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    /**
     * Applies a custom label to the model entry, the dock, the apps pages and the library, then
     * saves.
     */
    public void changeLabel(String pkg, String className, String label) {
        for (ItemApplication i : arrAllApp) {
            if (i.getPkg().equals(pkg) && i.getClassName().equals(className)) {
                i.setLabelChange(label);
                break;
            }
        }
        viewAppsBot.changeLabel(pkg, className, label);
        for (PageView pageView : arrPage) {
            if (pageView instanceof PageAppsView) {
                ((PageAppsView) pageView).changeLabel(pkg, className, label);
            } else if (pageView instanceof PageLibraryView) {
                ((PageLibraryView) pageView).changeLabel(pkg, className, label);
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    /**
     * Skipped once the activity is destroyed. Theme icon paths are updated on every app before
     * each view is redrawn with the theme from myApp.
     */
    public void applyTheme() {
        if(homeActivity.isDestroyed()) return;
        for(ItemApplication itemApp : arrAllApp){
            OtherUtils.updatePathTheme(myApp, itemApp);
        }

        imBgBot.setImageBm(bmBg);
        imAddWidget.applyTheme(myApp);
        imDone.applyTheme(myApp);
        viewAppsBot.changeTheme();
        for(PageView pageView : arrPage){
            pageView.changeTheme();
        }
        viewSearch.changeTheme();
        if(viewShowLibrary != null)
            viewShowLibrary.changeTheme(myApp);
        viewShowFolder.changeTheme();
        viewDotPager.changeTheme(myApp);
    }

    /**
     * True when imBg is hidden, which happens when there is no wallpaper drawable or no
     * permission.
     */
    public boolean getWallpaperNull() {
        return imBg.getVisibility() == GONE;
    }

    public int getPageShow() {
        return pageShow;
    }

    public RelativeLayout getRlAll() {
        return rlAll;
    }

    // widget
    private ItemWidgetSystem itemWidgetSystem;

    /**
     * Places the stored itemWidgetSystem, now carrying its host id, on the widget page, on the
     * current apps page, or on a new last page that is then shown. The stored item is cleared
     * afterwards, so onWidgetSystemResult must have run first.
     */
    public void widgetSystemAdd(int appWidgetId) {
        itemWidgetSystem.setId(appWidgetId);
        if (pageShow == 0) {
            widgetPageView.addWidget(itemWidgetSystem);
            itemWidgetSystem = null;
            return;
        }

        boolean checkAddSuccess = false;
        if (arrPage.get(pageShow) instanceof PageAppsView) {
            if (((PageAppsView) arrPage.get(pageShow)).addWidget(itemWidgetSystem)) {
                checkAddSuccess = true;
            }
        }
        if (!checkAddSuccess) {
            newPageEnd();
            gotoPage(arrPage.size() - 2);
            ((PageAppsView) arrPage.get(arrPage.size() - 2)).addWidget(itemWidgetSystem);
        }
        itemWidgetSystem = null;
    }

    /**
     * The picker is made on first use and handed to the host through orgResult.
     */
    public void onPickAddWidget() {
        if (viewPickWidget == null) {
            viewPickWidget = new ViewPickWidget(getContext());
            viewPickWidget.setMyApp(myApp);
        }
        orgResult.requestWidget(viewPickWidget);
    }

    /**
     * The setting view is kept so that addWidget, onBackPress, homePress and photoResult can reach
     * it later.
     */
    public void showSettingWidget(BaseSettingWidget baseSetting, View view, boolean size) {
        this.viewSizeWidget = baseSetting;
        viewSizeWidget.showView(ViewOrg.this, view, size, onWidgetPiker);
    }

    /**
     * Needs viewSizeWidget and viewPickWidget to exist, since both are hidden first. Only the
     * listed widget types are placed: on the widget page when it is shown, else on the current
     * apps page, else on a new last page that is then shown.
     */
    public void addWidget() {
        viewSizeWidget.hideView(true);
        viewPickWidget.hideView();
        if (itemWidget instanceof ItemWidgetContact) {
            ((ItemWidgetContact) itemWidget).subList();
        }
        if (itemWidget instanceof ItemWidgetCalendar
                || itemWidget instanceof ItemWidgetBattery
                || itemWidget instanceof ItemWidgetPhoto
                || itemWidget instanceof ItemWidgetClock
                || itemWidget instanceof ItemWidgetColorClock
                || itemWidget instanceof ItemWidgetWeather
                || itemWidget instanceof ItemWidgetContact
                || itemWidget instanceof ItemWidgetCountdown
                || itemWidget instanceof ItemWidgetDayCounter
                || itemWidget instanceof ItemWidgetAnalog) {
            if (pageShow == 0) {
                widgetPageView.addWidget(itemWidget);
                return;
            }

            boolean checkAddSuccess = false;
            if (arrPage.get(pageShow) instanceof PageAppsView) {
                if (((PageAppsView) arrPage.get(pageShow)).addWidget(itemWidget)) {
                    checkAddSuccess = true;
                }
            }
            if (!checkAddSuccess) {
                newPageEnd();
                gotoPage(arrPage.size() - 2);
                ((PageAppsView) arrPage.get(arrPage.size() - 2)).addWidget(itemWidget);
            }
        }
    }

    /**
     * Returns the icon of the first app with this package, or null when there is none.
     */
    public Bitmap getIcon(String pkg) {
        Bitmap bm = null;
        for (ItemApplication itemApplication : arrAllApp) {
            if (itemApplication.getPkg().equals(pkg)) {
                return itemApplication.getIcon(getContext());
            }
        }
        return bm;
    }

    public void onPickPhoto(int positionItem) {
        orgResult.onPickPhoto(positionItem);
    }

    /**
     * A picked photo goes first to the pending PhotoSetting from the widget editor, which is used
     * once; else to an attached custom widget editor; else to the size view as a SettingPhoto.
     */
    public void photoResult(String path, int data) {
        if (baseSetting != null && baseSetting instanceof PhotoSetting) {
            ((PhotoSetting) baseSetting).addPhoto(path);
            baseSetting = null;
        } else if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
            viewCustomWidget.pickImageResult(path, data);
        } else ((SettingPhoto) viewSizeWidget).addPhoto(path);
    }

    private BaseSetting baseSetting;

    /**
     * Clock, battery and calendar widgets open the matching app. Contact and weather widgets are
     * matched by view type instead. Any other widget does nothing.
     */
    private void clickWidget(ViewWidget viewWidget) {
        ItemWidget itemWidget = (ItemWidget) viewWidget.getApps();
        if (itemWidget instanceof ItemWidgetClock
                || itemWidget instanceof ItemWidgetColorClock) {
            ActionUtils.openClockApp(getContext());
        } else if (itemWidget instanceof ItemWidgetBattery) {
            ActionUtils.openBattery(getContext());
        } else if (itemWidget instanceof ItemWidgetCalendar) {
            ActionUtils.openCalendar(getContext());
        } else if (viewWidget instanceof ViewWidgetContact) {
            ((ViewWidgetContact) viewWidget).onClick();
        } else if (viewWidget instanceof ViewWidgetWeather) {
            getContext().startActivity(new Intent(getContext(), ActivityWeather.class));
        }
    }

    private ViewPickCity viewPickCity;
    private ViewPickContact viewPickContact;

    /**
     * Six widget types get a new custom editor each time; all others share one ViewEditWidget made
     * on first use. Either editor is added to rlAll, hiding the RING corner buttons. Its end
     * callback restores them, re-rings itemTouch, and saves either the apps pages in DEFAULT or
     * the widget page.
     */
    public void editWidget(ViewWidget viewWidget, ItemWidget itemWidget) {
        if (itemWidget instanceof ItemWidgetCalendar
                || itemWidget instanceof ItemWidgetBattery
                || itemWidget instanceof ItemWidgetColorClock
                || itemWidget instanceof ItemWidgetCountdown
                || itemWidget instanceof ItemWidgetDayCounter
                || itemWidget instanceof ItemWidgetAnalog
        ) {

            if (itemWidget instanceof ItemWidgetBattery) {
                viewCustomWidget = new CustomWidgetBattery(getContext());
            } else if (itemWidget instanceof ItemWidgetCalendar) {
                viewCustomWidget = new CustomWidgetCalendar(getContext());
            } else if (itemWidget instanceof ItemWidgetColorClock) {
                viewCustomWidget = new CustomWidgetColorClock(getContext());
            } else if (itemWidget instanceof ItemWidgetCountdown) {
                viewCustomWidget = new CustomWidgetCountdown(getContext());
            } else if (itemWidget instanceof ItemWidgetDayCounter) {
                viewCustomWidget = new CustomWidgetDayCounter(getContext());
            } else {
                viewCustomWidget = new CustomWidgetAnalog(getContext());
            }

            viewCustomWidget.setData(this, vBlur, new CustomWidgetResult() {
                @Override
                public void onEnd() {
                    if (pageShow != 0) {
                        if (statusView == StatusView.RING) {
                            ActionUtils.playAnim(imAddWidget, true);
                            ActionUtils.playAnim(imDone, true);
                            if (itemTouch != null)
                                itemTouch.onRing();
                        }

                        if (statusView == StatusView.DEFAULT) {
                            MyDatabase.putPageApps(getContext(), arrPage, null);
                        }
                    } else {
                        widgetPageView.save();
                        if (itemTouch != null && widgetPageView.getStatus() == StatusView.RING)
                            itemTouch.onRing();
                    }
                    itemTouch = null;
                }

                @Override
                public void onPickImage(int type, int countPhoto) {
                    orgResult.onPickPhotoBg(type, countPhoto);
                }
            });

            if (rlAll.indexOfChild(viewCustomWidget) == -1) {
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, false);
                    ActionUtils.playAnim(imDone, false);
                }
                rlAll.addView(viewCustomWidget, -1, -1);
            }
            // Without a view, the custom editor is shown for the item alone. The shared editor is
            // shown only when a view is given.
            if (viewWidget != null)
                viewCustomWidget.showView(viewWidget);
            else viewCustomWidget.showView(itemWidget);

        } else {
            if (viewEditWidget == null) {
                viewEditWidget = new ViewEditWidget(getContext());
                viewEditWidget.setData(ViewOrg.this, vBlur, new OnWidgetSetting() {
                    @Override
                    public void onEndEdit() {
                        if (pageShow != 0) {
                            if (statusView == StatusView.RING) {
                                ActionUtils.playAnim(imAddWidget, true);
                                ActionUtils.playAnim(imDone, true);
                                if (itemTouch != null)
                                    itemTouch.onRing();
                            }

                            if (statusView == StatusView.DEFAULT) {
                                MyDatabase.putPageApps(getContext(), arrPage, null);
                            }
                        } else {
                            widgetPageView.save();
                            if (itemTouch != null && widgetPageView.getStatus() == StatusView.RING)
                                itemTouch.onRing();
                        }
                        itemTouch = null;
                    }

                    @Override
                    public void onPickCity(ClockSetting clockSetting) {
                        if (viewPickCity == null) {
                            viewPickCity = new ViewPickCity(getContext());
                        }
                        viewPickCity.showView(ViewOrg.this, clockSetting);
                    }

                    @Override
                    public void onPickPhoto(PhotoSetting photoSetting, int data) {
                        // The PhotoSetting is kept in baseSetting so that photoResult can route
                        // the picked photo to it.
                        baseSetting = photoSetting;
                        orgResult.onPickPhoto(data);
                    }

                    @Override
                    public void onDownloadAnim(WeatherSetting weatherSetting) {
                        viewEditWidget.hideView();
                        baseSetting = weatherSetting;
                        orgResult.onDownloadAnim();
                    }

                    @Override
                    public void updateAllWidgetWeather() {
                        if (pageShow != 0) {
                            for (PageView page : arrPage) {
                                page.updateWeatherWidget();
                            }
                        } else {
                            widgetPageView.updateWeatherWidget();
                        }
                    }

                    @Override
                    public void onPickContact(ContactSetting contactSetting) {
                        if (viewPickContact == null) {
                            viewPickContact = new ViewPickContact(getContext());
                        }
                        viewPickContact.showView(ViewOrg.this, contactSetting);
                    }

                });
            }

            if (rlAll.indexOfChild(viewEditWidget) == -1) {
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, false);
                    ActionUtils.playAnim(imDone, false);
                }
                rlAll.addView(viewEditWidget, -1, -1);
            }
            if (viewWidget != null)
                viewEditWidget.showView(viewWidget);
        }
    }

    /**
     * Shows DialogUpdateWidget and passes the chosen action, with its number, to orgResult.
     */
    private void showDialogAds() {
        new DialogUpdateWidget(getContext(), 2, new DialogUpdateWidget.UpdateResult() {
            @Override
            public void onGoPro(int number) {
                orgResult.gotoPremium(number);
            }

            @Override
            public void onWatchVideo(int number) {
                orgResult.watchAds(number);
            }
        }).show();
    }
}
