/*
 * Builds one guide page in code: a square icon sitting above a 2-pixel anchor view at the vertical
 * centre, with three text views stacked under the icon. init creates all the views but attaches
 * only the anchor and the icon. One of setLayout1 or setLayout2 must then be called, once, to
 * attach the texts in one of two orders. setData fills the texts and images for page 0, page 1 or
 * any other index.
 */
package com.bridatia.iconchanger.launcher.ui.guild.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewPageGuild extends RelativeLayout {
    /**
     * Side margin worked out from the screen width in init and reused by setLayout1 and setLayout2
     * for text spacing.
     */
    private int margin;
    private ImageView imIcon;
    private TextW tvMedium, tvBig, tvSmall;

    public ViewPageGuild(Context context) {
        super(context);
        init(context);
    }

    public ViewPageGuild(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPageGuild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int w = OtherUtils.getWidthScreen(context);
        // On a 1080-pixel-wide screen, margin is 1080 / 25 = 43 px, so the square icon is 1080 - 2
        // × 43 = 994 px on each side.
        margin = w / 25;
        int wIcon = w - margin * 2;

        View view = new View(context);
        // The fixed ids 99 to 102 need to be unique only within this layout, because
        // RelativeLayout rules such as ABOVE and BELOW refer to siblings by id.
        view.setId(99);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        layoutParams3.addRule(CENTER_VERTICAL);
        addView(view, layoutParams3);

        imIcon = new ImageView(context);
        imIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imIcon.setId(100);
        LayoutParams layoutParams = new LayoutParams(wIcon, wIcon);
        // Placing the icon ABOVE the centred anchor puts its bottom edge at the middle of the
        // page, so the texts added later start in the lower half.
        layoutParams.addRule(ABOVE, view.getId());
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(imIcon, layoutParams);

        tvMedium = new TextW(context);
        tvMedium.setId(101);
        tvMedium.setSingleLine();
        tvMedium.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMedium.setupText(300, 6F);
        tvMedium.setTextColor(Color.parseColor("#4D4D4D"));

        tvBig = new TextW(context);
        tvBig.setId(102);
        tvBig.setSingleLine();
        tvBig.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvBig.setupText(600, 8F);
        tvBig.setTextColor(Color.parseColor("#5FCFBB"));

        tvSmall = new TextW(context);
        tvSmall.setupText(300, 3.8F);
        tvSmall.setLines(3);
        tvSmall.setTextColor(Color.parseColor("#959595"));
    }

    /**
     * Attaches the medium, big and small texts in that order under the icon. A second call, or a
     * call after setLayout2, would add views that already have a parent, which addView rejects
     * with an IllegalStateException.
     */
    public void setLayout1() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, imIcon.getId());
        layoutParams.setMargins(margin, margin * 2, margin, 0);
        addView(tvMedium, layoutParams);

        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(BELOW, tvMedium.getId());
        layoutParams1.setMargins(margin, 0, margin, margin / 2);
        addView(tvBig, layoutParams1);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(BELOW, tvBig.getId());
        layoutParams2.setMargins(margin, 0, margin, 0);
        addView(tvSmall, layoutParams2);
    }

    /**
     * Builds the same stack as setLayout1 but with the big text first and the medium text under
     * it. The margins follow the position in the stack, not which view is placed there.
     */
    public void setLayout2() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, imIcon.getId());
        layoutParams.setMargins(margin, margin * 2, margin, 0);
        addView(tvBig, layoutParams);

        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(BELOW, tvBig.getId());
        layoutParams1.setMargins(margin, 0, margin, margin / 2);
        addView(tvMedium, layoutParams1);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(BELOW, tvMedium.getId());
        layoutParams2.setMargins(margin, 0, margin, 0);
        addView(tvSmall, layoutParams2);
    }

    public void setData(int pos) {
        // Any pos other than 0 or 1 shows the third page's content.
        if (pos == 0) {
            tvMedium.setText(R.string.welcome_to);
            tvBig.setText(R.string.app_name);
            tvSmall.setText(R.string.guild_content_1);
            imIcon.setImageResource(R.drawable.im_icon_splash);
            imIcon.setBackgroundResource(R.drawable.bg_icon_splash);
        } else if (pos == 1) {
            tvMedium.setText(R.string.guild_medium_2);
            tvBig.setText(R.string.guild_big_2);
            tvSmall.setText(R.string.guild_content_2);
            imIcon.setImageResource(R.drawable.im_guild_2);
            imIcon.setBackgroundResource(R.drawable.bg_guild_2);
        } else {
            tvMedium.setText(R.string.guild_medium_3);
            tvBig.setText(R.string.guild_big_3);
            tvSmall.setText(R.string.guild_content_3);
            imIcon.setImageResource(R.drawable.im_guild_3);
            imIcon.setBackgroundResource(R.drawable.bg_icon_splash);
        }

        // Both title views are single-line with marquee ellipsizing, which scrolls only while the
        // view is focused or selected. Only one view holds focus at a time, so if both accept it,
        // the later request leaves tvBig holding it.
        tvMedium.requestFocus();
        tvBig.requestFocus();
    }
}
