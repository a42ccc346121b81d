/*
 * Builds the theme home: a ViewPager2 with one FragmentListTheme page per category and a TabLayout
 * of styled text tabs. The category list starts with Hot, New and All and then appends the types
 * fetched by ThemeUtils.getAllType; only after that does it build the pager adapter and wire the
 * tabs in makeData. The adapter is kept in a field, so a rebuilt view reuses it and skips the
 * fetch.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.theme;

import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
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
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterPagerTheme;
import com.bridatia.iconchanger.launcher.ui.theme.itf.ThemeClickListener;
import com.bridatia.iconchanger.launcher.utils.ThemeUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class FragmentTheme extends Fragment {
    private ViewPager2 vp;
    private TabLayout tabLayout;
    private ArrayList<String> arrType;
    private AdapterPagerTheme adapterPagerTheme;
    private ThemeClickListener themeClickListener;

    public void setThemeClickListener(ThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_theme_ads, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is rebuilt only while the adapter is missing; once the adapter exists, the list
        // it was built from is kept for the tab titles.
        if (adapterPagerTheme == null) {
            arrType = new ArrayList<>();
            arrType.add("Hot");
            arrType.add("New");
            arrType.add("All");
        }
        vp = view.findViewById(R.id.vp);
        vp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        tabLayout = view.findViewById(R.id.tab_layout);
        if (adapterPagerTheme == null){
            ThemeUtils.getAllType(arr -> {
                // The fetch result is used only while the activity is alive; otherwise no adapter
                // is built, and the next view creation tries again.
                if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    arrType.addAll(arr);
                    // Theme taps from any page go to themeClickListener, so it must be set before
                    // a tab item is tapped.
                    adapterPagerTheme = new AdapterPagerTheme(getChildFragmentManager(), getLifecycle(), arrType, item -> themeClickListener.onThemeItemClick(item));
                    makeData();
                }
            });
        }else {
            makeData();
        }
    }

    /**
     * Must run after adapterPagerTheme is set, since the mediator reads titles from arrType by
     * page position.
     */
    private void makeData(){
        vp.setAdapter(adapterPagerTheme);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null){
                    return;
                }
                // Tab backgrounds must be TransitionDrawables: selecting plays the transition
                // forward over 200 ms and turns the text white, and unselecting reverses it and
                // makes the text grey again.
                TransitionDrawable transition = (TransitionDrawable) tab.getCustomView().getBackground();
                transition.startTransition(200);
                ((TextView)tab.getCustomView()).setTextColor(Color.WHITE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null){
                    return;
                }
                TransitionDrawable transition =(TransitionDrawable) tab.getCustomView().getBackground();
                transition.reverseTransition(200);
                ((TextView)tab.getCustomView()).setTextColor(Color.parseColor("#959595"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each tab gets a custom text view sized from the screen width, e.g. at 1080 px: text
        // 33.48 px and padding 36 px sideways and 18 px vertically.
        new TabLayoutMediator(tabLayout, vp, (tab, position) -> {
            int w = getResources().getDisplayMetrics().widthPixels;
            TextM textView = new TextM(getContext());
            textView.setBackgroundResource(R.drawable.bg_select_wallpaper_tab);
            // TabLayout writes the tab text into a custom view's android.R.id.text1, so this id
            // lets setText below fill in the label.
            textView.setId(android.R.id.text1);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.parseColor("#959595"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.1f * w / 100);
            int padding = w / 30;
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setCustomView(textView);
            tab.setText(arrType.get(position));
        }).attach();
    }

}
