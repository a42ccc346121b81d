/*
 * Drives the home screen's widget work under Robolectric: placing, ordering, editing, renaming and
 * removing widgets on the widget page and on apps pages, the app widget binding flow, taps on
 * placed widgets, notification badges and the live clock and calendar icons. Each test calls
 * startHome, works through members of ViewOrg and its pages that it reads by name with field(...),
 * and answers dialogs and sheets by tapping their views. Persistence is checked by calling
 * startHome a second time and reading the widgets again. Actions that leave the app are checked by
 * reading the started-activity queues of the application or the home activity.
 */
package com.bridatia.iconchanger.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.dialog.DialogRenameWidget;
import com.bridatia.iconchanger.launcher.dialog.DialogUpdateWidget;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.service.MyServiceNotification;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.ui.weather.ActivityWeather;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.PageView;
import com.bridatia.iconchanger.launcher.view.page.PageWidgetView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppCalendar;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockWorldHor;
import com.bridatia.iconchanger.launcher.widget.W_weather.SettingWeather;
import com.bridatia.iconchanger.launcher.widget.editwidget.ViewPickCity;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.CustomWidgetBattery;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.ViewCustomWidget;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ClockSettingCity;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ViewEditWidget;
import com.bridatia.iconchanger.launcher.widget.view.ViewPickWidget;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget jobs and the badges, each driven from the HOME intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WidgetPageTest extends HomeDriver {
    /** Edit, add two widgets, drag one before the other; the order is kept after a restart. */
    @Test
    public void widgetPageEditAddReorder() {
        startHome();
        PageWidgetView page = toWidgetPage();
        // Edit on the widget page puts it in the RING status, the state in which widgets can be
        // added and moved.
        tap(field(page, "tvEdit"));
        assertEquals(StatusView.RING, page.getStatus());
        // Home while the page is in edit: the page keeps the user, and the walk to page 1 stops
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle(1000);
        assertEquals(0, viewOrg.getPageShow());
        assertEquals(400, ViewOrg.DUR);
        // The last argument picks a position on the size sheet; the apps-page test checks that
        // sheet.pageShow equals it.
        addFromPicker(field(page, "imAddWidget"), CARD_BATTERY, 0);
        addFromPicker(field(page, "imAddWidget"), CARD_CLOCK, 0);
        assertEquals(List.of("ItemWidgetBattery", "ItemWidgetClock"), kinds(page.getArrWidget()));
        ViewWidget battery = page.getArrWidget().get(0), clock = page.getArrWidget().get(1);
        // The second widget is placed to the right of the first, by its larger X translation.
        assertTrue(clock.getTranX() > battery.getTranX());

        // A long press lifts the clock and dragging it over the battery puts it first in the
        // page's list.
        longPress(clock);
        dragOver(battery);
        assertEquals(List.of("ItemWidgetClock", "ItemWidgetBattery"), kinds(page.getArrWidget()));
        // Waits until the saved list has both widgets with the clock first, so the restart below
        // reads the new order.
        waitFor(() -> savedWidgets().size() == 2 && savedWidgets().get(0).itemWidgetClock != null);

        tap(field(page, "imDone"));
        assertEquals(StatusView.DEFAULT, page.getStatus());
        startHome();
        assertEquals(List.of("ItemWidgetClock", "ItemWidgetBattery"), kinds(widgetPage().getArrWidget()));
    }

    /** The remove badge in edit mode removes a widget, also the last one, for good. */
    @Test
    public void removeLastWidgetStaysRemoved() {
        startHome();
        PageWidgetView page = toWidgetPage();
        tap(field(page, "tvEdit"));
        addFromPicker(field(page, "imAddWidget"), CARD_BATTERY, 0);
        waitFor(() -> savedWidgets().size() == 1);
        ViewWidget battery = page.getArrWidget().get(0);
        ((View) field(battery, "imDel")).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        idle(1000);
        assertEquals(0, page.getArrWidget().size());
        // A removed widget must also be detached from the page, not only dropped from the list.
        assertNull(battery.getParent());
        waitFor(() -> savedWidgets().isEmpty());
        // After the restart the page must still be empty, so removing the last widget is saved as
        // an empty list.
        startHome();
        assertEquals(0, widgetPage().getArrWidget().size());
    }

    /**
     * Widgets added from an apps page in edit mode land there in the size picked on the sheet
     * (a wide world clock), or on a new page when there is no room (a big calendar); the layout
     * is kept.
     */
    @Test
    public void addWideClockOnAppsPage() {
        startHome();
        editAppsPage();
        assertEquals(StatusView.RING, viewOrg.getStatusView());
        // Choosing position 2 on the sheet for the clock must give a world clock four cells wide,
        // with size 8 and style 2.
        BaseSettingWidget sheet = addFromPicker(field(viewOrg, "imAddWidget"), CARD_CLOCK, 2);
        assertEquals(2, sheet.pageShow);
        ViewWidgetClock clock = widgetOn(appsPage(viewOrg.getPageShow()), ViewWidgetClock.class);
        assertNotNull(clock);
        ItemWidgetClock item = (ItemWidgetClock) clock.getApps();
        assertEquals(8, item.getSizeView());
        assertEquals(4, item.getSpanX());
        assertEquals(2, item.getStyle());
        assertTrue(clock.getViewClock() instanceof ViewClockWorldHor);
        int page = viewOrg.getPageShow();

        // a big calendar finds no room beside the icons and the clock: a new page takes it
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The calendar at position 2 has size 16; with no room left beside the icons and the clock
        // it lands on a new page, so the shown page index grows.
        addFromPicker(field(viewOrg, "imAddWidget"), CARD_CALENDAR, 2);
        assertTrue(viewOrg.getPageShow() > page);
        ViewWidgetBitmap calendar = widgetOn(appsPage(viewOrg.getPageShow()), ViewWidgetBitmap.class);
        assertEquals(16, calendar.getApps().getSizeView());
        int calendarPage = viewOrg.getPageShow();

        // Leaving edit mode returns ViewOrg to DEFAULT; the restart then checks that both widgets
        // are on the pages they were placed on.
        tap(field(viewOrg, "imDone"));
        assertEquals(StatusView.DEFAULT, viewOrg.getStatusView());
        idle(1000);
        startHome();
        assertNotNull(widgetOn(appsPage(page), ViewWidgetClock.class));
        assertNotNull(widgetOn(appsPage(calendarPage), ViewWidgetBitmap.class));
    }

    /** Premium kinds ask a non-payer to go premium and are not placed; a payer gets them. */
    @Test
    public void premiumWidgetAsksNonPayerToUpgrade() {
        startHome();
        PageWidgetView page = toWidgetPage();
        tap(field(page, "tvEdit"));
        // The countdown card is a premium kind: a non-payer gets a DialogUpdateWidget and nothing
        // is placed.
        addFromPicker(field(page, "imAddWidget"), CARD_COUNTDOWN, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogUpdateWidget && ask.isShowing());
        assertEquals(0, page.getArrWidget().size());
        // The dialog's button starts the premium screen for a result, so the intent is read from
        // the home activity's for-result queue.
        ask.findViewById(123).performClick();
        idle(500);
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ActivityGoPremium.class.getName(), next.getComponent().getClassName());
        assertEquals(0, page.getArrWidget().size());

        // After paid() the same pick places the countdown widget.
        paid();
        addFromPicker(field(page, "imAddWidget"), CARD_COUNTDOWN, 0);
        assertEquals(List.of("ItemWidgetCountdown"), kinds(page.getArrWidget()));
    }

    /**
     * An app's widget from the picker: bound through the system's bind screen when binding
     * is not allowed; with a configure screen it is placed only when that screen says OK; it goes
     * when its app is uninstalled.
     */
    @Test
    public void androidAppWidget() {
        startHome();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two app widget providers are registered: one without a configure screen and one whose
        // configure screen is the given component.
        widgets.addInstalledProvider(provider("com.android.deskclock", null));
        ComponentName configure = new ComponentName("com.android.chrome", "com.android.chrome.Setup");
        widgets.addInstalledProvider(provider("com.android.chrome", configure));
        editAppsPage();
        PageAppsView page = appsPage(viewOrg.getPageShow());

        // not allowed to bind: the system's bind screen, then placed at once (no configure screen)
        pickAppWidget("Clock");
        // Binding is not allowed yet, so picking the clock widget starts the system bind screen;
        // its extra holds the allocated widget id.
        Intent bind = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        int clockId = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The bind result is handed back by hand with the same id, which places the widget at once
        // because it has no configure screen.
        shadowOf(home).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, clockId));
        idle(500);
        ViewWidgetSystem placed = widgetOn(page, ViewWidgetSystem.class);
        assertNotNull(placed);
        assertEquals(clockId, ((ItemWidgetSystem) placed.getApps()).getId());
        assertEquals(clockId, placed.getAppWidgetHostView().getAppWidgetId());
        // A positive max width in the widget's options shows that the launcher sized it after
        // placing.
        assertTrue(AppWidgetManager.getInstance(app).getAppWidgetOptions(clockId)
                .getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) > 0);

        // allowed to bind, with a configure screen: a cancel places nothing, an OK places it
        widgets.setAllowedToBindAppWidgets(true);
        // With binding allowed, each pick opens the configure screen; a cancel must leave no
        // widget with that id on the page and an OK must place it.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            pickAppWidget("Chrome");
            Intent setup = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(configure, setup.getComponent());
            int id = setup.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            shadowOf(home).receiveResult(setup, result, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            idle(500);
            // appWidgetIds holds long values, so the int id is widened before the lookup.
            assertEquals(result == Activity.RESULT_OK, appWidgetIds(page).contains((long) id));
        }

        // the Clock app is uninstalled: its widget leaves the page, Chrome's stays
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.deskclock")));
        idle(1000);
        assertFalse(appWidgetIds(page).contains((long) clockId));
        assertEquals(1, appWidgetIds(page).size());
    }

    /** A widget's long-press menu edits it, renames it and removes it; each change is saved. */
    @Test
    public void editRenameRemoveWidget() {
        startHome();
        editAppsPage();
        addFromPicker(field(viewOrg, "imAddWidget"), CARD_BATTERY, 0);
        tap(field(viewOrg, "imDone"));
        int pageIndex = viewOrg.getPageShow();
        ViewWidgetBitmap battery = widgetOn(appsPage(pageIndex), ViewWidgetBitmap.class);
        ItemWidgetBattery item = (ItemWidgetBattery) battery.getApps();

        // edit: the editor works on a copy; "Change widget" applies it to the placed widget
        menu(battery, R.string.edit_widget);
        ViewCustomWidget editor = field(viewOrg, "viewCustomWidget");
        assertTrue(editor instanceof CustomWidgetBattery);
        RecyclerView colours = field(editor, "rv");
        int before = item.getColor1();
        tap(colours.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.v_color));
        assertEquals(before, item.getColor1());
        tap(field(editor, "llAdd"));
        assertTrue(item.getColor1() != before);
        // Applying the edit also detaches the editor from the view tree.
        assertNull(editor.getParent());

        // rename
        menu(battery, R.string.rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof DialogRenameWidget);
        ((EditText) find(rename.getWindow().getDecorView(), EditText.class).get(0)).setText("Power");
        rename.findViewById(123).performClick();
        idle(1000);
        assertEquals("Power", item.getLabel());
        assertEquals("Power", ((TextView) field(battery, "tvLabel")).getText().toString());

        // After a restart the widget at the same page index must keep the new label and the edited
        // colour.
        startHome();
        battery = widgetOn(appsPage(pageIndex), ViewWidgetBitmap.class);
        item = (ItemWidgetBattery) battery.getApps();
        assertEquals("Power", item.getLabel());
        assertTrue(item.getColor1() != before);

        // remove
        menu(battery, R.string.remove_widget);
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        idle(1000);
        assertNull(widgetOn(appsPage(pageIndex), ViewWidgetBitmap.class));
        startHome();
        // After removing and restarting, no apps page in arrPage may hold a bitmap widget, not
        // only the page it was on.
        for (PageView page : (ArrayList<PageView>) field(viewOrg, "arrPage"))
            if (page instanceof PageAppsView) assertNull(widgetOn((PageAppsView) page, ViewWidgetBitmap.class));
    }

    /**
     * Out of edit mode a tap acts: clock -> the clock app, calendar -> the calendar at today,
     * weather -> the weather screen; in edit mode the same tap opens the widget's editor.
     */
    @Test
    public void tapWidgets() {
        startHome();
        // Calendar and location access plus a last known GPS fix give the calendar and weather
        // widgets data to show.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.03);
        here.setLongitude(105.85);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        paid();

        PageWidgetView page = toWidgetPage();
        tap(field(page, "tvEdit"));
        addFromPicker(field(page, "imAddWidget"), CARD_CLOCK, 0);
        addFromPicker(field(page, "imAddWidget"), CARD_CALENDAR, 0);
        tap(field(page, "imAddWidget"));
        ((ViewPickWidget) field(viewOrg, "viewPickWidget")).findViewById(CARD_WEATHER).performClick();
        waitFor(() -> field(viewOrg, "viewSizeWidget") instanceof SettingWeather);
        idle(1000);
        tap(((View) field(viewOrg, "viewSizeWidget")).findViewById(ADD_BUTTON));
        List<ViewWidget> placed = new ArrayList<>(page.getArrWidget());
        assertEquals(List.of("ItemWidgetClock", "ItemWidgetCalendar", "ItemWidgetWeather"), kinds(placed));

        // The queue is cleared so the null check below sees only what an edit-mode tap starts.
        shadowOf(app).clearNextStartedActivities();
        // In edit mode a tap opens the widget's editor and starts no activity; Back closes the
        // editor again.
        tap(placed.get(0));
        ViewEditWidget editor = field(viewOrg, "viewEditWidget");
        assertNotNull(editor.getParent());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        idle(1000);
        assertNull(editor.getParent());

        // Out of edit mode the same widgets start outside screens: the alarms list, the calendar
        // at a time URI, and the weather activity.
        tap(field(page, "imDone"));
        tap(placed.get(0));
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(home).getNextStartedActivity().getAction());
        tap(placed.get(1));
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        assertTrue(calendar.getDataString().startsWith("content://com.android.calendar/time/"));
        tap(placed.get(2));
        assertEquals(ActivityWeather.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pulling the city picker's list down past its top closes the picker. */
    @Test
    public void cityPickerClosesOnOverScroll() {
        startHome();
        PageWidgetView page = toWidgetPage();
        tap(field(page, "tvEdit"));
        addFromPicker(field(page, "imAddWidget"), CARD_CLOCK, 0);
        tap(page.getArrWidget().get(0));
        ViewEditWidget editor = field(viewOrg, "viewEditWidget");
        // Tapping the city name in the clock editor adds the city picker to ViewOrg's root layout.
        tap(field(find(editor, ClockSettingCity.class).get(0), "tvNameCity"));
        ViewPickCity picker = field(viewOrg, "viewPickCity");
        assertTrue(viewOrg.getRlAll().indexOfChild(picker) != -1);
        RecyclerView cities = find(picker, RecyclerView.class).get(0);
        // The city list fills in asynchronously, so the drag waits until it has items.
        waitFor(() -> cities.getAdapter().getItemCount() > 0);
        idle(500);

        int[] at = new int[2];
        cities.getLocationOnScreen(at);
        // The drag starts at the list's horizontal centre, 50 px below its top, and pulls down
        // past the top; the picker must then leave the root layout.
        move(at[0] + cities.getWidth() / 2f, at[1] + 50, 0, 400);
        assertEquals(-1, viewOrg.getRlAll().indexOfChild(picker));
    }

    /**
     * With badges on and the listener enabled, the counts the service finds reach the icons:
     * at start, when a notification is posted (an app and the folder holding Gmail) and when one
     * is removed.
     */
    @Test
    public void notificationBadges() {
        MyShare.putEnableBadges(app, true);
        // Adding the service to the secure setting of enabled listeners is what marks it as
        // allowed to read notifications.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyServiceNotification.class).flattenToString());
        MyServiceNotification service = Robolectric.buildService(MyServiceNotification.class).create().get();
        ShadowNotificationListenerService system = shadowOf(service);
        // One notification is already active before home starts, so the count at start comes from
        // the service's active list.
        String first = system.addActiveNotification("com.android.settings", 1, new Notification());
        startHome();
        // Starting home also starts the notification service with data_id_notification set to 6.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyServiceNotification.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("data_id_notification", 0));
        ViewApp settings = icon(a -> "com.android.settings".equals(a.getPkg()));
        ViewApp google = icon(a -> "com.google.android.gm".equals(a.getPkg()));
        // The mail app's icon is a folder, so its count shows on the folder's badge.
        assertTrue(google.getApps() instanceof ItemFolder);
        assertEquals("1", badge(settings));

        String second = post(service, "com.android.settings", 2);
        assertEquals("2", badge(settings));
        // A notification for one app leaves the other icons without a badge, so badge(google) is
        // null until the mail app posts.
        assertNull(badge(google));
        post(service, "com.google.android.gm", 3);
        assertEquals("1", badge(google));

        for (String key : new String[]{first, second}) {
            // The record is fetched before cancelNotification removes it from the active list, so
            // it can still be passed to onNotificationRemoved by hand.
            StatusBarNotification gone = active(service, key);
            service.cancelNotification(key);
            service.onNotificationRemoved(gone);
            idle(500);
        }
        // With both settings notifications gone its badge disappears, while the folder keeps its
        // count of 1.
        assertNull(badge(settings));
        assertEquals("1", badge(google));
    }

    /**
     * The Clock and Calendar system apps get live icons (turning second hand, drawn face and
     * date); each minute tick redraws the clock icon and the widgets, not while the screen is off.
     */
    @Test
    public void liveIconsAndMinuteTicks() {
        Host.installApp(app, "com.android.calendar", "Calendar");
        // Only system apps get live icons, so the clock and calendar apps are marked as system
        // before home starts.
        markSystem("com.android.deskclock");
        markSystem("com.android.calendar");
        startHome();
        ViewApp clockIcon = icon(a -> "com.android.deskclock".equals(a.getPkg()));
        ViewApp calendarIcon = icon(a -> "com.android.calendar".equals(a.getPkg()));
        assertTrue(clockIcon instanceof ViewAppClock);
        assertTrue(calendarIcon instanceof ViewAppCalendar);
        waitFor(() -> clockIcon.imIcon.getDrawable() != null && calendarIcon.imIcon.getDrawable() != null);
        PageWidgetView page = toWidgetPage();
        tap(field(page, "tvEdit"));
        addFromPicker(field(page, "imAddWidget"), CARD_CLOCK, 0);
        tap(field(page, "imDone"));
        ImageView face = field(((ViewWidgetClock) page.getArrWidget().get(0)).getViewClock(), "imBg");
        // The face's shown bitmap is compared by identity; a redraw installs a new bitmap object.
        Bitmap faceBefore = shown(face);
        Drawable iconBefore = clockIcon.imIcon.getDrawable();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(500);
        assertTrue(shown(face) != faceBefore);
        waitFor(() -> clockIcon.imIcon.getDrawable() != iconBefore);

        // While the screen is off a tick must leave the face untouched; screen-on alone brings a
        // redraw.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(500);
        faceBefore = shown(face);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(500);
        assertTrue(shown(face) == faceBefore);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1000);
        assertTrue(shown(face) != faceBefore);

        // the second hand stops while home is left; on return the face is redrawn and it turns
        ObjectAnimator secondHand = field(clockIcon, "aRotate");
        controller.pause();
        idle(500);
        assertFalse(secondHand.isRunning());
        Drawable faceLeft = clockIcon.imIcon.getDrawable();
        controller.resume();
        assertTrue(secondHand.isRunning());
        waitFor(() -> clockIcon.imIcon.getDrawable() != faceLeft);
    }
}
