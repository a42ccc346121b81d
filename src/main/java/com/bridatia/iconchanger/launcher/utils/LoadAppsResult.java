/*
 * Callback for an app scan; LoadApps.readAllApps calls it on the UI thread with the installed list
 * and null for hidden apps.
 */
package com.bridatia.iconchanger.launcher.utils;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.hideapp.item.ItemHide;

import java.util.ArrayList;

public interface LoadAppsResult {
    void onListenApps(ArrayList<ItemApplication> appInstalled, ArrayList<ItemHide> appHide);
}
