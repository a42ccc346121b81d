/*
 * Draws a three-dot page indicator as a horizontal LinearLayout, in which the current page's dot
 * is stretched wider and given a different background. The constructor sizes the dots from the
 * screen width and starts with the first dot chosen. setPos later swaps the widths and
 * backgrounds, and the LayoutTransition animates the width change.
 */
package com.bridatia.iconchanger.launcher.ui.guild.custom;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class TapGuild extends LinearLayout {

    private final View dot1, dot2, dot3;
    /**
     * Both sizes come from the screen width: on a 1080-pixel-wide screen sDefault is 1080 / 50 =
     * 21 px and sChoose is 1080 / 15 = 72 px.
     */
    private final int sDefault, sChoose;

    public TapGuild(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int w = OtherUtils.getWidthScreen(context);
        sDefault = w / 50;
        sChoose = w / 15;

        LayoutTransition layoutTransition = new LayoutTransition();
        // CHANGING is disabled by default in LayoutTransition. Without it, the width swaps made by
        // setPos would jump instead of animating over 400 ms.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.setDuration(400);
        setLayoutTransition(layoutTransition);

        dot1 = new View(context);
        dot1.setBackgroundResource(R.drawable.sel_tv_skip);
        LayoutParams layoutParams = new LayoutParams(sChoose, sDefault);
        // Each dot gets sDefault / 2 on its left and right, so two neighbouring dots sit 2 × (21 /
        // 2) = 20 px apart on a 1080-pixel-wide screen.
        layoutParams.setMargins(sDefault / 2, 0, sDefault / 2, 0);
        addView(dot1, layoutParams);

        dot2 = new View(context);
        dot2.setBackgroundResource(R.drawable.bg_dot_default);
        LayoutParams layoutParams1 = new LayoutParams(sDefault, sDefault);
        layoutParams1.setMargins(sDefault / 2, 0, sDefault / 2, 0);
        addView(dot2, layoutParams1);

        dot3 = new View(context);
        dot3.setBackgroundResource(R.drawable.bg_dot_default);
        LayoutParams layoutParams2 = new LayoutParams(sDefault, sDefault);
        layoutParams2.setMargins(sDefault / 2, 0, sDefault / 2, 0);
        addView(dot3, layoutParams2);
    }

    public void setPos(int pos) {
        LayoutParams layoutParam1 = (LayoutParams) dot1.getLayoutParams();
        LayoutParams layoutParam2 = (LayoutParams) dot2.getLayoutParams();
        LayoutParams layoutParam3 = (LayoutParams) dot3.getLayoutParams();
        // Any pos other than 0 or 1, including negative values or values above 2, selects the
        // third dot.
        if (pos == 0) {
            layoutParam1.width = sChoose;
            layoutParam2.width = sDefault;
            layoutParam3.width = sDefault;
            dot1.setBackgroundResource(R.drawable.sel_tv_skip);
            dot2.setBackgroundResource(R.drawable.bg_dot_default);
            dot3.setBackgroundResource(R.drawable.bg_dot_default);
        } else if (pos == 1) {
            layoutParam2.width = sChoose;
            layoutParam1.width = sDefault;
            layoutParam3.width = sDefault;
            dot2.setBackgroundResource(R.drawable.sel_tv_skip);
            dot1.setBackgroundResource(R.drawable.bg_dot_default);
            dot3.setBackgroundResource(R.drawable.bg_dot_default);
        } else {
            layoutParam3.width = sChoose;
            layoutParam2.width = sDefault;
            layoutParam1.width = sDefault;
            dot3.setBackgroundResource(R.drawable.sel_tv_skip);
            dot2.setBackgroundResource(R.drawable.bg_dot_default);
            dot1.setBackgroundResource(R.drawable.bg_dot_default);
        }
        // The params objects are the dots' own, edited in place. Setting them back requests a new
        // layout pass, so the new widths take effect and the transition runs.
        dot1.setLayoutParams(layoutParam1);
        dot2.setLayoutParams(layoutParam2);
        dot3.setLayoutParams(layoutParam3);
    }
}
