/*
 * Lays out a settings row with grey text that takes the free width and a ViewSwitch at the end.
 * setStatus sets the text and switch state, and setStatusResult forwards the switch's result
 * listener.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewSwitch;

public class LayoutSwitchSetting extends LinearLayout {
    private final TextM textView;
    private final ViewSwitch vSwStyle;

    public void setStatusResult(ViewSwitch.StatusResult statusResult) {
        vSwStyle.setStatusResult(statusResult);
    }

    public LayoutSwitchSetting(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int wS = getResources().getDisplayMetrics().widthPixels;
        textView = new TextM(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.5f / 100);
        textView.setPadding(wS / 25, wS / 80, wS / 25, 0);
        addView(textView, new LinearLayout.LayoutParams(-1, -2, 1));
        // Switch height is 6.3% of screen width and its width keeps a 13.6:8.3 ratio, e.g. 68px by
        // 111px on a 1080px screen.
        int h = (int) (wS * 6.3f / 100);
        vSwStyle = new ViewSwitch(context);
        LinearLayout.LayoutParams paramsSwitch = new LayoutParams((int) (h * 13.6f / 8.3f), h);
        paramsSwitch.setMargins(0, 0, wS / 50, 0);
        addView(vSwStyle, paramsSwitch);
        textView.setTextColor(Color.parseColor("#959595"));
    }

    public void setStatus(int id, boolean status) {
        textView.setText(id);
        vSwStyle.setStatus(status);
    }

    /**
     * Changes only the switch state and leaves the text as it is.
     */
    public void setStatus(boolean status) {
        vSwStyle.setStatus(status);
    }
}
