/*
 * Row of three cards previewing the light, medium and bold fonts, each remembering the asset path
 * it shows. A tap clears focus from the name field and opens DialogFont; the chosen file name,
 * prefixed with fonts/, then replaces the tapped slot's path and typeface. The getters return the
 * current paths.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogFont;

public class ViewFontCustom extends LinearLayout {
    private final TextView tvLight, tvMedium, tvBold;
    /**
     * Asset paths for each weight, relative to the assets folder and starting with fonts/.
     */
    private String light, medium, bold;
    private EditText edtName;

    /**
     * Must be called before any card is tapped, because onClick clears this field's focus without
     * a null check.
     */
    public void setEdtName(EditText edtName) {
        this.edtName = edtName;
    }

    public ViewFontCustom(Context context) {
        super(context);
        // Padding is a fiftieth of the screen width, about 21 px on a 1080 px screen.
        int w20 = getResources().getDisplayMetrics().widthPixels / 50;
        setPadding(w20, w20, w20, w20);
        tvLight = new TextView(context);
        tvLight.setText(R.string.light);
        addTextView(tvLight);

        tvMedium = new TextView(context);
        tvMedium.setText(R.string.medium);
        addTextView(tvMedium);

        tvBold = new TextView(context);
        tvBold.setText(R.string.bold);
        addTextView(tvBold);

        // Default fonts shown until the user picks others.
        updateFontLight("fonts/IOS_0.ttf");
        updateFontMedium("fonts/IOS_1.ttf");
        updateFontBold("fonts/IOS_2.ttf");

    }

    private void addTextView(TextView textView) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int w20 = width / 50;

        textView.setOnClickListener(this::onClick);
        textView.setBackgroundResource(R.drawable.sel_tran);
        textView.setTextColor(Color.parseColor("#797979"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.6f * width / 100f);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();

        CardView cardView = new CardView(getContext());
        cardView.setRadius(width / 100f);
        cardView.setCardElevation(width / 150f);
        cardView.setCardBackgroundColor(Color.WHITE);

        // Zero width with weight 1 splits the row into three equal columns; the height is 11% of
        // the screen width, about 118 px on a 1080 px screen.
        LayoutParams params = new LayoutParams(0, (width * 11) / 100, 1);
        params.setMargins(w20, w20, w20, w20);
        addView(cardView, params);
        cardView.addView(textView, -1, -1);

    }

    public void updateFontLight(String light) {
        this.light = light;
        // createFromAsset needs the path to name a font file inside the app's assets.
        tvLight.setTypeface(Typeface.createFromAsset(getContext().getAssets(), light));
    }

    public void updateFontMedium(String medium) {
        this.medium = medium;
        tvMedium.setTypeface(Typeface.createFromAsset(getContext().getAssets(), medium));

    }

    public void updateFontBold(String bold) {
        this.bold = bold;
        tvBold.setTypeface(Typeface.createFromAsset(getContext().getAssets(), bold));

    }

    public String getLight() {
        return light;
    }

    public String getMedium() {
        return medium;
    }

    public String getBold() {
        return bold;
    }

    private void onClick(View view) {
        edtName.clearFocus();
        DialogFont dialogFont = new DialogFont(getContext(), font -> {
            if (view == tvLight) {
                updateFontLight("fonts/" + font);
            } else if (view == tvMedium) {
                updateFontMedium("fonts/" + font);
            } else {
                updateFontBold("fonts/" + font);
            }
        });

        dialogFont.show();
    }

}
