/*
 * Drives HomeActivity under Robolectric through the home screen search and the app library page,
 * using setup, swipe, click and intent helpers statically imported from HomeTest. A fake contacts
 * provider answers contact search, and the local helpers type and find fill the first visible text
 * field under a view, found by a depth-first walk. Each step checks the intent that a click
 * starts, reading the app's private views by field name through ReflectionHelpers, so renaming
 * those fields breaks these tests.
 */
package com.bridatia.iconchanger.launcher;

import static com.bridatia.iconchanger.launcher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.PageLibraryView;
import com.bridatia.iconchanger.launcher.view.page.library.ViewAppLibrary;
import com.bridatia.iconchanger.launcher.view.page.library.ViewLibrary;
import com.bridatia.iconchanger.launcher.view.page.library.ViewMore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Search and the app library page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HomeTest.Launcher.class, HomeTest.Wallpaper.class})
public class SearchTest {

    /** The device's contacts: Anna Berg with one number, Bo Lund with none. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Phone lookups are matched by URI prefix, so a phone URI with any path appended still
            // gets the number cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE});
                // Only contact id 7 has a row, so a lookup for Bo Lund's id 13 returns an empty
                // cursor.
                if ("7".equals(a[0])) c.addRow(new Object[]{"555-0107", 2});
                return c;
            }
            // Any other URI gets both contacts, whatever selection or arguments are passed.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI});
            c.addRow(new Object[]{"7", "Anna Berg", null});
            c.addRow(new Object[]{"13", "Bo Lund", null});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the write and type methods below are
            // inert because the tests only read.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // Fills the first visible EditText under root and then calls idle(300), so whatever the text
    // change triggers can run before the caller asserts.
    static void type(View root, String text) {
        // If no visible EditText exists under root, find returns null and setText throws
        // NullPointerException.
        EditText e = (EditText) find(root, EditText.class);
        e.setText(text);
        idle(300);
    }

    static View find(View v, Class<?> type) {
        // Pre-order walk: a node is tested before its children, and only the node's own visibility
        // counts, so a VISIBLE match inside a GONE parent is still returned.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void searchAppsContactsWebMapsStoreAndVoice() {
        Application app = device();
        // Without this grant the contact search is not expected to query contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the fake under ContactsContract.AUTHORITY, so contact and phone queries from
        // the app reach Contacts.query.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        // a downward swipe on an apps page pulls the search down
        swipe(a, 360, 500, 360, 1100);
        View search = org.getViewSearch();
        // indexOfChild returns -1 for a view that is not a child, so any other value means the
        // search view is attached to getRlAll.
        assertTrue(org.getRlAll().indexOfChild(search) != -1);
        // suggestions: the dock's apps
        View suggest = ReflectionHelpers.getField(search, "viewSuggest");
        assertNotNull(findText(suggest, "Phone"));

        type(search, "sett");
        // The value is dropped so that the started() after the click below reflects the Settings
        // launch.
        started();
        clickText(ReflectionHelpers.getField(search, "viewSearchApp"), "Settings");
        assertEquals("com.android.settings", started().getComponent().getPackageName());

        ViewGroup text = ReflectionHelpers.getField(search, "viewSearchText");
        // Children 0, 2 and 4 of viewSearchText are clicked, and the assertions tie them to maps,
        // the store and web search; each carries the typed query "sett".
        text.getChildAt(0).performClick();
        assertEquals("geo:0,0?q=sett", started().getDataString());
        text.getChildAt(2).performClick();
        assertEquals("market://search?q=sett", started().getDataString());
        text.getChildAt(4).performClick();
        Intent web = started();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("sett", web.getStringExtra("query"));

        // contacts: the row calls and texts the contact's number
        type(search, "ann");
        View contacts = ReflectionHelpers.getField(search, "viewSearchContact");
        assertNotNull(findText(contacts, "Anna Berg"));
        // The first entry of the contacts array is the top result row for "ann".
        View row = ((View[]) ReflectionHelpers.getField(contacts, "contacts"))[0];
        // Id 45 must start ACTION_DIAL and id 46 an smsto intent, both with the number 555-0107
        // from the fake provider.
        row.findViewById(45).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-0107", call.getDataString());
        row.findViewById(46).performClick();
        assertEquals("smsto:555-0107", started().getDataString());
        // a contact without a number: neither call nor text starts anything
        type(search, "bo l");
        // Read the row again after typing, since the search for "bo l" fills it with Bo Lund.
        row = ((View[]) ReflectionHelpers.getField(contacts, "contacts"))[0];
        assertNotNull(findText(row, "Bo Lund"));
        row.findViewById(45).performClick();
        row.findViewById(46).performClick();
        // One null check after both clicks expects that neither of them started anything.
        assertNull(started());

        // voice: the mic (empty field) asks for speech; the words come back as the query
        type(search, "");
        click(search, "imDel");
        // The mic is expected to use startActivityForResult, so the intent comes from the
        // for-result queue rather than from started().
        Intent voice = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        // Feeds RESULT_OK with EXTRA_RESULTS ["clock"] back to the activity, as a recognizer would
        // return it.
        shadowOf(a).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("clock"))));
        idle(300);
        assertEquals("clock", ((EditText) ReflectionHelpers.getField(search, "edtSearch")).getText().toString());

        // Back closes the search
        a.onBackPressed();
        idle(600);
        assertEquals(-1, org.getRlAll().indexOfChild(search));
    }

    @Test
    public void appLibraryTilesMoreAndSearch() {
        Application app = device();
        for (String pkg : new String[]{"com.android.chrome", "com.google.android.gm"})
            app.getSystemService(LauncherApps.class).getActivityList(pkg, Process.myUserHandle())
                    .get(0).getApplicationInfo().category = android.content.pm.ApplicationInfo.CATEGORY_SOCIAL;
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        // Two right-to-left swipes are expected to land on the library, the last page.
        swipe(a, 600, 700, 100, 700);
        swipe(a, 600, 700, 100, 700);
        PageLibraryView library = (PageLibraryView) pages(org).get(pages(org).size() - 1);
        // A translation of 0 within 1 px means the library page has settled on screen.
        assertEquals(0f, library.getTranslationX(), 1);
        ViewLibrary social = null, other = null;
        for (ViewLibrary v : library.getArrLibraryView()) {
            // Tiles without a category are skipped; 4 equals ApplicationInfo.CATEGORY_SOCIAL and
            // -1 equals CATEGORY_UNDEFINED.
            if (v.getItemCategory() == null) continue;
            if (v.getItemCategory().getCategory() == 4) social = v;
            if (v.getItemCategory().getCategory() == -1) other = v;
        }
        assertEquals(2, social.getArrApps().size());
        assertEquals(6, other.getArrApps().size());
        assertNotNull(findText(social, a.getString(R.string.social)));

        // a tile's icon opens its app, which then heads the Suggestions tile
        started();
        // Takes the first visible icon in the social tile; its package is read back to check both
        // the launch and the Suggestions tile.
        ViewAppLibrary icon = (ViewAppLibrary) find(social, ViewAppLibrary.class);
        tap(a, icon);
        String opened = ((ItemApplication) icon.getApps()).getPkg();
        assertEquals(opened, started().getComponent().getPackageName());
        ViewLibrary suggest = ReflectionHelpers.getField(library, "vSuggest");
        assertEquals(opened, suggest.getArrApps().get(0).getPkg());

        // the "more" tile of a category with more than three apps shows all of them
        swipe(a, 360, 1300, 360, 400);
        // The tap on the other tile's ViewMore is expected to attach viewShowLibrary to getRlAll.
        tap(a, find(other, ViewMore.class));
        View more = ReflectionHelpers.getField(org, "viewShowLibrary");
        assertTrue(org.getRlAll().indexOfChild(more) != -1);
        clickText(more, "Clock");
        assertEquals("com.android.deskclock", started().getComponent().getPackageName());
        a.onBackPressed();
        idle(600);
        // After Back the full list is detached again.
        assertEquals(-1, org.getRlAll().indexOfChild(more));

        // the library's own search lists matching apps
        View bar = ReflectionHelpers.getField(library, "viewSearch");
        // The bar's vClick view opens the library search, reported by checkSearchShow().
        click(bar, "vClick");
        assertTrue(library.checkSearchShow());
        type(bar, "cam");
        clickText(ReflectionHelpers.getField(library, "layoutSearchApp"), "Camera");
        assertEquals("com.android.camera2", started().getComponent().getPackageName());
        a.onBackPressed();
        idle(600);
        assertTrue(!library.checkSearchShow());
        // Back closes only the library search; the library stays the page on show, at index
        // pages(org).size() - 1.
        assertEquals(pages(org).size() - 1, org.getPageShow());
    }
}
