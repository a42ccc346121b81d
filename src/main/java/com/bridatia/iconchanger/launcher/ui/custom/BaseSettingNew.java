/*
 * Builds a full-screen settings scaffold in code: a header image area, a title bar with optional
 * back and premium buttons laid over it, and a rounded white card that fills the height below the
 * title bar. Callers put their own views into the card through addViewContent and extra header
 * layers through addViewTop. Both only forward to inner containers created in the constructor, so
 * they work right after construction. The premium button opens ActivityGoPremium and is hidden at
 * construction when RmSave.getPay returns true.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.welnotix.remiads.utils.RmSave;

public class BaseSettingNew extends RelativeLayout {
    private final TextB tvTitle;
    public final ImageView imPremium;
    private final ImageView imBack;
    private final RelativeLayout rTop, rlContent;
    private final ImageView imBgTop;

    public BaseSettingNew(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // sizes[2] plus the padding sets the title bar's top margin; on a 1080px-wide screen
        // padding is 1080/50 = 21px.
        int[] sizes = MyShare.getSizes(context);
        int wS = getResources().getDisplayMetrics().widthPixels;
        int padding = wS / 50;
        rTop = new RelativeLayout(context);
        // Header height is 225/360 of the screen width, e.g. 675px on a 1080px screen. The title
        // bar and card are children of this layout, not of rTop, so they overlap the header rather
        // than stacking inside it.
        addView(rTop, new LayoutParams(-1, wS * 225 / 360));
        imBgTop = new ImageView(context);
        imBgTop.setId(221);
        imBgTop.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imBgTop.setBackgroundResource(R.drawable.bg_top_setting);
        rTop.addView(imBgTop, -1, -1);

        LinearLayout topView = new LinearLayout(context);
        // The id is required because the card is positioned with a BELOW rule that refers to it.
        topView.setId(111111);
        topView.setOrientation(LinearLayout.HORIZONTAL);
        topView.setGravity(Gravity.CENTER_VERTICAL);
        topView.setPadding(padding, 0, 0, 0);
        LayoutParams paramsLinearTop = new LayoutParams(-1, -2);
        paramsLinearTop.setMargins(0, sizes[2] + padding, 0, padding * 7 / 4);
        addView(topView, paramsLinearTop);

        // The back and premium buttons share a square of 4 × padding, 84px at 1080px width;
        // paramPremium copies these params and only adds an end margin.
        LinearLayout.LayoutParams paramsBackLeft = new LinearLayout.LayoutParams(padding * 4, padding * 4);
        imBack = new ImageView(context);
        imBack.setOnClickListener(this::onBack);
        // Hidden by default; showBackButton makes it visible.
        imBack.setVisibility(GONE);
        imBack.setPadding(padding / 10, padding / 10, padding / 10, padding / 10);
        topView.addView(imBack, paramsBackLeft);
        tvTitle = new TextB(context);
        tvTitle.setText(R.string.themes);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 7.3f / 100);
        // Zero width with weight 1 lets the title take all space left between the two buttons,
        // which pushes the premium button to the end.
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(0, -2, 1);
        paramsTitle.setMargins(padding, 0, padding, 0);
        topView.addView(tvTitle, paramsTitle);
        imPremium = new ImageView(context);
        imPremium.setImageResource(R.drawable.ic_premium_new);
        imPremium.setBackgroundResource(R.drawable.sel_btn_premium);
        imPremium.setOnClickListener(this::onPremiumClick);
        imPremium.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        LinearLayout.LayoutParams paramPremium = new LinearLayout.LayoutParams(paramsBackLeft);
        paramPremium.setMargins(0, 0, padding * 2, 0);
        topView.addView(imPremium, paramPremium);
        if (RmSave.getPay(context)) {
            imPremium.setVisibility(GONE);
        }

        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setCardElevation(0);
        // Corner radius is 7% of the screen width. The card is added after rTop, so it is drawn
        // over the lower part of the header image.
        cardView.setRadius(wS * 7f / 100);
        LayoutParams paramsCard = new LayoutParams(-1, -1);
        paramsCard.addRule(RelativeLayout.BELOW, topView.getId());
        addView(cardView, paramsCard);

        rlContent = new RelativeLayout(context);
        cardView.addView(rlContent, -1, -1);
    }

    public void setTitle(int i) {
        tvTitle.setText(i);
    }

    public void setTitle(String string) {
        tvTitle.setText(string);
    }

    public void showBackButton() {
        imBack.setVisibility(VISIBLE);
    }

    /**
     * Does nothing in this class; it runs on a back tap, which can only happen after
     * showBackButton.
     */
    public void onBack(View view) {
    }

    public ImageView getImBgTop() {
        return imBgTop;
    }

    public void onPremiumClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), ActivityGoPremium.class));
    }

    /**
     * Views go into the card's inner RelativeLayout, so params must be
     * RelativeLayout.LayoutParams; LayoutParams resolves to that type here because this class
     * extends RelativeLayout.
     */
    public void addViewContent(View view, LayoutParams params) {
        rlContent.addView(view, params);
    }

    /**
     * Added views fill the header and are drawn above the background image because they are added
     * after it.
     */
    public void addViewTop(View view) {
        rTop.addView(view, -1, -1);
    }

}
