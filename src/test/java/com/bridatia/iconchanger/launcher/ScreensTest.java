/*
 * Opens each of twelve screens with a bare ACTION_MAIN intent under Robolectric and checks that
 * its content frame holds at least one child view. Host is reset and given its apps once, before
 * the loop, so every screen is built against the same installed-app state. Each activity is then
 * taken through its lifecycle by setup(), the main looper is drained, and the screen's simple
 * class name labels any failed assertion.
 */
package com.bridatia.iconchanger.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bridatia.iconchanger.launcher.ui.guild.ActivityGuild;
import com.bridatia.iconchanger.launcher.ui.hideapp.ActivityHideApp;
import com.bridatia.iconchanger.launcher.ui.label.ActivityChangeLabel;
import com.bridatia.iconchanger.launcher.ui.layout.ActivityChangeLayout;
import com.bridatia.iconchanger.launcher.ui.library.ActivityChangeLibrary;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityPreview;
import com.bridatia.iconchanger.launcher.ui.splash.ActivitySplash;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityCustomTheme;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.weather.ActivityWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every screen that the app starts without data of its own opens and shows its views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScreensTest {
    @Test
    public void everyScreenOpens() {
        Host.reset();
        Host.installApps(RuntimeEnvironment.getApplication());
        Class<?>[] screens = {ActivitySplash.class, ActivityGuild.class, ActivityTheme.class,
                ActivityGoPremium.class, ActivityPreview.class, ActivityHideApp.class,
                ActivityChangeLabel.class, ActivityChangeLayout.class, ActivityChangeLibrary.class,
                ActivityCustomTheme.class, ActivityWeather.class, HomeActivity.class};
        for (Class<?> screen : screens) {
            // setup() takes the activity through create, start, postCreate, resume and visible;
            // asSubclass throws ClassCastException if an entry in the array is not an Activity.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Runs tasks still queued on the main looper before the count is read, so views the
            // screen adds from posted work also count.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}
