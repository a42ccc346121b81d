/*
 * Yes/no confirmation dialog that shows the content_del_theme message, built entirely in code with
 * sizes scaled to the screen width. The message sits above a row of two equal-width buttons. No
 * only cancels the dialog. Yes cancels it and then calls DialogResult.onAction, so the caller
 * hears only about a confirmation and never about a refusal.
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

public class DialogDeleteTheme extends BaseDialog {

    /**
     * Only its onAction method is called here, and only from the Yes button.
     */
    private final DialogResult dialogResult;

    public DialogDeleteTheme(Context context, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every size below is derived from the screen width in pixels, so the layout keeps its
        // proportions on each device.
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Panel width is 72% of the screen, e.g. 777 px on a 1080 px screen.
        lAll.addView(layout, widthScreen * 72 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        // Base spacing unit of 4% of the width, e.g. 1080 / 25 = 43 px; its halves and 3/2
        // multiples use integer division.
        int padding = widthScreen / 25;
        layout.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        TextM textMTitle = new TextM(getContext());
        textMTitle.setText(R.string.content_del_theme);
        textMTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        textMTitle.setTextColor(Color.BLACK);
        textMTitle.setEllipsize(TextUtils.TruncateAt.END);
        // 4% of the width, 43.2 px at 1080 px, shared by the message and both buttons.
        float textSizeContent = 4f * widthScreen / 100.0f;
        textMTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeContent);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin is 3/2 of the unit (64 px at 1080) and the bottom margin is half of it
        // (21 px).
        param.setMargins(padding * 3 / 2, padding, padding, padding / 2);
        layout.addView(textMTitle, param);
        LinearLayout lYesNo = new LinearLayout(getContext());
        lYesNo.setOrientation(LinearLayout.HORIZONTAL);
        lYesNo.setPadding(padding, padding, padding, padding);
        layout.addView(lYesNo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextM textM = new TextM(getContext());
        textM.setTextColor(Color.WHITE);
        textM.setBackground(OtherUtils.bgSel(Color.parseColor("#5FCFBB"), widthScreen * 11.0f / 100));
        textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeContent);
        textM.setText(R.string.no);
        // No dismisses without notifying dialogResult.
        textM.setOnClickListener(view -> {
            cancel();
        });
        textM.setGravity(Gravity.CENTER);
        textM.setPadding(0, padding / 2, 0, padding / 2);
        // Width 0 with weight 1 on both buttons splits the row evenly; the inner margins of
        // padding / 2 on each button add up to a full unit gap between them.
        LinearLayout.LayoutParams paramLinear = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        paramLinear.setMargins(0, 0, padding / 2, 0);
        lYesNo.addView(textM, paramLinear);

        TextB textB = new TextB(getContext());
        textB.setTextColor(Color.parseColor("#959595"));
        textB.setBackground(OtherUtils.bgSel(Color.parseColor("#E0E0E0"), widthScreen * 11.0f / 100));
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeContent);
        textB.setText(R.string.yes);
        textB.setOnClickListener(view -> {
            // Cancels first, so onAction runs while the dialog is already being dismissed.
            cancel();
            dialogResult.onAction();
        });
        textB.setGravity(Gravity.CENTER);
        textB.setPadding(0, padding / 2, 0, padding / 2);
        LinearLayout.LayoutParams paramLinearYes = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        paramLinearYes.setMargins(padding / 2, 0, 0, 0);
        lYesNo.addView(textB, paramLinearYes);
    }

}
