/*
 * Shows a confirmation dialog built in code from a caller-supplied title, message and action
 * label, with a cancel button and an action button side by side. onCreate builds the view tree
 * once. onClick handles both buttons and tells them apart by the view ids given in onCreate. Only
 * the action button reaches the DialogResult, through onAction, and either button then closes the
 * dialog.
 */
package com.bridatia.iconchanger.launcher.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class DialogRemoveWidget extends BaseDialog {
    /**
     * Receives onAction when the action button is pressed; this class never calls onCancel.
     */
    private final DialogResult dialogResult;
    private final String title;
    private final String content;
    private final String action;

    public DialogRemoveWidget(Context context, String title, String content,String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title=title;
        this.content=content;
        this.action=action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All sizes scale with the screen width in pixels. On a 1080 px screen the card is
        // 1080*72/100 = 777 px wide and the spacing unit s is 1080/25 = 43 px.
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearMain = new LinearLayout(getContext());
        linearMain.setGravity(Gravity.CENTER);
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        linearMain.addView(linear, w * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(linearMain);
        int s = w / 25;

        linear.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB titleDialog = new TextB(getContext());
        titleDialog.setTextColor(Color.BLACK);
        titleDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        // -2 is WRAP_CONTENT for both sides. With s = 43 the title gets 57 px above it (43*4/3)
        // and 7 px below it (43/6).
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(-2, -2);
        par.setMargins(s, s * 4 / 3, s, s / 6);
        linear.addView(titleDialog, par);
        titleDialog.setText(title);
        titleDialog.setSingleLine();
        titleDialog.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while its view is selected, so a title too long for one line
        // scrolls instead of being cut.
        titleDialog.setSelected(true);

        TextM message = new TextM(getContext());
        message.setText(content);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setTextColor(Color.BLACK);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.3f / 100);
        par = new LinearLayout.LayoutParams(-2, -2);
        par.setMargins(s, 0, s, s * 4 / 3);
        linear.addView(message, par);


        linear.addView(vDivider(), MATCH_PARENT, 1);

        LinearLayout btn = new LinearLayout(getContext());
        btn.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 11.5% of the screen width tall, e.g. (int)(1080*11.5/100) = 124 px.
        linear.addView(btn, MATCH_PARENT, (int) (w * 11.5f / 100));

        TextM more = new TextM(getContext());
        // onClick checks these ids: 123 marks the action button, and any other id only closes the
        // dialog.
        more.setId(124);
        more.setTextColor(Color.parseColor("#3478f6"));
        more.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        more.setText(R.string.cancel);
        more.setOnClickListener(this::onClick);
        more.setGravity(Gravity.CENTER);
        // Zero width with weight 1 on both buttons splits the row evenly around the 1 px divider.
        btn.addView(more, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));

        btn.addView(vDivider(), 1, MATCH_PARENT);

        TextB done = new TextB(getContext());
        done.setId(123);
        done.setTextColor(Color.parseColor("#ea4e3d"));
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        done.setText(action);
        done.setOnClickListener(this::onClick);
        done.setGravity(Gravity.CENTER);
        btn.addView(done, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));


    }

    /**
     * The action button calls onAction before cancel(), so the callback runs before the dialog is
     * dismissed.
     */
    private void onClick(View view) {
        if (view.getId() == 123) {
            dialogResult.onAction();
        }
        cancel();
    }

    /**
     * Plain colored view used as a separator; its thickness comes from the size passed to addView,
     * 1 px here.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }
}
