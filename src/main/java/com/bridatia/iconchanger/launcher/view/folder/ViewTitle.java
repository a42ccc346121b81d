/*
 * Shows a folder name either as a read-only TextView or as a single-line EditText with a delete
 * button, stacked in one layout. setStatus switches between the two modes, and setTextTitle keeps
 * both fields filled with the same text. The delete button appears only while the editor is shown
 * and has text. changeTheme swaps both fields to a light font taken from the theme, or falls back
 * to sans-serif-light.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;

public class ViewTitle extends RelativeLayout {
    private TextView tvTitle;
    private EditText edtTitle;
    private View vDel;

    public ViewTitle(Context context) {
        super(context);
        int wS = getResources().getDisplayMetrics().widthPixels;
        // tv title
        tvTitle = new TextView(context);
        tvTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        tvTitle.setTextColor(Color.WHITE);
        // The text size is 8% of screen width in pixels: 80 px on a 1000 px wide screen.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 8f / 100f);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        addView(tvTitle, -1, -1);
        //edit title
        edtTitle = new EditText(context);
        edtTitle.setBackgroundColor(Color.TRANSPARENT);
        edtTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        edtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 8f / 100f);
        edtTitle.setGravity(Gravity.CENTER);
        edtTitle.setTextColor(Color.WHITE);
        edtTitle.setSingleLine();
        edtTitle.setVisibility(GONE);
        edtTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        LayoutParams params = new LayoutParams(-1, -1);
        // The editor is inset wS/10 on each side, which clears the delete button (wS/20 wide with
        // a wS/26 margin). With wS = 1000 the inset is 100 px against 88 px.
        params.setMargins(wS / 20 + wS / 20, 0, wS / 20 + wS / 20, 0);
        addView(edtTitle, params);
        //view del
        vDel = new View(context);
        vDel.setBackgroundResource(R.drawable.ic_del);
        LayoutParams params1 = new LayoutParams(wS / 20, wS / 20);
        params1.setMargins(wS / 26, 0, wS / 26, 0);
        params1.addRule(CENTER_VERTICAL);
        params1.addRule(ALIGN_PARENT_END);
        addView(vDel, params1);
        // listen
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button follows the text live, so it disappears as soon as the field
                // is emptied.
                setVisibilityDel(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vDel.setOnClickListener(v -> {
            // Clearing the text fires onTextChanged, which hides the button. The keyboard is
            // reopened so typing can continue.
            edtTitle.setText("");
            ActionUtils.showKeyboard(getContext(), edtTitle);
        });
        // The title starts in editing mode until a caller sets a status.
        setStatus(true);
    }

    public void setTextTitle(String text) {
        tvTitle.setText(text);
        edtTitle.setText(text);
    }

    public void setStatus(boolean status) {
        if (status) {
            int wS = getResources().getDisplayMetrics().widthPixels;
            // The edit mode draws a translucent rounded background with a radius of 3% of screen
            // width and shows the editor in place of the label.
            setBackground(OtherUtils.bgIcon(Color.parseColor("#8a333333"), wS * 3f / 100f));
            tvTitle.setVisibility(GONE);
            edtTitle.setVisibility(VISIBLE);
            setVisibilityDel(edtTitle.getText().toString());
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            edtTitle.setVisibility(GONE);
            // The editor is already GONE at this point, so the delete button is hidden whatever
            // text is passed.
            setVisibilityDel("");
            String title = edtTitle.getText().toString();
            // An emptied editor leaves the previous label visible, though getTitle still returns
            // the empty string.
            if(!title.isEmpty()) {
                tvTitle.setText(title);
            }
            tvTitle.setVisibility(VISIBLE);
        }
    }

    public EditText getEdtTitle() {
        return edtTitle;
    }

    public String getTitle() {
        return edtTitle.getText().toString();
    }

    private void setVisibilityDel(String text) {
        // The button shows only when the editor is visible and its text is non-empty.
        if (edtTitle.getVisibility() == GONE) {
            vDel.setVisibility(GONE);
        } else {
            if (text.isEmpty()) {
                vDel.setVisibility(GONE);
            } else {
                vDel.setVisibility(VISIBLE);
            }
        }
    }

    public void changeTheme(MyApp myApp) {
        Typeface fontLight = null;
        RemiTheme remiTheme = myApp != null ? myApp.remiTheme : null;
        if (myApp != null && remiTheme != null && remiTheme.itemFont != null && remiTheme.itemFont.light != null && !remiTheme.itemFont.light.isEmpty()) {
            String path = remiTheme.itemFont.light;
            try {
                // paths starting with "fonts/" are bundled assets, others live in the theme folder
                int i = path.indexOf("/");
                // A path with no "/" is read from the theme folder.
                if (i >= 0 && path.substring(0, i).equals("fonts")) {
                    fontLight = Typeface.createFromAsset(getContext().getAssets(), path);
                } else {
                    fontLight = Typeface.createFromFile(myApp.themePath + "/" + path);

                }
            } catch (Exception ignore) {
            }
        }
        // A failed load or a missing theme font gives the same default face that the constructor
        // sets.
        if (fontLight == null) {
            fontLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        tvTitle.setTypeface(fontLight);
        edtTitle.setTypeface(fontLight);
    }
}
