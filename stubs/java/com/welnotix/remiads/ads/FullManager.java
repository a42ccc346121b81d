package com.welnotix.remiads.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads library's interstitial manager: no ad network here, so there is never an
 * ad to show and showAds hands straight on to its callback, exactly once, on the UI thread.
 */
public class FullManager {

    public interface AdsCloseListener {
        void onClose();
    }

    private static FullManager instance;

    public static synchronized FullManager getInstance() {
        if (instance == null) {
            instance = new FullManager();
        }
        return instance;
    }

    private FullManager() {
    }

    public void loadAds(Activity activity) {
    }

    /**
     * Nothing is shown, so the callback runs now when called on the UI thread (as the callers'
     * own no-ad path does), else it is posted there.
     */
    public void showAds(Activity activity, AdsCloseListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onClose();
        } else {
            new Handler(Looper.getMainLooper()).post(listener::onClose);
        }
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
