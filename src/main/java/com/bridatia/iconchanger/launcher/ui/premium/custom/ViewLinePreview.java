/*
 * A comparison row split by weight into six parts: four for an icon with a title, one for the
 * basic-plan mark and one for a premium mark that always shows the supported icon. setStatus sets
 * the title and icon and picks the basic mark from a boolean.
 */
package com.bridatia.iconchanger.launcher.ui.premium.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;

public class ViewLinePreview extends LinearLayout {
    private final ImageView im;
    private final TextB tv;
    private final ImageView imBasic;
    public ViewLinePreview(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The children's weights 4, 1 and 1 add up to this sum of 6.
        setWeightSum(6);
        setGravity(Gravity.CENTER_VERTICAL);
        int w = getResources().getDisplayMetrics().widthPixels;
        int padding = 3 * w / 100;

        LinearLayout llLeft = new LinearLayout(context);
        llLeft.setOrientation(LinearLayout.HORIZONTAL);
        llLeft.setGravity(Gravity.CENTER_VERTICAL);
        addView(llLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 4));


        im = new ImageView(context);
        im.setPadding(padding * 10 / 12, padding * 10 / 12, padding * 10 / 12, padding * 10 / 12);
        LinearLayout.LayoutParams js = new LinearLayout.LayoutParams(13 * w / 100, 13 * w / 100);
        js.setMargins(padding / 2, 0, padding / 2, 0);
        llLeft.addView(im, js);

        tv = new TextB(context);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * w / 100);

        llLeft.addView(tv, -2, -2);

        imBasic = new ImageView(context);
        // The basic column has zero width and grows by weight 1; its height is w/27, 40 px at
        // 1080.
        addView(imBasic, new LayoutParams(0, w / 27, 1));

        ImageView imPremium = new ImageView(context);
        // The premium column is fixed at the supported icon and is never changed by setStatus.
        imPremium.setImageResource(R.drawable.ic_support);
        addView(imPremium, new LayoutParams(0, w / 27, 1));
    }

    public void setStatus(boolean basic, int resTitle, int idIcon) {
        tv.setText(resTitle);
        // true shows the supported icon in the basic column and false shows the unsupported one.
        if (basic) {
            imBasic.setImageResource(R.drawable.ic_support);
        } else {
            imBasic.setImageResource(R.drawable.ic_not_support);
        }
        im.setImageResource(idIcon);
    }
}
