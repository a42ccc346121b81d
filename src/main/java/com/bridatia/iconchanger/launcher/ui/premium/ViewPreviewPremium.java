/*
 * Builds, entirely in code, a white vertical screen that compares a basic plan with a premium one.
 * From top to bottom it shows a logo, a title, a subtitle, a header row with basic and premium
 * labels, five feature rows and a button that leads to the purchase screen. Every size is derived
 * from the screen width, so the layout scales with the device. Weighted zero-height spacer views
 * split the leftover height. The constructor needs its context to be an ActivityPreview, because
 * that activity is used later to start the purchase screen and to close itself.
 */
package com.bridatia.iconchanger.launcher.ui.premium;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.premium.custom.ViewLinePreview;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewPreviewPremium extends LinearLayout {
    /**
     * The host activity, kept so the button handler can start the next screen and finish this one.
     */
    private final ActivityPreview activityPreview;
    public ViewPreviewPremium(Context context) {
        super(context);
        // A context that is not an ActivityPreview makes this cast throw ClassCastException at
        // construction.
        activityPreview = (ActivityPreview) context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int w = OtherUtils.getWidthScreen(context);
        // The base spacing unit is 3% of the screen width, for example 3 * 1080 / 100 = 32 px on a
        // 1080 px wide screen.
        int padding = 3 * w / 100;

        ImageView imLogo = new ImageView(context);
        imLogo.setImageResource(R.drawable.ic_title_vip);
        imLogo.setPadding(0,0,padding,0);
        // The logo is a square 30% of the width wide, 324 px at 1080, and its bottom margin is
        // half a unit.
        LinearLayout.LayoutParams pLogo = new LinearLayout.LayoutParams(30*w/100, 30*w/100);
        pLogo.gravity = Gravity.CENTER_HORIZONTAL;
        pLogo.setMargins(0,0,0,padding / 2);
        addView(imLogo, pLogo);

        TextW tvPreview = new TextW(context);
        tvPreview.setupText(600, 5.6f);
        tvPreview.setText(R.string.title_preview);
        tvPreview.setTextColor(Color.parseColor("#4D4D4D"));
        LinearLayout.LayoutParams pPreview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pPreview.gravity = Gravity.CENTER_HORIZONTAL;
        pPreview.setMargins(0,0,0, padding / 3);
        addView(tvPreview,pPreview);

        TextW tvUnlockAll = new TextW(context);
        tvUnlockAll.setTextColor(Color.parseColor("#959595"));
        tvUnlockAll.setText(R.string.unlock_all);
        tvUnlockAll.setupText(300, 3.6f);

        LinearLayout.LayoutParams pUnlock = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pUnlock.gravity = Gravity.CENTER_HORIZONTAL;
        addView(tvUnlockAll,pUnlock);

        // This weight-1 spacer and the weight-3 spacer after the feature rows share the leftover
        // height 1:3, which places the comparison block in the upper part of the free space.
        addView(new View(context), new LayoutParams(-1, 0, 1f));
        LinearLayout llPrice = new LinearLayout(context);
        llPrice.setOrientation(HORIZONTAL);
        llPrice.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams pPrice = new LayoutParams(-1, -2);
        pPrice.setMargins(0,0,padding / 2 , padding / 2);
        addView(llPrice, pPrice);

        // The weight-4 blank and the two weight-1 labels copy the 4/1/1 split of each
        // ViewLinePreview row. Both this row and those rows have the same right margin of half a
        // unit, so the basic and premium labels sit above their mark columns.
        llPrice.addView(new View(context), new LayoutParams(0, 10, 4f));
        TextW tvBasic = new TextW(context);
        tvBasic.setText(R.string.basic);
        tvBasic.setGravity(Gravity.CENTER_HORIZONTAL);
        tvBasic.setTextColor(Color.parseColor("#959595"));
        tvBasic.setupText(400, 3f);
        llPrice.addView(tvBasic, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextW tvPremium = new TextW(context);
        tvPremium.setText(R.string.premium);
        tvPremium.setGravity(Gravity.CENTER_HORIZONTAL);
        // The premium label gets an orange background from bgIcon with corner radius w/30, 36 px
        // at 1080.
        tvPremium.setBackground(OtherUtils.bgIcon(Color.parseColor("#FFB342"), w / 30f));
        tvPremium.setTextColor(Color.WHITE);
        tvPremium.setupText(400, 3f);
        int paddingPremium = w / 100;
        tvPremium.setPadding(0,paddingPremium,0,paddingPremium);
        llPrice.addView(tvPremium, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Only the first feature passes true, so only its basic column shows the supported mark;
        // all five rows show it in the premium column.
        addViewItem(true, R.string.ios_launcher, R.drawable.ic_home_launcher);
        addViewItem(false, R.string.wallpaper_preview, R.drawable.ic_wallpaper_preview);
        addViewItem(false, R.string.full_features, R.drawable.ic_full_feature);
        addViewItem(false, R.string.remove_all_ads, R.drawable.ic_remove_all_ads);
        addViewItem(false, R.string.unlimited_widgets, R.drawable.ic_unlimited);
        addView(new View(context), new LayoutParams(-1, 0, 3f));

        TextW tvGoPremium = new TextW(context);
        tvGoPremium.setText(R.string.go_premium);
        tvGoPremium.setTextColor(Color.WHITE);
        tvGoPremium.setGravity(Gravity.CENTER);
        tvGoPremium.setOnClickListener(this::onGoPremium);
        tvGoPremium.setupText(600, 4f);
        tvGoPremium.setBackgroundResource(R.drawable.sel_tv_skip);
        // The button spans the full width minus one unit on each side, and its height is 12% of
        // the width, about 129 px at 1080.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, 12 * w / 100);
        param.setMargins(padding, padding/2, padding, padding / 2);
        addView(tvGoPremium, param);
        TextW tvInto = new TextW(context);
        tvInto.setTextColor(Color.parseColor("#aaaaaa"));
        tvInto.setText(R.string.trial_content);
        tvInto.setupText(300, 3);
        LinearLayout.LayoutParams jj = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        jj.gravity = Gravity.CENTER_HORIZONTAL;
        jj.setMargins(0, padding, 0, padding * 3 / 2);
        addView(tvInto, jj);
    }

    /**
     * Adds one comparison row. Its right margin of half a unit matches the header row so the
     * columns line up, and a quarter-unit bottom margin separates the rows. The width is read from
     * the display metrics here rather than from OtherUtils.
     */
    private void addViewItem(boolean basic, int resTitle, int idIcon) {
        int w = getResources().getDisplayMetrics().widthPixels;
        int padding = 3 * w / 100;
        ViewLinePreview line = new ViewLinePreview(getContext());
        line.setStatus(basic, resTitle, idIcon);
        LinearLayout.LayoutParams info = new LinearLayout.LayoutParams(-1, -2);
        info.setMargins(0, 0, padding/2, padding / 4);
        addView(line, info);
    }

    /**
     * Starts the premium screen and then finishes the preview activity, so pressing back from the
     * purchase screen does not return here.
     */
    private void onGoPremium(View view) {
        Intent intent = new Intent(getContext(), ActivityGoPremium.class);
        activityPreview.startActivity(intent);
        activityPreview.finish();
    }
}
