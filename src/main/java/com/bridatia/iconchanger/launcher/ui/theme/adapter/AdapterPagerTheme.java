/*
 * Supplies one FragmentListTheme page per title to a ViewPager2, passing each page its title and
 * the shared click listener. Pages are cached in an array sized from the titles at construction,
 * so the title list must not grow afterwards.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bridatia.iconchanger.launcher.ui.theme.fragment.theme.FragmentListTheme;
import com.bridatia.iconchanger.launcher.ui.theme.itf.ThemeClickListener;

import java.util.ArrayList;

public class AdapterPagerTheme extends FragmentStateAdapter {
    public static final String ALL_HOT = "Hot";
    public static final String ALL_NEW = "New";
    public static final String ALL_THEME = "All";

    private final ArrayList<String> title;
    private final FragmentListTheme[] list;
    private final ThemeClickListener themeClickListener;


    public AdapterPagerTheme(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ArrayList<String> title, ThemeClickListener themeClickListener) {
        super(fragmentManager, lifecycle);
        this.title = title;
        this.themeClickListener = themeClickListener;
        list = new FragmentListTheme[title.size()];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A cached page is returned again if the pager asks for the same position a second time.
        if (list[position] == null) {
            list[position] = FragmentListTheme.newInstance(title.get(position), themeClickListener);
        }
        return list[position];
    }

    @Override
    public int getItemCount() {
        return title.size();
    }

}
