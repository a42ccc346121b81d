package com.welnotix.remiads.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnotix.remiads.nativenew.AdsNativeItem;

import java.util.ArrayList;

/**
 * Stand-in for the ads library's storage: plain SharedPreferences in the file PREFS.
 * Nothing in the app or in these stand-ins writes KEY_PAY (only a real billing library would),
 * so getPay answers false. KEY_ITEM_NATIVE holds the house-ad catalogue as JSON (the shape of
 * AdsNativeItem); RmManager fetches it. KEY_APP_CLICK holds the clicked packages as a JSON
 * array.
 */
public class RmSave {

    public static final String PREFS = "remiads";
    public static final String KEY_PAY = "pay";
    public static final String KEY_ITEM_NATIVE = "item_native";
    public static final String KEY_APP_CLICK = "app_click";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getPay(Context context) {
        return prefs(context).getBoolean(KEY_PAY, false);
    }

    /**
     * The stored catalogue as the server sent it, or null when none is stored or it does not
     * parse.
     */
    public static AdsNativeItem getItemNative(Context context) {
        String json = prefs(context).getString(KEY_ITEM_NATIVE, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdsNativeItem.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The packages recorded by putAppClick, oldest first; never null.
     */
    public static synchronized ArrayList<String> arrAppClick(Context context) {
        String json = prefs(context).getString(KEY_APP_CLICK, null);
        ArrayList<String> arr = null;
        if (json != null) {
            try {
                arr = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (RuntimeException e) {
                arr = null;
            }
        }
        if (arr == null) {
            arr = new ArrayList<>();
        }
        arr.removeIf(pkg -> pkg == null);
        return arr;
    }

    public static synchronized void putAppClick(Context context, String pkg) {
        if (pkg == null) {
            return;
        }
        ArrayList<String> arr = arrAppClick(context);
        if (!arr.contains(pkg)) {
            arr.add(pkg);
            prefs(context).edit().putString(KEY_APP_CLICK, new Gson().toJson(arr)).apply();
        }
    }
}
