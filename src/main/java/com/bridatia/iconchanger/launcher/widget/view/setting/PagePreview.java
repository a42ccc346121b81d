package com.bridatia.iconchanger.launcher.widget.view.setting;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

/**
 * One preview card of the size sheet. All cards sit centred in the sheet; each is shifted by one
 * screen width per page away from the page shown, follows the finger while dragging and snaps back
 * to its slot. While the sheet is open the card breathes slightly.
 */
public class PagePreview {
    private final CardView cardView;
    private final int index;
    private final int cardWidth;
    private final int space;
    private int page;
    private ObjectAnimator animIdle;

    public PagePreview(CardView cardView, int index, int x, int cardWidth) {
        this.cardView = cardView;
        this.index = index;
        this.cardWidth = cardWidth;
        this.space = cardView.getResources().getDisplayMetrics().widthPixels;
        this.page = x;
        cardView.setTranslationX((index - page) * space);
        cardView.setAlpha(index == page ? 1f : 0.3f);
    }

    public CardView getCardView() {
        return cardView;
    }

    /**
     * dx is the finger's distance from where the touch started.
     */
    public void onTran(float dx) {
        float tran = (index - page) * space + dx;
        cardView.setTranslationX(tran);
        cardView.setAlpha(Math.max(0.3f, 1 - Math.abs(tran) / (cardWidth + space / 2f)));
    }

    public void actionAnim(int pageShow) {
        page = pageShow;
        cardView.animate().cancel();
        cardView.animate().translationX((index - page) * space)
                .alpha(index == page ? 1f : 0.3f)
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();
    }

    public void startAnimCv() {
        stopAnimCv();
        animIdle = ObjectAnimator.ofPropertyValuesHolder(cardView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.03f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.03f));
        animIdle.setDuration(1500);
        animIdle.setRepeatCount(ValueAnimator.INFINITE);
        animIdle.setRepeatMode(ValueAnimator.REVERSE);
        animIdle.setInterpolator(new AccelerateDecelerateInterpolator());
        animIdle.start();
    }

    public void stopAnimCv() {
        if (animIdle != null) {
            animIdle.cancel();
            animIdle = null;
        }
        cardView.setScaleX(1f);
        cardView.setScaleY(1f);
    }
}
