/*
 * Shows a widget dialog with fixed text, a premium button and a cancel button stacked vertically.
 * The caller's status value is stored and passed back unchanged through UpdateResult. onClick
 * reports only the premium button, then closes the dialog for any button.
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

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class DialogUpdateWidget extends BaseDialog {
    private final UpdateResult updateResult;
    /**
     * Not interpreted here; only passed back to the callback.
     */
    private final int status;

    public DialogUpdateWidget(Context context, int status, UpdateResult updateResult) {
        super(context);
        this.updateResult = updateResult;
        this.status = status;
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
        // s = w/25, e.g. 43 px on a 1080 px screen, where the card is 777 px wide.
        int s = w / 25;

        linear.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextB titleDialog = new TextB(getContext());
        titleDialog.setTextColor(Color.BLACK);
        titleDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(-2, -2);
        par.setMargins(s, s * 4 / 3, s, s / 6);
        linear.addView(titleDialog, par);
        titleDialog.setText(R.string.widget);
        titleDialog.setSingleLine();
        titleDialog.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleDialog.setSelected(true);

        TextM message = new TextM(getContext());
        // Title and message are fixed string resources, not supplied by the caller.
        message.setText(R.string.content_dialog_ads_add);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setTextColor(Color.BLACK);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.3f / 100);
        par = new LinearLayout.LayoutParams(-2, -2);
        par.setMargins(s, 0, s, s * 4 / 3);
        linear.addView(message, par);

        linear.addView(vDivider(), MATCH_PARENT, 1);

        TextB done = new TextB(getContext());
        // The ids 123 and 124 are how the shared onClick tells the buttons apart.
        done.setId(123);
        done.setTextColor(Color.parseColor("#3478f6"));
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        done.setText(R.string.go_premium);
        done.setOnClickListener(this::onClick);
        done.setGravity(Gravity.CENTER);
        // Full-width button row, (int)(w*11.5/100) px tall, which is 124 px at w = 1080.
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
     * Id 123, the premium button, calls onGoPro(status), and the cancel button (124) calls neither
     * method. A null updateResult skips the callback, and cancel() runs in every case.
     */
    private void onClick(View view) {
        if (updateResult != null) {
            if (view.getId() == 123) {
                updateResult.onGoPro(status);
            } else if (view.getId() == 125) {
                updateResult.onWatchVideo(status);
            }
        }
        cancel();
    }

    /**
     * Separator view, 1 px tall where it is added.
     */
    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    /**
     * Both methods receive the status passed to the constructor.
     */
    public interface UpdateResult {
        void onGoPro(int status);

        void onWatchVideo(int status);
    }
}
