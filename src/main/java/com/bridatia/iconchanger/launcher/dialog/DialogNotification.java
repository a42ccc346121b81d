/*
 * Alert-style dialog with a bold single-line title, a message, and one or two full-width buttons
 * separated by thin dividers. The two constructors that take an action label add an action button
 * above Cancel; the constructor without one shows only Cancel. onCreate builds the view tree in
 * code, with sizes scaled to the screen width. Both buttons go to onClick, which tells them apart
 * by id 123. It calls onAction or onCancel on the DialogResult when there is one, then cancels the
 * dialog.
 */
package com.bridatia.iconchanger.launcher.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class DialogNotification extends BaseDialog {

    private final String title;
    private final String content;
    private final boolean withAction;
    private final DialogResult dialogResult;
    /**
     * Stays null in the constructor without an action label; it is read only when withAction is
     * true.
     */
    private String action;

    public DialogNotification(Context context, int title, int content, int action, DialogResult dialogResult) {
        super(context);
        withAction = true;
        this.dialogResult = dialogResult;
        this.title = context.getString(title);
        this.content = context.getString(content);
        this.action = context.getString(action);
    }

    public DialogNotification(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        withAction = true;
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
    }

    public DialogNotification(Context context, String title, String content, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        withAction = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Panel width is 72% of the screen, e.g. 777 px at 1080 px.
        lAll.addView(layout, widthScreen * 72 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        // Spacing unit of 4% of the width, 43 px at 1080 px.
        int padding = widthScreen / 25;
        layout.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        TextB textB = new TextB(getContext());
        textB.setTextColor(Color.BLACK);
        // 4.3% of the width, about 46.4 px at 1080 px; shared by the title and both buttons.
        float textSize = 4.3f * widthScreen / 100;
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin is 4/3 of the unit (57 px at 1080) and the bottom margin is a sixth of it
        // (7 px), keeping the title close to the message.
        param.setMargins(padding, padding * 4 / 3, padding, padding / 6);
        layout.addView(textB, param);
        textB.setText(title);
        textB.setSingleLine();
        textB.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while the view is selected, so long titles scroll instead of
        // being cut off.
        textB.setSelected(true);
        TextM textM = new TextM(getContext());
        textM.setText(content);
        textM.setGravity(Gravity.CENTER_HORIZONTAL);
        textM.setTextColor(Color.BLACK);
        textM.setEllipsize(TextUtils.TruncateAt.END);
        textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * widthScreen / 100);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param2.setMargins(padding, 0, padding, padding * 4 / 3);
        layout.addView(textM, param2);
        // One-pixel divider between the message and the buttons.
        layout.addView(vDivider(), LinearLayout.LayoutParams.MATCH_PARENT, 1);

        if (withAction) {
            TextB textB2 = new TextB(getContext());
            // onClick checks for this id to route the tap to onAction.
            textB2.setId(123);
            textB2.setTextColor(Color.parseColor("#3478f6"));
            textB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textB2.setText(action);
            textB2.setOnClickListener(this::onClick);
            textB2.setGravity(Gravity.CENTER);
            // Button height is 11.5% of the width, e.g. 124 px at 1080 px.
            int radiusDivider = (int) (widthScreen * 11.5f / 100);
            layout.addView(textB2, LinearLayout.LayoutParams.MATCH_PARENT, radiusDivider);
            layout.addView(vDivider(), LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }

        TextM textM2 = new TextM(getContext());
        // onClick never tests this id directly; any id other than 123 counts as cancel.
        textM2.setId(124);
        textM2.setTextColor(Color.parseColor("#3478f6"));
        textM2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textM2.setText(R.string.cancel);
        textM2.setOnClickListener(this::onClick);
        textM2.setGravity(Gravity.CENTER);
        int radiusDivider2 = (int) (widthScreen * 11.5f / 100);
        layout.addView(textM2, LinearLayout.LayoutParams.MATCH_PARENT, radiusDivider2);
    }

    private void onClick(View view) {
        // dialogResult may be null, and the dialog still closes.
        if (dialogResult != null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        // Runs after the callback, so onAction or onCancel runs while the dialog is still open.
        cancel();
    }

    /**
     * Makes a new divider on each call, because a View can be added to only one parent.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }
}
