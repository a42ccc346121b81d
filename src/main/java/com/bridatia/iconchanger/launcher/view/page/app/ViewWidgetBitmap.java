/*
 * Widget tile whose content is one bitmap in imIcon, placed inside rlView. Photo widgets load a
 * file through Glide with centre crop and rounded corners. Calendar, battery, color-clock,
 * countdown and day-counter widgets get bitmaps from their own utility classes, chosen by size
 * code. updateData redraws and then sets the card shadow. screenOnOff, screenTurnOn and updateTime
 * each pick which widget types to redraw at that moment.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_calendar.utils.UtilsCalendar;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;
import com.bridatia.iconchanger.launcher.widget.W_daycounter.utils.UtilsDaysCounter;
import com.bridatia.iconchanger.launcher.widget.W_pin.utils.UtilsPin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ViewWidgetBitmap extends ViewWidgetAds {

    public ViewWidgetBitmap(Context context) {
        super(context);
        // Centre crop makes images fill the card.
        imIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void setApps(BaseItem itemApp, MyApp myApp) {
        super.setApps(itemApp, myApp);
        // imIcon itself becomes the widget content.
        rlView.addView(imIcon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        updateData();
    }

    public void updateData() {
        if (apps instanceof ItemWidgetPhoto) {
            ItemWidgetPhoto app = (ItemWidgetPhoto) this.apps;
            int widthScreen = getResources().getDisplayMetrics().widthPixels;

            // Example: 1080 px wide gives 424 px, so the corner radius is 424 / 18 = 23 px. Wide
            // or large sizes give 920 / 18 = 51 px.
            int wCard = (int) (widthScreen * 39.3f / 100);
            if (app.getSizeView() == 8 || app.getSizeView() == 16) {
                wCard = (int) (widthScreen * 85.2f / 100);
            }

            String pathBitmap = app.getPhoto();
            // A null or empty photo path shows the placeholder image instead.
            if (pathBitmap != null && !pathBitmap.isEmpty()) {
                try {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.transform(new CenterCrop(), new RoundedCorners(wCard / 18));
                    // The application context is used, so the load is not tied to the current
                    // activity.
                    Glide.with(getContext().getApplicationContext())
                            .load(pathBitmap)
                            .apply(requestOptions)
                            .into(imIcon);
                } catch (IllegalArgumentException e) {
                }
            } else {
                imIcon.setImageResource(R.drawable.im_preview_photo);
            }
        } else if (apps instanceof ItemWidgetCalendar) {
            // Each size code has its own calendar layout. Codes other than 4, 8 and 16 leave the
            // image unchanged.
            switch (apps.getSizeView()) {
                case 4:
                    imIcon.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), null, (ItemWidgetCalendar) apps));
                    break;
                case 8:
                    imIcon.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), null, (ItemWidgetCalendar) apps));
                    break;
                case 16:
                    imIcon.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), null, (ItemWidgetCalendar) apps));
                    break;
            }
        } else if (apps instanceof ItemWidgetBattery) {
            imIcon.setImageBitmap(UtilsPin.getBmPin(getContext(), (ItemWidgetBattery) apps));
        } else if (apps instanceof ItemWidgetColorClock) {
            // Code 8 renders the wide bitmap and every other code renders code 4, so a size-16
            // item gets the small layout.
            if (apps.getSizeView() == 8) {
                imIcon.setImageBitmap(UtilsColorClock.getBmClock(getContext(), 8, (ItemWidgetColorClock) apps));
            } else {
                imIcon.setImageBitmap(UtilsColorClock.getBmClock(getContext(), 4, (ItemWidgetColorClock) apps));
            }
        } else if (apps instanceof ItemWidgetCountdown) {
            if (apps.getSizeView() == 8) {
                imIcon.setImageBitmap(UtilsCountdown.getBmCountdown(getContext(), 8, (ItemWidgetCountdown) apps));
            } else {
                imIcon.setImageBitmap(UtilsCountdown.getBmCountdown(getContext(), 4, (ItemWidgetCountdown) apps));
            }
        } else if (apps instanceof ItemWidgetDayCounter) {
            if (apps.getSizeView() == 8) {
                imIcon.setImageBitmap(UtilsDaysCounter.getBmDayCounter(getContext(), 8, (ItemWidgetDayCounter) apps));
            } else {
                imIcon.setImageBitmap(UtilsDaysCounter.getBmDayCounter(getContext(), 4, (ItemWidgetDayCounter) apps));
            }
        }
        // Runs after every branch, including types that set no bitmap.
        updateBg((ItemWidget) apps);
    }

    @Override
    public void screenOnOff(boolean screenOn) {
        super.screenOnOff(screenOn);
        if (screenOn) {
            // Calendars are left out here and refreshed in screenTurnOn instead.
            if (apps instanceof ItemWidgetPhoto || apps instanceof ItemWidgetBattery || apps instanceof ItemWidgetColorClock
                    || apps instanceof ItemWidgetCountdown || apps instanceof ItemWidgetDayCounter) {
                updateData();
            }
        }
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        if (apps instanceof ItemWidgetCalendar) {
            updateData();
        }
        // Only countdown and day-counter tiles check the ad overlay.
        if (apps instanceof ItemWidgetCountdown || apps instanceof ItemWidgetDayCounter) {
            checkAds();
        }
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Only time-dependent types are redrawn on each tick, and only while the screen is on.
        if (apps instanceof ItemWidgetColorClock || apps instanceof ItemWidgetCountdown || apps instanceof ItemWidgetDayCounter) {
            if (screenOn) {
                updateData();
            }
        }
    }

    /**
     * The check uses apps, but the cast uses app. updateData passes apps, so both are the same
     * object. Photo widgets and unknown types default to white for all three colors.
     */
    private void updateBg(ItemWidget app) {
        int c1, c2, c3;
        if (apps instanceof ItemWidgetCalendar) {
            ItemWidgetCalendar app1 = (ItemWidgetCalendar) app;
            c1 = app1.getColor1();
            c2 = app1.getColor2();
            c3 = app1.getColor3();
        } else if (apps instanceof ItemWidgetBattery) {
            ItemWidgetBattery app1 = (ItemWidgetBattery) app;
            c1 = app1.getColor1();
            c2 = app1.getColor2();
            c3 = app1.getColor3();
        } else if (apps instanceof ItemWidgetColorClock) {
            ItemWidgetColorClock app1 = (ItemWidgetColorClock) app;
            c1 = app1.getColor1();
            c2 = app1.getColor2();
            c3 = app1.getColor3();
        } else if (apps instanceof ItemWidgetCountdown) {
            ItemWidgetCountdown app1 = (ItemWidgetCountdown) app;
            c1 = app1.getColor1();
            c2 = app1.getColor2();
            c3 = app1.getColor3();
        } else if (apps instanceof ItemWidgetDayCounter) {
            ItemWidgetDayCounter app1 = (ItemWidgetDayCounter) app;
            c1 = app1.getColor1();
            c2 = app1.getColor2();
            c3 = app1.getColor3();
        } else {
            c1 = Color.WHITE;
            c2 = Color.WHITE;
            c3 = Color.WHITE;
        }
        if (OtherUtils.checkTran(c1) || OtherUtils.checkTran(c2) || OtherUtils.checkTran(c3)) {
            cv.setCardElevation(0);
        } else {
            int widthScreen = getResources().getDisplayMetrics().widthPixels;
            // The float math keeps fractions, so 1080 px gives 32.4 px rather than ViewWidget's
            // 32.
            cv.setCardElevation(widthScreen * 3f / 100);
        }
    }
}
