/*
 * Builds in code a list row for an online theme: a transparent rounded card with a full-width
 * thumbnail and a small premium badge pinned to the top end corner. setThemeItem binds an
 * ItemThemeHot, or null for an add-custom-theme tile. It loads the thumbnail with Glide and shows
 * the badge only for paid themes the user does not have. getItemThemeHot returns the last bound
 * item, so a click handler can read it. All sizes are fractions of the display width in pixels.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bumptech.glide.Glide;

@SuppressLint("ViewConstructor")
public class ViewItemThemeLauncher extends LinearLayout {

    private final ImageView imThumb;
    private final ImageView imPremium;

    private ItemThemeHot itemThemeHot;


    public ViewItemThemeLauncher(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Sizes below are percentages of this width. At 1080 px the elevation is 11.88, the radius
        // 32.4 and the badge 75 px square.
        int w = getResources().getDisplayMetrics().widthPixels;
        int m = (int) getResources().getDimension(R.dimen.mar_item_theme);

        CardView cardView = new CardView(context);
        cardView.setCardElevation(w * 1.1f / 100);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setRadius(w * 3f / 100);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and the top margin is twice the other
        // three.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(m, 2 * m, m, m);
        addView(cardView, layoutParams);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        cardView.addView(relativeLayout, -1, -2);

        imThumb = new ImageView(context);
        imThumb.setAdjustViewBounds(true);
        relativeLayout.addView(imThumb, -1, -2);

        imPremium = new ImageView(context);
        // Elevation lifts the badge in z order above the full-size thumbnail it overlaps.
        imPremium.setElevation(3);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        layoutParams1.setMargins(m, m, m, 0);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        relativeLayout.addView(imPremium, layoutParams1);
    }

    /**
     * The field is set before the null check, so getItemThemeHot returns null for the add tile. A
     * null item hides the badge and starts no load.
     */
    public void setThemeItem(ItemThemeHot itemThemeHot, boolean isHave) {
        this.itemThemeHot = itemThemeHot;
        if (itemThemeHot == null) {
            imPremium.setVisibility(INVISIBLE);
            imThumb.setImageResource(R.drawable.ic_add_theme_custom);
            return;
        }
        // A thumb with an id is treated as a server file name and appended to a fixed base
        // location. Without an id, the thumb itself is loaded as a full location. A null thumb
        // leaves whatever image the view showed before.
        if (itemThemeHot.getThumb() != null) {
            if (itemThemeHot.getId() != null) {
                Glide.with(getContext()).load("http://203.0.113.10:3100/themese/thumbnail/" + itemThemeHot.getThumb()).placeholder(R.drawable.im_tran).into(imThumb);
            } else {
                Glide.with(getContext()).load(itemThemeHot.getThumb()).placeholder(R.drawable.im_tran).into(imThumb);
            }
        }
        // A price of 10 with isHave false shows the badge. A price of 0, or isHave true, hides it.
        if (itemThemeHot.getPrice() > 0 && !isHave) {
            imPremium.setVisibility(VISIBLE);
            imPremium.setImageResource(R.drawable.ic_premium_item_theme);
        } else {
            imPremium.setVisibility(INVISIBLE);
        }
    }


    public ItemThemeHot getItemThemeHot() {
        return itemThemeHot;
    }
}
