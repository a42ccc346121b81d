/*
 * Shows one wallpaper thumbnail in a rounded, elevated card sized for a two-column grid with a
 * 1080:1920 aspect ratio. setPathImage loads the image with Glide. A null item shows an
 * add-wallpaper drawable; otherwise it loads the thumbnail URL, or the large image URL when the
 * thumbnail is absent.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class LayoutWallpaper extends LinearLayout {
    private final ImageView im;

    public LayoutWallpaper(Context context) {
        super(context);
        int p = getResources().getDisplayMetrics().widthPixels / 45;
        // Two cards plus six margins of p fill the screen width; at 1080px p is 24 and each card
        // is 468 by 832px.
        int w = (getResources().getDisplayMetrics().widthPixels - p * 6) / 2;
        int h = w * 1920 / 1080;
        CardView cardView = new CardView(context);
        cardView.setRadius((float) getResources().getDisplayMetrics().widthPixels * 6 / 180);
        cardView.setCardElevation((float) p / 2);
        LayoutParams paramsCardView = new LayoutParams(w, h);
        paramsCardView.setMargins(p, p, p, p);
        addView(cardView, paramsCardView);

        im = new ImageView(context);
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardView.addView(im, -1, -1);

    }

    public void setPathImage(ItemWallpaper image) {
        int p = getResources().getDisplayMetrics().widthPixels;
        // The requested image size uses a 50th of the width for p, e.g. (1080 - 21 × 6) / 2 =
        // 477px wide and 848px high on a 1080px screen, with a corner radius of 6/180 of the
        // width.
        int w = (p - p / 50 * 6) / 2;
        int h = w * 1920 / 1080;
        RequestOptions options = new RequestOptions()
                .override(w, h)
                .transform(new CenterCrop(),
                        new RoundedCorners(p * 6 / 180));


        if (image == null) {
            Glide.with(im).load(R.drawable.im_add_wallpaper).apply(options).into(im);
        } else {
            if (image.thumb != null) {
                // Replacing the host turns a Dropbox share link into its direct-content host, so
                // Glide receives the image file rather than a web page.
                Glide.with(im)
                        .load(image.thumb.replace("www.dropbox", "dl.dropboxusercontent"))
                        .apply(options)
                        .placeholder(R.drawable.im_place_wallpaper)
                        .into(im);
            } else {
                Glide.with(im)
                        .load(image.large)
                        .apply(options)
                        .placeholder(R.drawable.im_place_wallpaper)
                        .into(im);
            }
        }
    }
}
