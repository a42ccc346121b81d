/*
 * A search row with a leading icon, a one-line text and a trailing arrow. The constructor only
 * creates and styles the text view. setData adds all three children, so it must be called once
 * before the row shows anything.
 */
package com.bridatia.iconchanger.launcher.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;

public class ItemTextSearch extends LinearLayout {
    private final TextM tvS;

    public ItemTextSearch(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        tvS = new TextM(context);
        tvS.setTextColor(Color.WHITE);
        tvS.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (getResources().getDisplayMetrics().widthPixels * 3.5) / 100);
        tvS.setSingleLine();
        // Truncating at the start keeps the end of a long text visible.
        tvS.setEllipsize(TextUtils.TruncateAt.START);
    }

    /**
     * res is the drawable for the leading icon. The icon is 7% of the width with 2.8% margins: at
     * 1080px, a 75px icon with 30px margins.
     */
    public void setData(int res) {
        int widthSc = getResources().getDisplayMetrics().widthPixels;
        ImageView im = new ImageView(getContext());
        int sizeIcon = widthSc * 7 / 100;
        int padding = (int) (widthSc * 2.8F / 100);
        im.setImageResource(res);

        LinearLayout.LayoutParams paramsIM = new LinearLayout.LayoutParams(sizeIcon, sizeIcon);
        paramsIM.setMargins(padding, padding, padding, padding);

        addView(im, paramsIM);
        // A zero width with weight 1 gives the text all the space left between the icon and the
        // arrow.
        addView(tvS, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        padding = (int) (widthSc * 4.5F / 100);
        ImageView imAT = new ImageView(getContext());
        imAT.setPadding(padding, 0, padding, 0);
        imAT.setImageResource(R.drawable.ic_next);
        // The arrow box is 10.9% by 6% of the width with 4.5% horizontal padding on each side. At
        // 1080px that is a 117x64px box with 48px padding per side, leaving 21px for the image.
        addView(imAT, new LinearLayout.LayoutParams((int) (widthSc * 10.9F / 100), widthSc * 6 / 100));
    }

    public void setTextSearch(String text) {
        tvS.setText(text);
    }

    public void changeTheme(MyApp myApp) {
        tvS.changeTheme(myApp);
    }
}
