/*
 * A horizontal feature row with a fixed 24%-of-width indent, a square icon 13% of the width wide
 * and a black label sized from the width; setStatus fills in the label and icon.
 */
package com.bridatia.iconchanger.launcher.ui.premium.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewLinePremium extends LinearLayout {
    private final ImageView im;
    private final TextM tv;
    public ViewLinePremium(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int w = OtherUtils.getWidthScreen(context);
        int padding = 3 * w/100;

        // An invisible spacer 24% of the width wide and 10 px tall that only pushes the icon to
        // the right.
        addView(new View(context), new LinearLayout.LayoutParams(24*w/100, 10));

        im = new ImageView(context);
        // Inner padding is 10/12 of the unit, for example 32 * 10 / 12 = 26 px at 1080.
        im.setPadding(padding * 10/12, padding * 10/12,  padding * 10/12,  padding * 10/12);
        LinearLayout.LayoutParams js = new LinearLayout.LayoutParams(13*w/100, 13*w/100);
        js.setMargins(padding/2,0,padding/2,0);
        addView(im, js);

        tv = new TextM(context);
        tv.setTextColor(Color.BLACK);
        // Text size in pixels, 3.3% of the width, 35.64 px at 1080.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f*w/100);

        addView(tv, -2, -2);
    }

    public void setStatus(int resTitle, int idIcon) {
        tv.setText(resTitle);
        im.setImageResource(idIcon);
    }
}
