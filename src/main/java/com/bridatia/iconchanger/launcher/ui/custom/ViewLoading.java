/*
 * Shows a card holding a frame-animated loading image that slides up from below or fades in, then
 * slides or fades out again. init runs from every constructor and pushes the card down by tranY.
 * startAnim makes the card visible and animates it into place. stopAnim halts the frames, animates
 * the card back and sets it to GONE when done. A tranY above 0 selects sliding; 0 or below selects
 * fading.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;

public class ViewLoading extends CardView {

    public ViewLoading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewLoading(@NonNull Context context) {
        super(context);
        init();
    }

    private AnimationDrawable anim;
    private float tranY;

    private void init() {
        final float w = getResources().getDisplayMetrics().widthPixels;
        // Elevation is 1.1% and corner radius 2.5% of the screen width.
        setCardElevation(w * 1.1f / 100);
        setRadius(w * 2.5f / 100);

        ImageView imageView = new ImageView(getContext());
        addView(imageView, -1, -1);

        // The default offset is the sum of two dimension resources, so the card starts pushed down
        // by that distance.
        tranY = (getResources().getDimension(R.dimen.mar_im_loading) + getResources().getDimension(R.dimen.size_im_loading));
        // The cast requires image_loading to be an animation-list drawable, or a
        // ClassCastException is thrown.
        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.image_loading);
        imageView.setImageDrawable(anim);

        setTranslationY(tranY);
    }

    public void setTranY(float tranY) {
        this.tranY = tranY;
        // Applying the offset at once moves the card to its new start position; a value of 0 or
        // below switches both methods to fading.
        setTranslationY(tranY);
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        if (tranY > 0) {
            animate().translationY(0).
                    setDuration(800)
                    .withEndAction(null)
                    .start();
        } else {
            // Fading to 1 only shows a change if alpha was lowered before, as stopAnim does.
            animate().alpha(1).
                    setDuration(800)
                    .withEndAction(null)
                    .start();
        }
        // The check avoids restarting frames that are already playing.
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    public void stopAnim() {
        if (anim.isRunning()) {
            anim.stop();
        }
        if (tranY > 0) {
            animate().translationY(tranY).
                    setDuration(800)
                    .withEndAction(() -> setVisibility(GONE))
                    .start();
        } else {
            animate().alpha(0).
                    setDuration(800)
                    .withEndAction(() -> setVisibility(GONE))
                    .start();
        }
    }
}
