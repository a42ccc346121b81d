/*
 * Receives broadcasts and ignores them: onReceive has an empty body, so each delivered intent is
 * dropped.
 */
package com.bridatia.iconchanger.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UninstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
