/*
 * Abstract list-style dialog that subclasses fill with clickable text rows and dividers, then
 * respond to through action(id). onCreate inflates dialog_ios, wires the click listener and plays
 * the show animations; addText and addDivider append to llAdd, so they only work once onCreate has
 * run. The rows, the cancel text and the backdrop view all share one click listener, which calls
 * hideDialog. The panel then plays its hide animation while the backdrop fades out. When the fade
 * ends, the dialog is cancelled and action receives the clicked view's id.
 */
package com.bridatia.iconchanger.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public abstract class BaseDialogIOS extends Dialog implements View.OnClickListener {
    private LinearLayout llDialog;
    private View vDialog;
    /**
     * Container that addText and addDivider fill; null until onCreate assigns it.
     */
    LinearLayout llAdd;

    public BaseDialogIOS(Context context) {
        super(context, R.style.ThemeLight);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ios);
        llAdd = findViewById(R.id.ll_add);
        llDialog = findViewById(R.id.ll_dialog);
        TextView tvCancel = findViewById(R.id.tv_cancel_dialog);
        tvCancel.setOnClickListener(this);
        vDialog = findViewById(R.id.v_dialog);
        // Tapping the backdrop closes the dialog the same way as tapping a row, passing v_dialog's
        // id to action.
        vDialog.setOnClickListener(this);
        OtherUtils.anim(llDialog, R.anim.show_dialog, false);
        OtherUtils.anim(vDialog, R.anim.fade_in, false);
    }

    @Override
    public void onClick(View view) {
        hideDialog(view.getId());
    }

    /**
     * The panel and backdrop animations start together, but only the backdrop fade's end triggers
     * cancel and action.
     */
    public void hideDialog(int id) {
        OtherUtils.anim(llDialog, R.anim.hide_dialog, true);
        Animation fadeOut1 = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the faded backdrop hidden during the short wait before cancel.
                vDialog.setVisibility(View.GONE);
                // Handler() binds to the current thread's looper, which here is the animation
                // callback's thread; cancel runs before action, so action always sees an already
                // dismissed dialog.
                new Handler().postDelayed(() -> {
                    cancel();
                    action(id);
                }, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        vDialog.startAnimation(fadeOut1);
    }


    /**
     * Receives the id of whatever was clicked, including tv_cancel_dialog and v_dialog, so
     * implementations must expect those ids as well as their own rows.
     */
    abstract void action(int id);

    /**
     * textSize is in sp; the id given here is the one action later receives when the row is
     * tapped.
     */
    void addText(int id, String text, int textSize, int textColor) {
        llAdd.addView(createText(id, text, textSize, textColor), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    void addDivider() {
        // A height of 1 means one pixel, not one dp.
        llAdd.addView(viewDivider(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private TextM createText(int id, String title, int textSize, int textColor) {
        TextM tvTitle = new TextM(getContext());
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setId(id);
        tvTitle.setText(title);
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // 10 dp converted to pixels, applied above and below the text.
        int padding = (int) OtherUtils.convertDpToPixel(getContext(), 10);
        tvTitle.setPadding(0, padding, 0, padding);
        tvTitle.setOnClickListener(this);
        return tvTitle;
    }

    private View viewDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#efefef"));
        return view;
    }
}
