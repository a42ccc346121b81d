package com.bridatia.iconchanger.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's card dialogs. The window has no title and a transparent background, and it
 * spans the screen width, so a subclass draws its own card and centres it in its content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A floating window is reset to wrap its content when the subclass sets its content view,
        // so the width is set here, after onCreate and before the window is shown.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
