package com.welnotix.remiads.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnotix.remiads.nativenew.AdsNativeItem;
import com.welnotix.remiads.nativenew.ItemNative;
import com.welnotix.remiads.nativenew.ItemRemove;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the ads library's storage: plain SharedPreferences in the file PREFS.
 * Nothing in the app or in these stand-ins writes KEY_PAY (only a real billing library would),
 * so getPay answers false. KEY_ITEM_NATIVE holds the house-ad catalogue as JSON (the shape of
 * AdsNativeItem); nothing here fetches it. KEY_APP_CLICK holds the clicked packages as a JSON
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
     * The stored catalogue, or null when none is stored or it does not parse. Entries without a
     * package are dropped and weights below 1 count as 1, so the callers' weighted pick has a
     * positive total.
     */
    public static AdsNativeItem getItemNative(Context context) {
        String json = prefs(context).getString(KEY_ITEM_NATIVE, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        AdsNativeItem item;
        try {
            item = new Gson().fromJson(json, AdsNativeItem.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (item == null) {
            return null;
        }
        if (item.gone != null) {
            item.gone.removeIf(pkg -> pkg == null);
        }
        if (item.apps != null) {
            Iterator<ItemNative> it = item.apps.iterator();
            while (it.hasNext()) {
                ItemNative app = it.next();
                if (app == null || app.pkg == null) {
                    it.remove();
                } else if (app.num < 1) {
                    app.num = 1;
                }
            }
        }
        if (item.remove != null) {
            item.remove.removeIf(rule -> rule == null || rule.pkg == null);
            for (ItemRemove rule : item.remove) {
                if (rule.app != null) {
                    rule.app.removeIf(pkg -> pkg == null);
                }
            }
        }
        return item;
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
