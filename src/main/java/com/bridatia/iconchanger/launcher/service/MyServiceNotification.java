package com.bridatia.iconchanger.launcher.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridatia.iconchanger.launcher.item.ItemCountNotification;
import com.bridatia.iconchanger.launcher.utils.MyShare;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Counts the active notifications of each package for the icon badges. The counts are stored
 * through MyShare and sent to the home screen as the local broadcast "change_notification":
 * action_data 1 = re-read every count, 3 = one package (data_pkg, count in data_id_notification).
 * A start with data_id_notification = 6, or the local broadcast "action_notification" with
 * data_service = 3, sends every count again. Nothing is sent while badges are off.
 */
public class MyServiceNotification extends NotificationListenerService {

    private static final String ACTION_CHANGE = "com.bridatia.iconchanger.launcher.change_notification";
    private static final String ACTION_REQUEST = "com.bridatia.iconchanger.launcher.action_notification";

    private final BroadcastReceiver brRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("data_service", 0) == 3) {
                sendAll();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(brRequest, new IntentFilter(ACTION_REQUEST));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brRequest);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("data_id_notification", 0) == 6) {
            sendAll();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        sendAll();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        sendOne(sbn.getPackageName());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        sendOne(sbn.getPackageName());
    }

    /**
     * Counts per package, group summaries left out (they repeat the notifications of their
     * group). Packages counted before and now without notifications stay in the list with 0, so
     * a re-read clears their badges. Null while the listener is not connected.
     */
    private ArrayList<ItemCountNotification> count() {
        StatusBarNotification[] active;
        try {
            active = getActiveNotifications();
        } catch (RuntimeException e) {
            return null;
        }
        if (active == null) {
            return null;
        }
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (StatusBarNotification sbn : active) {
            if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                continue;
            }
            Integer old = map.get(sbn.getPackageName());
            map.put(sbn.getPackageName(), old == null ? 1 : old + 1);
        }
        ArrayList<ItemCountNotification> arr = new ArrayList<>();
        ArrayList<ItemCountNotification> last = MyShare.getDataNotification(this);
        if (last != null) {
            for (ItemCountNotification item : last) {
                if (item.count > 0 && !map.containsKey(item.pkg)) {
                    arr.add(new ItemCountNotification(item.pkg, 0));
                }
            }
        }
        for (String pkg : map.keySet()) {
            arr.add(new ItemCountNotification(pkg, map.get(pkg)));
        }
        MyShare.putDataNotification(this, arr);
        return arr;
    }

    private void sendAll() {
        count();
        if (!MyShare.enableBadges(this)) {
            return;
        }
        Intent intent = new Intent(ACTION_CHANGE);
        intent.putExtra("action_data", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendOne(String pkg) {
        ArrayList<ItemCountNotification> arr = count();
        if (arr == null || !MyShare.enableBadges(this)) {
            return;
        }
        int number = 0;
        for (ItemCountNotification item : arr) {
            if (item.pkg.equals(pkg)) {
                number = item.count;
            }
        }
        Intent intent = new Intent(ACTION_CHANGE);
        intent.putExtra("action_data", 3);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_id_notification", number);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
