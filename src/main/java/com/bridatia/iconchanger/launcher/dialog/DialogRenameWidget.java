/*
 * Shows a non-cancellable rename dialog with an optional title, a message, a single-line field
 * prefilled with the current name, and Cancel and Save buttons. The constructors store the texts
 * and set up the window. onCreate builds the views and asks for the keyboard shortly afterwards.
 * onClick hides the keyboard and fades the content out, and only after the fade decides whether to
 * report the name. NameResult receives text only on Save, and only when something is left after
 * line breaks are removed.
 */
package com.bridatia.iconchanger.launcher.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class DialogRenameWidget extends Dialog {
    /**
     * edt and lAll are assigned in onCreate; onClick reads edt's text and fades lAll out.
     */
    private EditText edt;
    private LinearLayout lAll;
    private final NameResult nameResult;
    private final String name;
    /**
     * True only for the constructor that takes a message but no title; then no title view is added
     * and the message gets its own top margin.
     */
    private final boolean hideTitle;
    /**
     * String resource ids; -1 selects the default message or default rename title.
     */
    private final int content;
    private final int title;

    public DialogRenameWidget(Context context, String name, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = -1;
        this.title = -1;
        // requestWindowFeature must run before content is set, and content is set in onCreate, so
        // it is called here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close it; only the two buttons do.
        setCancelable(false);
        // Lays the window out behind the navigation and status bar areas. The listener below sets
        // the same flags again whenever a visibility change reports the fullscreen flag as clear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View rootView = getWindow().getDecorView();
        rootView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
        hideTitle = false;
    }
    /**
     * Message-only variant: title stays -1, but hideTitle is true, so no title is shown at all.
     */
    public DialogRenameWidget(Context context, String name, int content, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = content;
        this.title = -1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View rootView = getWindow().getDecorView();
        rootView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
        hideTitle = true;
    }
    public DialogRenameWidget(Context context, String name, int title, int content, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = content;
        this.title = title;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View rootView = getWindow().getDecorView();
        rootView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
        hideTitle = false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        // The card is 72% of the screen width (777 px at 1080 px), with s = w/25 (43 px) as the
        // spacing unit.
        lAll.addView(linear, w * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        int s = w / 25;

        linear.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        if (!hideTitle) {
            TextB titleDialog = new TextB(getContext());
            titleDialog.setTextColor(Color.BLACK);
            titleDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(-2, -2);
            par.setMargins(s, s * 4 / 3, s, s / 6);
            linear.addView(titleDialog, par);
            // -1 selects the default rename title; any other value is used as a string resource
            // id.
            if (title == -1) {
                titleDialog.setText(R.string.rename);
            } else {
                titleDialog.setText(title);
            }
            titleDialog.setSingleLine();
            titleDialog.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleDialog.setSelected(true);
        }

        TextM message = new TextM(getContext());
        if (content == -1) {
            message.setText(R.string.content_rename_widget);
        } else {
            message.setText(content);

        }
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setTextColor(Color.BLACK);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.3f / 100);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(-2, -2);
        // Without a title the message needs its own top margin of s. Below a title it sits flush.
        // Either way it has 4/3·s under it, 57 px for s = 43.
        if (hideTitle) {
            par.setMargins(s, s, s, s * 4 / 3);
        } else {
            par.setMargins(s, 0, s, s * 4 / 3);
        }
        linear.addView(message, par);


        edt = new EditText(getContext());
        // A null name leaves the field empty, so the hint shows.
        if (name != null) {
            edt.setText(name);
        }
        edt.setSingleLine();
        edt.setTextColor(Color.BLACK);
        edt.setHintTextColor(Color.parseColor("#afafaf"));
        edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.3f / 100);
        edt.setHint(R.string.hind_rename);
        edt.setPadding(s / 2, s / 2, s / 2, s / 2);
        edt.setBackgroundResource(R.drawable.bg_edt_rename);
        par = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        par.setMargins(s / 2, 0, s / 2, s / 2);
        linear.addView(edt, par);
        LinearLayout btn = new LinearLayout(getContext());
        btn.setOrientation(LinearLayout.HORIZONTAL);
        btn.setPadding(s, s, s, s);
        linear.addView(btn, MATCH_PARENT, WRAP_CONTENT);

        TextM more = new TextM(getContext());
        more.setId(124);
        more.setTextColor(Color.parseColor("#4D4D4D"));
        // Equal weights split the row. The s/2 margins on facing sides add up to a gap of s
        // between the buttons.
        more.setBackground(OtherUtils.bgSel(Color.parseColor("#E0E0E0"), w * 11f / 100));
        more.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        more.setText(R.string.cancel);
        more.setOnClickListener(this::onClick);
        more.setGravity(Gravity.CENTER);
        more.setPadding(0, s / 2, 0, s / 2);
        par = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1);
        par.setMargins(0, 0, s / 2, 0);
        btn.addView(more, par);

        TextB done = new TextB(getContext());
        done.setId(123);
        done.setTextColor(Color.WHITE);
        done.setBackground(OtherUtils.bgSel(Color.parseColor("#5FCFBB"), w * 11f / 100));
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.3f / 100);
        done.setText(R.string.save);
        done.setOnClickListener(this::onClick);
        done.setGravity(Gravity.CENTER);
        done.setPadding(0, s / 2, 0, s / 2);
        par = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1);
        par.setMargins(s / 2, 0, 0, 0);
        btn.addView(done, par);

        // Select-all on focus highlights the prefilled name, so typing replaces it. The keyboard
        // request runs 200 ms later through a Handler on the current thread, after onCreate has
        // returned.
        edt.setSelectAllOnFocus(true);
        edt.requestFocus();
        edt.setSelected(true);
        new Handler().postDelayed(() -> ActionUtils.showKeyboard(getContext(), edt), 200);
    }

    /**
     * Both buttons come here. If the input method service is unavailable, the method returns at
     * once and the dialog stays open.
     */
    private void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The keyboard is hidden first, then lAll fades to transparent over 300 ms. The text is
        // read and the dialog cancelled only in the end action, so the name is taken as it stands
        // when the fade ends.
        lAll.animate().alpha(0f).setDuration(300).withEndAction(() -> {

            if (view.getId() == 123) {
                // Line breaks are removed before the empty check. "My\nWidget" becomes "MyWidget",
                // while text made only of line breaks becomes empty and is not reported. A lone
                // space is not empty and is reported.
                String s = edt.getText().toString().replace("\n", "");
                if (!s.isEmpty()) {
                    nameResult.onNameChange(s);
                }
            }
            cancel();
        }).start();
    }

}
