/*
 * Runs a weather refresh for an Activity. action first checks whether location services are on; if
 * not, it prompts the user to open location settings. Otherwise getLocation fetches a position,
 * saves it through MyShare, resolves an address and passes all three to getWeather. GetWeather
 * replies through a Handler, which updates the cached ItemWeather and hands it to the WidgetResult
 * callback. One shared DialogLoad stays up from the location fetch until a failure or the weather
 * reply closes it, and checkWeatherOld reports whether the cached data is missing or stale.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.LocationResult;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public class WeatherUtils {
    private final WidgetResult weatherResult;
    private final Activity activity;
    private ItemWeather itemWeather;
    private DialogLoad loadingDialog;

    public WeatherUtils(Activity activity, WidgetResult weatherResult) {
        this.activity = activity;
        this.weatherResult = weatherResult;
        // Seeded from stored data, so getItemWeather and checkWeatherOld give answers before any
        // fetch has run.
        this.itemWeather = MyShare.getDataWeather(activity);
    }

    public void action() {
        if (CheckUtils.checkLocationOn(activity))
            getLocation();
        else showDialog();
    }

    private void getLocation() {
        // Created lazily and reused, so repeated action calls show the same loading dialog.
        if (loadingDialog == null) loadingDialog = new DialogLoad(activity);
        loadingDialog.onShowDialog(R.string.fetching_location);
        OtherUtils.getLocation(activity, new LocationResult() {
            @Override
            public void onResult(String[] res) {
                // res[0] and res[1] are passed on as lat and lon, both to the address lookup and
                // to the saved location. The dialog stays open here until the weather reply
                // arrives.
                if (res != null) {
                    String address = OtherUtils.getAddress(activity, res[0], res[1]);
                    MyShare.putLoc(activity, res[0], res[1]);
                    getWeather(res[0], res[1], address);
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                }
            }

            @Override
            public void onShowError() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                showDialog();
            }
        });
    }

    public void getWeather(String lat, String lon, String address) {
        // This Handler binds to the calling thread's Looper, so getWeather must be called from a
        // looper thread. what 1 carries an ItemWeather in obj, and what 5 means failure. Any other
        // code only closes the dialog.
        GetWeather.getWeather(activity, lat, lon, address, new android.os.Handler(msg -> {
            // Closed for every message code before branching, so the loading dialog never outlives
            // the reply.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.cancel();
            if (msg.what == 1) {
                itemWeather = (ItemWeather) msg.obj;
                weatherResult.onWidgetResult(itemWeather);
            } else if (msg.what == 5) {
                showError();
            }
            return true;
        }));
    }

    private void showError() {
        // new Handler() binds to the calling thread's Looper, and the dialog appears 200 ms later.
        new Handler().postDelayed(() -> {
            DialogNotification dialogNotification = new DialogNotification(activity, activity.getString(R.string.error), activity.getString(R.string.error_weather), null);
            dialogNotification.show();
        }, 200);
    }

    public ItemWeather getItemWeather() {
        return itemWeather;
    }

    private void showDialog() {
        new Handler().postDelayed(() -> {
            DialogNotification dialogNotification = new DialogNotification(activity, activity.getString(R.string.turn_on_location), activity.getString(R.string.loc_content), new DialogResult() {
                @Override
                public void onAction() {
                    // The Activity finishes right after it launches the system location settings
                    // screen.
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    activity.finish();
                }

                @Override
                public void onCancel() {

                }
            });
            dialogNotification.show();
        }, 200);
    }

    public boolean checkWeatherOld() {
        // getDt() is multiplied by 1000L, in long arithmetic, before it is compared with
        // milliseconds; the threshold is 2 h = 7,200,000 ms. Example: dt = 1,000 s gives 1,000,000
        // ms; at now = 8,200,000 ms the difference is exactly 7,200,000, so the data counts as
        // old.
        return itemWeather == null || itemWeather.getCurrent() == null || System.currentTimeMillis() - itemWeather.getCurrent().getDt() * 1000L >= 2 * 60 * 60 * 1000;
    }
}
