package com.bridatia.iconchanger.launcher.widget;

import static com.bridatia.iconchanger.launcher.widget.WidgetHome.find;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.idle;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.rv;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.shown;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.tapRow;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.Host;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.AvatarMessage;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetAnalogClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_calendar.utils.UtilsCalendar;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockCity;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockWorld;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;
import com.bridatia.iconchanger.launcher.widget.W_daycounter.utils.UtilsDaysCounter;
import com.bridatia.iconchanger.launcher.widget.editwidget.ViewPickCity;
import com.bridatia.iconchanger.launcher.widget.editwidget.ViewPickContact;
import com.bridatia.iconchanger.launcher.widget.editwidget.adapter.AdapterContact;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.ViewCustomWidget;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ViewEditWidget;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each built-in widget added from the home screen's widget page, shown and edited; then the
 * rules the drawings rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WidgetsTest {
    private final WidgetHome h = new WidgetHome();

    /** Each test starts clean of what earlier tests left in the JVM. */
    @Before
    public void fresh() {
        Host.reset();
    }

    @Test
    public void clockCityAndWorld() {
        h.start();
        BaseSettingWidget sheet = h.pick(WidgetHome.CLOCK);
        h.add(sheet);
        ViewWidgetClock city = (ViewWidgetClock) h.last();
        assertTrue(city.getViewClock() instanceof ViewClockCity);
        assertNotNull(city.imIcon.getDrawable());

        // edit: the city row opens the picker (country.json); search and pick Tokyo
        h.tap(city);
        ViewEditWidget edit = ReflectionHelpers.getField(h.viewOrg, "viewEditWidget");
        edit.findViewById(665).performClick();
        ViewPickCity pickCity = ReflectionHelpers.getField(h.viewOrg, "viewPickCity");
        RecyclerView list = find(pickCity, RecyclerView.class);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 30, 20000));
        find(pickCity, EditText.class).setText("tokyo");
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        idle(500);
        assertEquals(-1, h.viewOrg.getRlAll().indexOfChild(pickCity));
        assertEquals("Asia/Tokyo", ((ItemWidgetClock) city.getApps()).getT1().name);

        // the square world clock: second page of the size sheet
        sheet = h.pick(WidgetHome.CLOCK);
        h.page(sheet, 1);
        h.add(sheet);
        ViewWidgetClock world = (ViewWidgetClock) h.last();
        assertTrue(world.getViewClock() instanceof ViewClockWorld);
        assertEquals(1, ((ItemWidgetClock) world.getApps()).getStyle());
    }

    @Test
    public void analogClockStyleAndFont() {
        h.start();
        h.paid(true);
        h.add(h.pick(WidgetHome.ANALOG));
        ViewWidgetAnalogClock v = (ViewWidgetAnalogClock) h.last();
        ItemWidgetAnalog item = (ItemWidgetAnalog) v.getApps();
        assertEquals(6, item.getStyle());
        String font = item.getFont();

        ViewCustomWidget editor = h.editor(v, R.string.setting_style_option);
        assertEquals(15, rv(editor).getAdapter().getItemCount());
        tapRow(rv(editor), 3);
        editor.onTapItemClick(R.string.font);
        tapRow(rv(editor), 0);
        h.add(editor);
        assertEquals(3, item.getStyle());
        assertNotEquals(font, item.getFont());
    }

    @Test
    public void calendarMonthTodayEvents() {
        Robolectric.setupContentProvider(WidgetHome.Calendars.class, CalendarContract.AUTHORITY);
        h.start();
        h.grant(Manifest.permission.READ_CALENDAR);
        BaseSettingWidget sheet = h.pick(WidgetHome.CALENDAR);
        h.page(sheet, 2);
        h.add(sheet);
        ViewWidget v = h.last();
        assertEquals(16, v.getApps().getSizeView());
        // the event's colour bar is drawn at the left of the events list (512 px tile)
        Bitmap bm = shown(v.imIcon);
        int bar = bm.getPixel(48 * bm.getWidth() / 512, 320 * bm.getHeight() / 512);
        assertEquals(Color.RED, bar | 0xff000000);

        ViewCustomWidget editor = h.editor(v, R.string.today);
        tapRow(rv(editor), 3);
        int today = ((ItemWidgetCalendar) v.getApps()).getColorToday();
        h.add(editor);
        assertNotEquals(today, ((ItemWidgetCalendar) v.getApps()).getColorToday());
    }

    @Test
    public void batteryLevelAndTap() {
        h.start();
        h.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 90).putExtra("scale", 100));
        h.add(h.pick(WidgetHome.BATTERY));
        ViewWidget v = h.last();
        assertTrue(v.getApps() instanceof ItemWidgetBattery);
        Bitmap full = shown(v.imIcon);
        h.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 100));
        h.homeController.pause().resume();
        idle(500);
        assertFalse(full.sameAs(shown(v.imIcon)));

        ViewCustomWidget editor = h.editor(v, R.string.tv_color);
        tapRow(rv(editor), 2);
        int color = ((ItemWidgetBattery) v.getApps()).getColorText();
        h.add(editor);
        assertNotEquals(color, ((ItemWidgetBattery) v.getApps()).getColorText());

        h.done();
        shadowOf(h.app).clearNextStartedActivities();
        h.tap(v);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(h.app).getNextStartedActivity().getAction());
    }

    @Test
    public void contactsPickReorderCall() {
        Robolectric.setupContentProvider(WidgetHome.Contacts.class, ContactsContract.AUTHORITY);
        h.start();
        h.paid(true);
        h.grant(Manifest.permission.READ_CONTACTS);
        BaseSettingWidget sheet = h.pick(WidgetHome.CONTACTS);
        assertTrue(waitFor(() -> ((ItemWidgetContact) sheet.itemWidget).getArrContact().size() == 3, 20000));
        h.page(sheet, 1);
        h.add(sheet);
        ViewWidget v = h.last();
        ItemWidgetContact item = (ItemWidgetContact) v.getApps();
        assertEquals(8, item.getSizeView());

        // edit: drag the first slot below the second, then replace the first slot by Cao Minh
        h.tap(v);
        ViewEditWidget edit = ReflectionHelpers.getField(h.viewOrg, "viewEditWidget");
        RecyclerView slots = find(edit, RecyclerView.class);
        String first = item.getArrContact().get(0).getName();
        ((AdapterContact) slots.getAdapter()).onItemMove(0, 1);
        idle(500);
        tapRow(slots, 0);
        ViewPickContact pick = ReflectionHelpers.getField(h.viewOrg, "viewPickContact");
        RecyclerView people = find(pick, RecyclerView.class);
        assertTrue(waitFor(() -> people.getAdapter().getItemCount() == 3, 20000));
        tapRow(people, 2);
        edit.performClick();
        idle(1000);
        assertEquals("Cao Minh", item.getArrContact().get(0).getName());
        assertEquals(first, item.getArrContact().get(1).getName());

        // out of edit mode a tap on the first avatar dials that contact's number
        h.done();
        shadowOf(h.app).clearNextStartedActivities();
        h.tap(find(v, AvatarMessage.class));
        Intent dial = shadowOf(h.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0903", dial.getData().toString());
    }

    @Test
    public void countdownTextDateIconAvatar() throws Exception {
        h.start();
        h.paid(true);
        BaseSettingWidget sheet = h.pick(WidgetHome.COUNTDOWN);
        h.page(sheet, 0);
        h.add(sheet);
        ViewWidget v = h.last();
        ItemWidgetCountdown item = (ItemWidgetCountdown) v.getApps();

        ViewCustomWidget editor = h.editor(v, R.string.setting_style_option);
        tapRow(rv(editor), 5);
        // text
        editor.findViewById(5444).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Trip");
        rename.getWindow().getDecorView().findViewById(123).performClick();
        idle(500);
        // date, then time
        editor.findViewById(5445).performClick();
        Calendar day = pickDate(10);
        TimePickerDialog time = (TimePickerDialog) fragment("Timepickerdialog");
        ((RadialPickerLayout) ReflectionHelpers.getField(time, "mTimePicker")).setTime(new Timepoint(9, 30));
        time.notifyOnDateListener();
        time.dismiss();
        // icon
        editor.onTapItemClick(R.string.icon);
        tapRow(rv(editor), 1);
        // avatar (style 5): gallery, then crop
        ((View) ReflectionHelpers.getField(editor, "imAva1")).performClick();
        Intent gallery = shadowOf(h.home).getNextStartedActivityForResult().intent;
        h.answer(gallery, Activity.RESULT_OK, new Intent().setData(h.picture("ava.png", 300, 200, Color.GREEN)));
        crop();
        h.add(editor);

        assertEquals("Trip", item.getContent());
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(item.getTime());
        assertEquals(day.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, set.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, set.get(Calendar.MINUTE));
        assertEquals(5, item.getStyle());
        assertFalse(item.getArrIcon().isEmpty());
        assertTrue(new java.io.File(item.getAva1()).isFile());
    }

    @Test
    public void dayCounterSince() {
        h.start();
        h.paid(true);
        h.add(h.pick(WidgetHome.DAY_COUNTER));
        ViewWidget v = h.last();
        ItemWidgetDayCounter item = (ItemWidgetDayCounter) v.getApps();
        Bitmap before = shown(v.imIcon);

        ViewCustomWidget editor = h.editor(v, 0);
        editor.findViewById(5445).performClick();
        pickDate(-3);
        h.add(editor);
        assertEquals(3, UtilsDaysCounter.getDaysSince(item.getTime(), System.currentTimeMillis()));
        assertFalse(before.sameAs(shown(v.imIcon)));
    }

    @Test
    public void photoPickCropRotate() throws Exception {
        h.start();
        BaseSettingWidget sheet = h.pick(WidgetHome.PHOTO);
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            find(sheet.findViewById(11111), ImageView.class).performClick();
            Intent gallery = shadowOf(h.home).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            h.answer(gallery, Activity.RESULT_OK, new Intent().setData(h.picture("p" + color + ".png", 800, 600, color)));
            crop();
        }
        h.add(sheet);
        ViewWidget v = h.last();
        ItemWidgetPhoto item = (ItemWidgetPhoto) v.getApps();
        assertEquals(2, item.getArrPhoto().size());
        Bitmap first = android.graphics.BitmapFactory.decodeFile(item.getArrPhoto().get(0));
        assertEquals(first.getWidth(), first.getHeight());

        // each return to the home screen shows the next photo
        int a = centre(v);
        h.homeController.pause().resume();
        waitFor(() -> centre(v) != a, 20000);
        assertNotEquals(a, centre(v));
    }

    private int centre(ViewWidget v) {
        Bitmap bm = shown(v.imIcon);
        return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
    }

    /** The crop screen the home screen started: run it and hand its result back. */
    private void crop() {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(h.home).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        h.answer(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle(500);
    }

    /** Picks the day days from today in the date dialog and taps OK. */
    private Calendar pickDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        DatePickerDialog date = (DatePickerDialog) fragment("Datepickerdialog");
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.notifyOnDateListener();
        date.dismiss();
        idle(500);
        return day;
    }

    private Fragment fragment(String tag) {
        idle(500);
        Fragment f = h.home.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    @Test
    public void rules_timeZoneOfEachDial() {
        ItemWidgetClock clock = new ItemWidgetClock(4, 2, "clock");
        long now = System.currentTimeMillis();
        for (ItemTimeShow t : new ItemTimeShow[]{clock.getT1(), clock.getT2(), clock.getT3(), clock.getT4()}) {
            Calendar c = UtilsClock.getTime(t);
            TimeZone zone = TimeZone.getTimeZone(t.name);
            assertEquals(t.name, zone.getOffset(now), c.getTimeZone().getOffset(now));
            long local = now + zone.getOffset(now);
            assertEquals(t.name, (local / 3600000L) % 24, c.get(Calendar.HOUR_OF_DAY));
        }
        assertEquals(0, UtilsClock.getTime(new ItemTimeShow("X", "X", "Nowhere/City", "+0000", "X")).getTimeZone().getRawOffset());
    }

    @Test
    public void rules_daysLeftAndSince() {
        long now = System.currentTimeMillis();
        long min = 60000L;
        assertArrayEquals(new long[]{2, 3, 4}, UtilsCountdown.getTimeLeft(now + ((2 * 24 + 3) * 60 + 4) * min, now));
        assertArrayEquals(new long[]{0, 0, 0}, UtilsCountdown.getTimeLeft(now - min, now));
        TimeZone zone = TimeZone.getDefault();
        try {
            // across midnight and the spring daylight-saving change (31 March 2024 in Paris)
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
            Calendar c = Calendar.getInstance();
            c.set(2024, Calendar.MARCH, 30, 23, 59);
            long before = c.getTimeInMillis();
            c.set(2024, Calendar.MARCH, 31, 0, 1);
            assertEquals(1, UtilsDaysCounter.getDaysSince(before, c.getTimeInMillis()));
            c.set(2024, Calendar.APRIL, 2, 12, 0);
            assertEquals(3, UtilsDaysCounter.getDaysSince(before, c.getTimeInMillis()));
            assertEquals(0, UtilsDaysCounter.getDaysSince(c.getTimeInMillis(), before));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void rules_calendarMonthLayout() {
        Calendar feb = Calendar.getInstance(Locale.US);
        feb.set(2021, Calendar.FEBRUARY, 10);
        int[] cells = UtilsCalendar.getMonthCells(feb);
        assertEquals(0, cells[0]);
        assertEquals(1, cells[1]);
        assertEquals(28, cells[28]);
        assertEquals(0, cells[29]);
        Calendar monday = Calendar.getInstance(Locale.FRANCE);
        monday.set(2021, Calendar.FEBRUARY, 10);
        cells = UtilsCalendar.getMonthCells(monday);
        assertEquals(1, cells[0]);
        assertEquals(28, cells[27]);
        Calendar may = Calendar.getInstance(Locale.US);
        may.set(2021, Calendar.MAY, 1);
        cells = UtilsCalendar.getMonthCells(may);
        assertEquals(1, cells[6]);
        assertEquals(31, cells[36]);
    }
}
