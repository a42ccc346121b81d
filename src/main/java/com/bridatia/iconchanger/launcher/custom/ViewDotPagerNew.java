/*
 * Shows a centred pill that holds two stacked layers, a row of page dots and a search icon with
 * its label, and only one of them is visible at a time. setPage rebuilds the dots for a page
 * count. setPageShow highlights one dot and shows the dots layer, and a one-second handler
 * callback switches back to the search label. setStatusView with RING pins the dots on screen and
 * cancels that switch-back. changeTheme picks the pill background from the dock colour, the search
 * bubble image or a colour.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.NinePatchUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemSearch;
import com.bridatia.iconchanger.launcher.utils.theme.ItemTheme;
import com.bridatia.iconchanger.launcher.view.StatusView;

import java.util.ArrayList;

public class ViewDotPagerNew extends RelativeLayout {
    private final ArrayList<View> dots;
    private final LinearLayout llDot;
    private final LinearLayout llSearch;
    private final Handler handler;
    /**
     * Read by the switch-back runnable, so the mode set last decides whether the dots may be
     * hidden.
     */
    private StatusView statusView;
    private final RelativeLayout rlAll;
    private final TextM tvSearch;
    private OnDotPagerClick onDotPagerClick;
    // Switches back from the page dots to the search label, unless the ring view is active
private final Runnable runnable = new Runnable() {
    @Override
    public void run() {
        if (statusView== StatusView.RING) {
            return;
        }
        llDot.setVisibility(GONE);
        llSearch.setVisibility(VISIBLE);
    }
};

    public void setOnDotPagerClick(OnDotPagerClick onDotPagerClick) {
        this.onDotPagerClick = onDotPagerClick;
    }

    public ViewDotPagerNew(Context context) {
        super(context);
        // All sizes scale with screen width; at w = 1080 the pill is 75 px tall (7%), each layer
        // is at least 228 px wide (21.2%) and padL is 10 px.
        int w = OtherUtils.getWidthScreen(context);
        int h = w * 7 / 100;
        int tran = (int) (21.2f * (float) w / 100);
        int padL = w / 100;
        dots = new ArrayList<>();
        rlAll = new RelativeLayout(context);
        // The layout transition animates the change when one layer goes GONE and the other becomes
        // VISIBLE.
        rlAll.setLayoutTransition(OtherUtils.animLayoutSearch());

        LayoutParams la1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        la1.addRule(CENTER_IN_PARENT);
        addView(rlAll,la1);

        llDot = new LinearLayout(context);
        llDot.setOrientation(LinearLayout.HORIZONTAL);
        llDot.setGravity(Gravity.CENTER);
        llDot.setMinimumWidth(tran);
        // The dots start hidden. Both layers are centred in the same rlAll, so they overlap and
        // the search label shows first.
        llDot.setVisibility(GONE);
        LayoutParams lay1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h);
        lay1.addRule(CENTER_IN_PARENT);
        rlAll.addView(llDot,lay1);

        llSearch = new LinearLayout(context);
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);
        llSearch.setMinimumWidth(tran);
        llSearch.setPadding(padL,0,padL,0);

        LayoutParams lay2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h);
        lay2.addRule(CENTER_IN_PARENT);
        rlAll.addView(llSearch,lay2);

        ImageView imSearch = new ImageView(context);
        imSearch.setAlpha(0.9f);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setPadding(padL,0,padL,0);
        llSearch.addView(imSearch, (int) (4.2f*(float) w/100), (int) (2.2f*(float) w/100));
        
        tvSearch = new TextM(context);
        tvSearch.setAlpha(0.9f);
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.75f * (float) w/100);
        tvSearch.setTextColor(Color.WHITE);
        tvSearch.setText(R.string.search);
        tvSearch.setPadding(padL/4,0,padL,0);
        llSearch.addView(tvSearch,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        handler = new Handler();
        statusView = StatusView.DEFAULT;

        // Only the search layer takes taps. The listener is looked up at tap time, so
        // setOnDotPagerClick may be called after construction.
        llSearch.setOnClickListener(view -> {
            if (onDotPagerClick!=null){
                onDotPagerClick.onSearch();
            }
        });

    }
    /**
     * open is a page index and dot i stands for page i + 1, so setPageShow(3) highlights
     * dots.get(2). Page 0, and any index without a dot, changes nothing and does not show the
     * dots.
     */
    public void setPageShow(int open){
        if (open-1>=0&&open-1 < dots.size()) {
            for (int i=0;i< dots.size();i++){
                if (i==open-1){
                    dots.get(i).setBackgroundResource(R.drawable.dot_choose);
                }else dots.get(i).setBackgroundResource(R.drawable.dot_default);
            }
            onShowDot();
        }
    }

    /**
     * Builds dots only for pages 1 to count - 2, so the first and last pages get none; setPage(2,
     * 5) makes three dots with the second highlighted, and a count of 2 or less leaves the row
     * empty.
     */
    public void setPage(int open, int count) {
        llDot.removeAllViews();
        dots.clear();
        float w = 0.85f * getResources().getDisplayMetrics().widthPixels / 100;
        for (int i = 1; i < count - 1; i++) {
            View v = new View(getContext());
            v.setAlpha(0.8f);
            if (i == open) {
                v.setBackgroundResource(R.drawable.dot_choose);
            } else
                v.setBackgroundResource(R.drawable.dot_default);
            int distancePX = (int) w;
            // Each dot is a square 1.55% of screen width on a side, with 0.85% side margins; at
            // 1080 px that is 16 px dots spaced 9 px apart on each side.
            LayoutParams layoutParams = new LayoutParams((int) (1.55f * getResources().getDisplayMetrics().widthPixels / 100), (int) (1.55f * getResources().getDisplayMetrics().widthPixels / 100));
            layoutParams.setMargins(distancePX, 0, distancePX, 0);
            llDot.addView(v, layoutParams);
            dots.add(v);
        }
    }

    /**
     * Background priority is: a non-zero dock colour, then the default bg_layout colour when there
     * is no search theme, then a nine-patch bubble built from the search image and its chunk, then
     * the search colour or bg_layout.
     */
    public void changeTheme(MyApp myApp){
        tvSearch.changeTheme(myApp);
        ItemSearch search = null;
        ItemTheme dock = null;
        if (myApp!=null&&myApp.remiTheme !=null){
            search = myApp.remiTheme.itemSearch;
            dock = myApp.remiTheme.itemDock;
        }
        if (dock!=null){
            int color = 0;
            if (dock.color!=null&&!dock.color.isEmpty()){
                color = OtherUtils.changeColor(dock.color, 100);
            }
            // A colour of 0 means the dock gave no usable colour, so the search theme decides
            // instead.
            if (color!=0){
                // The corner radius is 4/25 (16%) of screen width, 172.8 px at 1080 px, which is
                // larger than half the 75 px height and gives fully rounded ends.
                rlAll.setBackground(OtherUtils.bgIcon(color,4f*getResources().getDisplayMetrics().widthPixels/25));
                return;
            }
        }
        if (search==null){
            rlAll.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout),4f*getResources().getDisplayMetrics().widthPixels/25));
            return;
        }
        Drawable drawableBg = null;
        // The bubble needs both the image name and its chunk data. If either is missing, or
        // makeBubble returns null, the colour branch below is used.
        if (search.other!=null&&!search.other.isEmpty()&&search.chunk!=null&&!search.chunk.isEmpty()){
            drawableBg = NinePatchUtils.makeBubble(getContext(),myApp.getPathImage(search.other),search.chunk);
        }
        if (drawableBg!=null){
            rlAll.setBackground(drawableBg);
        }else {
            int color = getResources().getColor(R.color.bg_layout);
            if (search.color!=null&&!search.color.isEmpty()){
                color = OtherUtils.changeColor(search.color,100);
            }
            rlAll.setBackground(OtherUtils.bgIcon(color,4f*getResources().getDisplayMetrics().widthPixels/25));
        }
    }

    /**
     * Removing the pending callback first restarts the one-second timer, so quick page changes
     * keep the dots up until one second after the last change.
     */
    private void onShowDot() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000);
        llDot.setVisibility(VISIBLE);
        llSearch.setVisibility(GONE);
    }

    /**
     * Any mode other than RING re-arms the one-second switch-back, and RING shows the dots at once
     * with no timer pending.
     */
    public void setStatusView( StatusView statusView) {
        this.statusView = statusView;
        handler.removeCallbacks(runnable);
        if (statusView==StatusView.RING){
            llDot.setVisibility(VISIBLE);
            llSearch.setVisibility(GONE);
        }else handler.postDelayed(runnable,1000);
    }
    public interface OnDotPagerClick{
        void onSearch();
    }
}
