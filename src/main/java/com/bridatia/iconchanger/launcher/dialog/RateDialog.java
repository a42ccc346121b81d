/*
 * Shows a star-rating dialog from the dialog_rate layout, whose main button switches between
 * feedback and rating by the chosen stars. The rating bar listener stores the value in start and
 * calls change to update the button text and image. onClick applies the same 4-star threshold,
 * closes the dialog, and notifies RateResult 150 ms later.
 */
package com.bridatia.iconchanger.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.MyShare;

public class RateDialog extends Dialog {
    private TextView tvRate;
    private ImageView imStatus;
    /**
     * Current star rating with a threshold of 4, so 3.5 leads to feedback and 4.0 leads to rating.
     */
    private float start;

    private RateResult rateResult;

    /**
     * Without a RateResult, closing notifies nobody.
     */
    public RateDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    public RateDialog(Context context, RateResult rateResult) {
        super(context, R.style.Theme_Dialog);
        this.rateResult = rateResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        imStatus = findViewById(R.id.im_rate_status);
        AppCompatRatingBar appCompatRatingBar = findViewById(R.id.rate_bar);
        appCompatRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            start = rating;
            change();
        });
        // start begins at 5 whatever value the bar holds, so the rating text and image show until
        // the user moves the bar. change() is called last because it needs tvRate and imStatus
        // already found.
        start = 5;
        tvRate = findViewById(R.id.tv_create);
        tvRate.setOnClickListener(this::onClick);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onClick);
        change();
    }

    private void change() {
        if (start < 4f) {
            tvRate.setText(R.string.feedback);
            imStatus.setImageResource(R.drawable.im_rate_down);
        } else {
            tvRate.setText(R.string.rating_for_me);
            imStatus.setImageResource(R.drawable.im_rate_up);
        }
    }

    private void onClick(View view) {
        if (view.getId() == R.id.tv_create) {
            if (start < 4f) {
                feedback();
            } else {
                rate();
            }
        }

        // The dialog closes for either button, and onEnd runs 150 ms afterwards through a Handler
        // on the current thread.
        cancel();
        if (rateResult != null) {
            new Handler().postDelayed(() -> {
                rateResult.onEnd();
            }, 150);
        }
    }

    private void feedback() {
        // Both feedback and rate record the rating through MyShare before their ActionUtils call.
        MyShare.rated(getContext());
        ActionUtils.feedback(getContext());
    }

    private void rate() {
        MyShare.rated(getContext());
        ActionUtils.ratePkg(getContext(), getContext().getPackageName());
    }

    public interface RateResult {
        void onEnd();
    }
}
