/*
 * Builds a settings list row with a start icon and a single-line title, to which trailing content
 * is attached on demand: a next arrow, a ViewSwitch or a grey mode text. setItem sets the icon and
 * title and makes the title's string resource id the row's view id. Switch changes are reported
 * through SwitchListener together with the row itself. setStatus and setStatusWithAnim affect the
 * switch only once addSwitch has created it.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewSwitch;

public class ViewItem extends RelativeLayout {
    private final ImageView im;
    private final TextM tv;
    private ViewSwitch sw;
    private SwitchListener switchListener;
    private ImageView imNext;
    private TextM tvMode;

    public ViewItem(Context context) {
        super(context);
        setBackgroundResource(R.drawable.sel_item_main);
        int wS = getResources().getDisplayMetrics().widthPixels;
        int padding = wS / 45;
        // At 1080px width the icon is 97px square and the title keeps a 151px end margin, leaving
        // room for the trailing arrow, switch or mode text.
        int textStartPadding = wS * 14 / 100;
        int iconSize = wS * 9 / 100;

        im = new ImageView(context);
        // Id 123 anchors the title's END_OF rule.
        im.setId(123);
        LayoutParams imParams = new LayoutParams(iconSize, iconSize);
        imParams.setMargins(padding * 2, 0, padding * 2, 0);
        imParams.addRule(CENTER_VERTICAL);
        addView(im, imParams);
        tv = new TextM(context);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) wS * 4 / 100);
        LayoutParams cParams = new LayoutParams(-2, -2);
        cParams.addRule(CENTER_VERTICAL);
        cParams.addRule(END_OF, im.getId());
        cParams.setMargins(0, 0, textStartPadding, 0);
        addView(tv, cParams);
    }

    /**
     * Each call adds a new arrow, 5% of screen width square, aligned to the end and centred
     * vertically.
     */
    public void addNext() {
        int size = getResources().getDisplayMetrics().widthPixels / 20;
        imNext = new ImageView(getContext());
        imNext.setImageResource(R.drawable.ic_item_next_main);
        LayoutParams imNextParams = new LayoutParams(size, size);
        imNextParams.addRule(ALIGN_PARENT_END);
        imNextParams.addRule(CENTER_VERTICAL);
        imNextParams.setMargins(0, 0, size * 4 / 5, 0);
        addView(imNext, imNextParams);

    }

    public void addSwitch(SwitchListener switchListener, boolean status) {
        this.switchListener = switchListener;
        sw = new ViewSwitch(getContext());
        sw.setStatus(status);
        // The listener field is read when the switch changes, and the row itself is passed along,
        // so one listener can serve several rows.
        sw.setStatusResult(status1 -> this.switchListener.onSwitchChange(this, status1));
        int wS = getResources().getDisplayMetrics().widthPixels;
        int h = (int) (wS * 6.3f / 100);
        int p = wS / 25;
        // Same 13.6:8.3 switch proportions as LayoutSwitchSetting: 68px high and 111px wide on a
        // 1080px screen.
        LayoutParams swParams = new LayoutParams((int) (h * 13.6f / 8.3f), h);
        swParams.addRule(ALIGN_PARENT_END);
        swParams.addRule(CENTER_VERTICAL);
        swParams.setMargins(0, 0, p / 2, 0);
        addView(sw, swParams);
    }

    /**
     * A later call only replaces the text of the mode label made by the first call, so repeated
     * calls do not stack views.
     */
    public void addTextMode(String mode) {
        if (tvMode != null) {
            tvMode.setText(mode);
            return;
        }
        int p = getResources().getDisplayMetrics().widthPixels / 25;
        tvMode = new TextM(getContext());
        tvMode.setText(mode);
        // The typeface is loaded from the app's assets, and only on the first call.
        tvMode.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf"));
        tvMode.setPadding(p / 2, p / 8, p / 2, p / 8);
        tvMode.setTextColor(Color.parseColor("#777777"));
        tvMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDisplayMetrics().widthPixels * 4.3f / 100);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        lp.setMargins(0, 0, p / 2, 0);
        addView(tvMode, lp);
    }

    /**
     * Returns null until addTextMode has been called.
     */
    public TextM getTvMode() {
        return tvMode;
    }

    public void setItem(int iconId, int textId) {
        // The row's view id becomes the title's string resource id, so the same number identifies
        // both.
        setId(textId);
        // An icon id of 0 hides the icon with GONE instead of loading a resource.
        if (iconId == 0) {
            im.setVisibility(GONE);
        } else {
            im.setImageResource(iconId);
        }
        tv.setText(textId);
    }

    public void goneDivider() {

    }

    public void showDivider() {

    }

    public void setStatus(boolean status) {
        if (sw != null) sw.setStatus(status);
    }

    public void setStatusWithAnim(boolean status) {
        if (sw != null) sw.setStatusWithAnim(status);
    }

    public interface SwitchListener {
        void onSwitchChange(ViewItem v, boolean status);
    }
}
