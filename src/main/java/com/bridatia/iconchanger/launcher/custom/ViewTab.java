/*
 * Shows a horizontal row of equally weighted, bold text tabs built from string resource ids and
 * keeps one of them highlighted. setData creates the tabs and selects the first through change,
 * which only restyles them. A click on a different tab calls change and then reports that tab's
 * string id to the DateResult listener.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.R;

public class ViewTab extends LinearLayout implements View.OnClickListener {

    private TextView[] tvDate;
    private int[] text;
    private DateResult dateResult;
    /**
     * Index of the selected tab; -1 until setData selects tab 0.
     */
    private int pos = -1;

    public ViewTab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ViewTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setData(int[] text, DateResult dateResult) {
        this.text = text;
        this.dateResult = dateResult;
        int width = getResources().getDisplayMetrics().widthPixels;
        // Padding is 1% and text size 4% of screen width: on a 1080 px wide screen that is 10 px
        // padding and 43.2 px text.
        int padding = width / 100;
        setPadding(padding, padding, padding, padding);
        tvDate = new TextView[text.length];
        for (int i = 0; i < text.length; i++) {
            tvDate[i] = new TextView(getContext());
            tvDate[i].setText(text[i]);
            tvDate[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
            tvDate[i].setTypeface(tvDate[i].getTypeface(), Typeface.BOLD);
            tvDate[i].setGravity(Gravity.CENTER);
            // Ids start at 1, so each view's id minus one gives back its index in tvDate and text.
            tvDate[i].setId(i + 1);
            tvDate[i].setOnClickListener(this);
            addView(tvDate[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Selects the first tab without notifying the listener.
        change(0);
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected does nothing and sends no callback.
        if (pos != v.getId() - 1) {
            change(v.getId() - 1);
            if (dateResult != null) {
                dateResult.onTapItemClick(text[pos]);
            }
        }
    }

    public void change(int pos) {
        this.pos = pos;
        for (int i = 0; i < tvDate.length; i++) {
            int color = getResources().getColor(R.color.c_gray);
            int id = 0;
            if (pos == i) {
                color = Color.WHITE;
                id = R.drawable.bg_tv_sel;
            }
            // Resource id 0 removes the background from the tabs that are not selected.
            tvDate[i].setBackgroundResource(id);
            tvDate[i].setTextColor(color);
        }
    }

    public interface DateResult {
        void onTapItemClick(int text);
    }
}
