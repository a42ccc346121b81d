/*
 * Loading dialog with a ViewLoading animation and a title line. The title can be set at
 * construction or through onShowDialog before the views exist; in that case it is kept in title
 * and applied by initView. show and cancel start and stop the animation once the view exists. The
 * setText overloads change the text only while the dialog is showing, and the int form appends a
 * percent sign.
 */
package com.bridatia.iconchanger.launcher.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.custom.ViewLoading;

public class DialogLoad extends BaseDialog {

    private ViewLoading im;
    private String title;
    private TextView tvTitle;

    public DialogLoad(Context context) {
        super(context);
    }

    public DialogLoad(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_loading);
        im = findViewById(R.id.im_load);
        im.setTranY(0);
        // title is null when none was supplied, and the layout's own text is then kept.
        if (title != null) {
            tvTitle.setText(title);
        }
        // Started here as well as in show, because im is still null when show runs before the
        // first onCreate.
        im.startAnim();

    }

    /**
     * title is a string resource id; before onCreate it is resolved and stored for initView.
     */
    public void onShowDialog(int title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            this.title = getContext().getString(title);
        }
        // If the dialog is already showing, only the text changes.
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void show() {
        // Null before the first onCreate; initView starts the animation in that case.
        if (im != null) {
            im.startAnim();
        }
        super.show();
    }

    @Override
    public void cancel() {
        if (im != null) {
            im.stopAnim();
        }
        super.cancel();
    }

    /**
     * Shows a progress value, e.g. 45 becomes "45%"; the call is ignored when the dialog is hidden
     * or not yet created.
     */
    public void setText(int text) {
        if (tvTitle != null) {
            if (this.isShowing()) {
                tvTitle.setText(text + "%");
            }
        }
    }

    public void setText(String text) {
        if (tvTitle != null) {
            if (this.isShowing()) {
                tvTitle.setText(text);
            }
        }
    }
}
