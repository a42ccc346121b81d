/*
 * Fetches pages of theme items and the list of theme types from a remote endpoint on background
 * threads, parses the JSON with Gson and hands the results back through a Handler. An instance
 * keeps paging state: each parsed response from any of the three loaders advances startLoad and
 * sets isFull when a page is not exactly the page size, after which further loads do nothing.
 * isLoad lets only one load run per instance and is cleared by the handler when it delivers the
 * result, so a caller waits for the callback before requesting again. getAllType is static and
 * shares none of this state.
 */
package com.bridatia.iconchanger.launcher.utils;

import android.net.Uri;
import android.os.Handler;

import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welnotix.remiads.utils.RmUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * All three loaders share one page counter, so mixing them on one instance continues a single
 * paging sequence.
 */
public class ThemeUtils {

    private static final int LOAD_SERVER_DONE = 1;
    /**
     * Sent as the limit; a response with exactly this many items means more pages may follow.
     */
    private static final int NUM_THEME_REQUEST = 50;

    private ThemeLoadResult themeResult;
    private ArrayList<ItemThemeHot> arrServer;

    private boolean isLoad, isFull;
    private int startLoad = 1;

    /**
     * True while a request is in flight or once the last page has arrived, and in either case a
     * new load call is ignored.
     */
    public boolean isLoadDone() {
        return isFull || isLoad;
    }

    public void loadAllTheme(ThemeLoadResult themeResult) {
        if (!isFull && !isLoad) {
            isLoad = true;

            this.themeResult = themeResult;
            // Cleared so that a failed or empty response delivers null to the callback rather than
            // the previous page.
            arrServer = null;

            new Thread(() -> {
                String url = "https://203.0.113.1:3100/getalltheme?key=YOUR_API_KEY&pageid=" + startLoad + "&limit=" + NUM_THEME_REQUEST;
                String data = RmUtils.getTextWithAPI(url);
                // An empty response skips parsing and leaves arrServer null.
                if (!data.isEmpty()) {
                    Type listType = new TypeToken<ArrayList<ItemThemeHot>>() {
                    }.getType();

                    try {
                        arrServer = new Gson().fromJson(data, listType);
                    } catch (JsonSyntaxException ignored) {
                    }

                    if (arrServer != null) {
                        // Only the fetched page is shuffled, so the order varies per load while
                        // pages stay separate.
                        Collections.shuffle(arrServer);

                        startLoad++;
                        // A page of 50 keeps loading open, while 37 items, or 0 from an empty JSON
                        // array, set isFull and stop further loads.
                        isFull = arrServer.size() != NUM_THEME_REQUEST;
                    }
                }

                // The message goes to handler on the thread that built this instance, so
                // onLoadDone runs there; it is sent on failure too so isLoad is reset.
                handler.sendEmptyMessage(LOAD_SERVER_DONE);
            }).start();
        }
    }

    /**
     * Requests the hot list without a page or limit and does not shuffle it, yet still advances
     * startLoad and updates isFull like the paged loaders.
     */
    public void loadAllThemeHot(ThemeLoadResult themeResult) {
        if (!isFull && !isLoad) {
            isLoad = true;

            this.themeResult = themeResult;
            arrServer = null;

            new Thread(() -> {
                String url = "https://203.0.113.1:3100/gethottheme?key=YOUR_API_KEY";
                String data = RmUtils.getTextWithAPI(url);
                if (!data.isEmpty()) {
                    Type listType = new TypeToken<ArrayList<ItemThemeHot>>() {
                    }.getType();

                    try {
                        arrServer = new Gson().fromJson(data, listType);
                    } catch (JsonSyntaxException ignored) {
                    }

                    if (arrServer != null) {
                        startLoad++;
                        isFull = arrServer.size() != NUM_THEME_REQUEST;
                    }
                }

                handler.sendEmptyMessage(LOAD_SERVER_DONE);
            }).start();
        }
    }

    public void loadAllThemeWithType(String type, ThemeLoadResult themeResult) {
        if (!isFull && !isLoad) {
            isLoad = true;

            this.themeResult = themeResult;
            arrServer = null;

            new Thread(() -> {
                // type is URL-encoded so spaces or ampersands in a category name cannot break the
                // query string.
                String url = "https://203.0.113.1:3100/getthemebytype?key=YOUR_API_KEY&pageid=" + startLoad + "&limit=" + NUM_THEME_REQUEST + "&type=" + Uri.encode(type);
                String data = RmUtils.getTextWithAPI(url);
                if (!data.isEmpty()) {
                    Type listType = new TypeToken<ArrayList<ItemThemeHot>>() {
                    }.getType();

                    try {
                        arrServer = new Gson().fromJson(data, listType);
                    } catch (JsonSyntaxException ignored) {
                    }

                    if (arrServer != null) {
                        Collections.shuffle(arrServer);

                        startLoad++;
                        isFull = arrServer.size() != NUM_THEME_REQUEST;
                    }
                }

                handler.sendEmptyMessage(LOAD_SERVER_DONE);
            }).start();
        }
    }

    /**
     * Has no isLoad guard. handler1 is built on the calling thread, which needs a Looper, and the
     * callback receives arr, which is empty on failure and never null.
     */
    public static void getAllType(TypeAllThemeResult result) {
        ArrayList<String> arr = new ArrayList<>();

        Handler handler1 = new Handler(msg -> {
            result.onTypeResult(arr);
            return true;
        });

        new Thread(() -> {
            String url = "http://203.0.113.1:3100/getalltypes?key=YOUR_API_KEY";
            String data = RmUtils.getTextWithAPI(url);
            if (!data.isEmpty()) {
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();

                try {
                    ArrayList<String> arrServer = new Gson().fromJson(data, listType);
                    // Only a non-empty parsed list is copied into arr.
                    if (arrServer != null && arrServer.size() > 0)
                        arr.addAll(arrServer);
                } catch (JsonSyntaxException ignored) {
                }
            }

            handler1.sendEmptyMessage(LOAD_SERVER_DONE);
        }).start();
    }

    // Delivers the loaded themes back on the thread that created this instance
    private final Handler handler = new Handler(msg -> {
        // isLoad is reset before the callback so the callback can start the next page at once.
        isLoad = false;

        if (msg.what == LOAD_SERVER_DONE) {
            // Delivers to the callback passed in the most recent load call.
            themeResult.onLoadDone(arrServer);
        }

        return true;
    });

    public interface ThemeLoadResult {
        void onLoadDone(ArrayList<ItemThemeHot> arrServer);
    }

    public interface TypeAllThemeResult {
        void onTypeResult(ArrayList<String> arrType);
    }
}
