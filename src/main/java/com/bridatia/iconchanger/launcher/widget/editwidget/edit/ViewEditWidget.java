/*
 * Runs the full-screen overlay that opens a widget's settings card and closes it again. setData
 * must run first to supply the root view, the blur view and the end-of-edit listener. showView
 * picks a settings card for the widget type, then flips the widget out and the card in over the
 * same spot while a dim layer and, on pages other than 0, the blur fade in. hideView lets the card
 * close itself, plays the same flip in reverse, then removes the overlay and the card and reports
 * onEndEdit. The loc and sizeWG arrays captured in showView are reused by hideView so the card
 * flies back to where it came from.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetContact;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetWeather;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockCity;

public class ViewEditWidget extends RelativeLayout {
    /**
     * Side of the square settings card, set at 87.8% of screen width (948 px on a 1080 px screen).
     */
    private final int size;
    /**
     * Width and height of the widget, filled by getSizeCv in showView; loc holds its position from
     * getLocIm. hideView reads both again to animate back.
     */
    private final int[] sizeWG;
    private ViewOrg viewOrg;
    private final View vBg;
    private MyViewBlur vBlur;
    private ViewWidget viewWidget;
    private BaseSetting baseSetting;
    private final int[] loc;
    private static final int DUR = 600;

    // part on change
    private OnWidgetSetting onWidgetChange;

    public ViewEditWidget(Context context) {
        super(context);

        vBg = new View(context);
        // The dim layer starts fully transparent and is faded in by showView and out by hideView.
        vBg.setBackgroundColor(Color.parseColor("#60000000"));
        vBg.setAlpha(0);
        addView(vBg, -1, -1);

        int wSc = getResources().getDisplayMetrics().widthPixels;
        size = (int) (wSc * 87.8f / 100);
        sizeWG = new int[2];

        loc = new int[2];

        // A tap on the overlay outside the card closes it. If it happens before setData or
        // showView have supplied their views, the resulting NullPointerException is swallowed.
        setOnClickListener(v -> {
            try {
                hideView();
            } catch (NullPointerException ignored) {
            }
        });
    }

    public void setData(ViewOrg viewOrg, MyViewBlur vBlur, OnWidgetSetting onWidgetChange) {
        this.viewOrg = viewOrg;
        this.vBlur = vBlur;
        this.onWidgetChange = onWidgetChange;
    }

    public void showView(ViewWidget viewWidget) {
        this.viewWidget = viewWidget;
        // This call comes before the widget's location and size are read and before its own
        // animation starts.
        viewWidget.onCancelAnim();
        // location widget
        viewWidget.getLocIm(loc);

        viewWidget.getSizeCv(sizeWG);

        int hSc = viewOrg.getHeight();
        int wSc = getResources().getDisplayMetrics().widthPixels;
        makeViewSetting(viewWidget);

        baseSetting.setViewWidget(viewWidget);
        // Each call builds and adds a fresh card; hideView's end action removes it again.
        addView(baseSetting, size, size);

        baseSetting.setPivotX(size / 2);
        baseSetting.setPivotY(size / 2);
        // The card starts scaled and shifted so that, scaled around its centre, it covers the
        // widget exactly. For a 300 px widget at x = 100 with size 948, the scale is about 0.316
        // and translationX is 100 - 324 = -224, putting its centre at 250, the widget's centre.
        baseSetting.setScaleX(sizeWG[0] / (float) size);
        baseSetting.setScaleY(sizeWG[1] / (float) size);

        baseSetting.setTranslationX(loc[0] - (size - sizeWG[0]) / 2);
        baseSetting.setTranslationY(loc[1] - (size - sizeWG[1]) / 2);
        // Starting at -180 degrees and transparent, the card turns to 0 while the widget turns to
        // 180 and fades out, so the two look like the front and back of one flipping card.
        baseSetting.setRotationY(-180);
        baseSetting.setAlpha(0);

        // ANIM VIEW
        viewWidget.animate()
                .translationX((wSc - viewWidget.getWidth() / 2) / 2)
                .translationY((hSc - viewWidget.getHeight() / 2) / 2)
                .rotationY(180)
                .alpha(0)
                .setDuration(DUR)
                .scaleX(size / (float) sizeWG[0])
                .scaleY(size / (float) sizeWG[1])
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();

        // The card ends centred: with a 1080 px screen and size 948 the x translation is (1080 -
        // 948) / 2 = 66; the y translation uses the root view's height instead of screen height.
        baseSetting.animate()
                .translationX((wSc - size) / 2)
                .translationY((hSc - size) / 2)
                .rotationY(0)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(DUR)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();

        // Blur is only used when the root view is not on page 0. It is made visible at alpha 0
        // first so the fade-in starts from nothing.
        if (viewOrg.getPageShow() != 0) {
            if (vBlur.getVisibility() == GONE) vBlur.setVisibility(VISIBLE);
            vBlur.setAlpha(0f);
            vBlur.animate().alpha(1).setDuration(DUR).start();
        }

        // ANIM BG
        vBg.animate().alpha(1).setDuration(DUR).start();
    }

    public void hideView() {
        // The card closes before any animation starts, so it can apply its changes while the
        // widget is still returning.
        if (baseSetting != null) {
            baseSetting.onClose();
        }
        // hide bg
        vBg.animate().alpha(0).setDuration(DUR).start();

        if (viewOrg.getPageShow() != 0) {
            vBlur.animate().alpha(0).setDuration(DUR).start();
        }

        // anim widget back to its place
        if (viewWidget != null) {
            // The widget returns to its own stored translation rather than to 0, restoring where
            // it sat on the page.
            viewWidget.animate()
                    .translationX(viewWidget.getTranX())
                    .translationY(viewWidget.getTranY())
                    .scaleX(1)
                    .scaleY(1)
                    .rotationY(0)
                    .alpha(1)
                    .setDuration(DUR)
                    .setInterpolator(new DecelerateInterpolator(1.5f))
                    .start();
        }

        if (baseSetting != null) {
            // These are exactly the opening start values, recomputed from the same loc and sizeWG,
            // so the card shrinks back onto the widget.
            baseSetting.animate()
                    .translationX(loc[0] - (size - sizeWG[0]) / 2)
                    .translationY(loc[1] - (size - sizeWG[1]) / 2)
                    .rotationY(-180)
                    .scaleX(sizeWG[0] / (float) size)
                    .scaleY(sizeWG[1] / (float) size)
                    .alpha(0)
                    .setDuration(DUR)
                    .withEndAction(() -> {
                        // The index check skips removal when the overlay has already been detached
                        // from the root layout.
                        if (viewOrg.getRlAll().indexOfChild(ViewEditWidget.this) != -1) {
                            viewOrg.getRlAll().removeView(ViewEditWidget.this);
                        }
                        // The listener hears about the end of editing only after the overlay has
                        // left the root layout.
                        onWidgetChange.onEndEdit();

                        // hide view blur
                        if (viewOrg.getPageShow() != 0) {
                            vBlur.setVisibility(GONE);
                        }
                        // Removing the card keeps the next showView, which adds a new one, from
                        // stacking cards.
                        if (baseSetting != null && indexOfChild(baseSetting) != -1) {
                            removeView(baseSetting);
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(1.5f))
                    .start();
        }


    }


    /**
     * Chooses the card by widget type: clocks with a city view get ClockSettingCity, and other
     * clocks ClockSettingWorld; bitmap widgets get PhotoSetting for photo items and SystemSetting
     * otherwise; weather and contact widgets get their own cards; anything else falls back to
     * SystemSetting.
     */
    private void makeViewSetting(ViewWidget viewWidget) {
        if (viewWidget instanceof ViewWidgetClock) {
            if (((ViewWidgetClock) viewWidget).getViewClock() instanceof ViewClockCity) {
                baseSetting = new ClockSettingCity(getContext());
            } else {
                baseSetting = new ClockSettingWorld(getContext());
            }
        } else if (viewWidget instanceof ViewWidgetBitmap) {
            if (viewWidget.getApps() instanceof ItemWidgetPhoto) {
                baseSetting = new PhotoSetting(getContext());
            } else {
                baseSetting = new SystemSetting(getContext());
            }
        } else if (viewWidget instanceof ViewWidgetWeather) {
            baseSetting = new WeatherSetting(getContext());
        } else if (viewWidget instanceof ViewWidgetContact) {
            baseSetting = new ContactSetting(getContext());
        } else {
            baseSetting = new SystemSetting(getContext());
        }

        // This wiring runs before showView hands the widget to the card through setViewWidget.
        baseSetting.setOnWidgetSetting(viewOrg, onWidgetChange);
    }


}
