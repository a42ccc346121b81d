/*
 * Shows one wallpaper folder as a two-column grid, either paged from a remote server or, for the
 * folder matching the my_wallpaper string, built from images on the device. Remote pages are
 * fetched on a background thread. The results are posted to a main-thread handler, whose message
 * then stops the loading animation, clears isLoad and refreshes the adapter. Scrolling near the
 * end asks for the next page, guarded by isLoad and isFull. The local folder is rebuilt in
 * onResume from MediaStore, and taps go out through WallpaperResult.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.custom.ViewLoading;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterListWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentListWallpaper extends Fragment {
    /**
     * Page size sent as limit; a page with exactly this many entries means more may follow.
     */
    private static final int NUM_THEME_REQUEST = 41;

    /**
     * Next page id to request, starting at 1 and raised after each non-empty page.
     */
    private int startLoad;
    /**
     * Set once the server returns a short page or a fetch or parse fails; after that loadTheme
     * does nothing.
     */
    private boolean isFull;
    /**
     * True while a request is running; cleared by the handler message sent when the request
     * finishes.
     */
    private boolean isLoad;
    private String folderName;
    private Handler handler;

    private ViewLoading imLoad;
    private AdapterListWallpaper adapterWallpaper;
    private ArrayList<ItemWallpaper> arrWallpaper;

    private WallpaperResult wallpaperResult;

    public void setWallpaperResult(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
    }

    /**
     * The position argument is stored under ARG_POSITION but read back as the folder name, which
     * goes into the request URL and is compared with the my_wallpaper string.
     */
    public static FragmentListWallpaper newInstance(String position,WallpaperResult wallpaperResult) {
        FragmentListWallpaper fragment = new FragmentListWallpaper();
        fragment.setWallpaperResult(wallpaperResult);
        Bundle args = new Bundle();
        args.putString( "ARG_POSITION", position );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if (arrWallpaper == null) {
            arrWallpaper = new ArrayList<>();
        }

        if (handler == null) {
            // Built in onCreate on the main thread, so it dispatches there; the loader thread's
            // posted addAll and its final message run in that order on this queue.
            handler = new Handler( msg -> {
                if (imLoad.getVisibility() == View.VISIBLE) {
                    imLoad.stopAnim();
                }
                isLoad = false;
                if (adapterWallpaper != null) {
                    adapterWallpaper.notifyDataSetChanged();
                }
                return true;
            } );
        }

        if (getArguments() == null)
            return;
        folderName = getArguments().getString( "ARG_POSITION", "" );

        // Paging starts at 1; when there are no arguments this is not reached, leaving startLoad 0
        // and folderName null.
        startLoad = 1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_list_wallpaper, container, false );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        imLoad = view.findViewById( R.id.im_loading );

        // Side margin is one forty-fifth of the screen width, e.g. 1080 px wide gives 24 px on
        // each side.
        int dis = getResources().getDisplayMetrics().widthPixels / 45;

        RecyclerView recyclerView = view.findViewById( R.id.rv );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT );
        params.setMargins( dis, 0, dis, 0 );
        recyclerView.setLayoutParams( params );

        // The adapter and its list are kept when the view is recreated; only the RecyclerView is
        // new.
        if (adapterWallpaper == null) {
            adapterWallpaper = new AdapterListWallpaper( arrWallpaper, wallpaper -> {
                if (wallpaperResult != null) {
                    wallpaperResult.onItemWallpaperClick( wallpaper );
                }
            } );
        }
        recyclerView.setAdapter( adapterWallpaper );
        final GridLayoutManager gLayout = new GridLayoutManager( view.getContext(), 2, RecyclerView.VERTICAL, false );
        recyclerView.setLayoutManager( gLayout );

        initData();

        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rcView, int dx, int dy) {
                super.onScrolled( rcView, dx, dy );

                // Load the next page when the end of the list is nearly reached
                if (gLayout.findLastCompletelyVisibleItemPosition() >= arrWallpaper.size() - 2) {
                    // With 41 items the check fires once item 39 is fully visible; the local
                    // folder is skipped because it has no server pages.
                    if (folderName != null && !folderName.isEmpty() && folderName.equals( getString( R.string.my_wallpaper ) )) {
                        return;
                    }
                    loadTheme();
                }
            }
        } );
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume for the local folder: it deletes every file in the directory from
        // OtherUtils.makePathWallpaper, then adds device images from the Example Wallpaper bucket.
        if (folderName != null && !folderName.isEmpty() && folderName.equals( getString( R.string.my_wallpaper ) )) {
            if (getContext() == null) {
                return;
            }
            if (imLoad.getVisibility() == View.VISIBLE) {
                imLoad.stopAnim();
            }
            boolean update = false;

            File dir = new File( OtherUtils.makePathWallpaper( getContext() ) );
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }

            // The list holds one null entry first; the dedupe loop skips nulls and the sort keeps
            // them first.
            if (arrWallpaper.size() == 0) {
                arrWallpaper.add( null );
            }
            Cursor cursor;
            // Column order matters: index 0 is the id and index 1 the bucket name read below.
            String[] IMAGE_COLS = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // Android Q and newer sort by DATE_TAKEN, older versions by the DATA path, both
            // descending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cursor = getContext().getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLS, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC" );
            } else {
                cursor = getContext().getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLS, null, null, MediaStore.Images.ImageColumns.DATA + " DESC" );
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    String folder = cursor.getString( 1 );
                    if (folder != null && folder.equals( "Example Wallpaper" )) {
                        long id = cursor.getLong( 0 );
                        Uri uri = ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id );
                        if (uri != null) {
                            boolean isAdd = true;
                            // The content URI string is the dedupe key, so repeated resumes add
                            // each image only once.
                            String path = uri.toString();
                            for (ItemWallpaper it : arrWallpaper) {
                                if (it == null)
                                    continue;

                                if (it.large.equals( path )) {
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd) {
                                // Local items have no thumb; only large holds the URI.
                                arrWallpaper.add( new ItemWallpaper( null, path ) );
                                update = true;
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            if (update) {
                // Sorting runs only when something was added; e.g. URIs ending in 15 and 42 come
                // out as 42 then 15, after the null entry.
                Collections.sort( arrWallpaper, (o1, o2) -> {
                    if (o1 == null || o2 == null) {
                        // The null placeholder stays first.
                        return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
                    }
                    // Descending numeric compare of the last "/" segment, the media id.
                    return Long.compare( Long.parseLong( o2.large.substring( o2.large.lastIndexOf( "/" ) + 1 ) ), Long.parseLong( o1.large.substring( o1.large.lastIndexOf( "/" ) + 1 ) ) );
                } );
                adapterWallpaper.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        // A missing or empty folder name and the local folder both skip the network and only stop
        // the loading animation.
        if (folderName != null && !folderName.isEmpty() && !folderName.equals( getString( R.string.my_wallpaper ) )) {
            loadTheme();
        } else {
            if (imLoad.getVisibility() == View.VISIBLE) {
                imLoad.stopAnim();
            }
        }
    }

    private void loadTheme() {
        // Ignores calls while a request is running or after paging has ended, so a burst of scroll
        // events starts at most one request.
        if (isFull || isLoad)
            return;
        imLoad.startAnim();
        isLoad = true;

        // E.g. startLoad 2 asks for pageid=2&limit=41; the folder name is URL-encoded.
        final String url = "http://203.0.113.10:3000/getwallpapers?key=YOUR_API_KEY&pageid=" + startLoad + "&limit=" + NUM_THEME_REQUEST + "&folder=" + Uri.encode( folderName );
        new Thread( () -> {
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                URL hp = new URL( url );
                try (BufferedReader in = new BufferedReader( new InputStreamReader( hp.openStream() ) )) {
                    while ((result = in.readLine()) != null) {
                        sb.append( result );
                    }
                }
            } catch (Exception e) {
                // Any network error ends paging for this fragment.
                isFull = true;
            }

            // An empty body leaves isFull unchanged, so a later scroll can try the same page
            // again.
            if (sb.length() > 0) {
                Type type = new TypeToken<ArrayList<ItemWallpaper>>() {
                }.getType();
                ArrayList<ItemWallpaper> arr = null;
                try {
                    arr = new Gson().fromJson( sb.toString(), type );
                } catch (JsonParseException e) {
                    isFull = true;
                }
                if (arr != null && arr.size() > 0) {
                    startLoad++;
                    // E.g. 41 entries keep paging open and 30 end it; the count is taken before
                    // entries are filtered.
                    isFull = arr.size() != NUM_THEME_REQUEST;

                    ArrayList<ItemWallpaper> loaded = new ArrayList<>();
                    for (ItemWallpaper wp : arr) {
                        // Entries missing a thumb or large name are dropped, and both names get
                        // the server's wallpapers path as a prefix.
                        if (wp.large != null && !wp.large.isEmpty() && wp.thumb != null && !wp.thumb.isEmpty()) {
                            loaded.add( new ItemWallpaper( "http://203.0.113.10:3000/wallpapers/" + wp.thumb, "http://203.0.113.10:3000/wallpapers/" + wp.large ) );
                        }
                    }
                    // Posted instead of added here so the list changes only on the main thread,
                    // before the message below refreshes the adapter.
                    handler.post( () -> arrWallpaper.addAll( loaded ) );
                }
            }
            // Sent whether or not the fetch succeeded, so isLoad is cleared and the animation
            // stopped.
            handler.sendEmptyMessage( 1 );
        } ).start();
    }
}
