/*
 * Reads icon.json from assets on a new thread, parses it with Gson into a list of ItemData groups,
 * and flattens every group's icons into one list that a Handler passes to IconResult.onResult. The
 * Handler binds to the calling thread's Looper, so the caller needs one, and the result arrives on
 * that thread. An empty file or a null parse never calls onResult.
 */
package com.bridatia.iconchanger.launcher.widget.icon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemData;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemIcon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetData {
    public static void getIconData(Context context, IconResult iconResult) {
        Handler handler = new Handler(msg -> {
            iconResult.onResult((ArrayList<ItemIcon>) msg.obj);
            return true;
        });
        new Thread(() -> {
            String json = OtherUtils.getTextInAssets(context, "icon.json");
            if (!json.isEmpty()) {
                Gson gson = new Gson();
                Type type =  new TypeToken<ArrayList<ItemData>>(){}.getType();
                ArrayList<ItemData> itemData = gson.fromJson(json, type);
                if (itemData != null) {
                    ArrayList<ItemIcon> arr = new ArrayList<>();
                    // Group order, and icon order within each group, are kept; group names are
                    // dropped.
                    for (ItemData item : itemData) {
                        arr.addAll(item.icons);
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = arr;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    public interface IconResult {
        void onResult(ArrayList<ItemIcon> arrayList);
    }
}
