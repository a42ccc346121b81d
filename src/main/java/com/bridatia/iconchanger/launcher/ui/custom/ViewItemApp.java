/*
 * Builds one grid cell for an app: a square icon, a one-line label under it, and a small action
 * button pinned to the icon's top end corner. All sizes come from the screen width at
 * construction. setApp fills the icon and label from an ItemApplication, setImAction picks the
 * action button's drawable, setClickAction attaches its listener, and onTop adds start padding to
 * the whole cell.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

public class ViewItemApp extends RelativeLayout {
    private final ImageView im, imAction;
    private final TextM tv;

    public ViewItemApp(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        // m is one fiftieth of the screen width and is the unit for every padding here; on a 1080
        // px screen m = 21.
        int m = w / 50;

        im = new ImageView(context);
        // The fixed id lets the label and action button anchor to the icon through RelativeLayout
        // rules.
        im.setId(100);
        // Each cell is a quarter of the width less two margins: (1080 - 42) / 4 = 259 px, so four
        // cells fit across.
        int s = (w - m * 2) / 4;
        // The heavy top padding (5m) leaves space above the image for the action button, which
        // overlaps the icon's top end corner.
        im.setPadding(m * 3, m * 5, m * 3, m);
        addView(im, s, s);

        tv = new TextM(context);
        tv.setTextColor(Color.BLACK);
        tv.setText(R.string.phone);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(m / 2, m, m / 2, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.8f / 100);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The width is match_parent, but the ALIGN_START and ALIGN_END rules clamp it to the
        // icon's width, so long labels ellipsize inside the cell.
        LayoutParams params = new LayoutParams(-1, -2);
        params.addRule(ALIGN_START, im.getId());
        params.addRule(ALIGN_END, im.getId());
        params.addRule(BELOW, im.getId());
        addView(tv, params);

        imAction = new ImageView(context);
        int p = (int) (m * 1.7f);
        imAction.setPadding(p, p, p, p);

        // The button is 6m square (126 px at 1080). It has no vertical rule, so it sits at the
        // layout's top.
        LayoutParams layoutParams = new LayoutParams(m * 6, m * 6);
        layoutParams.addRule(ALIGN_END, im.getId());
        addView(imAction, layoutParams);
    }

    public void setApp(ItemApplication itemApplication, MyApp myApp) {
        // The bitmap size is 10% of the width (108 px at 1080). It only affects the generated
        // image, not the ImageView's 259 px box.
        int s = getResources().getDisplayMetrics().widthPixels * 10 / 100;
        if (itemApplication.getAppIconChange() == 1) {
            im.setImageBitmap(UtilsClock.bmBgClock(getContext(), s, s * 42f / 180f));
        } else if (itemApplication.getAppIconChange() == 2) {
            im.setImageBitmap(OtherUtils.makeCalendar(getContext(), s));
        } else {
            OtherUtils.setIcon(im, itemApplication, s, myApp);
        }
        // A null or empty custom label falls back to the app's own label.
        if (itemApplication.getLabelChange() != null && !itemApplication.getLabelChange().isEmpty()) {
            tv.setText(itemApplication.getLabelChange());
        } else {
            tv.setText(itemApplication.getLabel());
        }
    }

    public void setImAction(boolean isAdd) {
        if (isAdd) {
            imAction.setImageResource(R.drawable.ic_add_round);
        } else {
            imAction.setImageResource(R.drawable.ic_remove_app_hide);
        }
    }

    public void setClickAction(OnClickListener clickAction) {
        imAction.setOnClickListener(clickAction);
    }

    public void onTop(){
        int w = getResources().getDisplayMetrics().widthPixels;
        // Shifts the cell's content by the same w/50 unit used for m.
        setPadding(w/50, 0, 0, 0);
    }
}
