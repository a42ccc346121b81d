/*
 * Non-cancelable dialog listing categories as radio buttons and reporting the chosen category when
 * Done is tapped. The constructor stores the starting category and keeps the window laid out
 * behind the status and navigation bars. onCreate builds the whole view tree in code, with sizes
 * set as percentages of the screen width. Checking a radio button updates the category field
 * through onCheckedChanged. Tapping Done fades the dialog out over 300 ms, passes the current
 * category to CategoryResult and then cancels. Because setCancelable(false) blocks the back
 * button, Done is the way to leave the dialog.
 */
package com.bridatia.iconchanger.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import java.util.ArrayList;

public class DialogChooseCategory extends Dialog implements RadioGroup.OnCheckedChangeListener {

    private final CategoryResult categoryResult;
    private final ArrayList<ItemCategory> arrCategory;
    /**
     * Current selection: it starts at the caller's value and is overwritten on each check change.
     */
    private int category;
    private LinearLayout lAll;

    public DialogChooseCategory(Context context, ArrayList<ItemCategory> arrCategory, int category, CategoryResult result) {
        super(context);
        this.categoryResult = result;
        this.category = category;
        this.arrCategory = arrCategory;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        View decorView = getWindow().getDecorView();
        // Whenever the system reports the fullscreen flag as clear, the two layout flags are
        // applied again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Panel width is 72% of the screen with integer division, e.g. 1080 * 72 / 100 = 777 px.
        lAll.addView(layout, widthScreen * 72 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);

        layout.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        RadioGroup rg = new RadioGroup(getContext());
        rg.setOnCheckedChangeListener(this);
        rg.setOrientation(RadioGroup.VERTICAL);
        layout.addView(rg, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Row height is 12% of the width, e.g. 1080 * 12 / 100 = 129 px.
        int radius = widthScreen * 12 / 100;
        for (ItemCategory item : arrCategory) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            // The typeface is loaded from assets again for every row.
            radioButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.ttf"));
            int padding = widthScreen / 50;
            radioButton.setPadding(padding, 0, padding, 0);
            radioButton.setText(item.getName());
            // Text size is in raw pixels, 3.6% of the width, about 38.9 px on a 1080 px screen.
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 3.6f / 100);
            radioButton.setTextColor(Color.parseColor("#959595"));
            // negative categories cannot be used as view ids, so they map to 100
            if (item.getCategory() >= 0) {
                radioButton.setId(item.getCategory());
            } else {
                // onCheckedChanged turns id 100 back into -1, so any negative category is reported
                // as -1.
                radioButton.setId(100);
            }
            // Pre-checks the row that matches the starting category, so Done without a change
            // returns that category.
            radioButton.setChecked(item.getCategory() == category);

            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, radius);
            param.setMargins(padding, 0, padding, 0);
            rg.addView(radioButton, param);
        }

        TextB textB = new TextB(getContext());
        textB.setTextColor(Color.WHITE);
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 4.3f / 100);
        textB.setText(R.string.done);
        // Done is the only control that closes this dialog and reports the result.
        textB.setOnClickListener(this::onClick);
        textB.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = widthScreen / 50;
        textB.setPadding(padding, padding, padding, padding);
        // Button background comes from OtherUtils.bgSel, using the colour and a size of 11% of the
        // width.
        textB.setBackground(OtherUtils.bgSel(Color.parseColor("#5FCFBB"), widthScreen * 11.0f / 100));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margin of 4% of the width on every side, e.g. 1080 / 25 = 43 px.
        int topMargin = widthScreen / 25;
        param.setMargins(topMargin, topMargin, topMargin, topMargin);
        layout.addView(textB, param);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Id 100 marks a negative category and is reported as -1.
        if (id == 100) {
            category = -1;
        } else {
            category = id;
        }
    }

    private void onClick(View view) {
        // Disabled at once so a second tap cannot start another fade and call onResult twice.
        view.setEnabled(false);
        // onResult receives the category only after the 300 ms fade ends, and the dialog is
        // cancelled afterwards.
        lAll.animate().alpha(0.0f).setDuration(300).withEndAction(() -> {
            categoryResult.onResult(category);
            cancel();
        }).start();
    }

    /**
     * Receives the selected category when Done is tapped; -1 stands for any negative category.
     */
    public interface CategoryResult {
        void onResult(int category);
    }
}
