package com.welnotix.remiads;

import android.content.Context;

import com.welnotix.remiads.utils.RmSave;
import com.welnotix.remiads.utils.RmUtils;

/**
 * Stand-in for the ads library's start-up manager: no ad network, no remote config and no
 * purchase restore here. It fetches the house-ad catalogue on a worker thread and stores it where
 * RmSave.getItemNative reads it; a failed fetch keeps what was stored before.
 */
public class RmManager {

    /** The catalogue (the shape of AdsNativeItem); under tests the stand-in server answers it. */
    static final String URL_NATIVE = "http://remiads.example.net/remiads/native.json";

    public RmManager(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String json = RmUtils.getTextWithAPI(URL_NATIVE);
            if (!json.isEmpty()) {
                app.getSharedPreferences(RmSave.PREFS, Context.MODE_PRIVATE).edit()
                        .putString(RmSave.KEY_ITEM_NATIVE, json).apply();
            }
        }).start();
    }
}
