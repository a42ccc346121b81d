/*
 * Base for the horizontally paged screens. Each page stores its index, the page count and a top
 * margin, and places itself through translationX at minus one screen width, zero, or plus one
 * screen width. setPage sets the starting position, onMovePage follows a drag begun on page
 * pageStart, and action animates the page to its place once a target page is chosen. Pages 1 and
 * allPage - 2 stay still while the first or last page slides over them, and the empty methods are
 * hooks that subclasses override.
 */
package com.bridatia.iconchanger.launcher.view.page;

import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.utils.anim.PathInterpolatorCompat;
import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;

public class PageView extends RelativeLayout {
    int page;
    int allPage;
    int pageShow;
    int marTop;

    MyApp myApp;
    OnSwipeTouchListener onSwipeTouchListener;
    StatusView status;

    boolean screenOn;

    public PageView(Context context) {
        super(context);
    }

    public void setPage(int marTop, int page, int allPage, int pageShow) {
        this.marTop = marTop;
        this.page = page;
        this.allPage = allPage;
        // Only the pageShow argument is used here; the pageShow field changes only in action.
        if (page < pageShow) {
            setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        } else if (page > pageShow) {
            setTranslationX(getResources().getDisplayMetrics().widthPixels);
        } else {
            setTranslationX(0);
        }
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public void setAllPage(int page, int allPage) {
        this.page = page;
        this.allPage = allPage;
    }

    public void onMovePage(float move, int pageStart) {
        // Page 1 is held in place when the drag starts on page 0, or on page 1 moving right, since
        // page 0 then slides in over it; page allPage - 2 is held the same way for the last page.
        if (page == 1) {
            if (pageStart == 0 || (pageStart == page && move > 0)) {
                return;  //page start
            }
        } else if (page == allPage - 2 && (pageStart == allPage - 1 || (pageStart == page && move < 0))) {
            return;  //page end
        }

        // Left neighbour: with w = 1080 and move = 300 it sits at -780 and follows the finger; a
        // leftward drag keeps it fully off screen.
        if (page == pageStart - 1) {
            if (move > 0) {
                setTranslationX(move - getResources().getDisplayMetrics().widthPixels);
            } else {
                setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            }
        } else if (page == pageStart) {
            // Dragging the first page right or the last page left moves it a third of the finger
            // distance, so a 300 px drag shows as 100 px.
            if (page == 0) {
                if (move > 0) {
                    setTranslationX(move / 3);
                } else {
                    setTranslationX(move);
                }
            } else if (page == allPage - 1) {
                if (move < 0) {
                    setTranslationX(move / 3);
                } else {
                    setTranslationX(move);
                }
            } else {
                setTranslationX(move);
            }

        } else if (page == pageStart + 1) {
            if (move < 0) {
                setTranslationX(getResources().getDisplayMetrics().widthPixels + move);
            } else {
                setTranslationX(getResources().getDisplayMetrics().widthPixels);
            }
        }
    }

    public void action(int pageAction, int duration) {
        pageShow = pageAction;
        // Page 1 under an arriving page 0 just returns to 0, using the raw duration without the
        // 200 ms floor; the same holds for page allPage - 2 under the last page.
        if (pageAction == 0 && page == 1) {
            if (getTranslationX() != 0) {
                animate().translationX(0).setDuration(duration).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();
            }
            return;
        }
        if (page == allPage - 2 && pageAction == allPage - 1) {
            if (getTranslationX() != 0) {
                animate().translationX(0).setDuration(duration).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();
            }
            return;
        }
        // Short animations are stretched to at least 200 ms.
        if (duration < 200) {
            duration = 200;
        }

        ViewPropertyAnimator animator = animate();
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        // Pages more than one step away are sent off screen on the side of their index, unless
        // they are already there.
        if (Math.abs(page - pageAction) > 1) {
            if (Math.abs(getTranslationX()) < widthScreen - 1) {
                if (page < pageAction) {
                    animator.translationX(-widthScreen);
                } else {
                    animator.translationX(widthScreen);
                }
            }
        } else if (page == pageAction - 1) {

            animator.translationX(-widthScreen);

        } else if (page == pageAction) {
            animator.translationX(0);
        } else if (page == pageAction + 1) {
            animator.translationX(widthScreen);
        }
        animator.setDuration(duration).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();
        // Restores scale, alpha and vertical offset, but only when alpha is not 1.
        gotoDefault();
    }

    public void setOnSwipeTouchListener(OnSwipeTouchListener onSwipeTouchListener, MyApp myApp) {
        this.onSwipeTouchListener = onSwipeTouchListener;
        this.myApp = myApp;
    }


    /**
     * Both overloads only record whether the screen is on; the lock argument is not used.
     */
    public void pauseAndResume(boolean onScreen) {
        screenOn = onScreen;
    }

    public void updateTime() {

    }

    public void screenTurnOn() {

    }

    public void changeTheme() {

    }

    public void pauseAndResume(boolean onScreen, String lock) {
        screenOn = onScreen;
    }

    public void updateWeatherWidget() {

    }

    public int getMarTop() {
        return marTop;
    }

    public void addViewDrag(BaseView baseView) {

    }

    public void setStatus(StatusView status) {
        this.status = status;
    }

    public void removeViewDrag(BaseView baseView) {

    }

    public void gotoDefault() {
        if (getAlpha() != 1) {
            setScaleX(1);
            setScaleY(1);
            setAlpha(1);
            setTranslationY(0);
        }
    }

    public void onChangeItem(int pos) {

    }

    public void removeApp(String pkgName) {

    }

    public void hideApp(String pkgName, String cls) {

    }

}
