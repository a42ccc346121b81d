/*
 * Shows a dialog with a fixed title, a message and an image chosen by resource id, and two stacked
 * buttons, agree and cancel. onCreate builds the views in code. The shared onClick maps the agree
 * button to onAction and any other click to onCancel, skips the callback when none was given, and
 * closes the dialog in every case.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class DialogRequestLockAndControl extends BaseDialog {
    /**
     * May be null; onClick then only closes the dialog.
     */
    private final DialogResult dialogResult;
    /**
     * String and drawable resource ids for the message and the image.
     */
    private final int content;
    private final int image;

    public DialogRequestLockAndControl(Context context, int content, int image, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.content = content;

        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearMain = new LinearLayout(getContext());
        linearMain.setGravity(Gravity.CENTER);
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        linearMain.addView(linear, w * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(linearMain);
        // Spacing unit of 1/25 of the screen width, 43 px at 1080 px.
        int s = w / 25;

        linear.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB titleDialog = new TextB(getContext());
        titleDialog.setTextColor(Color.BLACK);
        titleDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(-2, -2);
        par.setMargins(s, s * 4 / 3, s, s / 6);
        linear.addView(titleDialog, par);
        titleDialog.setText(R.string.download);
        titleDialog.setSingleLine();
        titleDialog.setEllipsize(TextUtils.TruncateAt.MARQUEE);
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

        ImageView im = new ImageView(getContext());
        im.setImageResource(image);
        // The image is 70% of the screen width wide and keeps a 1024:500 width-to-height ratio.
        // The integer math runs left to right, so on a 1080 px screen it is 756 px wide and
        // 756*500/1024 = 369 px tall.
        par = new LinearLayout.LayoutParams(w * 70 / 100, w * 70 / 100 * 500 / 1024);
        par.setMargins(0, 0, 0, s);
        linear.addView(im, par);

        // One 1 px full-width divider separates the image from the buttons, and another separates
        // the two buttons.
        linear.addView(vDivider(), MATCH_PARENT, 1);

        TextB done = new TextB(getContext());
        done.setId(123);
        done.setTextColor(Color.parseColor("#3478f6"));
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        done.setText(R.string.agree_app);
        done.setOnClickListener(this::onClick);
        done.setGravity(Gravity.CENTER);
        // Each button row is 11.5% of the screen width tall, 124 px at 1080 px.
        linear.addView(done, MATCH_PARENT, (int) (w * 11.5f / 100));


        linear.addView(vDivider(), MATCH_PARENT, 1);

        TextM more = new TextM(getContext());
        more.setId(124);
        more.setTextColor(Color.parseColor("#3478f6"));
        more.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        more.setText(R.string.cancel);
        more.setOnClickListener(this::onClick);
        more.setGravity(Gravity.CENTER);
        linear.addView(more, MATCH_PARENT, (int) (w * 11.5f / 100));

    }

    /**
     * Id 123 (agree) calls onAction, and the cancel button's id 124 falls through to onCancel. The
     * callback runs before cancel().
     */
    private void onClick(View view) {
        if (dialogResult != null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        cancel();
    }

    /**
     * Plain colored separator view; its size comes from the addView call.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }
}
