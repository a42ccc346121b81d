/*
 * Draws one contact row: a single-line, ellipsised name that takes all spare width, and a
 * menu-icon handle on the right. setItemContact fills the name or shows a dimmed "unknown"
 * placeholder, and goneDrag removes the handle. Every constructor goes through init, so the row is
 * built the same way in code or from XML.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemContact;

public class ViewItemContact extends LinearLayout {
    private TextM tvName;
    private View vDrag;

    public ViewItemContact(Context context) {
        super(context);
        // All three constructors end in init, so a row inflated from layout XML gets the same
        // children as one created in code.
        init();
    }

    public ViewItemContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewItemContact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int widthSc = getResources().getDisplayMetrics().widthPixels;
        tvName = new TextM(getContext());
        tvName.setTextColor(Color.parseColor("#3478f6"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthSc * 4 / 100f);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(0, -1, 1);
        layoutParams.setMargins((int) (widthSc * 4.4f / 100), 0, 0, 0);
        addView(tvName, layoutParams);

        vDrag = new View(getContext());
        vDrag.setBackgroundResource(R.drawable.ic_menu);
        LayoutParams layoutD = new LayoutParams((int) (widthSc * 12.4f / 100), -1);
        layoutD.setMargins(0, 0, widthSc / 100, 0);
        addView(vDrag, layoutD);
    }

    /**
     * With GONE the handle leaves the layout entirely, and the weight-1 name view takes over its
     * width.
     */
    public void goneDrag() {
        vDrag.setVisibility(GONE);
    }

    public void setItemContact(ItemContact contact) {
        // A null contact or a null name both show the dimmed placeholder. Alpha is reset to 1 in
        // the other branch, so a row that once showed the placeholder looks normal again.
        if (contact == null || contact.getName() == null){
            tvName.setAlpha(0.4f);
            tvName.setText(R.string.unknown);
        }else {
            tvName.setAlpha(1f);
            tvName.setText(contact.getName());
        }
    }
}
