/*
 * A vertical price tile that stacks a title, a fixed "then" line and a price line. setTitle stores
 * the period suffix that setPrice appends after the price, so setTitle must be called first.
 * setChoose repaints the background and all three texts for the selected or unselected state.
 */
package com.bridatia.iconchanger.launcher.ui.premium.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewItemPrice extends LinearLayout {
    /**
     * The suffix written after the slash in the price line. It stays null until setTitle is
     * called.
     */
    private String text;
    private final TextW tvPrice;
    private final TextW tvThen;
    private final TextW tvTitle;

    public ViewItemPrice(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int w = OtherUtils.getWidthScreen(context);
        // The padding unit is w/80, 13 px at 1080, so the tile gets 65 px of padding above and
        // below.
        int padding = w / 80;
        this.setPadding(0, padding * 5, 0, padding * 5);

        tvTitle = new TextW(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setupText(600, 3.8f);

        addView(tvTitle, -2, -2);
        tvThen = new TextW(context);
        tvThen.setupText(400, 3f);
        // This line gets no color here; its color comes from setChoose.
        tvThen.setText(R.string.then);

        // 1.5 times the unit, 13 * 1.5 = 19 px at 1080, applied above and below the "then" line.
        int padding2 = (int) (padding * 1.5f);
        tvThen.setPadding(0, padding2, 0, padding2);

        addView(tvThen, -2, -2);

        tvPrice = new TextW(context);
        tvPrice.setTextColor(Color.WHITE);
        // The price line stays empty until setPrice is called.
        tvPrice.setText("");
        tvPrice.setupText(600, 3.3f);
        addView(tvPrice, -2, -2);
    }

    public void setTitle(int resTitle, String text) {
        tvTitle.setText(resTitle);
        this.text = text;
    }

    public void setPrice(String price) {
        // For example, price "4.99" with a stored suffix "month" gives "4.99/month". If setTitle
        // was never called, string concatenation writes the word null as the suffix.
        tvPrice.setText(price + "/" + text);
    }

    public void setChoose(boolean isChoose) {
        int w = OtherUtils.getWidthScreen(getContext());
        if (isChoose) {
            // Corner radius of 15% of the width. The selected state uses a teal fill with white
            // text, and the unselected state a pale fill with dark gray text.
            setBackground(OtherUtils.bgIcon(Color.parseColor("#5FCFBB"), 15f * w/100));
            tvTitle.setTextColor(Color.WHITE);
            tvThen.setTextColor(Color.WHITE);
            tvPrice.setTextColor(Color.WHITE);
        } else {
            setBackground(OtherUtils.bgIcon(Color.parseColor("#D3FFF7"), 15f * w/100));
            tvTitle.setTextColor(Color.parseColor("#4D4D4D"));
            tvThen.setTextColor(Color.parseColor("#4D4D4D"));
            tvPrice.setTextColor(Color.parseColor("#4D4D4D"));
        }
    }
}
