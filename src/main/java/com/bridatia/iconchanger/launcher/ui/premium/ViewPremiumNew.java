/*
 * Builds the subscription paywall in code for ActivityGoPremium: a full-bleed background, a back
 * arrow, a title, a horizontal preview list, four feature lines, three price tiles and an upgrade
 * button. Most views are anchored bottom-up from the trial text at the parent bottom, and the
 * preview list fills whatever height remains between the title block and the top feature line.
 * Tapping a tile marks it chosen and stores its subscription key in key, and the upgrade button
 * passes that key to ActivityGoPremium.onBuy. setPrice fills in the tiles once the activity has
 * the subscription details.
 */
package com.bridatia.iconchanger.launcher.ui.premium;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.premium.adapter.AdapterPreview;
import com.bridatia.iconchanger.launcher.ui.premium.custom.ViewItemPrice;
import com.bridatia.iconchanger.launcher.ui.premium.custom.ViewLinePremium;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class ViewPremiumNew extends RelativeLayout {
    private final ActivityGoPremium activityGoPremium;
    private final ViewItemPrice vWeek;
    private final ViewItemPrice vYear;
    private final ViewItemPrice vMonth;
    /**
     * Subscription key of the chosen tile. It starts as the yearly key to match the preselected
     * yearly tile, so the two must be changed together.
     */
    private String key;

    public ViewPremiumNew(Context context) {
        super(context);
        // The context must be an ActivityGoPremium, or this cast throws ClassCastException.
        activityGoPremium = (ActivityGoPremium) context;
        // All sizes scale with OtherUtils.getWidthScreen. With 1080, p is (int) 16.2 = 16 and the
        // title image s is 108 square.
        int sizes = OtherUtils.getWidthScreen(context);
        // Third entry of MyShare.getSizes, used as the top offset for the back arrow and the title
        // image.
        int statusH = MyShare.getSizes(context)[2];
        int p = (int) (1.5f * sizes / 100);
        int s = 10 * sizes / 100;

        ImageView imgBack = new ImageView(context);
        imgBack.setImageResource(R.drawable.im_bg_premium);
        imgBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first and matched to the parent, so every later view draws above it.
        addView(imgBack, -1, -1);

        ImageView imgVBack = new ImageView(context);
        imgVBack.setImageResource(R.drawable.ic_back_premium);
        imgVBack.setPadding(p, p, p, p);
        imgVBack.setOnClickListener(v -> activityGoPremium.onBackPressed());
        int s1 = sizes / 10;
        LinearLayout.LayoutParams lpBack = new LinearLayout.LayoutParams(s1, s1);
        lpBack.setMargins(2 * p, statusH, 0, 0);
        addView(imgVBack, lpBack);

        ImageView imgTitle = new ImageView(context);
        // Ids 500 to 509 exist only so RelativeLayout rules can refer to these views. vWeek and
        // vMonth get none because nothing is positioned against them.
        imgTitle.setId(500);
        imgTitle.setImageResource(R.drawable.im_title_premium);
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(s, s);
        lpImg.setMargins(0, statusH + p, 0, 0);
        lpImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imgTitle, lpImg);

        TextW tvPV4 = new TextW(context);
        tvPV4.setId(501);
        tvPV4.setText(R.string.title_premium);
        tvPV4.setupText(600, 5.9f);
        tvPV4.setTextColor(Color.parseColor("#4D4D4D"));
        RelativeLayout.LayoutParams lpTV3 = new RelativeLayout.LayoutParams(-2, -2);
        lpTV3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTV3.addRule(RelativeLayout.BELOW, imgTitle.getId());
        lpTV3.setMargins(0, 0, 0, p / 2);
        addView(tvPV4, lpTV3);

        // p is reassigned here, so every later use works with one percent of the width (10 for
        // 1080) instead of 1.5 percent.
        p = sizes / 100;
        TextW tvPremiumTitle = new TextW(context);
        tvPremiumTitle.setId(502);
        tvPremiumTitle.setupText(400, 3);
        tvPremiumTitle.setTextColor(Color.WHITE);
        tvPremiumTitle.setText(R.string.premium_title);
        tvPremiumTitle.setBackgroundResource(R.drawable.bg_premium);
        tvPremiumTitle.setPadding(2 * p, p / 2, 2 * p, p / 2);
        RelativeLayout.LayoutParams lpTD = new RelativeLayout.LayoutParams(-2, -2);
        lpTD.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTD.addRule(RelativeLayout.BELOW, tvPV4.getId());
        addView(tvPremiumTitle, lpTD);

        Log.e("AAA", "" + MyShare.getNaviBar(context));
        TextW tvTrial = new TextW(context);
        tvTrial.setId(503);
        tvTrial.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTrial.setTextColor(Color.parseColor("#666666"));
        tvTrial.setText(R.string.trial_content_2);
        tvTrial.setupText(300, 3);
        RelativeLayout.LayoutParams lpTT1 = new RelativeLayout.LayoutParams(-2, -2);
        lpTT1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpTT1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ActivityGoPremium's LAYOUT_HIDE_NAVIGATION flag lets content extend under the navigation
        // bar, so the bottom margin adds MyShare.getNaviBar(context) to 2 * p.
        lpTT1.setMargins(5 * p, 0, 5 * p, 2 * p + MyShare.getNaviBar(context));
        addView(tvTrial, lpTT1);

        // Five percent of the width, 54 for 1080, reused for side margins, gaps and the badge
        // offset.
        int sp5 = 5 * sizes / 100;

        TextW tvUpPremium = new TextW(context);
        tvUpPremium.setId(504);
        tvUpPremium.setText(R.string.upgrade_premium);
        tvUpPremium.setTextColor(Color.WHITE);
        tvUpPremium.setGravity(Gravity.CENTER);
        tvUpPremium.setOnClickListener(v -> onGoPremium());
        tvUpPremium.setupText(600, 4);
        tvUpPremium.setBackgroundResource(R.drawable.sel_tv_skip);
        // The button is 12 percent of the width tall, 129 for 1080, with a bottom gap of 2 * 54 /
        // 5 = 21 above the trial text.
        RelativeLayout.LayoutParams lpBtnUp = new RelativeLayout.LayoutParams(-1, 12 * sizes / 100);
        lpBtnUp.setMargins(sp5, sp5, sp5, 2 * sp5 / 5);
        lpBtnUp.addRule(RelativeLayout.ABOVE, tvTrial.getId());
        addView(tvUpPremium, lpBtnUp);

        // The tile width leaves room for the two sp5 side margins and two gaps of sizes / 30. With
        // 1080 it is (1080 - 108 - 72) / 3 = 300, and 3 * 300 + 2 * 36 = 972 fills the width
        // between the margins.
        int size = (sizes - 2 * sp5 - sizes / 15) / 3;
        vYear = new ViewItemPrice(context);
        vYear.setId(505);
        vYear.setTitle(R.string.yearly, getContext().getString(R.string.year));
        vYear.setOnClickListener(this::onClick);
        RelativeLayout.LayoutParams llVip2 = new RelativeLayout.LayoutParams(size, -2);
        llVip2.setMargins(sizes / 30, 0, sizes / 30, 0);
        llVip2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llVip2.addRule(RelativeLayout.ABOVE, tvUpPremium.getId());
        // The yearly tile is the anchor: it is centered above the button, the weekly tile goes at
        // its start side and the monthly tile at its end side, and both are top-aligned to it.
        addView(vYear, llVip2);

        vWeek = new ViewItemPrice(context);
        vWeek.setTitle(R.string.weekly, getContext().getString(R.string.week));
        vWeek.setOnClickListener(this::onClick);
        RelativeLayout.LayoutParams llVip1 = new RelativeLayout.LayoutParams(size, -2);
        llVip1.addRule(RelativeLayout.ALIGN_TOP, vYear.getId());
        llVip1.addRule(RelativeLayout.START_OF, vYear.getId());
        addView(vWeek, llVip1);

        vMonth = new ViewItemPrice(context);
        vMonth.setTitle(R.string.monthly, getContext().getString(R.string.month));
        vMonth.setOnClickListener(this::onClick);
        RelativeLayout.LayoutParams llVip3 = new RelativeLayout.LayoutParams(size, -2);
        llVip3.addRule(RelativeLayout.ALIGN_TOP, vYear.getId());
        llVip3.addRule(RelativeLayout.END_OF, vYear.getId());
        addView(vMonth, llVip3);

        // Yearly starts selected, matching the initial value of key.
        vYear.setChoose(true);
        vWeek.setChoose(false);
        vMonth.setChoose(false);

        TextW tvBestO = new TextW(context);
        tvBestO.setTextColor(Color.parseColor("#4D4D4D"));
        tvBestO.setText(R.string.best_offer);
        tvBestO.setupText(400, 2.5f);
        tvBestO.setPadding(sp5 / 3, sp5 / 8, sp5 / 3, sp5 / 8);
        tvBestO.setBackgroundResource(R.drawable.bg_best);
        RelativeLayout.LayoutParams lpTBest = new RelativeLayout.LayoutParams(-2, -2);
        lpTBest.addRule(RelativeLayout.ALIGN_TOP, vYear.getId());
        lpTBest.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative top margin lifts the badge above the yearly tile's top edge. With sp5 at 54
        // it is -(648) / 25 = -25 after integer division.
        lpTBest.setMargins(0, -(12 * sp5) / 25, 0, 0);
        addView(tvBestO, lpTBest);

        ViewLinePremium v1 = new ViewLinePremium(context);
        v1.setId(506);
        v1.setStatus(R.string.unlimited_widgets, R.drawable.ic_unlimited);
        RelativeLayout.LayoutParams llIcon1 = new RelativeLayout.LayoutParams(-1, -2);
        // The four feature lines stack upward: v1 sits above the tiles with an sp5 gap, and each
        // later line sits above the one before.
        llIcon1.addRule(RelativeLayout.ABOVE, vYear.getId());
        llIcon1.setMargins(0, 0, 0, sp5);
        addView(v1, llIcon1);

        ViewLinePremium v2 = new ViewLinePremium(context);
        v2.setId(507);
        v2.setStatus(R.string.remove_all_ads, R.drawable.ic_remove_all_ads);
        RelativeLayout.LayoutParams llIcon2 = new RelativeLayout.LayoutParams(-1, -2);
        llIcon2.addRule(RelativeLayout.ABOVE, v1.getId());
        addView(v2, llIcon2);

        ViewLinePremium v3 = new ViewLinePremium(context);
        v3.setId(508);
        v3.setStatus(R.string.full_features, R.drawable.ic_full_feature);
        RelativeLayout.LayoutParams llIcon3 = new RelativeLayout.LayoutParams(-1, -2);
        llIcon3.addRule(RelativeLayout.ABOVE, v2.getId());
        addView(v3, llIcon3);

        ViewLinePremium v4 = new ViewLinePremium(context);
        v4.setId(509);
        v4.setStatus(R.string.wallpaper_preview, R.drawable.ic_wallpaper_preview);
        RelativeLayout.LayoutParams llIcon4 = new RelativeLayout.LayoutParams(-1, -2);
        llIcon4.addRule(RelativeLayout.ABOVE, v3.getId());
        addView(v4, llIcon4);

        RecyclerView rcv = new RecyclerView(context);
        rcv.setHasFixedSize(true);
        rcv.setAdapter(new AdapterPreview());
        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Matching the parent while bounded by BELOW and ABOVE makes the list take exactly the
        // space left between the premium title and the top feature line.
        RelativeLayout.LayoutParams rlItem = new RelativeLayout.LayoutParams(-1, -1);
        rlItem.addRule(RelativeLayout.BELOW, tvPremiumTitle.getId());
        rlItem.addRule(RelativeLayout.ABOVE, v4.getId());
        addView(rcv, rlItem);

        key = context.getString(R.string.key_yearly);
    }

    private void onGoPremium() {
        activityGoPremium.onBuy(key);
    }

    /**
     * Matches each SKU against the weekly and monthly keys and writes its price to that tile. Any
     * other SKU, the yearly key included, goes to the yearly tile. A null or empty list changes
     * nothing, and null entries are skipped.
     */
    public void setPrice(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails == null) {
                continue;
            }
            if (skuDetails.getSku()
                    .equals(getContext().getString(R.string.key_weekly))) {
                vWeek.setPrice(skuDetails.getPrice());
            } else if (skuDetails.getSku()
                    .equals(getContext().getString(R.string.key_monthly))) {
                vMonth.setPrice(skuDetails.getPrice());
            } else {
                vYear.setPrice(skuDetails.getPrice());
            }
        }
    }

    /**
     * Shared click handler for the three tiles: exactly one tile is marked chosen and key follows
     * it. A view that is neither weekly nor monthly selects the yearly key.
     */
    private void onClick(View view) {
        vWeek.setChoose(view == vWeek);
        vYear.setChoose(view == vYear);
        vMonth.setChoose(view == vMonth);
        if (view == vWeek) {
            key = getContext().getString(R.string.key_weekly);
        } else if (view == vMonth) {
            key = getContext().getString(R.string.key_monthly);
        } else {
            key = getContext().getString(R.string.key_yearly);
        }
    }
}
