/*
 * Shows ViewPreviewPremium full screen, with a back button drawn over its top-left corner that
 * closes the screen.
 */
package com.bridatia.iconchanger.launcher.ui.premium;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ActivityPreview extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(this);
        rl.addView(new ViewPreviewPremium(this), -1, -1);

        // Sizes come from OtherUtils.getWidthScreen. With 1080, the padding p is (int) 16.2 = 16,
        // and the button is 108 square with a 32 left margin.
        int sizes = OtherUtils.getWidthScreen(this);
        int p = (int) (1.5f * sizes / 100);
        ImageView imgVBack = new ImageView(this);
        imgVBack.setImageResource(R.drawable.ic_back_premium);
        imgVBack.setPadding(p, p, p, p);
        imgVBack.setOnClickListener(v -> onClose());
        int s = sizes / 10;
        LinearLayout.LayoutParams lpBack = new LinearLayout.LayoutParams(s, s);
        lpBack.setMargins(2 * p, 0, 0, 0);
        // Added after the preview so it draws on top of it.
        rl.addView(imgVBack, lpBack);
        setContentView(rl);
    }

    public void onClose() {
        onBackPressed();
    }
}
