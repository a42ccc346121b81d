/*
 * Shows an app icon as a live clock when the item is an ItemApplication with no custom icon path.
 * A rendered clock face is loaded into imIcon through Glide, and a separate ImageView holding the
 * second hand is laid over the icon and spun by an endlessly repeating ObjectAnimator. setApps and
 * changeTheme decide whether to build the clock through makeClock or to remove the hand and
 * animator. screenOnOff pauses and resumes the spin, while updateTime and every animator repeat
 * redraw the face. Pixel size is derived from screen width times an icon-size percentage over 100.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemLayer;
import com.bridatia.iconchanger.launcher.utils.transform.RemiTransformation;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ViewAppClock extends ViewApp {

    /**
     * Overlay for the second hand, created lazily by makeClock and kept between rebuilds. It is
     * attached to and detached from this view as clock mode turns on or off.
     */
    private ImageView vSec;
    /**
     * The one-turn-per-minute rotation of vSec. It is set to null when the clock is torn down, so
     * the next makeClock builds a new animator.
     */
    private ObjectAnimator aRotate;

    public ViewAppClock(Context context) {
        super(context);
    }

    @Override
    public void setApps(BaseItem itemApp, MyApp myApp) {
        super.setApps(itemApp, myApp);
        // Clock mode applies only when the icon path is null or empty. Any custom icon path means
        // a plain icon, so an existing hand overlay is removed.
        if (itemApp instanceof ItemApplication && (((ItemApplication) itemApp).getPathIcon() == null || ((ItemApplication) itemApp).getPathIcon().isEmpty())) {
            makeClock();
        } else {
            // Teardown runs only when both the overlay and the animator exist. Clearing aRotate
            // makes a later makeClock create a fresh one.
            if (vSec != null && aRotate != null) {
                aRotate.cancel();
                aRotate = null;
                if (indexOfChild(vSec) != -1) {
                    removeView(vSec);
                }
            }
        }
    }

    @Override
    public void screenOnOff(boolean screenOn) {
        if (apps instanceof ItemApplication && (((ItemApplication) apps).getPathIcon() == null || ((ItemApplication) apps).getPathIcon().isEmpty())) {
            if (screenOn) {
                // Only a stopped animator is restarted. The face is redrawn first because time has
                // passed while the screen was off.
                if (aRotate != null && !aRotate.isRunning()) {
                    // Example: with a screen 1080 px wide and an icon size of 15, size is
                    // (int)(1080 * 15 / 100) = 162 px.
                    int size = (int) (getResources().getDisplayMetrics().widthPixels * MyShare.getIconSize(getContext()) / 100f);
                    canvasBgClock(size);
                    // The hand bitmap is regenerated only when the overlay is currently attached.
                    if (indexOfChild(vSec) != -1) {
                        vSec.setImageBitmap(UtilsClock.bmSec(size));
                    }
                    aRotate.start();
                }
            } else {
                // Cancelling also fires the listener's onAnimationEnd, which redraws the face one
                // more time.
                if (aRotate != null && aRotate.isRunning()) {
                    aRotate.cancel();
                }
            }
        }
    }

    @Override
    public void updateTime() {
        if (apps instanceof ItemApplication && (((ItemApplication) apps).getPathIcon() == null || ((ItemApplication) apps).getPathIcon().isEmpty())) {
            int size = (int) (getResources().getDisplayMetrics().widthPixels * MyShare.getIconSize(getContext()) / 100f);
            canvasBgClock(size);
        }
    }

    @Override
    public void changeSizeIcon(float sizeIcon) {
        super.changeSizeIcon(sizeIcon);
        if (vSec != null) {
            if (indexOfChild(vSec) != -1) {
                // The running state is recorded so the spin resumes only if it was already active.
                boolean wasRunning = aRotate != null && aRotate.isRunning();
                if (wasRunning) {
                    aRotate.cancel();
                }
                // The alignment rules are reapplied so the overlay stays pinned to imIcon's bounds
                // after the resize.
                RelativeLayout.LayoutParams paramsRv = (RelativeLayout.LayoutParams) vSec.getLayoutParams();
                paramsRv.addRule(RelativeLayout.ALIGN_START, imIcon.getId());
                paramsRv.addRule(RelativeLayout.ALIGN_TOP, imIcon.getId());
                paramsRv.addRule(RelativeLayout.ALIGN_END, imIcon.getId());
                paramsRv.addRule(RelativeLayout.ALIGN_BOTTOM, imIcon.getId());
                vSec.setLayoutParams(paramsRv);
                // This uses the sizeIcon argument rather than the stored setting. For example,
                // 1080 px wide at 20 gives 216 px.
                int size = (int) (getResources().getDisplayMetrics().widthPixels * sizeIcon / 100f);
                // The pivot goes at the centre of the new square, so rotation stays centred. The
                // animator cancelled above is restarted below.
                vSec.setPivotX(size / 2f);
                vSec.setPivotY(size / 2f);
                vSec.setImageBitmap(UtilsClock.bmSec(size));
                if (wasRunning) {
                    aRotate.start();
                }
            }
        }
    }

    /**
     * Draws the clock face at the given size and loads it into imIcon through Glide, applying
     * RemiTransformation with the theme's layer. The third argument scales with size: 180 gives
     * 42, and 162 gives 37.8. Any exception is swallowed, so a failed draw leaves the previous
     * image in place.
     */
    private void canvasBgClock(final int size) {
        try {
            // With no app or no theme, the transformation gets a null layer.
            ItemLayer itemLayer = myApp != null && myApp.remiTheme != null ? myApp.remiTheme.itemLayer : null;
            RequestOptions requestOptions = new RequestOptions();
            RequestOptions requestOptionLayer = requestOptions.transform(new RemiTransformation(getContext(), itemLayer));
            Glide.with(getContext())
                    .load(UtilsClock.bmBgClock(getContext(), size, size * 42f / 180))
                    .apply(requestOptionLayer)
                    .into(imIcon);
        } catch (Exception e) {
        }
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
        // The icon path is refreshed from the theme first, because the new theme may add or remove
        // a custom icon, and that decides whether clock mode applies.
        if (apps instanceof ItemApplication) {
            ItemApplication app = (ItemApplication) apps;
            OtherUtils.updatePathTheme(myApp, app);
            if (app.getPathIcon() == null || app.getPathIcon().isEmpty()) {
                makeClock();
            } else {
                // The overlay is removed only if it is attached. Its animator is cancelled and
                // dropped along with it.
                if (indexOfChild(vSec) != -1) {
                    if (aRotate != null) {
                        aRotate.cancel();
                    }
                    aRotate = null;
                    removeView(vSec);
                }
            }
        }
    }

    /**
     * Can be called repeatedly. It creates the overlay only if missing, attaches it only if
     * detached, builds the animator once and starts it only if not running. The label and the hand
     * bitmap are refreshed on every call.
     */
    private void makeClock() {
        final int size = (int) (getResources().getDisplayMetrics().widthPixels * MyShare.getIconSize(getContext()) / 100f);
        if (vSec == null) {
            vSec = new ImageView(getContext());
            // The pivot is set only when the overlay is created. Later size changes reset it in
            // changeSizeIcon.
            vSec.setPivotX(size / 2f);
            vSec.setPivotY(size / 2f);
        }
        if (indexOfChild(vSec) == -1) {
            RelativeLayout.LayoutParams paramsSec = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsSec.addRule(RelativeLayout.ALIGN_START, imIcon.getId());
            paramsSec.addRule(RelativeLayout.ALIGN_TOP, imIcon.getId());
            paramsSec.addRule(RelativeLayout.ALIGN_END, imIcon.getId());
            paramsSec.addRule(RelativeLayout.ALIGN_BOTTOM, imIcon.getId());
            addView(vSec, paramsSec);
        }

        tvLabel.setText(apps.getLabel());

        vSec.setImageBitmap(UtilsClock.bmSec(size));
        if (aRotate == null) {
            PropertyValuesHolder pRotate = PropertyValuesHolder.ofFloat(View.ROTATION, 0, 360);
            aRotate = ObjectAnimator.ofPropertyValuesHolder(vSec, pRotate);
            // A 60000 ms turn makes one full rotation per minute. onAnimationRepeat therefore
            // redraws the face once a minute.
            aRotate.setDuration(60000);
            aRotate.setRepeatCount(ValueAnimator.INFINITE);
            aRotate.setRepeatMode(ValueAnimator.INFINITE);
            // Both callbacks redraw at the size captured when the animator was built.
            aRotate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    canvasBgClock(size);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    canvasBgClock(size);
                }
            });
            // A linear interpolator keeps the hand turning at a constant angular speed.
            aRotate.setInterpolator(new LinearInterpolator());
        }
        if (!aRotate.isRunning()) {
            aRotate.start();
        }
    }
}
