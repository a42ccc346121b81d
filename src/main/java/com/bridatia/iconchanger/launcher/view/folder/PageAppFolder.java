/*
 * One page of a folder's icon grid: a RelativeLayout whose ViewApp children sit in a 3x3 layout,
 * with arrApps order deciding each icon's slot. New icons go to the slot for the new list size,
 * while reorders and removals through moveAllView animate every icon to its slot. When a page
 * holds nine icons, the add methods given a ViewAppOver push the ninth out through onOver so the
 * caller can place it elsewhere. The page slides horizontally: onMovePage follows a finger offset
 * and action animates to the final position. Adds pass the stored listener and MyApp to each new
 * view, so setItemTouchResult should come first.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.anim.PathInterpolatorCompat;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppCalendar;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppClock;

import java.util.ArrayList;

public class PageAppFolder extends RelativeLayout {

    /**
     * page is this page's index, allPage the page count; both drive the slide offsets.
     */
    private int page, allPage;
    private final ArrayList<ViewApp> arrApps = new ArrayList<>();
    private ItemTouchResult itemTouchResult;
    /**
     * Folder width, 85.7% of screen width; neighbouring pages are parked this far off to either
     * side.
     */
    private final float width;
    private MyApp myApp;

    public interface ViewAppOver {
        void onOver(int page, ViewApp viewApp);
    }

    public void setItemTouchResult(ItemTouchResult itemTouchResult, MyApp myApp) {
        this.itemTouchResult = itemTouchResult;
        this.myApp = myApp;
    }

    public PageAppFolder(Context context) {
        super(context);
        width = 85.7f*getResources().getDisplayMetrics().widthPixels/100;
    }

    public void setPage(int page, int allPage, int currentPage) {
        this.page = page;
        this.allPage = allPage;

        // Example, 1080 px screen: width is 925.56, so page 0 with current page 1 sits at -925.56.
        if (page < currentPage) setTranslationX(-width);
        else if (page > currentPage) setTranslationX(width);
        else setTranslationX(0);
    }

    private ViewApp makeViewApp(ItemApplication itemApplication) {
        // Code 1 builds a clock icon, 2 a calendar icon, anything else a plain one.
        if (itemApplication.getAppIconChange() == 1) return new ViewAppClock(getContext());
        else if (itemApplication.getAppIconChange() == 2) return new ViewAppCalendar(getContext());
        else return new ViewApp(getContext());
    }


    public void addApp(ItemApplication itemApplication, StatusView statusView) {
        addViewApp(itemApplication, makeViewApp(itemApplication), statusView);
    }

    /**
     * The new icon starts invisible. On a full page the ninth icon goes to onOver with page 0
     * before removal, so the new one lands in slot 8.
     */
    public ViewApp addDragApp(ItemApplication itemApplication, StatusView statusView, ViewAppOver viewAppOver) {
        ViewApp viewApp = makeViewApp(itemApplication);
        viewApp.setVisibility(INVISIBLE);

        if (viewAppOver != null) {
            if (arrApps.size() == 9) {
                ViewApp viewAppEnd = arrApps.get(8);
                viewAppOver.onOver(0, viewAppEnd);

                removeView(viewAppEnd);
                arrApps.remove(viewAppEnd);
            }
        }

        addViewApp(itemApplication, viewApp, statusView);
        return viewApp;
    }

    public void addDragApp(ViewApp app, ViewAppOver viewAppOver) {
        if (app == null) return;
        // A View can have only one parent; addView would throw IllegalStateException otherwise.
        if (app.getParent() != null) ((ViewGroup) app.getParent()).removeView(app);

        if (viewAppOver != null) {
            if (arrApps.size() == 9) {
                ViewApp viewAppEnd = arrApps.get(8);

                removeView(viewAppEnd);
                arrApps.remove(viewAppEnd);

                // Unlike the other overload, onOver here runs after the displaced icon is already
                // removed.
                viewAppOver.onOver(0, viewAppEnd);
            }
        }

        arrApps.add(app);
        float wScreen = getResources().getDisplayMetrics().widthPixels;
        addView(app, (int) (23 * wScreen / 100), (int) (24.4f * wScreen / 100));

        moveAllView();
    }

    public void addOverApp(ItemApplication itemApplication, StatusView statusView, ViewAppOver viewAppOver) {
        ViewApp viewApp = makeViewApp(itemApplication);
        if (viewAppOver != null) {
            if (arrApps.size() == 9) {
                ViewApp viewAppEnd = arrApps.get(8);
                // The displaced icon is reported with page + 1 as its target.
                viewAppOver.onOver(page + 1, viewAppEnd);

                removeView(viewAppEnd);
                arrApps.remove(viewAppEnd);
            }
        }

        addViewApp(itemApplication, viewApp, statusView);

        moveAllView();
    }

    /**
     * Remaining icons keep their positions here; hideApp re-lays them out.
     */
    public void removeApp(ViewApp v) {
        if (indexOfChild(v) != -1) {
            arrApps.remove(v);
            removeView(v);
        }
    }

    public void removeApp(String pkg, String label) {
        for (ViewApp viewApp : arrApps) {
            if (((ItemApplication) viewApp.getApps()).getPkg().equals(pkg)) {
                if (viewApp.getApps().getLabel().equals(label)) {
                    arrApps.remove(viewApp);
                    removeView(viewApp);
                    // Stopping right after the removal avoids the ConcurrentModificationException
                    // the for-each iterator would throw on its next step.
                    break;
                }
            }
        }
    }

    public void hideApp(String pkg, String label) {
        for (ViewApp viewApp : arrApps) {
            if (((ItemApplication) viewApp.getApps()).getPkg().equals(pkg)) {
                if (viewApp.getApps().getLabel().equals(label)) {

                    arrApps.remove(viewApp);
                    removeView(viewApp);

                    moveAllView();
                    break;
                }
            }
        }
    }

    private void addViewApp(ItemApplication itemApplication, ViewApp viewApp, StatusView statusView) {
        viewApp.setItemTouchResult(itemTouchResult);

        viewApp.setApps(itemApplication, myApp);

        arrApps.add(viewApp);
        float wScreen = getResources().getDisplayMetrics().widthPixels;

        float top = 5.3f * wScreen / 100;
        float left = 4 * wScreen / 100;
        float width = 23 * wScreen / 100;
        float height = 24.4f * wScreen / 100;

        addView(viewApp, (int) width, (int) height);

        // New icons join the ringing state if the page is already ringing.
        if (statusView == StatusView.RING) viewApp.onRing();

        // Slot index is size - 1: column index % 3, row index / 3, placed without animation.
        // Example, 1000 px screen, fifth icon (index 4): x = 40 + 230 = 270, y = 53 + 244 = 297.
        viewApp.setLocation(left + ((arrApps.size() - 1) % 3) * width, top + ((arrApps.size() - 1) / 3) * height, false);
    }

    public void changeIcon(int num2, ViewApp viewAppDrag) {
        arrApps.remove(viewAppDrag);
        // Example: [A,B,C,D,E] with B moved to 4: after removal size is 4, 4 is not below 4, so B
        // is appended: [A,C,D,E,B].
        if (num2 < arrApps.size()) arrApps.add(num2, viewAppDrag);
        else arrApps.add(viewAppDrag);

        moveAllView();
    }

    private void moveAllView() {
        float wScreen = getResources().getDisplayMetrics().widthPixels;

        float top = 5.3f * wScreen / 100;
        float left = 4 * wScreen / 100;
        float width = 23 * wScreen / 100;
        float height = 24.4f * wScreen / 100;

        int iCount = 0;
        for (int i = 0; i < arrApps.size(); i++) {
            float x = left + (iCount % 3) * width;
            float y = top + (iCount / 3) * height;

            // iCount always equals i; every icon animates to the slot of its list index.
            arrApps.get(iCount).setLocation(x, y, true);
            iCount++;
        }
    }

    public void changeStatusView(StatusView statusView) {
        for (ViewApp viewApp : arrApps) {
            // RING starts each icon's ring animation; any other status cancels it.
            if (statusView == StatusView.RING) viewApp.onRing();
            else viewApp.onCancelAnim();
        }
    }

    /**
     * x is the finger offset and p the page being shown; pages more than one away stay put.
     */
    public void onMovePage(float x, int p) {
        int currentPage = this.page;
        // The page to the left follows at x - width only while dragging right. Example: width 925,
        // x 300 gives -625.
        if (currentPage == p - 1) {
            if (x > 0) setTranslationX(x - width);
            else setTranslationX(-width);
        } else if (currentPage == p) {
            if (currentPage == 0) {//page 1
                // On the first page dragging right, or when it is the only page, and on the last
                // page dragging left, the page moves a third of x as edge resistance.
                if (x > 0 || currentPage == allPage - 1) setTranslationX(x / 3);
                else setTranslationX(x);
            } else if (currentPage == allPage - 1) {//page all
                if (x < 0) setTranslationX(x / 3);
                else setTranslationX(x);
            } else setTranslationX(x);

        } else if (currentPage == p + 1) {
            if (x < 0) setTranslationX(width + x);
            else setTranslationX(width);
        }
    }

    public void action(int page, int speed) {
        // speed is the duration in ms, never below 200.
        if (speed < 200) speed = 200;

        ViewPropertyAnimator viewPropertyAnimator = animate();

        int wScreen = getResources().getDisplayMetrics().widthPixels;
        if (Math.abs(this.page - page) > 1) {
            // Distant pages slide a full screen width away only if not already near it, and
            // otherwise get no new target.
            if (Math.abs(getTranslationX()) < wScreen - 1) {
                if (this.page < page) viewPropertyAnimator.translationX(-wScreen);
                else viewPropertyAnimator.translationX(wScreen);
            }
        } else {
            // Here neighbours move by screen width, not folder width, so they end fully off
            // screen.
            if (this.page == page - 1) {//page truoc
                viewPropertyAnimator.translationX(-wScreen);
            } else if (this.page == page) {
                viewPropertyAnimator.translationX(0);
            } else if (this.page == page + 1) {//page sau
                viewPropertyAnimator.translationX(wScreen);
            }
        }

        //add animation
        viewPropertyAnimator.setDuration(speed).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();

    }

    public boolean isEmpty() {
        return arrApps.size() == 0;
    }

    /**
     * Returns the live list, so changes to it change slot order directly.
     */
    public ArrayList<ViewApp> getArrApps() {
        return arrApps;
    }
}
