/*
 * Static helpers that answer device-state questions: permission grants, notification-listener
 * access, default launcher, location providers, network state, and which package handles SMS,
 * dialing, web, camera and gallery. The default-app lookups catch exceptions and return null, so
 * callers must treat null as "unknown or none".
 */
package com.bridatia.iconchanger.launcher.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckUtils {
    public static boolean checkPer(Context context, String per) {
        // True only for PERMISSION_GRANTED; a denied or unknown permission gives false.
        return ActivityCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNotificationServiceRunning(Context context) {
        String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
        // The setting is null when no listener is enabled, which gives false. Otherwise the match
        // is a plain substring test on the stored string.
        String s = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        String packageName = context.getPackageName();
        return s != null && s.contains(packageName);
    }

    public static boolean isMyLauncherDefault(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Matches the activity the system would launch for HOME and compares its package with this
        // app's.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        return currentHomePackage.equals(context.getPackageName());
    }

    public static boolean checkLocationOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is queried in its own try block, so a failure on one leaves that flag
        // false while the other is still checked.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;
    }

    public static boolean canWriteInMediaStore(Context context) {
        // From API 29 the method returns true with no permission check. Below that, the result
        // depends on WRITE_EXTERNAL_STORAGE being granted.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static String appDefaultMessage(Context context) {
        try {
            // Any exception from the platform query becomes null.
            return Telephony.Sms.getDefaultSmsPackage(context);
        } catch (Exception e) {
            return null;
        }
    }

    public static String appDefaultDialer(Context context) {
        try {
            // On M and later, the TelecomManager answer is returned as given, even null, and the
            // method does not fall back to the intent query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    String packageName = telecomManager.getDefaultDialerPackage();
                    return packageName;
                }
            }
            List<String> packageNames = new ArrayList<>();
            Intent probe = new Intent();
            probe.setAction(Intent.ACTION_DIAL);
            PackageManager packageManager = context.getPackageManager();
            // Used below M or when the telecom service is missing: the result is the first
            // activity that answers ACTION_DIAL, in the order the query returns them.
            List<ResolveInfo> list = packageManager.queryIntentActivities(probe, 0);
            if (list == null || list.size() == 0) {
                return null;
            }
            for (ResolveInfo resolveInfo : list) {
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                packageNames.add(packageName);
            }
            if (packageNames.size() > 0) {
                return packageNames.get(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String appDefaultWeb(Context context) {
        try {
            // A bare http URI asks for the browser that would open web links by default; a null
            // resolve falls into the catch and returns null.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            final PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
            String packageName = resolveInfo.activityInfo.packageName;
            return packageName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String appDefaultCamera(Context context) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(intent, 0);
            if (acts != null && acts.size() > 0) {
                // The loop returns on its first pass, so this is simply the first image-capture
                // activity in query order.
                for (ResolveInfo info : acts) {
                    String packageName = info.activityInfo.packageName;
                    return packageName;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String appDefaultGallery(Context context) {
        try {
            String pName = null;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            List<ResolveInfo> info = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
            if (info != null) {
                for (ResolveInfo resolveInfo : info) {
                    // Returns the process name, not the package name, of the first matching
                    // picker; the two are the same unless that app declares its own process.
                    pName = resolveInfo.activityInfo.processName;
                    return pName;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    public static boolean isOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when there is no active network or the active one is not connected.
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same provider logic and result as checkLocationOn: true if GPS or network location is
     * enabled.
     */
    public static boolean checkLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;
    }

}
