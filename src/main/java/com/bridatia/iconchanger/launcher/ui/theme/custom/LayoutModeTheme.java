/*
 * Bottom action panel for a theme screen that swaps its buttons by mode: download, apply with an
 * optional delete, premium purchase with an optional rate link, and a loading state with a
 * progress bar. Each mode method clears the children and rebuilds them, and status records the
 * current mode so that a repeat call does nothing. Button taps go to the ModeResult given to
 * setModeResult, while setProgress and setPrice update views kept from the loading and premium
 * modes.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewProgress;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class LayoutModeTheme extends LinearLayout {
    /**
     * Screen width in pixels; every size in this layout is a fraction of it, e.g. w / 25 is about
     * 43 px on a 1080 px screen.
     */
    private final int w;
    /**
     * Current mode: 0 none, 1 download, 2 apply, 3 premium, 4 loading.
     */
    private int status;
    /**
     * Listeners read this field only when tapped, so it may be set after a mode is built but must
     * be set before any button is pressed.
     */
    private ModeResult result;
    private ViewProgress viewProgress;
    private TextM tvBuy;

    public void setModeResult(ModeResult modeResult) {
        this.result = modeResult;
    }

    public LayoutModeTheme(Context context) {
        super(context);
        this.w = OtherUtils.getWidthScreen(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Animates the panel's own size change when one mode's buttons replace another's.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        setLayoutTransition(layoutTransition);
        status = 0;
    }

    public void modeDownload() {
        if (status == 1) return;
        status = 1;
        removeAllViews();
        TextM tvDownload = makeText(R.string.download, Color.parseColor("#5FCFBB"), v -> result.onDownLoad());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(w / 25, w / 25, w / 25, w / 25);
        addView(tvDownload, params);
    }

    public void modeApply(String theme) {
        if (status == 2) return;
        status = 2;
        removeAllViews();
        // The delete button is left out only when theme equals the default theme's name; a null
        // theme still gets it.
        if (theme == null || !theme.equals(getContext().getString(R.string.theme_default))) {
            TextM tvDelete = makeText(R.string.delete, Color.parseColor("#FF7474"), v -> result.onDelete());
            LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params1.setMargins(w / 25, 0, w / 25, 0);
            addView(tvDelete, params1);
        }
        TextM tvApply = makeText(R.string.apply, Color.parseColor("#FDBC15"), v -> result.onApply());
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.setMargins(w / 25, w / 25, w / 25, w / 25);
        addView(tvApply, params2);

    }

    public void modePremium(int rate) {
        if (status == 3) return;
        status = 3;
        removeAllViews();

        TextM tvUpgrade = makeText(R.string.upgrade_premium, Color.parseColor("#5FCFBB"), v -> result.onGoPremium());
        LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params5.setMargins(w / 25, 0, w / 25, w / 25);
        addView(tvUpgrade, params5);

        tvBuy = makeText(R.string.buy_theme_price, Color.parseColor("#5FCFBB"), v -> result.onPay());
        LayoutParams params4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params4.setMargins(w / 25, 0, w / 25, w / 25);
        addView(tvBuy, params4);

        // The rate link appears only when rate is -1, and it is a plain coloured text link rather
        // than a filled button.
        if (rate == -1) {
            TextM tvRate = new TextM(getContext());
            tvRate.setOnClickListener(v -> result.onRate());

            tvRate.setText(R.string.content_rate);
            // Text size is 3% of the screen width in pixels, about 32 px on a 1080 px screen.
            tvRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3f * w / 100f);
            tvRate.setTextColor(Color.parseColor("#6576D0"));
            tvRate.setPadding(w / 50, w / 50, w / 50, w / 50);
            LayoutParams params6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params6.setMargins(w / 25, 0, w / 25, w / 25);

            addView(tvRate, params6);
        }

    }

    public void modeLoading() {
        if (status == 4) return;
        status = 4;
        removeAllViews();

        viewProgress = new ViewProgress(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, w / 10);
        params.setMargins(w / 25, 0, w / 25, 0);

        addView(viewProgress, params);

        TextM textView = new TextM(getContext());
        textView.setupText(Color.BLACK, 3.6f);
        textView.setText(R.string.downloading);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 0, 0, w / 20);
        addView(textView, params2);
    }

    public void setProgress(int prg) {
        // Ignored until modeLoading has created the progress view.
        if (viewProgress == null) return;
        viewProgress.setProgress(prg);
    }

    public void setPrice(String price) {
        if (tvBuy == null) return;
        // The label is rebuilt from the base string each time, so repeated calls replace the price
        // instead of appending another one; the call is ignored before modePremium has created the
        // button.
        String content = getContext().getString(R.string.buy_theme_price) + " (" + price + ")";
        tvBuy.setText(content);
    }

    /**
     * Shared style for the filled buttons: white text, vertical padding of w / 40, and a
     * background built from the given colour and w / 15.
     */
    private TextM makeText(int stringID, int color, View.OnClickListener listener) {
        TextM textM = new TextM(getContext());
        textM.setPadding(0, w / 40, 0, w / 40);
        textM.setupText(Color.WHITE, 4f);
        textM.setText(stringID);
        textM.setGravity(Gravity.CENTER_HORIZONTAL);
        textM.setBackground(OtherUtils.bgSel(color, w / 15f));
        textM.setOnClickListener(listener);
        return textM;
    }
}
