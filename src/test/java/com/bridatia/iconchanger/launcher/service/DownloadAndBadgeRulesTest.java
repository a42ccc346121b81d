/*
 * Checks two services against the rules the app relies on: a file download that unzips into a
 * folder and deletes its zip, and a notification listener that counts notifications per package
 * and broadcasts badge counts locally. The download helper builds a request, collects listener
 * callbacks into a list and polls until a final callback arrives, so each test reads the event
 * sequence only after the work ends. The badge test feeds the listener through a Robolectric
 * shadow holding active notifications and captures every local broadcast on the change action. It
 * idles the main looper after each step so queued broadcasts are delivered before the asserts.
 */
package com.bridatia.iconchanger.launcher.service;

import static com.bridatia.iconchanger.launcher.RulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridatia.iconchanger.launcher.Host;
import com.bridatia.iconchanger.launcher.item.ItemCountNotification;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules under theme and animation downloads and notification badges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DownloadAndBadgeRulesTest {
    /**
     * Application context used for storage paths, preferences and the local broadcast manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts clean of what earlier tests left in the JVM. */
    @Before
    public void fresh() {
        Host.reset();
    }

    /** Downloads and unzips as ActivityShowTheme and HomeActivity ask; returns the callbacks. */
    private List<String> download(String url, String zip, String folder) {
        // Callbacks append here in the order they fire; progress is recorded only when it reaches
        // 100, so a successful run reads started, 100%, completed.
        List<String> events = new ArrayList<>();
        FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(url, zip);
        request.setRequiresUnzip(true);
        // With the unzip flag and folder, this asks for extraction into folder and removal of zip
        // afterwards; the test checks the zip is gone after both success and failure.
        request.setDeleteZipAfterExtract(true);
        request.setUnzipAtFilePath(folder);
        FileDownloadService.FileDownloader.getInstance(request, new FileDownloadService.OnDownloadStatusListener() {
            public void onDownloadStarted() { events.add("started"); }
            public void onDownloadCompleted() { events.add("completed"); }
            public void onDownloadFailed() { events.add("failed"); }
            public void onDownloadProgress(int percent) { if (percent == 100) events.add("100%"); }
        }).download(app);
        // The work may finish off this thread, so the helper blocks until completed or failed is
        // recorded; without this the asserts could see a partial list.
        waitFor(() -> events.contains("completed") || events.contains("failed"));
        return events;
    }

    /**
     * Writes a zip whose entries each hold their own name as bytes, so tests can craft entry paths
     * such as nested folders or ones starting with .. without a real pack.
     */
    private static File zip(File file, String... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void downloadUnzipRules() throws Exception {
        // Sets up the servers that the download URLs below point to.
        Host.servers();
        // Theme download folder; the zip and its extraction folder are both placed inside it.
        String dir = OtherUtils.makePathThemeDownload(app);
        // a pack zipped flat: its files land directly in the theme folder, the zip is deleted
        assertEquals(Arrays.asList("started", "100%", "completed"),
                download("http://203.0.113.10:3100/themese/data/Night.zip", dir + "/Night.zip", dir + "/Night"));
        assertTrue(new File(dir, "Night/theme.json").isFile());
        assertTrue(new File(dir, "Night/mark.png").isFile());
        assertFalse(new File(dir, "Night.zip").exists());
        // a pack the server does not have: failed, no zip left behind
        assertEquals(Arrays.asList("started", "failed"),
                download("http://203.0.113.10:3100/themese/data/Missing.zip", dir + "/Missing.zip", dir + "/Missing"));
        assertFalse(new File(dir, "Missing.zip").exists());

        // nested folders keep their paths; an entry climbing out with ".." is refused
        File cache = app.getCacheDir();
        File out = new File(cache, "out");
        // unzip is called directly here, with no download, to check how entry paths map onto the
        // output folder.
        FileDownloadService.unzip(zip(new File(cache, "nested.zip"), "frames/a/1.png", "top.png"), out);
        assertTrue(new File(out, "frames/a/1.png").isFile());
        assertTrue(new File(out, "top.png").isFile());
        // This entry would resolve to the cache folder itself, one level above out, so unzip must
        // throw IOException and write nothing; the check below looks exactly where the file would
        // have landed.
        File evil = zip(new File(cache, "evil.zip"), "../evil.png");
        assertThrows(IOException.class, () -> FileDownloadService.unzip(evil, out));
        assertFalse(new File(cache, "evil.png").exists());
    }

    @Test
    public void badgeCountsPerPackage() {
        // Badges must be on before the service sends anything; the end of the test turns them off
        // to check the opposite.
        MyShare.putEnableBadges(app, true);
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Records every change broadcast so each step can inspect the latest one.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.bridatia.iconchanger.launcher.change_notification"));
        // started as ViewOrg starts it when badges are on
        ServiceController<MyServiceNotification> controller = Robolectric.buildService(MyServiceNotification.class,
                new Intent().putExtra("data_id_notification", 6)).create();
        // Only create() has run, so onStartCommand comes later, in the re-send step.
        MyServiceNotification service = controller.get();
        ShadowNotificationListenerService shadow = Shadow.extract(service);
        Notification summary = new Notification();
        // A group summary, which the count must skip; chrome then has three active entries but a
        // count of two.
        summary.flags |= Notification.FLAG_GROUP_SUMMARY;
        shadow.addActiveNotification("com.android.chrome", 1, new Notification());
        shadow.addActiveNotification("com.android.chrome", 2, new Notification());
        shadow.addActiveNotification("com.android.chrome", 3, summary);
        String gmailKey = shadow.addActiveNotification("com.google.android.gm", 1, new Notification());
        // Indices follow insertion order in the shadow: 0 is the first chrome entry and 3 the
        // gmail one, which the key check confirms.
        StatusBarNotification chrome = service.getActiveNotifications()[0];
        StatusBarNotification gmail = service.getActiveNotifications()[3];
        assertEquals(gmailKey, gmail.getKey());

        // posted: two for chrome (the group summary is not counted)
        service.onNotificationPosted(chrome);
        // Local broadcasts are delivered through the main looper, so it is idled before each
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertOne(sent, "com.android.chrome", 2);
        // removed: gmail goes to 0, and the stored counts say so for the next full re-read
        service.cancelNotification(gmailKey);
        service.onNotificationRemoved(gmail);
        shadowOf(Looper.getMainLooper()).idle();
        assertOne(sent, "com.google.android.gm", 0);
        Map<String, Integer> stored = new HashMap<>();
        // Collects stored counts by package; the removed package stays with count 0 rather than
        // vanishing.
        for (ItemCountNotification item : MyShare.getDataNotification(app)) {
            stored.put(item.pkg, item.count);
        }
        assertEquals(Map.of("com.android.chrome", 2, "com.google.android.gm", 0), stored);

        // the start (data_id_notification 6) and HomeActivity's request (data_service 3) re-send all
        sent.clear();
        // Runs onStartCommand with the intent given to buildService, which carries
        // data_id_notification 6.
        controller.startCommand(0, 1);
        broadcasts.sendBroadcast(new Intent("com.bridatia.iconchanger.launcher.action_notification")
                .putExtra("data_service", 3));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts in total for the two triggers, each marked action_data 1, unlike the
        // single-package updates that carry 3 in assertOne.
        assertEquals(2, sent.size());
        for (Intent intent : sent) {
            assertEquals(1, intent.getIntExtra("action_data", -1));
        }

        // badges switched off: nothing reaches the home screen
        MyShare.putEnableBadges(app, false);
        sent.clear();
        // Same notification as before; with badges off no broadcast may follow.
        service.onNotificationPosted(chrome);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
    }

    /**
     * Checks only the newest broadcast: action_data 3 marks a single-package update, data_pkg
     * names the package and data_id_notification holds its count.
     */
    private static void assertOne(List<Intent> sent, String pkg, int count) {
        Intent last = sent.get(sent.size() - 1);
        assertEquals(3, last.getIntExtra("action_data", -1));
        assertEquals(pkg, last.getStringExtra("data_pkg"));
        assertEquals(count, last.getIntExtra("data_id_notification", -1));
    }
}
