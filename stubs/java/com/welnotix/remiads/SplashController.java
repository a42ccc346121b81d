package com.welnotix.remiads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads library's splash controller: no ad network here, so once loadAds is called
 * the end callback runs exactly once on the UI thread, as soon as the activity is not paused.
 */
public class SplashController {

    public interface SplashListener {
        void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashListener listener;
    private boolean loaded;
    private boolean paused;
    private boolean ended;

    public SplashController(Activity activity, SplashListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        loaded = true;
        handler.post(this::end);
    }

    public void onResume() {
        paused = false;
        if (loaded && !ended) {
            handler.post(this::end);
        }
    }

    public void onPause() {
        paused = true;
    }

    private void end() {
        if (!loaded || paused || ended) {
            return;
        }
        ended = true;
        listener.onEnd();
    }
}
