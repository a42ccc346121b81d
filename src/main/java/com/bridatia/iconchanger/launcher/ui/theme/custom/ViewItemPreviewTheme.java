/*
 * A rounded, transparent card holding one image view that shows a theme preview loaded from a URL.
 * Every constructor calls init, which sets radius and elevation from the screen width. setImage
 * then loads the picture into the inner view, which sizes itself to the image because it adjusts
 * its bounds.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ViewItemPreviewTheme extends CardView {

    private ImageView imPreview;

    public ViewItemPreviewTheme(@NonNull Context context) {
        super(context);
        init();

    }

    public ViewItemPreviewTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewItemPreviewTheme(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so views built in code and inflated views look the same. For
     * example, if OtherUtils.getWidthScreen returns 1080, the radius is 54 and the elevation 27.
     */
    private void init() {
        float w = OtherUtils.getWidthScreen(getContext());
        setRadius(w / 20);
        setCardElevation(w / 40);
        setCardBackgroundColor(Color.TRANSPARENT);
        imPreview = new ImageView(getContext());
        imPreview.setAdjustViewBounds(true);
        addView(imPreview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setImage(String url) {
        // FitCenter runs before RoundedCorners, so the corners are cut on the already scaled
        // bitmap. The corner radius reuses the item margin dimension rather than the card radius.
        RequestOptions options = new RequestOptions()
                .transform(new FitCenter(), new RoundedCorners((int) getResources().getDimension(R.dimen.mar_item_theme)));
        Glide.with(getContext()).load(url).apply(options).placeholder(R.drawable.im_add_wallpaper).into(imPreview);
    }
}
