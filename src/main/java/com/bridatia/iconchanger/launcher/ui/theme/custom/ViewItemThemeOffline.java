/*
 * A list row for a theme stored on the device: a rounded card with a thumbnail, a tinted overlay
 * with a check icon, and a delete button in the bottom end corner. The overlay covers the
 * thumbnail exactly when the theme is the one in use. setThemeItem binds an ItemThemeHot against
 * the path of the chosen theme and switches the overlay and the delete button. A null item turns
 * the row into an add-custom-theme tile. getImDel exposes the delete button so a caller can attach
 * its own handler, and getItemThemeHot returns the bound item.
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
public class ViewItemThemeOffline extends LinearLayout {

    private final ImageView imThumb;
    private final ImageView imChoose;
    private final ImageView imDel;

    private ItemThemeHot itemThemeHot;

    @SuppressLint("ResourceType")
    public ViewItemThemeOffline(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int w = getResources().getDisplayMetrics().widthPixels;
        int m = (int) getResources().getDimension(R.dimen.mar_item_theme);

        CardView cardView = new CardView(context);
        cardView.setCardElevation(w * 1.1f / 100);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setRadius(w * 3f / 100);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(m, 2 * m, m, m);
        addView(cardView, layoutParams);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        cardView.addView(relativeLayout, -1, -2);

        imThumb = new ImageView(context);
        // The overlay's RelativeLayout rules refer to this id, so it must stay unique among its
        // siblings.
        imThumb.setId(200);
        imThumb.setAdjustViewBounds(true);
        relativeLayout.addView(imThumb, -1, -2);

        // This padding shrinks the check icon inside the overlay. With w = 1080 and m = 10, it is
        // (1080 - 60) / 5 = 204 px on each side.
        int padding = (w - m * 6) / 5;
        imChoose = new ImageView(context);
        imChoose.setPadding(padding, padding, padding, padding);
        imChoose.setBackgroundColor(Color.parseColor("#4d515151"));
        imChoose.setImageResource(R.drawable.ic_choose_wallpaper);
        // Aligning all four edges to the thumbnail makes the overlay exactly as large as the
        // loaded image, even though the thumbnail's height follows its content.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams2.addRule(RelativeLayout.ALIGN_START, imThumb.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, imThumb.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_END, imThumb.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, imThumb.getId());
        relativeLayout.addView(imChoose, layoutParams2);

        int p2 = w * 4 / 100;
        imDel = new ImageView(context);
        imDel.setImageResource(R.drawable.im_delete_theme);
        imDel.setPadding(p2, p2, p2, p2);
        // At 1080 px the delete button is 162 px square, with 43 px of padding around its icon.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(imDel, layoutParams1);
    }

    public ImageView getImDel() {
        return imDel;
    }

    public void setThemeItem(ItemThemeHot itemThemeHot, String pathChoose) {
        this.itemThemeHot = itemThemeHot;
        // For a null item, the overlay and the delete button are both GONE, the thumbnail shows
        // the add drawable, and no load starts.
        if (itemThemeHot == null) {
            imChoose.setVisibility(GONE);
            imDel.setVisibility(GONE);
            imThumb.setImageResource(R.drawable.ic_add_theme_custom);
            return;
        }
        if (itemThemeHot.getThumb() != null) {
            if (itemThemeHot.getId() != null) {
                Glide.with(getContext()).load("http://203.0.113.10:3100/themese/thumbnail/" + itemThemeHot.getThumb()).placeholder(R.drawable.im_tran).into(imThumb);
            } else {
                Glide.with(getContext()).load(itemThemeHot.getThumb()).placeholder(R.drawable.im_tran).into(imThumb);
            }
        }
        // The theme counts as chosen when pathChoose equals basePath + "/" + name; for example,
        // base "/themes" and name "blue" match "/themes/blue". It also counts as chosen when
        // pathChoose is empty and basePath equals the theme_default string. When pathChoose is
        // empty, equals is called on getBasePath(), so that value needs to be non-null. A null
        // pathChoose never matches.
        if (pathChoose != null && (pathChoose.equals(itemThemeHot.getBasePath() + "/" + itemThemeHot.getName()) || (pathChoose.isEmpty() && itemThemeHot.getBasePath().equals(getContext().getString(R.string.theme_default))))) {
            // The chosen row shows the overlay and never the delete button.
            imDel.setVisibility(GONE);
            imChoose.setVisibility(VISIBLE);
        } else {
            // Among rows that are not chosen, only a price of exactly -2 hides delete; any other
            // price, including 0, shows it.
            if (itemThemeHot.getPrice() == -2) {
                imDel.setVisibility(GONE);
            } else {
                imDel.setVisibility(VISIBLE);
            }
            imChoose.setVisibility(GONE);
        }
    }


    public ItemThemeHot getItemThemeHot() {
        return itemThemeHot;
    }
}
