package com.bridatia.iconchanger.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.item.ItemCountNotification;
import com.bridatia.iconchanger.launcher.ui.hideapp.item.ItemHide;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Settings and small state of the launcher, all in the "MyShare" preferences file. Lists and
 * objects are stored as Gson JSON strings; an empty string counts as "nothing stored".
 */
public class MyShare {

    private static final String THEME_PATH = "theme_path";
    private static final String MARK = "mark";
    private static final String COLOR_LABEL = "color_label";
    private static final String SIZE_W = "size_w";
    private static final String SIZE_H = "size_h";
    private static final String SIZE_TOP = "size_top";
    private static final String NAVI_BAR = "navi_bar";
    private static final String SHOW_NAVI = "show_navi";
    private static final String STYLE_PHONE_8 = "style_phone_8";
    private static final String ICON_SIZE = "icon_size";
    private static final String LABEL_SIZE = "label_size";
    private static final String HIDE_APP = "hide_app";
    private static final String DATA_NOTIFICATION = "data_notification";
    private static final String ENABLE_BADGES = "enable_badges";
    private static final String DATA_WEATHER = "data_weather";
    private static final String TIME_UPDATE_WEATHER = "time_update_weather";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String TEMP = "temp";
    private static final String ANIM = "anim";
    private static final String LIST_THEME_BUY = "list_theme_buy";
    private static final String COUNT_RATE = "count_rate";
    private static final String RATE = "rate";
    private static final String GUILD = "guild";

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("MyShare", Context.MODE_PRIVATE);
    }

    /**
     * Folder of the applied theme. Never null: "" means the default theme.
     */
    public static String getThemePath(Context context) {
        return getShare(context).getString(THEME_PATH, "");
    }

    public static void putThemePath(Context context, String path) {
        getShare(context).edit().putString(THEME_PATH, path).apply();
    }

    /**
     * Clears what applying a theme stored: its path, its icon mask and its label colour.
     */
    public static void resetThemeToDefault(Context context) {
        getShare(context).edit().remove(THEME_PATH).remove(MARK).remove(COLOR_LABEL).apply();
    }

    /**
     * Icon mask image: an absolute file path or a "file:///android_asset/..." url. "" when unset.
     */
    public static String getMark(Context context) {
        return getShare(context).getString(MARK, "");
    }

    public static void putMark(Context context, String mark) {
        getShare(context).edit().putString(MARK, mark).apply();
    }

    /**
     * Icon label colour, white until a theme or the user sets one.
     */
    public static int getColorLabel(Context context) {
        return getShare(context).getInt(COLOR_LABEL, Color.WHITE);
    }

    public static void putColorLabel(Context context, int color) {
        getShare(context).edit().putInt(COLOR_LABEL, color).apply();
    }

    /**
     * {screen width, screen height, top edge} in px, 0 where not yet measured. A new array on
     * every call, so callers may change it.
     */
    public static int[] getSizes(Context context) {
        SharedPreferences share = getShare(context);
        return new int[]{share.getInt(SIZE_W, 0), share.getInt(SIZE_H, 0), share.getInt(SIZE_TOP, 0)};
    }

    public static void putSize(Context context, int[] sizes) {
        getShare(context).edit()
                .putInt(SIZE_W, sizes[0])
                .putInt(SIZE_H, sizes[1])
                .putInt(SIZE_TOP, sizes[2])
                .apply();
    }

    /**
     * Navigation bar height in px, 0 until measured.
     */
    public static int getNaviBar(Context context) {
        return getShare(context).getInt(NAVI_BAR, 0);
    }

    public static void putNavibar(Context context, int height) {
        getShare(context).edit().putInt(NAVI_BAR, height).apply();
    }

    public static boolean isShowNavi(Context context) {
        return getShare(context).getBoolean(SHOW_NAVI, false);
    }

    public static void putShowNavi(Context context, boolean show) {
        getShare(context).edit().putBoolean(SHOW_NAVI, show).apply();
    }

    /**
     * Full-width square dock. Nothing sets it, so it stays false.
     */
    public static boolean getStylePhone8(Context context) {
        return getShare(context).getBoolean(STYLE_PHONE_8, false);
    }

    /**
     * Icon size in percent of the screen width.
     */
    public static float getIconSize(Context context) {
        return getShare(context).getFloat(ICON_SIZE, 15f);
    }

    public static void putIconSize(Context context, float size) {
        getShare(context).edit().putFloat(ICON_SIZE, size).apply();
    }

    /**
     * Label text size in percent of the screen width.
     */
    public static float getLabelSize(Context context) {
        return getShare(context).getFloat(LABEL_SIZE, 3f);
    }

    public static void putLabelSize(Context context, float size) {
        getShare(context).edit().putFloat(LABEL_SIZE, size).apply();
    }

    /**
     * Returns null when no app is hidden.
     */
    public static ArrayList<ItemHide> getArrHideApp(Context context) {
        String data = getShare(context).getString(HIDE_APP, "");
        if (!data.isEmpty()) {
            Type type = new TypeToken<ArrayList<ItemHide>>() {
            }.getType();
            return new Gson().fromJson(data, type);
        }
        return null;
    }

    /**
     * A null list clears the hidden apps.
     */
    public static void putArrHideApp(Context context, ArrayList<ItemHide> arr) {
        if (arr == null) {
            getShare(context).edit().remove(HIDE_APP).apply();
        } else {
            getShare(context).edit().putString(HIDE_APP, new Gson().toJson(arr)).apply();
        }
    }

    /**
     * The app library categories in display order: suggestions (-2) first, then the
     * ApplicationInfo categories 0 to 7, then undefined (-1).
     */
    public static ArrayList<ItemCategory> getCategory(Context context) {
        ArrayList<ItemCategory> arr = new ArrayList<>();
        arr.add(new ItemCategory(-2, context.getString(R.string.suggest)));
        arr.add(new ItemCategory(0, context.getString(R.string.game)));
        arr.add(new ItemCategory(1, context.getString(R.string.audio)));
        arr.add(new ItemCategory(2, context.getString(R.string.video)));
        arr.add(new ItemCategory(3, context.getString(R.string.image)));
        arr.add(new ItemCategory(4, context.getString(R.string.social)));
        arr.add(new ItemCategory(5, context.getString(R.string.news)));
        arr.add(new ItemCategory(6, context.getString(R.string.maps)));
        arr.add(new ItemCategory(7, context.getString(R.string.productivity)));
        arr.add(new ItemCategory(-1, context.getString(R.string.undefined)));
        return arr;
    }

    /**
     * Notification count per package. Returns null when nothing is stored.
     */
    public static ArrayList<ItemCountNotification> getDataNotification(Context context) {
        String data = getShare(context).getString(DATA_NOTIFICATION, "");
        if (!data.isEmpty()) {
            Type type = new TypeToken<ArrayList<ItemCountNotification>>() {
            }.getType();
            return new Gson().fromJson(data, type);
        }
        return null;
    }

    /**
     * Written by the notification listener service before it broadcasts action_data 1.
     */
    public static void putDataNotification(Context context, ArrayList<ItemCountNotification> arr) {
        getShare(context).edit().putString(DATA_NOTIFICATION, new Gson().toJson(arr)).apply();
    }

    public static boolean enableBadges(Context context) {
        return getShare(context).getBoolean(ENABLE_BADGES, false);
    }

    public static void putEnableBadges(Context context, boolean enable) {
        getShare(context).edit().putBoolean(ENABLE_BADGES, enable).apply();
    }

    /**
     * Returns null when no weather has been fetched yet.
     */
    public static ItemWeather getDataWeather(Context context) {
        String data = getShare(context).getString(DATA_WEATHER, "");
        if (!data.isEmpty()) {
            return new Gson().fromJson(data, ItemWeather.class);
        }
        return null;
    }

    /**
     * With updateTime true the current time is saved as the last weather update.
     */
    public static void putDataWeather(Context context, ItemWeather item, boolean updateTime) {
        SharedPreferences.Editor editor = getShare(context).edit();
        editor.putString(DATA_WEATHER, new Gson().toJson(item));
        if (updateTime) {
            editor.putLong(TIME_UPDATE_WEATHER, System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * Time in ms of the last weather update, 0 when never.
     */
    public static long getTimeUpdateWeather(Context context) {
        return getShare(context).getLong(TIME_UPDATE_WEATHER, 0);
    }

    /**
     * {latitude, longitude}, each "" when no location was saved.
     */
    public static String[] getLoc(Context context) {
        SharedPreferences share = getShare(context);
        return new String[]{share.getString(LAT, ""), share.getString(LON, "")};
    }

    public static void putLoc(Context context, String lat, String lon) {
        getShare(context).edit().putString(LAT, lat).putString(LON, lon).apply();
    }

    /**
     * true = Celsius, false = Fahrenheit.
     */
    public static boolean getTemp(Context context) {
        return getShare(context).getBoolean(TEMP, true);
    }

    public static void putTemp(Context context, boolean celsius) {
        getShare(context).edit().putBoolean(TEMP, celsius).apply();
    }

    /**
     * Weather widget animation on or off. It plays only once the animation pack is downloaded.
     */
    public static boolean getAnim(Context context) {
        return getShare(context).getBoolean(ANIM, true);
    }

    public static void putAnim(Context context, boolean anim) {
        getShare(context).edit().putBoolean(ANIM, anim).apply();
    }

    /**
     * Names of the premium themes downloaded; never null.
     */
    public static ArrayList<String> getListThemeBuy(Context context) {
        String data = getShare(context).getString(LIST_THEME_BUY, "");
        if (!data.isEmpty()) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arr = new Gson().fromJson(data, type);
            if (arr != null) {
                return arr;
            }
        }
        return new ArrayList<>();
    }

    public static void putListThemeBuy(Context context, ArrayList<String> arr) {
        getShare(context).edit().putString(LIST_THEME_BUY, new Gson().toJson(arr)).apply();
    }

    /**
     * -1 until the user rates for a theme: 1 then grants one premium download, which sets it to 0.
     */
    public static int getCountRate(Context context) {
        return getShare(context).getInt(COUNT_RATE, -1);
    }

    public static void putCountRate(Context context, int count) {
        getShare(context).edit().putInt(COUNT_RATE, count).apply();
    }

    public static boolean isRate(Context context) {
        return getShare(context).getBoolean(RATE, false);
    }

    public static void rated(Context context) {
        getShare(context).edit().putBoolean(RATE, true).apply();
    }

    /**
     * true while the guide has not been shown yet.
     */
    public static boolean isGuild(Context context) {
        return getShare(context).getBoolean(GUILD, true);
    }

    public static void putGuild(Context context) {
        getShare(context).edit().putBoolean(GUILD, false).apply();
    }
}
