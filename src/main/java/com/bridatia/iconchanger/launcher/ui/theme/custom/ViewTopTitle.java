/*
 * A title bar with a centered heading and a premium button on the end side that opens
 * ActivityGoPremium. The button's height follows the title's top and bottom edges. onResume hides
 * the button once RmSave.getPay reports true for the context, and nothing in this class shows it
 * again.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.welnotix.remiads.utils.RmSave;

@SuppressLint("ViewConstructor")
public class ViewTopTitle extends RelativeLayout {

    private final TextB tvTitle;
    private final ImageView imPremium;

    public ViewTopTitle(@NonNull Context context) {
        super(context);
        // With a 1050 px width, p is 30, the title padding is 30, and the button is 165 px wide
        // with 45 px side padding.
        int p = OtherUtils.getWidthScreen(context) / 35;
        tvTitle = new TextB(context);
        tvTitle.setupText(Color.parseColor("#4D4D4D"), 4.9f);
        tvTitle.setPadding(p, p, p, p);
        // This fixed id lets the button's ALIGN_TOP and ALIGN_BOTTOM rules refer to the title.
        tvTitle.setId(6545);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        addView(tvTitle, lp);

        imPremium = new ImageView(context);
        imPremium.setImageResource(R.drawable.ic_premium_new);
        int p2 = p * 3 / 2;
        imPremium.setPadding(p2, 0, p2, 0);
        // The align rules override the MATCH_PARENT height, so the button spans exactly the
        // title's vertical extent.
        LayoutParams params = new LayoutParams((int) (5.5f * p), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_TOP, tvTitle.getId());
        params.addRule(ALIGN_BOTTOM, tvTitle.getId());
        params.addRule(ALIGN_PARENT_END);
        addView(imPremium, params);

        imPremium.setOnClickListener(view -> {
            getContext().startActivity(new Intent(getContext(), ActivityGoPremium.class));
        });
    }

    /**
     * Call this from the host screen's resume step so that a purchase made in ActivityGoPremium
     * hides the button on return. The visibility check skips reading the stored flag once the
     * button is already hidden.
     */
    public void onResume() {
        if (imPremium.getVisibility() == VISIBLE && RmSave.getPay(getContext())) {
            imPremium.setVisibility(GONE);
        }
    }

    /**
     * This takes a string resource id, not literal text.
     */
    public void setTvTitle(int text) {
        tvTitle.setText(text);
    }
}
