/*
 * Draws one row of the city list: a single-line, ellipsised "short name, country" label that fills
 * the width, and a menu-icon drag handle on the right. Touching the handle or tapping the label is
 * forwarded to the ActionDrag owner, which must be set before either happens.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

public class ViewItemCity extends LinearLayout {
    private ActionDrag actionDrag;
    private final TextM tvName;
    /**
     * Null until setNameCity runs, so getItemTimeShow returns null for a row that was never
     * filled.
     */
    private ItemTimeShow itemTimeShow;

    public void setActionDrag(ActionDrag actionDrag) {
        this.actionDrag = actionDrag;
    }

    public ViewItemCity(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int widthSc = getResources().getDisplayMetrics().widthPixels;
        tvName = new TextM(context);
        tvName.setTextColor(Color.parseColor("#e6a651"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthSc * 4 / 100f);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(0, -1, 1);
        layoutParams.setMargins((int) (widthSc * 4.4f / 100), 0, 0, 0);
        addView(tvName, layoutParams);

        View vDrag = new View(context);
        vDrag.setBackgroundResource(R.drawable.ic_menu);
        LayoutParams layoutD = new LayoutParams((int) (widthSc * 12.4f / 100), -1);
        layoutD.setMargins(0, 0, widthSc / 100, 0);
        addView(vDrag, layoutD);
        // Each touch the handle receives starts a drag on the owner. Returning false leaves the
        // gesture unconsumed, so it falls through to the enclosing view's onTouchEvent, which
        // moves the row.
        vDrag.setOnTouchListener((v, event) -> {
            actionDrag.onStartDrag(ViewItemCity.this);
            return false;
        });

        // Tapping the name, not the handle, asks the owner to choose a new city for this row.
        tvName.setOnClickListener(v -> actionDrag.onPickCity(ViewItemCity.this));
    }

    public void setNameCity(ItemTimeShow timeShow) {
        // A new ItemTimeShow is built from the argument and stored, rather than keeping the
        // caller's instance.
        itemTimeShow = new ItemTimeShow(timeShow);
        tvName.setText(timeShow.shortname + ", " + timeShow.nameCountry);
    }

    public ItemTimeShow getItemTimeShow() {
        return itemTimeShow;
    }

    public interface ActionDrag {
        void onStartDrag(ViewItemCity viewItemCity);

        void onPickCity(ViewItemCity viewItemCity);
    }
}
