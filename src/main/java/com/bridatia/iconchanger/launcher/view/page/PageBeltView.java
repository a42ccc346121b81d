/*
 * Adds a shared blur overlay to the paged layout and makes its opacity follow this page's
 * horizontal offset: opaque while the page sits on screen, fading as it slides away, and hidden
 * while an inner page is shown. onMovePage tracks drags and action animates the settle. Both
 * dereference vBlur without a check, so setViewBlur must be called first. Every touch is also fed
 * to the swipe listener before normal dispatch.
 */
package com.bridatia.iconchanger.launcher.view.page;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.github.mmin18.widget.RealtimeBlurView;

public class PageBeltView extends PageView {
    RealtimeBlurView vBlurTop;
    private MyViewBlur vBlur;

    public PageBeltView(Context context) {
        super(context);
        // An empty click listener makes the page clickable, so touches on its empty areas are
        // consumed instead of reaching views behind it.
        setOnClickListener(v -> {
        });
    }

    public void setViewBlur(MyViewBlur vBlur) {
        this.vBlur = vBlur;
    }

    @Override
    public void onMovePage(float move, int pageShowNew) {
        super.onMovePage(move, pageShowNew);
        if (pageShowNew > 1 && pageShowNew < allPage - 2) {
            if (vBlur.getVisibility() == View.VISIBLE) {
                vBlur.setVisibility(View.GONE);
            }
        }
        // A page already fully off screen leaves the blur untouched.
        if (Math.abs(getTranslationX()) >= getResources().getDisplayMetrics().widthPixels - 1) {
            return;
        }
        // For the shown page, a rightward drag on page 0 or a leftward drag on any other page
        // skips the update.
        if (page == pageShowNew) {
            if (page == 0) {  //page start
                if (move > 0) {
                    return;
                }
            } else {
                if (move < 0) {  //page end
                    return;
                }
            }
        }
        float w = getResources().getDisplayMetrics().widthPixels;
        // Example with w = 1080: an offset of 540 gives 0.5, and an offset of 1030 gives about
        // 0.046, which snaps to 0 and hides the blur.
        float alpha = (w - Math.abs(getTranslationX())) / w;
        if (alpha < 0.05f) {
            alpha = 0;
        } else if (alpha > 0.95f) {
            alpha = 1;
        }
        vBlur.setAlpha(alpha);

        if (alpha == 0) {
            if (vBlur.getVisibility() == View.VISIBLE) {
                vBlur.setVisibility(View.GONE);
            }
        } else {
            if (vBlur.getVisibility() == View.GONE) {
                vBlur.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void action(int pageAction, int duration) {
        super.action(pageAction, duration);
        // Settling on the first or last page fades the blur in; any other target fades it out and
        // then hides it.
        if (pageAction != 0 && pageAction != allPage - 1) {
            vBlur.animate().setDuration(duration).alpha(0).withEndAction(() -> {
                if (vBlur.getVisibility() == View.VISIBLE) {
                    vBlur.setVisibility(View.GONE);
                }
            }).start();
        } else {
            vBlur.animate().setDuration(duration).alpha(1).start();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event even when a child goes on to consume it.
        if (onSwipeTouchListener != null) {
            onSwipeTouchListener.onTouch(PageBeltView.this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }


}
