/*
 * Widget tile that puts a content layer, rlView, inside the card, where subclasses add their
 * views. It also has a dark text overlay, tvAds, which checkAds shows or hides based on
 * RmSave.getPay.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.welnotix.remiads.utils.RmSave;

public class ViewWidgetAds extends ViewWidget {

    final RelativeLayout rlView;
    final TextM tvAds;

    public ViewWidgetAds(Context context) {
        super(context);

        rlView = new RelativeLayout(context);

        // Padding and text size are both 3% of screen width in pixels, for example 32 px and 32.4
        // px on a 1080 px screen.
        int pad = getResources().getDisplayMetrics().widthPixels * 3 / 100;
        tvAds = new TextM(context);
        tvAds.setTextColor(Color.WHITE);
        // Mostly opaque black, so the text is readable over the widget.
        tvAds.setBackgroundColor(Color.parseColor("#e0000000"));
        tvAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 3f / 100);
        tvAds.setGravity(Gravity.CENTER);
        tvAds.setPadding(pad, pad, pad, pad);
        tvAds.setText(R.string.content_dialog_ads_add);
    }

    @Override
    public void setApps(BaseItem itemApp, MyApp myApp) {
        super.setApps(itemApp, myApp);
        // rlView can only be added here, after super.setApps has created cv.
        cv.addView(rlView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When getPay returns true, the overlay is removed. Otherwise it is added. The index checks
     * keep it from being added twice or removed when absent.
     */
    void checkAds() {
        if (RmSave.getPay(getContext())) {
            if (rlView.indexOfChild(tvAds) != -1) {
                rlView.removeView(tvAds);
            }
        } else {
            if (rlView.indexOfChild(tvAds) == -1) {
                rlView.addView(tvAds, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }
}
