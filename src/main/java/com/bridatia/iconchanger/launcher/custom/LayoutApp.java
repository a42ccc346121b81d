/*
 * Builds one app row: the icon on the left, a single-line label to its right, and a one-pixel
 * divider under the label. Every size is a percentage of the screen width. setApp fills the label
 * and icon, while setTheme and changeTheme only recolor.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;

public class LayoutApp extends RelativeLayout {
    private final ImageIcon imIcon;
    private final TextM tvLab;
    private final View vDivider;

    public LayoutApp(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        imIcon = new ImageIcon(context);
        // The fixed id lets the RelativeLayout rules for the label and divider refer to the icon.
        imIcon.setId(23);
        // On a 1080 px screen, the icon is 135 px square, with 75 px side margins and 32 px top
        // and bottom margins.
        int ws = (int) (w * 12.5f / 100);
        RelativeLayout.LayoutParams params = new LayoutParams(ws, ws);
        int dis = w * 7 / 100;
        int disy = w * 3 / 100;
        params.setMargins(dis, disy, dis, disy);
        addView(imIcon, params);

        tvLab = new TextM(context);
        tvLab.setTextColor(Color.WHITE);
        tvLab.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4f / 100);
        tvLab.setGravity(Gravity.CENTER_VERTICAL);
        tvLab.setSingleLine();
        tvLab.setEllipsize(TextUtils.TruncateAt.END);
        // 3/50 is 6% of the width, 64 px on a 1080 px screen; it is used as the label's right
        // padding and the divider's right margin.
        int dis5 = w * 3 / 50;
        tvLab.setPadding(0, 0, dis5, 0);

        RelativeLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(ALIGN_TOP, imIcon.getId());
        params2.addRule(ALIGN_BOTTOM, imIcon.getId());
        params2.addRule(END_OF, imIcon.getId());
        addView(tvLab, params2);

        vDivider = new ViewApp(context);
        vDivider.setBackgroundColor(Color.parseColor("#40ffffff"));

        RelativeLayout.LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params3.setMargins(0, 0, dis5, 0);
        params3.addRule(END_OF, imIcon.getId());
        params3.addRule(BELOW, imIcon.getId());
        addView(vDivider, params3);
    }

    public void setApp(ItemApplication application, MyApp myApp) {
        // A renamed label takes precedence over the app's own label whenever it is non-null.
        if (application.getLabelChange() != null) {
            tvLab.setText(application.getLabelChange());
        } else {
            tvLab.setText(application.getLabel());
        }

        // Uses the same 12.5% width as the constructor, so the icon is loaded at its displayed
        // size.
        int ws = (int) (getResources().getDisplayMetrics().widthPixels * 12.5f / 100);
        OtherUtils.setIcon(imIcon, application, ws, myApp);
    }

    public void setTheme(int color, int colorLine) {
        tvLab.setTextColor(color);
        vDivider.setBackgroundColor(colorLine);
    }

    public void changeTheme(MyApp myApp) {
        tvLab.changeTheme(myApp);
    }
}
