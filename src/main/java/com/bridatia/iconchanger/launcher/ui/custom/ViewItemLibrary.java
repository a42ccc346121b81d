/*
 * Builds one list row for an app: an icon at the start, the label in the middle, the category name
 * at the end, and a 1 px divider below. All sizes are derived from the screen width. setApp fills
 * the row from an ItemApplication and looks up the category name in a supplied list; a null item
 * blanks the row. Tapping the category text calls layoutClick.onActionClick, so setLayoutClick
 * must have been called with a non-null receiver before that text is tapped.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

import java.util.ArrayList;

public class ViewItemLibrary extends RelativeLayout {
    private final ImageView imIcon;
    private final TextM tvLabel;
    private final TextB tvCategory;
    /**
     * Receives taps on the category text; it is read when the tap happens, not when the listener
     * is attached.
     */
    private LayoutClick layoutClick;

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }

    public ViewItemLibrary(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        // m is 4% and s is 15% of the width; on a 1080 px screen m = 43 and s = 162.
        int m = w * 4 / 100;
        int s = w * 15 / 100;

        imIcon = new ImageView(context);
        imIcon.setId(124);
        // A padding of m/2 (21 px) on each side leaves a 162 - 42 = 120 px area for the image.
        imIcon.setPadding(m / 2, m / 2, m / 2, m / 2);
        LayoutParams lpIcon = new LayoutParams(s, s);
        lpIcon.setMargins(m / 2, m / 4, m / 2, m / 4);
        addView(imIcon, lpIcon);

        tvCategory = new TextB(context);
        tvCategory.setId(123);
        tvCategory.setPadding(0, 0, m, 0);
        tvCategory.setGravity(Gravity.CENTER_VERTICAL);
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.5f / 100);
        tvCategory.setTextColor(Color.parseColor("#5FCFBB"));
        tvCategory.setSingleLine();
        // The category's height is s, and ALIGN_TOP matches its top to the icon's, so both span
        // the same vertical band and the text centres against the icon.
        LayoutParams lpCategory = new LayoutParams(-2, s);
        lpCategory.addRule(ALIGN_PARENT_END);
        lpCategory.addRule(ALIGN_TOP, imIcon.getId());
        addView(tvCategory, lpCategory);
        tvCategory.setOnClickListener(view -> layoutClick.onActionClick());

        tvLabel = new TextM(context);
        tvLabel.setPadding(0, 0, m, 0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.5f / 100);
        tvLabel.setTextColor(Color.BLACK);
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // match_parent is bounded by the START_OF and END_OF rules, placing the label between the
        // icon and the category. ALIGN_TOP and ALIGN_BOTTOM give it the category's height.
        RelativeLayout.LayoutParams lpLabel = new RelativeLayout.LayoutParams(-1, -1);
        lpLabel.addRule(ALIGN_TOP, tvCategory.getId());
        lpLabel.addRule(ALIGN_BOTTOM, tvCategory.getId());
        lpLabel.addRule(START_OF, tvCategory.getId());
        lpLabel.addRule(END_OF, imIcon.getId());
        addView(tvLabel, lpLabel);


        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#959595"));
        // The 1 px divider starts at the icon's end, so it does not run under the icon, and sits
        // m/4 below the row.
        LayoutParams lpView = new LayoutParams(-1, 1);
        lpView.addRule(BELOW, tvCategory.getId());
        lpView.addRule(END_OF, imIcon.getId());
        lpView.setMargins(0, m / 4, 0, 0);
        addView(view, lpView);
    }

    public void setApp(ItemApplication itemApplication, MyApp myApp, ArrayList<ItemCategory> list) {
        if (itemApplication != null) {
            // The bitmap size is 10% of the width (108 px at 1080), smaller than the 162 px icon
            // box.
            int s = getResources().getDisplayMetrics().widthPixels * 10 / 100;
            if (itemApplication.getAppIconChange() == 1) {
                imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), s, s * 42f / 180f));
            } else if (itemApplication.getAppIconChange() == 2) {
                imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), s));
            } else {
                OtherUtils.setIcon(imIcon, itemApplication, s, myApp);
            }
            if (itemApplication.getLabelChange() != null && !itemApplication.getLabelChange().isEmpty()) {
                tvLabel.setText(itemApplication.getLabelChange());
            } else {
                tvLabel.setText(itemApplication.getLabel());
            }

            // This is a linear scan, and the first category whose id equals the app's category
            // wins. If none match, tvCategory keeps whatever text it had before, which matters
            // when a row is refilled with another app.
            for (ItemCategory category : list) {
                if (category.getCategory() == itemApplication.getCategory()) {
                    tvCategory.setText(category.getName());
                    break;
                }
            }
        }else {
            // Resource id 0 removes the current image.
            imIcon.setImageResource(0);
            tvLabel.setText("");
            tvCategory.setText("");
        }
    }
}
