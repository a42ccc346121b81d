/*
 * Shows wallpaper folders as tabs over a horizontal pager, one page per folder. The folder list is
 * fetched on a background thread. The parsed folders are posted to a main-thread handler, then
 * message 11 refreshes the pager adapter and, if the list is still empty, offers a retry or closes
 * the activity. The selected tab's text is kept in textTitle and sent with each wallpaper click to
 * WallpaperClick.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper;

import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterViewPagerWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemFolderWallpaper;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welnotix.remiads.utils.RmUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentWallpaperNew extends Fragment {
    /**
     * Holds the my_wallpaper string until a tab with text is selected.
     */
    private String textTitle;
    private Handler handler;
    private ArrayList<ItemFolderWallpaper> arrData;
    private AdapterViewPagerWallpaper adapterViewPagerWallpaper;

    private WallpaperClick wallpaperClick;

    public void setWallpaperClick(WallpaperClick wallpaperClick) {
        this.wallpaperClick = wallpaperClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        textTitle = getString( R.string.my_wallpaper );
        arrData = new ArrayList<>();
        // Created on the main thread; since the addAll is posted before message 11, the size check
        // already sees the new folders.
        handler = new Handler( msg -> {
            if (msg.what == 11) {
                adapterViewPagerWallpaper.notifyDataSetChanged();

                if (arrData.size() == 0 && getContext() != null) {
                    // Try again fetches the list again; cancelling finishes the host activity.
                    new DialogNotification( getContext(), R.string.error, R.string.internet_content, R.string.try_again, new DialogResult() {
                        @Override
                        public void onAction() {
                            loadTitleWallpaper();
                        }

                        @Override
                        public void onCancel() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    } ).show();
                }
            }
            return true;
        } );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_wallpaper, container, false );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );

        ViewPager2 pager2 = view.findViewById( R.id.vp );
        pager2.setOrientation( ViewPager2.ORIENTATION_HORIZONTAL );
        // The adapter shares arrData, so the later addAll followed by notifyDataSetChanged adds
        // the pages.
        adapterViewPagerWallpaper = new AdapterViewPagerWallpaper( getChildFragmentManager(), getLifecycle(), arrData, wallpaper -> {
            // Null items are ignored; others go out with the current tab title.
            if (wallpaper != null) {
                if (wallpaperClick != null) {
                    wallpaperClick.onWallpaperClick( wallpaper, textTitle );
                }
            }
        } );
        pager2.setAdapter( adapterViewPagerWallpaper );

        TabLayout tabLayout = view.findViewById( R.id.tab_layout );
        tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The casts below need the custom view to be the TextView made in the mediator
                // with a background that is a TransitionDrawable; the 200 ms transition animates
                // selection.
                if (tab.getCustomView() == null) {
                    return;
                }

                ((TransitionDrawable) tab.getCustomView().getBackground()).startTransition( 200 );
                ((TextView) tab.getCustomView()).setTextColor( Color.WHITE );

                if (tab.getText() != null) {
                    textTitle = tab.getText().toString();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                ((TransitionDrawable) tab.getCustomView().getBackground()).reverseTransition( 200 );
                ((TextView) tab.getCustomView()).setTextColor( Color.parseColor( "#959595" ) );
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        } );

        new TabLayoutMediator( tabLayout, pager2, (tab, position) -> {
            if (getContext() == null) {
                return;
            }

            // Sizes scale with screen width: at 1080 px the text is 33.48 px, the side padding 36
            // px and the top and bottom padding 18 px.
            int width = OtherUtils.getWidthScreen( getContext() );

            TextM textM = new TextM( getContext() );
            textM.setBackgroundResource( R.drawable.bg_select_wallpaper_tab );
            textM.setId( android.R.id.text1 );
            textM.setGravity( Gravity.CENTER_HORIZONTAL );
            textM.setTextColor( Color.parseColor( "#959595" ) );
            textM.setTextSize( TypedValue.COMPLEX_UNIT_PX, width * 3.1f / 100 );
            textM.setPadding( width / 30, width / 60, width / 30, width / 60 );
            tab.setCustomView( textM );

            // The tab label is the folder's Name, which also becomes textTitle when the tab is
            // selected.
            tab.setText( arrData.get( position ).Name );
        } ).attach();

        // Fetches only while the list is empty, so a recreated view reuses folders already loaded.
        if (arrData.isEmpty()) {
            loadTitleWallpaper();
        }
    }

    private void loadTitleWallpaper() {
        new Thread( () -> {
            String res = RmUtils.getTextWithUrl( "http://203.0.113.10:3000/getfolderswallpaper?key=YOUR_API_KEY" );
            // An empty response or a JSON syntax error leaves arrData unchanged, so message 11
            // shows the error dialog.
            if (!res.isEmpty()) {
                Type type = new TypeToken<ArrayList<ItemFolderWallpaper>>() {
                }.getType();
                try {
                    ArrayList<ItemFolderWallpaper> arr = new Gson().fromJson( res, type );
                    if (arr != null)
                        handler.post( () -> arrData.addAll( arr ) );
                } catch (JsonSyntaxException ignored) {

                }
            }
            // Sent whether or not parsing succeeded, so the adapter refresh and empty check run
            // after each attempt.
            handler.sendEmptyMessage( 11 );
        } ).start();
    }
}
