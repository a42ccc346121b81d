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

/**
 * Rating prompt that unlocks one premium theme. Same layout and star logic as RateDialog: below
 * four stars the main button sends feedback, at four or more it opens the store page. Only the
 * main button counts as rating: then rateResult.onEnd follows 150 ms after cancel(). Cancel, Back
 * and a tap outside close the dialog without calling it.
 */
public class RateDialogGetTheme extends Dialog {
    private final RateDialog.RateResult rateResult;
    private TextView tvRate;
    private ImageView imStatus;
    private float start;

    public RateDialogGetTheme(Context context, RateDialog.RateResult rateResult) {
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
        boolean rated = view.getId() == R.id.tv_create;
        if (rated) {
            MyShare.rated(getContext());
            if (start < 4f) {
                ActionUtils.feedback(getContext());
            } else {
                ActionUtils.ratePkg(getContext(), getContext().getPackageName());
            }
        }
        cancel();
        if (rated && rateResult != null) {
            new Handler().postDelayed(rateResult::onEnd, 150);
        }
    }
}
