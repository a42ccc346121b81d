/*
 * Shows one preview image inside a white rounded card whose radius, elevation and margins scale
 * with the screen width; onStart and onEnd add edge padding for the first and last items of a
 * list.
 */
package com.bridatia.iconchanger.launcher.ui.premium.custom;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewItemPreview extends RelativeLayout {
    private final ImageView im;
    public ViewItemPreview(Context context) {
        super(context);
        int w = OtherUtils.getWidthScreen(context);
        // Margin unit of 2% of the width, 21 px at 1080, is applied on all four sides of the card.
        int pad = w / 50;

        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.WHITE);

        cardView.setRadius(w / 50f);
        // The elevation is 1.1% of the width, 11.88 px at 1080, and the radius is w/50.
        cardView.setCardElevation(1.1f* w / 100f);
        RelativeLayout.LayoutParams info = new LayoutParams(-2, -2);
        info.addRule(CENTER_VERTICAL);
        info.setMargins(pad, pad, pad, pad);
        addView(cardView, info);
        im = new ImageView(getContext());
        // The image keeps its aspect ratio inside the wrap-content card.
        im.setAdjustViewBounds(true);
        cardView.addView(im,-1,-1);
    }
    /**
     * Replaces all padding with a left inset of w/50, so the first item is not flush with the
     * list's edge.
     */
    public void onStart(){
        int w = OtherUtils.getWidthScreen(getContext());
        setPadding(w / 50 ,0,0,0);
    }
    /**
     * Replaces all padding with a right inset of w/50, which mirrors onStart for the last item.
     */
    public void onEnd(){
        int w = OtherUtils.getWidthScreen(getContext());
        setPadding(0,0,w / 50,0);
    }

    public void setImage(int id) {
        im.setImageResource(id);
    }
}
