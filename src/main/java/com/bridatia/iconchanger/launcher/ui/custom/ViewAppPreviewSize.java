/*
 * Previews how a home-screen app icon and its label look at the sizes stored in MyShare, using a
 * phone drawable and a fixed label. The constructor applies the saved icon and label sizes.
 * setIconSize and setTextSize re-apply new values, both given as percentages of screen width, so
 * the preview can follow a setting as it changes.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ViewAppPreviewSize extends RelativeLayout {
    private final ImageView im;
    private final TextM tv;

    public ViewAppPreviewSize(Context context) {
        super(context);
        int wS = getResources().getDisplayMetrics().widthPixels;

        im = new ImageView(context);
        im.setId(12);
        int iconSizeDefault = wS * 15 / 100;
        // Glide decodes the drawable at a fixed 15% of screen width with corners of 42/180 of that
        // size. The view's own size, set below, can differ, and the ImageView scales the result.
        RequestOptions options = new RequestOptions()
                .override(iconSizeDefault, iconSizeDefault)
                .transform(new CenterCrop(),
                        new RoundedCorners(iconSizeDefault * 42 / 180));
        Glide.with(im).load(R.drawable.ic_phone).apply(options).into(im);
        float sizeIcon = MyShare.getIconSize(context);
        int iconSize = (int) (sizeIcon * wS / 100f);
        LayoutParams paramsIm = new LayoutParams(iconSize, iconSize);
        paramsIm.addRule(CENTER_HORIZONTAL);
        // The top margin shrinks by half of what the icon grows, which keeps the icon's centre at
        // 2.7 + 7.5 = 10.2% of screen width. On a 1080px screen, size 15 gives a 29px margin and
        // size 19 a 7px margin.
        int margin = (int) ((2.7f - (sizeIcon - 15) / 2) * wS / 100f);
        paramsIm.setMargins(0, margin, 0, 0);
        addView(im, paramsIm);
        tv = new TextM(context);
        tv.setTextColor(Color.BLACK);
        tv.setText(R.string.phone);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        int m = (int) (0.4f * wS / 100f);
        tv.setPadding(m, 0, m, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) wS * MyShare.getLabelSize(context) / 100);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams paramsTv = new LayoutParams(-1, -1);
        // The label fills the rest of the view below the icon, with its text centred.
        paramsTv.addRule(RelativeLayout.BELOW, im.getId());
        addView(tv, paramsTv);
    }

    public void setIconSize(float size) {
        int wS = getResources().getDisplayMetrics().widthPixels;
        int iconSize = (int) (size * wS / 100f);
        // Edits the existing params in place and sets them again, so the new size and margin lead
        // to a new layout pass.
        LayoutParams paramsIm = (LayoutParams) im.getLayoutParams();
        paramsIm.width = iconSize;
        paramsIm.height = iconSize;
        int margin = (int) ((2.7f - (size - 15) / 2) * wS / 100f);
        paramsIm.setMargins(0, margin, 0, 0);
        im.setLayoutParams(paramsIm);
    }

    public void setTextSize(float size) {
        int wS = getResources().getDisplayMetrics().widthPixels;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) wS * size / 100);
    }
}
