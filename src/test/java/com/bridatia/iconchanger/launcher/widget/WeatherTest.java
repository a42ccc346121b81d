/*
 * Robolectric tests for the weather features: the weather and colour clock widgets added through
 * WidgetHome's picker, the weather screen opened from the home icon, the error dialog shown when a
 * fetch fails, and the Gson mapping of a reply into ItemWeather. h.start() brings up the home
 * screen and h.locate() sets the location the fetch uses. Choosing a weather card then leaves the
 * size sheet null until the fetch returns. Checks compare screens against the ItemWeather cached
 * in MyShare rather than fixed values. Private fields are read through ReflectionHelpers, so
 * renaming them breaks these tests.
 */
package com.bridatia.iconchanger.launcher.widget;

import static com.bridatia.iconchanger.launcher.widget.WidgetHome.find;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.idle;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.rv;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.shown;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.tapRow;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.texts;
import static com.bridatia.iconchanger.launcher.widget.WidgetHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.Host;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.ui.weather.ActivityWeather;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewPressure;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewWeatherDays;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewWeatherHour;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewWind;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.PageView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.custom.ViewWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Current;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Daily;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;
import com.bridatia.iconchanger.launcher.widget.editwidget.custom.ViewCustomWidget;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.WeatherSetting;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The widgets and the screen that show the weather the stand-in serves for the
 * device's location; a failed fetch; the mapping of a reply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WeatherTest {
    /**
     * Coordinates passed to h.locate(); the cached location is later checked against
     * String.valueOf(LAT).
     */
    private static final double LAT = 21.03, LON = 105.85;
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * WidgetHome.
     */
    private final WidgetHome h = new WidgetHome();

    /** Each test starts clean of what earlier tests left in the JVM. */
    @Before
    public void fresh() {
        // Host.reset() runs before every test, since Robolectric reuses the JVM between tests.
        Host.reset();
    }

    /** Taps a weather card in the picker; the size sheet once the weather is in. */
    private BaseSettingWidget pickWithWeather(int card) {
        // Taps the card with the given id in the picker, then waits up to 30 s for the size sheet,
        // which only appears once the fetch succeeds.
        h.openPicker().findViewById(card).performClick();
        assertTrue("weather fetched", waitFor(() -> h.sheet() != null, 30000));
        return h.sheet();
    }

    @Test
    public void weatherWidgetCachedUnitsAnimation() {
        h.start();
        h.paid(true);
        h.locate(LAT, LON);
        BaseSettingWidget sheet = pickWithWeather(WidgetHome.WEATHER);
        ItemWeather cached = MyShare.getDataWeather(h.app);
        assertNotNull(cached.getCurrent());
        // The cached reply must hold eight daily entries and the current weather.
        assertEquals(8, cached.getDaily().size());
        assertEquals(String.valueOf(LAT), MyShare.getLoc(h.app)[0]);
        // The update time must fall within the last minute, so it was written by this fetch.
        assertTrue(System.currentTimeMillis() - MyShare.getTimeUpdateWeather(h.app) < 60000);
        // Picks the second page of the size sheet before adding the widget.
        h.page(sheet, 1);
        h.add(sheet);
        ViewWidgetWeather v = (ViewWidgetWeather) h.last();
        // A snapshot in Celsius, compared after the unit switch.
        Bitmap celsius = shown(v.imIcon);

        // edit: C -> F, and the animation packs, downloaded from the stand-in
        h.tap(v);
        // The weather editor is found inside the home view's edit widget, which h.tap() opened.
        WeatherSetting setting = find(ReflectionHelpers.getField(h.viewOrg, "viewEditWidget"), WeatherSetting.class);
        TextView unit = ReflectionHelpers.getField(setting, "tvTemp");
        unit.performClick();
        // One tap switches the label from Celsius to "F°".
        assertEquals("F°", unit.getText().toString());
        ((View) ReflectionHelpers.getField(setting, "imAnim")).performClick();
        String dir = OtherUtils.makePathAnimWidget(h.app);
        assertTrue("packs", waitFor(() -> {
            // Each of the seven packs must hold at least four frame files; list() returns null
            // while a folder does not exist yet.
            for (String pack : new String[]{"sun", "cloud", "rain", "snow", "drizzle", "thunderstorm", "atmosphere"}) {
                String[] frames = new File(dir, pack).list();
                if (frames == null || frames.length < 4) return false;
            }
            return true;
        }, 30000));
        // The icon must be redrawn after the unit change.
        assertFalse(celsius.sameAs(shown(v.imIcon)));

        // the animation is on by default: the next screen-on plays the frames of the weather shown
        assertTrue(MyShare.getAnim(h.app));
        // Screen-off, then screen-on; the check below expects the screen-on broadcast to start the
        // animation.
        h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        h.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ImageView bg = ReflectionHelpers.getField(find(v, ViewWeather.class), "imBg");
        // Four frames, matching the minimum each pack was required to hold, and the animation must
        // be running.
        assertTrue("played", waitFor(() -> bg.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) bg.getDrawable()).getNumberOfFrames() == 4
                && ((AnimationDrawable) bg.getDrawable()).isRunning(), 10000));
    }

    @Test
    public void colorClockShowsWeather() {
        h.start();
        h.locate(LAT, LON);
        BaseSettingWidget sheet = pickWithWeather(WidgetHome.COLOR_CLOCK);
        h.add(sheet);
        ViewWidget v = h.last();
        ItemWidgetColorClock item = (ItemWidgetColorClock) v.getApps();
        // A newly added colour clock is expected to use style 7.
        assertEquals(7, item.getStyle());
        Bitmap withWeather = shown(v.imIcon);
        // without stored weather the tile shows the date where the weather was
        MyShare.putDataWeather(h.app, null, false);
        h.homeController.pause().resume();
        idle(500);
        Bitmap without = shown(v.imIcon);
        int w = withWeather.getWidth();
        boolean differs = false;
        // Samples every second pixel in the band from 240/512 to 350/512 of the bitmap's height
        // (rows 240 to 349 for a 512-px tile), the area where the weather or the date is drawn.
        for (int y = 240 * w / 512; y < 350 * w / 512 && !differs; y += 2)
            for (int x = 0; x < w && !differs; x += 2)
                differs = withWeather.getPixel(x, y) != without.getPixel(x, y);
        assertTrue(differs);

        // edit: another of the 8 styles
        ViewCustomWidget editor = h.editor(v, R.string.setting_style_option);
        // Taps the style at position 2; the added widget must then report style 2.
        tapRow(rv(editor), 2);
        assertEquals(8, rv(editor).getAdapter().getItemCount());
        h.add(editor);
        assertEquals(2, item.getStyle());
    }

    @Test
    public void weatherScreenFromHome() {
        h.start();
        h.locate(LAT, LON);
        BaseView weatherApp = null;
        // The raw list is cast without a check; when several icons end with ".weather", the last
        // one wins.
        for (PageView page : (List<PageView>) ReflectionHelpers.getField(h.viewOrg, "arrPage"))
            if (page instanceof PageAppsView)
                for (BaseView b : ((PageAppsView) page).getArrLauncher())
                    if (b.getApps() instanceof ItemApplication && ((ItemApplication) b.getApps()).getPkg().endsWith(".weather"))
                        weatherApp = b;
        h.tap(weatherApp);
        // The home icon starts its activity through the application, so the queue is read from the
        // app's shadow.
        Intent started = shadowOf(h.app).getNextStartedActivity();
        assertEquals(ActivityWeather.class.getName(), started.getComponent().getClassName());
        // The unit is stored before the screen is built, so every value below is rendered in
        // Fahrenheit.
        MyShare.putTemp(h.app, false); // Fahrenheit, as the widget editor's switch stores it
        ActivityWeather screen = Robolectric.buildActivity(ActivityWeather.class, started).setup().get();
        View root = screen.getWindow().getDecorView();
        // "--" is shown until data arrives, so the screen counts as loaded once no text reads
        // "--".
        assertTrue(waitFor(() -> !texts(root, new ArrayList<>()).contains("--"), 30000));

        Current now = MyShare.getDataWeather(h.app).getCurrent();
        Daily today = MyShare.getDataWeather(h.app).getDaily().get(0);
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown + " " + now.getFeelsLike(), shown.contains(UtilsWeather.getTemp(screen, now.getFeelsLike())));
        assertTrue(shown.contains(now.getHumidity() + "%"));
        // Visibility is in metres and is shown rounded to km: 9000 gives "9 km".
        assertTrue(shown.contains(Math.round(now.getVisibility() / 1000f) + " km"));
        // Snow is shown when it is above zero; otherwise rain is shown.
        assertTrue(shown.contains(Math.round(today.getSnow() > 0 ? today.getSnow() : today.getRain()) + " mm"));
        // every temperature in the chosen unit: the big number (no sign) and the days' min/max
        long sec = System.currentTimeMillis() / 1000;
        // The big number is the first hourly entry at or after the current second, not the current
        // reading.
        Hourly next = MyShare.getDataWeather(h.app).getHourly().stream().filter(x -> x.getDt() >= sec).findFirst().get();
        TextView big = root.findViewById(1201); // ViewCurrentTop's big number
        // The big number has no degree sign, so one is appended before comparing with getTemp().
        assertEquals(UtilsWeather.getTemp(screen, next.getTemp()), big.getText() + "°");
        Object day = ((Object[]) ReflectionHelpers.getField(find(root, ViewWeatherDays.class), "viewItems"))[0];
        assertEquals(UtilsWeather.getTemp(screen, today.getTemp().getMin()), ((TextView) ReflectionHelpers.getField(day, "tvMin")).getText().toString());
        assertEquals(UtilsWeather.getTemp(screen, today.getTemp().getMax()), ((TextView) ReflectionHelpers.getField(day, "tvMax")).getText().toString());
        assertTrue(shown.contains(screen.getString(R.string.today)));
        RecyclerView hours = find(find(root, ViewWeatherHour.class), RecyclerView.class);
        assertTrue(hours.getAdapter().getItemCount() >= 24);
        assertTrue(find(root, ViewWeatherDays.class) != null);
        Object wind = ReflectionHelpers.getField(find(root, ViewWind.class), "viewWindContent");
        // Wind speed in m/s is shown in km/h: 2.5 × 3.6 = 9.
        assertEquals(Math.round(now.getWindSpeed() * 3.6f), (int) ReflectionHelpers.getField(wind, "windSpeed"));
        Object gauge = ReflectionHelpers.getField(find(root, ViewPressure.class), "viewPre");
        assertEquals(now.getPressure(), (int) ReflectionHelpers.getField(gauge, "pressure"));
    }

    @Test
    public void failedFetchShowsError() {
        h.start();
        // A latitude of 95 is outside −90 to 90.
        h.locate(95, 0); // no such place: the stand-in answers 400
        h.openPicker().findViewById(WidgetHome.WEATHER).performClick();
        String error = h.app.getString(R.string.error_weather);
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView(), new ArrayList<>()).contains(error);
        }, 30000));
        // After a failed fetch neither the size sheet nor a cached reply may exist.
        assertNull(h.sheet());
        assertNull(MyShare.getDataWeather(h.app));
    }

    @Test
    public void rules_weatherReplyMapping() {
        // a One Call reply: daily temp and feels_like are objects, daily rain a number, hourly rain an object
        String reply = ("{'timezone':'Asia/Bangkok','timezone_offset':25200,'current':{'dt':1700000000,'sunrise':1699998000,"
                + "'temp':24.5,'feels_like':25.1,'pressure':1012,'humidity':78,'uvi':3.2,'visibility':9000,'wind_speed':2.5,"
                + "'weather':[{'id':802,'main':'Clouds','icon':'03d'}]},'hourly':[{'dt':1700002800,'temp':25,'pop':0.6,"
                + "'rain':{'1h':0.8}}],'daily':[{'dt':1700020800,'temp':{'day':26,'min':19.6,'max':28.4},"
                + "'feels_like':{'day':27,'night':21},'pressure':1010,'weather':[{'id':500,'main':'Rain','icon':'10d'}],"
                + "'pop':0.7,'rain':3.6}]}").replace('\'', '"');
        // In the reply, daily temp and feels_like are objects, daily rain is a plain number and
        // hourly rain is an object keyed "1h".
        ItemWeather w = new Gson().fromJson(reply, ItemWeather.class);
        Current c = w.getCurrent();
        assertEquals("Asia/Bangkok", w.getTimezone());
        assertEquals(1700000000L, c.getDt());
        assertEquals(1699998000L, c.getSunrise());
        assertEquals(25.1f, c.getFeelsLike(), 0.001f);
        assertEquals(1012, c.getPressure());
        assertEquals(78, c.getHumidity());
        assertEquals(9000, c.getVisibility());
        assertEquals(2.5f, c.getWindSpeed(), 0.001f);
        assertEquals(3.2f, c.getUvi(), 0.001f);
        assertEquals("03d", c.getWeather().get(0).getIcon());
        assertEquals(0.8, w.getHourly().get(0).getRain().get1h(), 0.001);
        assertEquals(0.6f, w.getHourly().get(0).getPop(), 0.001f);
        Daily d = w.getDaily().get(0);
        assertEquals(19.6f, d.getTemp().getMin(), 0.001f);
        assertEquals(28.4f, d.getTemp().getMax(), 0.001f);
        assertEquals(3.6f, d.getRain(), 0.001f);
        // The reply has no snow field, so the float defaults to 0.
        assertEquals(0f, d.getSnow(), 0f);
        assertEquals(0.7f, d.getPop(), 0.001f);
        assertEquals("Rain", d.getWeather().get(0).getMain());
        // the cache keeps what was mapped
        MyShare.putDataWeather(h.app, w, true);
        // Comparing the two objects as JSON checks every mapped field without needing equals() on
        // the weather classes.
        assertEquals(new Gson().toJson(w), new Gson().toJson(MyShare.getDataWeather(h.app)));
    }
}
