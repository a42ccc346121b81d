/*
 * Shows one app as a row: its icon at the start, its label in the middle and a change-label button
 * at the end, with a thin grey divider under the row starting at the icon's end edge. setApp fills
 * the row from an ItemApplication, or blanks it when given null. A tap on the button is passed to
 * the LayoutClick given through setLayoutClick. All sizes are percentages of the screen width, so
 * the row scales with the display.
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
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

public class LayoutChangeLabel extends RelativeLayout {
    private final ImageView imIcon;
    private final TextM tvLabel;
    private final ImageView imAction;

    private LayoutClick layoutClick;

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }

    public LayoutChangeLabel(Context context) {
        super(context);

        int wS = getResources().getDisplayMetrics().widthPixels;
        // On a 1080px-wide screen padding is 43px and each square icon or button is 162px.
        int padding = wS * 4 / 100;
        int iconSize = wS * 15 / 100;

        imIcon = new ImageView(context);
        // Ids 124 and 123 serve as anchors for the RelativeLayout rules of the label, button and
        // divider.
        imIcon.setId(124);
        imIcon.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        LayoutParams paramsIcon = new LayoutParams(iconSize, iconSize);
        paramsIcon.setMargins(padding / 2, padding / 4, padding / 2, padding / 4);
        addView(imIcon, paramsIcon);

        imAction = new ImageView(context);
        imAction.setId(123);
        imAction.setImageResource(R.drawable.ic_change_label);
        imAction.setPadding(padding, padding, padding, padding);
        LayoutParams paramsAction = new LayoutParams(iconSize, iconSize);
        paramsAction.addRule(ALIGN_PARENT_END);
        paramsAction.addRule(ALIGN_TOP, imIcon.getId());
        addView(imAction, paramsAction);
        // The listener field is read at tap time, so setLayoutClick can be called after
        // construction as long as it comes before the first tap.
        imAction.setOnClickListener(v -> layoutClick.onActionClick());

        tvLabel = new TextM(context);
        tvLabel.setPadding(0, 0, padding, 0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) wS * 3.5f / 100);
        tvLabel.setTextColor(Color.BLACK);
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams paramsText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The label stretches between icon and button and takes its height from the button's top
        // and bottom, so vertically centred text lines up with the button.
        paramsText.addRule(ALIGN_TOP, imAction.getId());
        paramsText.addRule(ALIGN_BOTTOM, imAction.getId());
        paramsText.addRule(START_OF, imAction.getId());
        paramsText.addRule(END_OF, imIcon.getId());
        addView(tvLabel, paramsText);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#959595"));
        LayoutParams paramsLine = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        paramsLine.addRule(BELOW, imAction.getId());
        paramsLine.addRule(END_OF, imIcon.getId());
        paramsLine.setMargins(0, padding / 4, 0, 0);
        addView(divider, paramsLine);
    }

    public void setApp(ItemApplication item, MyApp myApp) {
        if (item != null) {
            imAction.setVisibility(VISIBLE);
            // Replacement bitmaps are drawn at 10% of the screen width, e.g. 108px on a 1080px
            // screen.
            int p = getResources().getDisplayMetrics().widthPixels * 10 / 100;
            // getAppIconChange picks the source: 1 draws a clock bitmap, 2 a calendar bitmap, and
            // any other value lets OtherUtils.setIcon set the icon.
            if (item.getAppIconChange() == 1) {
                imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), p, p * 42f / 180));
            } else if (item.getAppIconChange() == 2) {
                imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), p));
            } else {
                OtherUtils.setIcon(imIcon, item, p, myApp);
            }

            // A null or empty custom label falls back to the app's own label.
            if (item.getLabelChange() == null || item.getLabelChange().isEmpty()) {
                tvLabel.setText(item.getLabel());
            } else {
                tvLabel.setText(item.getLabelChange());
            }

        } else {
            // INVISIBLE, not GONE, keeps the button's space, so the label and divider anchored to
            // it keep their position and height.
            imAction.setVisibility(INVISIBLE);
            imIcon.setImageResource(0);
            tvLabel.setText("");
        }
    }
}
