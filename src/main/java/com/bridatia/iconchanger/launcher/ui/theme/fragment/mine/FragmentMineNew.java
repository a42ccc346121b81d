/*
 * Hosts three horizontally swiped pages, the downloaded themes, the custom themes and a wallpaper
 * list, behind a tab bar with custom text views. The theme listener and wallpaper result must be
 * set before the view is created, because onViewCreated hands them to the child pages then.
 * deleteTheme relays a deletion to both theme pages so whichever holds that theme drops it.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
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
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterViewPagerMine;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.FragmentListWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.WallpaperResult;
import com.bridatia.iconchanger.launcher.ui.theme.itf.ThemeClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class FragmentMineNew extends Fragment {

    private ThemeClickListener themeClickListener;
    private FragmentDownloaded fragmentDownloaded;
    private FragmentCustom fragmentCustom;
    private WallpaperResult wallpaperResult;
    /**
     * Call before the view is created; the listeners are copied into the child fragments only in
     * onViewCreated.
     */
    public void setThemeClickListener(ThemeClickListener themeClickListener, WallpaperResult wallpaperResult) {
        this.themeClickListener = themeClickListener;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager2 vp = view.findViewById(R.id.vp);
        vp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Kept in fields so deleteTheme can reach them; deleteTheme works only after this method
        // has run.
        fragmentDownloaded = new FragmentDownloaded();
        fragmentCustom = new FragmentCustom();
        fragmentDownloaded.setThemeClickListener(themeClickListener);
        fragmentCustom.setThemeClickListener(themeClickListener);
        vp.setAdapter(new AdapterViewPagerMine(getChildFragmentManager(), getLifecycle(), fragmentDownloaded, fragmentCustom, FragmentListWallpaper.newInstance(getString(R.string.my_wallpaper), wallpaperResult)));

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left unstyled, which also keeps the cast below
                // from failing.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView = (TextView) tab.getCustomView();
                // The selected tab's text switches to the highlight colour and goes back to the
                // starting colour in onTabUnselected.
                textView.setTextColor(Color.parseColor("#5FCFBB"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(Color.parseColor("#959595"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        new TabLayoutMediator(tabLayout, vp, (tab, position) -> {
            int widthPixel = getResources().getDisplayMetrics().widthPixels;

            TextM tv = new TextM(getContext());
            tv.setId(android.R.id.text1);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(Color.parseColor("#959595"));
            // Text size is 3.3% of screen width, e.g. 1080 px wide gives 35.64 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthPixel * 3.3f / 100f);
            // Integer division gives about 1% and 2% of width, e.g. 10 px and 21 px at 1080 px, as
            // horizontal and vertical padding.
            int p2 = widthPixel / 100;
            int p1 = widthPixel / 50;
            tv.setPadding(p2, p1, p2, p1);
            tab.setCustomView(tv);

            // Any position past 1 gets the custom label.
            if (position == 0) {
                tab.setText(R.string.my_wallpaper);
            } else if (position == 1) {
                tab.setText(R.string.themes);
            } else {
                tab.setText(R.string.custom);
            }
        }).attach();
    }

    /**
     * Both pages are asked, and each removes only an item whose base path and name match its own
     * entries.
     */
    public void deleteTheme(String basePath, String name) {
        fragmentDownloaded.deleteTheme(basePath, name);
        fragmentCustom.deleteTheme(basePath, name);
    }

}
