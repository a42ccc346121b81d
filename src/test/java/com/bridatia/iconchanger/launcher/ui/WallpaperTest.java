/*
 * Robolectric test that walks the store's wallpaper tab. It loads the folders and pages over the
 * network, opens one wallpaper, downloads it into the picture store, hands it to the set and share
 * choosers, and finds it listed under Mine. Media is registered under the authority "media", which
 * MediaStore content URIs use, so the app's inserts, queries and file opens reach its in-memory
 * rows. The ids it hands out on insert are the ids that query lists and openFile resolves.
 */
package com.bridatia.iconchanger.launcher.ui;

import static com.bridatia.iconchanger.launcher.ui.StoreFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.custom.LayoutWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityShowWallpaperNew;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper folders and lists from the stand-in server, one opened, saved, set and shared;
 * the saved one is then listed under Mine -> My wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WallpaperTest {

    /** The device's picture store (MediaStore), which Robolectric does not have: rows kept in memory. */
    public static class Media extends ContentProvider {
        /**
         * Row i holds the image with id i + 1; rows are only ever appended, so ids stay stable.
         */
        private final List<String[]> rows = new ArrayList<>(); // bucket, file

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the last path segment becomes the bucket: "Pictures/X" gives "X", and a
            // trailing slash gives an empty bucket.
            String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            // The file is named from the count before the append, so the first insert uses media-0
            // and gets id 1.
            File file = new File(getContext().getCacheDir(), "media-" + rows.size());
            rows.add(new String[]{path.substring(path.lastIndexOf('/') + 1), file.getPath()});
            // The id is the row count after the append, which makes ids start at 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are listed newest first, from the highest id down; selection, args and order
            // are ignored.
            for (int id = rows.size(); id >= 1; id--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Only _ID and BUCKET_DISPLAY_NAME are filled in; every other requested column
                    // is null.
                    row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? id
                            : projection[c].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? rows.get(id - 1)[0] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Turns the 1-based id back into a row index; an unknown id throws
            // IndexOutOfBoundsException.
            File file = new File(rows.get((int) ContentUris.parseId(uri) - 1)[1]);
            // MODE_CREATE lets the app open a freshly inserted row for writing before its file
            // exists.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * isShown() drops tiles on hidden pages, so only what the user currently sees is counted.
     */
    private static List<LayoutWallpaper> tiles(ActivityTheme store) {
        return all(store.getWindow().getDecorView(), LayoutWallpaper.class, v -> v.isShown());
    }

    /** The shown wallpaper list holding `count` tiles, or null. */
    private static RecyclerView list(ActivityTheme store, int count) {
        // The item count and the laid-out child count must both equal `count`, so a list is
        // matched only once all its tiles are drawn.
        List<RecyclerView> lists = all(store.getWindow().getDecorView(), RecyclerView.class, r -> r.isShown()
                && r.getAdapter() != null && r.getAdapter().getItemCount() == count && r.getChildCount() == count
                && r.getChildAt(0) instanceof LayoutWallpaper);
        return lists.isEmpty() ? null : lists.get(0);
    }

    private static ItemWallpaper opened(ActivityShowWallpaperNew show) {
        // The opened wallpaper travels as Gson JSON in the action_data extra and is decoded the
        // same way here.
        return new Gson().fromJson(show.getIntent().getStringExtra("action_data"), ItemWallpaper.class);
    }

    @Test
    public void browseSaveAndListWallpaper() {
        device();
        home();
        // The provider is registered before the store starts, so the download saves through it.
        Robolectric.setupContentProvider(Media.class, "media");
        // the home screen's "My wallpapers" entry opens the store on its wallpaper tab
        ActivityTheme store = store(ActivityTheme.OPEN_WALLPAPER);
        waitFor("folders and first page", () -> tiles(store).size() > 0);
        View root = store.getWindow().getDecorView();
        for (String folder : new String[]{"Abstract", "City", "Nature"}) {
            // text() asserts each folder name is shown; the returned view is not needed.
            text(root, folder);
        }
        ((View) text(root, "Nature").getParent()).performClick();
        waitFor("Nature page", () -> list(store, 4) != null);
        list(store, 4).getChildAt(0).performClick();
        ActivityShowWallpaperNew show = next(store, ActivityShowWallpaperNew.class);
        // The opened item's large-image URL must name one of the nature pictures.
        assertTrue(opened(show).large.matches("http://203.0.113.10:3000/wallpapers/nature_\\d.jpg"));

        // Download: fetched, fitted to the screen and saved to the album
        View page = show.getWindow().getDecorView();
        text(page, show.getString(R.string.download)).performClick();
        // The download button hides once saving is done; that is the signal to continue.
        waitFor("saved", () -> text(page, show.getString(R.string.download)).getVisibility() == View.GONE);
        // Set and Share now hand the saved picture to other apps
        text(page, show.getString(R.string.set_wallpaper)).performClick();
        // Set opens a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent set = lastStarted(show).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        Uri saved = set.getData();
        // The saved picture must be a MediaStore images URI, which Media answers.
        assertTrue(saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The share button is taken as the first clickable ImageView whose id is not 333.
        one(page, android.widget.ImageView.class, v -> v.getId() != 333 && v.hasOnClickListeners()).performClick();
        Intent share = lastStarted(show).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Mine -> My wallpaper lists it after the "+" tile
        byId(store, 202).performClick();
        // Two tiles: the "+" tile at position 0 and the saved wallpaper at position 1.
        waitFor("My wallpaper", () -> list(store, 2) != null);
        list(store, 2).getChildAt(1).performClick();
        // The listed wallpaper opens with the saved content URI as its large image.
        assertEquals(saved.toString(), opened(next(store, ActivityShowWallpaperNew.class)).large);
    }
}
