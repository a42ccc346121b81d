/*
 * Card showing one app's icon above its label. setIcon loads the app's custom icon file when there
 * is one. When there is none, or the file can't be used, it falls back to the app's own icon. Both
 * loads pass through a PreviewTransformation built from size.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.transform.PreviewTransformation;
import com.bumptech.glide.Glide;

public class ViewItemIcon extends LinearLayout {
    private final ImageView im;
    private final TextM tvName;

    public ViewItemIcon(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = width / 50;
        // The icon side is the screen width divided by 5.5 and the card is 1.5 times that, e.g.
        // 196 px and 294 px on a 1080 px screen.
        int wIcon = (int) (width / 5.5f);

        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.parseColor("#f7f7f7"));
        cardView.setRadius(3f * width / 100f);
        cardView.setCardElevation(width / 100f);
        LayoutParams params = new LayoutParams(wIcon * 3 / 2, wIcon * 3 / 2);
        params.setMargins(margin, margin, margin, margin);

        addView(cardView, params);

        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setOrientation(VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        cardView.addView(mLayout, -1, -1);

        im = new ImageView(context);
        im.setPadding(margin, margin, margin, margin);

        mLayout.addView(im, wIcon, wIcon);

        tvName = new TextM(context);
        tvName.setTextColor(Color.BLACK);
        tvName.setSingleLine();
        tvName.setPadding(margin, 0, margin, 0);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * width / 100f);

        mLayout.addView(tvName, -2, -2);
    }

    public void setIcon(ItemApplication itemApp, String size) {
        tvName.setText(itemApp.getLabel());

        // A null or empty path means there is no custom icon, so the app's default icon is shown.
        if (itemApp.getPathIcon() == null || itemApp.getPathIcon().isEmpty()) {
            setAppDefault(itemApp, size);
        } else {
            try {
                PreviewTransformation previewTransform = new PreviewTransformation(getContext(), size);
                Bitmap bitmap = BitmapFactory.decodeFile(itemApp.getPathIcon());
                // decodeFile returns null for a missing or unreadable file, which also drops back
                // to the default icon.
                if (bitmap == null) {
                    setAppDefault(itemApp, size);
                    return;
                }
                Glide.with(getContext()).
                        load(bitmap).
                        transform(previewTransform).
                        into(im);
            } catch (IllegalArgumentException e) {
                // Any IllegalArgumentException raised while building the transformation or
                // starting the Glide load also falls back to the default icon.
                setAppDefault(itemApp, size);
            }

        }
    }

    private void setAppDefault(ItemApplication itemApp, String size) {
        try {
            PreviewTransformation previewTransform = new PreviewTransformation(getContext(), size);
            Glide.with(getContext()).
                    load(itemApp.getIconApp()).
                    transform(previewTransform).
                    into(im);
        } catch (IllegalArgumentException e) {
            // Last resort, used when the default icon can't be loaded either.
            im.setImageResource(R.drawable.icon_null);
        }
    }
}
