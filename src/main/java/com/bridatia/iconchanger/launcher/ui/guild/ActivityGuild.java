/*
 * Runs a three-step intro screen: a full-screen ViewPager2, with a bottom bar holding a page
 * indicator and a next button. The button advances the pager until page index 2, where it shows
 * the get-started text and calls onClose. onClose measures the display and records it, marks the
 * intro as seen through MyShare, then shows a full-screen ad with FullManager. It opens
 * ActivityTheme and finishes only in the ad callback. The navigation-bar size it stores depends on
 * the root view's height, which is captured on first layout.
 */
package com.bridatia.iconchanger.launcher.ui.guild;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.guild.adapter.AdapterPagerGuild;
import com.bridatia.iconchanger.launcher.ui.guild.custom.TapGuild;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.welnotix.remiads.ads.FullManager;

public class ActivityGuild extends BaseActivity {
    private ViewGuild viewGuild;
    /**
     * The root view's height, recorded on the first layout that reports a nonzero height and read
     * by loadData.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewGuild = new ViewGuild(this);
        setContentView(viewGuild);
    }

    public void onClose() {
        loadData();
        MyShare.putGuild(this);
        // Navigation to ActivityTheme and finish() happen only inside the callback, after the ad
        // flow completes.
        FullManager.getInstance().showAds(this, () -> {
            startActivity(new Intent(ActivityGuild.this, ActivityTheme.class));
            finish();
        });
    }

    class ViewGuild extends RelativeLayout {
        /**
         * Mirrors the pager's selected page; the page callback writes it and the button reads it.
         */
        private int pos;
        private final TextW tvNext;
        private final TapGuild tapGuild;

        public ViewGuild(Context context) {
            super(context);
            pos = 0;
            int w = OtherUtils.getWidthScreen(context);
            ViewPager2 pager = new ViewPager2(getContext());
            AdapterPagerGuild adapter = new AdapterPagerGuild();
            pager.setAdapter(adapter);
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    pos = position;
                    tapGuild.setPos(position);
                    // Index 2 gets the get-started text, matching the button's check that closes
                    // at index 2.
                    if (position == 2) {
                        tvNext.setText(R.string.get_started);
                    } else {
                        tvNext.setText(R.string.cont_guild);
                    }
                }
            });
            addView(pager, -1, -1);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // The bar is w/3 tall (360 px at 1080). It is pinned to the bottom over the pager,
            // which fills the parent.
            LayoutParams layoutParams = new LayoutParams(-1, w / 3);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(layout, layoutParams);

            tapGuild = new TapGuild(context);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-2, -2);
            int m = w / 25;
            llParams.setMargins(m, 0, m, 0);
            layout.addView(tapGuild, llParams);

            View view = new View(context);
            // A zero-width spacer with weight 1 pushes tvNext to the end of the bar.
            layout.addView(view, new LinearLayout.LayoutParams(0, 10, 1f));

            tvNext = new TextW(context);
            tvNext.setupText(400, 4.5f);
            int p = w / 100;
            int a = w / 30;
            tvNext.setPadding(p, a, p, a);
            tvNext.setGravity(Gravity.CENTER_HORIZONTAL);
            tvNext.setTextColor(Color.WHITE);
            tvNext.setText(R.string.cont_guild);
            tvNext.setBackgroundResource(R.drawable.sel_tv_skip);
            // The button is 13/30 of the width, 468 px at 1080.
            LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(w * 13 / 30, -2);
            llParams1.setMargins(0, 0, m, 0);
            layout.addView(tvNext, llParams1);
            tvNext.setOnClickListener(view1 -> {
                // On the last index the button closes. Otherwise it smooth-scrolls forward, and
                // the page callback then updates pos and the button text.
                if (pos == 2) {
                    onClose();
                } else {
                    pager.setCurrentItem(pos + 1, true);
                }
            });
            height = 0;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // If getHeight() is still 0, the field stays 0 and the next layout tries again. After
            // that, later size changes are ignored.
            if (height == 0) {
                height = getHeight();
            }
        }
    }

    private void loadData() {
        // Nothing is saved if the activity is being destroyed, finishing or recreated.
        if (!isDestroyed() && !isFinishing() && !isChangingConfigurations()) {
            int width, height, statusHeight;

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            // getRealSize gives the full display, including system bars.
            windowManager.getDefaultDisplay().getRealSize(size);
            width = size.x;
            height = size.y;

            int[] location = new int[2];
            viewGuild.getLocationInWindow(location);
            // The root view's top offset in the window is taken as the status-bar height.
            statusHeight = location[1];

            MyShare.putSize(this, new int[]{width, height, statusHeight});
            // this.height is the root view's height, not the local one. For example, 2400 - 2232 -
            // 84 = 84 px stored as the navigation-bar size.
            MyShare.putNavibar(this, (height - this.height) - statusHeight);
        }
    }
}
