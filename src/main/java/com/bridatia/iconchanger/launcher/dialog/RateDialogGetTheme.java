package com.bridatia.iconchanger.launcher.dialog;

import android.content.Context;
import android.os.Bundle;

import com.bridatia.iconchanger.launcher.R;

/**
 * Rating prompt that unlocks one premium theme: RateDialog, except that only the main button
 * (rating, or feedback below four stars) goes on to rateResult. Cancel, Back and a tap outside
 * close it without calling it.
 */
public class RateDialogGetTheme extends RateDialog {

    public RateDialogGetTheme(Context context, RateResult rateResult) {
        super(context, rateResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> cancel());
    }
}
