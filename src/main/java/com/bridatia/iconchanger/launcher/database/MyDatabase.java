/*
 * Stores launcher state as strings and ints in the private SharedPreferences file "Prefe" and
 * reads it back. putPageApps and putPageWidget walk the live page, dock and widget views, copy
 * each item's position and data into ItemDataSave records, and write JSON under per-page keys. The
 * get methods parse that JSON again and return null when a key is missing or holds an empty
 * string. Page, dock and widget writes are queued on one single-thread executor, so they land in
 * call order. decodeApp and decodeFolder map saved app records back onto ItemApplication objects
 * from a list the caller supplies.
 */
package com.bridatia.iconchanger.launcher.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.database.item.ItemDataApp;
import com.bridatia.iconchanger.launcher.database.item.ItemDataFolder;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.database.item.ItemLibrary;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetWeather;
import com.bridatia.iconchanger.launcher.view.bottom.ViewAppsBot;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.PageView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static, and each call fetches the preferences file again through getShare.
 */
public class MyDatabase {

    /**
     * Keys that callers can reuse; the page, matrix, dock and widget keys are string literals
     * inside the methods.
     */
    public static final String ALL_CATEGORY = "all_category";
    public static final String WALLPAPER_MY = "wallpaper_my";
    public static final String WEATHER_MY = "weather_my";

    /**
     * One background thread shared by putPageApps and putPageWidget, so a later save's writes
     * never run before an earlier one's.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    public static void putNameWallpaper(Context context, String name) {
        getShare(context).edit().putString(WALLPAPER_MY, name).apply();
    }

    /**
     * Returns the stored name, or the my_wallpaper string resource if none was saved.
     */
    public static String getNameWallpaper(Context context) {
        return getShare(context).getString(WALLPAPER_MY, context.getString(R.string.my_wallpaper));
    }

    public static void putNameWeather(Context context, String name) {
        getShare(context).edit().putString(WEATHER_MY, name).apply();
    }

    /**
     * Returns the stored name, or the weather string resource if none was saved.
     */
    public static String getNameWeather(Context context) {
        return getShare(context).getString(WEATHER_MY, context.getString(R.string.weather));
    }

    /**
     * Converts and writes on a new thread for each call rather than on SAVE_EXECUTOR; the caller's
     * list is iterated on that thread, so it should not be changed while the save may still be
     * running.
     */
    public static void putAllCategory(Context context, ArrayList<ItemApplication> arrData) {
        new Thread(() -> {
            ArrayList<ItemLibrary> arrTemp = new ArrayList<>();
            for (ItemApplication itemData : arrData) {
                arrTemp.add(new ItemLibrary(itemData));
            }
            Gson gson = new Gson();
            String data = gson.toJson(arrTemp);
            getShare(context).edit().putString(ALL_CATEGORY, data).apply();
        }).start();
    }

    /**
     * An empty default means nothing was saved yet, and then null is returned rather than an empty
     * list.
     */
    public static ArrayList<ItemLibrary> getAllCategory(Context context) {
        String data = getShare(context).getString(ALL_CATEGORY, "");
        if (!data.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ItemLibrary>>() {
            }.getType();
            return gson.fromJson(data, type);
        }
        return null;
    }

    public static void putPageWidget(Context context, ArrayList<ViewWidget> arrData) {
        // An empty list is written too, so removing the last widget is kept. As in putPageApps,
        // the views are read here and only the write runs on SAVE_EXECUTOR.
        ArrayList<ItemDataSave> arrWidget = new ArrayList<>();
        for (ViewWidget viewWidget : arrData) {
            // make keeps only the position and the one widget item field that matches the item's
            // type.
            arrWidget.add(make(viewWidget));
        }
        Gson gson = new Gson();
        String data = gson.toJson(arrWidget);
        SAVE_EXECUTOR.execute(() -> getShare(context).edit().putString("page_widget", data).apply());
    }

    /**
     * Returns null if no widgets were ever saved or after clearCache; a saved empty list comes
     * back as an empty list.
     */
    public static ArrayList<ItemDataSave> getArrWidget(Context context) {
        String data = getShare(context).getString("page_widget", "");
        if (!data.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType();
            return gson.fromJson(data, type);
        }
        return null;
    }

    public static void putPageApps(Context context, ArrayList<PageView> arrPage, ViewAppsBot viewAppsBot) {
        // The views are read and turned into JSON here, on the caller's thread. Only the writes run
        // on SAVE_EXECUTOR, one save at a time in the order they were called.
        ArrayList<String> arrMatrixJson = new ArrayList<>();
        ArrayList<String> arrPageJson = new ArrayList<>();
        // A null arrPage leaves every page, matrix and all_page key untouched.
        if (arrPage != null) {
            for (int i = 0; i < arrPage.size(); i++) {
                // Only PageAppsView pages are saved, so stored page numbers count those pages
                // only: with pages A and B where only B is an apps page, B is stored as page_0.
                if (arrPage.get(i) instanceof PageAppsView) {
                    ArrayList<ItemDataSave> arrApps = new ArrayList<>();
                    for (BaseView baseView : ((PageAppsView) arrPage.get(i)).getArrLauncher()) {
                        // Checks run in this order: an app item, then a folder item, then a widget
                        // view; anything else on the page is not saved.
                        if (baseView.getApps() instanceof ItemApplication) {
                            ItemDataSave dataSave = new ItemDataSave();
                            dataSave.x = baseView.getTranX();
                            dataSave.y = baseView.getTranY();
                            dataSave.itemDataApp = makeApp((ItemApplication) baseView.getApps());
                            arrApps.add(dataSave);
                        } else if (baseView.getApps() instanceof ItemFolder) {
                            ItemDataSave savePage = makeFolder((ViewApp) baseView);
                            arrApps.add(savePage);
                        } else if (baseView instanceof ViewWidget) {
                            ItemDataSave savePage = make((ViewWidget) baseView);
                            arrApps.add(savePage);
                        }
                    }
                    // A page's matrix from getMatrixApp and its item list go in at the same index
                    // of the two lists, which becomes the shared page number in the keys.
                    arrMatrixJson.add(new Gson().toJson(((PageAppsView) arrPage.get(i)).getMatrixApp()));
                    arrPageJson.add(new Gson().toJson(arrApps));
                }
            }
        }

        final String botJson;
        if (viewAppsBot != null) {
            ArrayList<ItemDataSave> arrBot = new ArrayList<>();
            // The dock keeps apps and folders only; widgets in it are not saved.
            for (BaseView baseView : viewAppsBot.getArrLauncher()) {
                if (baseView.getApps() instanceof ItemApplication) {
                    ItemDataSave savePage = new ItemDataSave();
                    savePage.x = baseView.getTranX();
                    savePage.y = baseView.getTranY();
                    savePage.itemDataApp = makeApp((ItemApplication) baseView.getApps());
                    arrBot.add(savePage);
                } else if (baseView.getApps() instanceof ItemFolder) {
                    ItemDataSave savePage = makeFolder((ViewApp) baseView);
                    arrBot.add(savePage);
                }
            }
            Gson gson = new Gson();
            botJson = gson.toJson(arrBot);
        } else {
            botJson = null;
        }

        SAVE_EXECUTOR.execute(() -> {
            if (arrPage != null) {
                // pageAll ends as the number of saved pages: with three pages it writes keys 0, 1
                // and 2 and then becomes 3 for all_page.
                int pageAll = -1;
                for (int i = 0; i < arrPageJson.size(); i++) {
                    pageAll++;
                    getShare(context).edit().putString("matrix_" + pageAll, arrMatrixJson.get(i)).apply();
                    getShare(context).edit().putString("page_" + pageAll, arrPageJson.get(i)).apply();
                }
                pageAll++;
                int startClear = pageAll;
                getShare(context).edit().putInt("all_page", pageAll).apply();
                // clear leftover pages from an earlier save with more pages
                for (int i = startClear; i < 100; i++) {
                    // Stops at the first page_ key that is already empty, and never looks past
                    // index 99.
                    String data = getShare(context).getString("page_" + i, "");
                    if (!data.isEmpty()) {
                        getShare(context).edit().putString("page_" + i, "").apply();
                        getShare(context).edit().putString("matrix_" + i, "").apply();
                    } else break;
                }
            }

            // A null viewAppsBot keeps the earlier view_bot value.
            if (botJson != null) {
                getShare(context).edit().putString("view_bot", botJson).apply();
            }
        });
    }

    /**
     * -1 means no page save has happened yet or clearCache ran; otherwise it is the count of saved
     * pages.
     */
    public static int getAllPage(Context context) {
        return getShare(context).getInt("all_page", -1);
    }

    /**
     * Flattens every saved app across pages, taking folder contents too and skipping widgets; a
     * page whose key is empty is skipped, and dock apps are not included.
     */
    public static ArrayList<ItemDataApp> getAllAppSave(Context context) {
        int allPage = getAllPage(context);
        if (allPage == -1) return null;
        ArrayList<ItemDataApp> arrData = new ArrayList<>();
        for (int i = 0; i < allPage; i++) {
            ArrayList<ItemDataSave> arrTemp = getPage(context, i);
            if (arrTemp == null) continue;
            for (ItemDataSave itemDataSave : arrTemp) {
                if (itemDataSave.itemDataApp != null) {
                    arrData.add(itemDataSave.itemDataApp);
                } else {
                    if (itemDataSave.itemDataFolder != null && itemDataSave.itemDataFolder.arrApp != null) {
                        arrData.addAll(itemDataSave.itemDataFolder.arrApp);
                    }
                }
            }
        }
        return arrData;
    }

    /**
     * Returns the int grid saved for that page index, or null if it was never written or was
     * cleared.
     */
    public static int[][] getMatrix(Context context, int page) {
        String data = getShare(context).getString("matrix_" + page, "");
        if (!data.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<int[][]>() {
            }.getType();
            return gson.fromJson(data, type);
        }
        return null;
    }

    public static ArrayList<ItemDataSave> getPage(Context context, int page) {
        String data = getShare(context).getString("page_" + page, "");
        if (!data.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType();
            return gson.fromJson(data, type);
        }
        return null;
    }

    /**
     * Returns the saved dock items, or null if the dock was never saved or after clearCache.
     */
    public static ArrayList<ItemDataSave> getBot(Context context) {
        String data = getShare(context).getString("view_bot", "");
        if (!data.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType();
            return gson.fromJson(data, type);
        }
        return null;
    }

    /**
     * Runs on the caller's thread and blanks all 100 page and matrix slots plus the widget and
     * dock keys, so their getters return null afterwards and getAllPage returns -1.
     */
    public static void clearCache(Context context) {
        getShare(context).edit().putInt("all_page", -1).apply();
        getShare(context).edit().putString("page_widget", "").apply();
        getShare(context).edit().putString("view_bot", "").apply();
        for (int i = 0; i < 100; i++) {
            getShare(context).edit().putString("page_" + i, "").apply();
            getShare(context).edit().putString("matrix_" + i, "").apply();
        }
    }

    /**
     * Copies the view position and stores the widget item in the single field that matches its
     * type; the first matching instanceof wins, and an unmatched type leaves only x and y set.
     */
    private static ItemDataSave make(ViewWidget viewWidget) {
        ItemDataSave itemDataSave = new ItemDataSave();
        itemDataSave.x = viewWidget.getTranX();
        itemDataSave.y = viewWidget.getTranY();
        if (viewWidget.getApps() instanceof ItemWidgetBattery) {
            itemDataSave.itemWidgetBattery = (ItemWidgetBattery) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetCalendar) {
            itemDataSave.itemWidgetCalendar = (ItemWidgetCalendar) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetClock) {
            itemDataSave.itemWidgetClock = (ItemWidgetClock) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetColorClock) {
            itemDataSave.itemWidgetColorClock = (ItemWidgetColorClock) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetPhoto) {
            itemDataSave.itemWidgetPhoto = (ItemWidgetPhoto) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetSystem) {
            itemDataSave.itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetContact) {
            itemDataSave.itemWidgetContact = (ItemWidgetContact) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetWeather) {
            itemDataSave.itemWidgetWeather = (ItemWidgetWeather) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetCountdown) {
            itemDataSave.itemWidgetCountdown = (ItemWidgetCountdown) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetDayCounter) {
            itemDataSave.itemWidgetDayCounter = (ItemWidgetDayCounter) viewWidget.getApps();
        } else if (viewWidget.getApps() instanceof ItemWidgetAnalog) {
            itemDataSave.itemWidgetAnalog = (ItemWidgetAnalog) viewWidget.getApps();
        }
        return itemDataSave;
    }

    /**
     * Saves the changed label and icon along with the package and class name, which decodeApp
     * later uses to find the app again.
     */
    private static ItemDataApp makeApp(ItemApplication itemData) {
        ItemDataApp itemDataApp = new ItemDataApp();
        itemDataApp.label = itemData.getLabelChange();
        itemDataApp.pkg = itemData.getPkg();
        itemDataApp.className = itemData.getClassName();
        itemDataApp.appIconChange = itemData.getAppIconChange();
        return itemDataApp;
    }

    /**
     * A folder becomes an ItemDataFolder with each contained app converted by makeApp; any other
     * item is cast to ItemApplication and saved as a single app.
     */
    private static ItemDataSave makeFolder(ViewApp viewApp) {
        ItemDataSave savePage = new ItemDataSave();
        savePage.x = viewApp.getTranX();
        savePage.y = viewApp.getTranY();
        if (viewApp.getApps() instanceof ItemFolder) {
            ItemFolder itemFolder = (ItemFolder) viewApp.getApps();
            ItemDataFolder itemDataFolder = new ItemDataFolder();
            itemDataFolder.label = itemFolder.getLabel();
            ArrayList<ItemDataApp> arrApp = new ArrayList<>();
            for (ItemApplication itemData : itemFolder.getContents()) {
                arrApp.add(makeApp(itemData));
            }
            itemDataFolder.arrApp = arrApp;
            savePage.itemDataFolder = itemDataFolder;
        } else {
            savePage.itemDataApp = makeApp((ItemApplication) viewApp.getApps());
        }
        return savePage;
    }

    /**
     * Linear search for the first app with the same package and class name; the matched object
     * from arrAll is changed in place with the saved label and icon and then returned. Returns
     * null if no app in the list matches.
     */
    public static ItemApplication decodeApp(ItemDataApp appSave, ArrayList<ItemApplication> arrAll) {
        for (ItemApplication itemData : arrAll) {
            if (itemData.getPkg().equals(appSave.pkg) && itemData.getClassName().equals(appSave.className)) {
                itemData.setLabelChange(appSave.label);
                itemData.setAppIconChange(appSave.appIconChange);
                return itemData;
            }
        }
        return null;
    }

    /**
     * Apps that can no longer be found are dropped, and a folder left with no apps returns null
     * instead of an empty folder.
     */
    public static ItemFolder decodeFolder(ItemDataFolder itemDataFolder, ArrayList<ItemApplication> arrAll) {
        ItemFolder itemFolder = new ItemFolder(itemDataFolder.label);
        for (ItemDataApp appSave : itemDataFolder.arrApp) {
            ItemApplication decodeApp = decodeApp(appSave, arrAll);
            if (decodeApp != null) {
                itemFolder.add(decodeApp);
            }
        }
        if (itemFolder.getContents().size() == 0) return null;
        return itemFolder;
    }
}
