/*
 * Builds the edit card for a weather widget: two rows pinned near the bottom of rootLayout, with a
 * grey note filling the space above them. The lower row holds a weather-effect image switch, and
 * the row stacked above it holds tappable temperature-unit text. Each tap flips a boolean kept by
 * MyShare, then updateLayout redraws from the stored values, so the views mirror the preferences.
 * Either flip sets update, and onClose then asks onWidgetSetting to refresh the weather widgets.
 * While OtherUtils.checkAnimFolder fails, the switch shows a download icon, and a tap asks
 * onWidgetSetting to download instead.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;

public class WeatherSetting extends BaseSetting {
    /**
     * Shows switch_on or switch_off for the stored effect flag, or a download icon while
     * checkAnimFolder reports false.
     */
    private final ImageView imAnim;
    /**
     * The tappable unit text, C° or F°; the label beside it is a separate local view built in the
     * constructor.
     */
    private final TextB tvTemp;
    /**
     * Set by either toggle and read only in onClose; a download request leaves it unchanged.
     */
    private boolean update;

    public WeatherSetting(Context context) {
        super(context);
        setCardBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        float widthScreen = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width. On a 1080 px screen, size is 133 px and is used as row
        // height and switch width, and padding is 39 px.
        int size = (int) (widthScreen * 12.4f / 100);
        int padding = (int) (widthScreen * 3.7f / 100);

        LinearLayout layout = new LinearLayout(context);
        // The id lets the temperature row be placed above this row by the ABOVE rule further down.
        layout.setId(300);
        layout.setBackground(OtherUtils.bgIcon(Color.parseColor("#e5e5e5"),
                widthScreen * 12.4f / 100));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                size);
        layoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin (266 px on a 1080 px screen) lifts both rows off the bottom edge of
        // rootLayout.
        layoutLP.setMargins(padding, padding, padding,
                (int) (widthScreen * 24.7f / 100));
        rootLayout.addView(layout, layoutLP);

        LinearLayout layoutTemp = new LinearLayout(context);
        layoutTemp.setId(301);
        layoutTemp.setBackground(OtherUtils.bgIcon(Color.parseColor("#e5e5e5"),
                widthScreen * 12.4f / 100));
        layoutTemp.setOrientation(LinearLayout.HORIZONTAL);
        layoutTemp.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutTempLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                size);
        // Stacks the temperature row directly on top of the weather row, with no vertical gap
        // between them.
        layoutTempLP.addRule(RelativeLayout.ABOVE, layout.getId());
        layoutTempLP.setMargins(padding, 0, padding, 0);
        rootLayout.addView(layoutTemp, layoutTempLP);

        TextM tvWeather = new TextM(context);
        tvWeather.setText(R.string.weather_effect);
        tvWeather.setTextColor(Color.BLACK);
        tvWeather.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 3.7f / 100);
        // Zero width with weight 1 lets the label take all the space the switch leaves, which
        // pushes the switch to the row's right end.
        LinearLayout.LayoutParams tvWeatherLP = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        tvWeatherLP.setMargins(padding, 0, 0, 0);
        layout.addView(tvWeather, tvWeatherLP);

        imAnim = new ImageView(context);
        // Horizontal padding is two thirds of padding: 26 px, against 39 px vertically, on a 1080
        // px screen.
        imAnim.setPadding(padding * 2 / 3, padding, padding * 2 / 3, padding);
        imAnim.setOnClickListener(this::onAnimClick);
        layout.addView(imAnim, size, ViewGroup.LayoutParams.MATCH_PARENT);

        // This local shadows the field; it is the static label, while this.tvTemp below is the
        // tappable value.
        TextM tvTemp = new TextM(context);
        tvTemp.setText(R.string.weather_temp);
        tvTemp.setTextColor(Color.BLACK);
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 3.7f / 100);
        LinearLayout.LayoutParams tvTempLP = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        tvTempLP.setMargins(padding, 0, padding, 0);
        layoutTemp.addView(tvTemp, tvTempLP);

        this.tvTemp = new TextB(context);
        this.tvTemp.setOnClickListener(this::onTempClick);
        this.tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 3.7f / 100);
        this.tvTemp.setGravity(Gravity.CENTER_VERTICAL);
        this.tvTemp.setTextColor(Color.parseColor("#4b9cf0"));
        // Placeholder only; updateLayout at the end of the constructor replaces it with the stored
        // unit.
        this.tvTemp.setText("C°");
        this.tvTemp.setPadding(padding, 0, padding, 0);
        layoutTemp.addView(this.tvTemp, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextM tvNote = new TextM(context);
        tvNote.setGravity(Gravity.CENTER_VERTICAL);
        tvNote.setText(R.string.content_setting_photo);
        tvNote.setId(122);
        tvNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 2.8f / 100);
        tvNote.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams tvNoteLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The note fills the vertical space between view id 121 in rootLayout and the temperature row.
        tvNoteLP.addRule(RelativeLayout.BELOW, 121);
        tvNoteLP.addRule(RelativeLayout.ABOVE, layoutTemp.getId());
        tvNoteLP.setMargins(padding, 0, 0, 0);
        rootLayout.addView(tvNote, tvNoteLP);
        // Applies the stored unit and effect state before the card is first shown.
        updateLayout();
    }

    /**
     * A true getTemp means Celsius and false means Fahrenheit. The effect flag is consulted only
     * when the animation folder check passes; otherwise the download icon is shown whatever the
     * flag holds.
     */
    private void updateLayout() {
        if (MyShare.getTemp(getContext())) {
            tvTemp.setText("C°");
        } else {
            tvTemp.setText("F°");
        }
        if (OtherUtils.checkAnimFolder(getContext())) {
            if (MyShare.getAnim(getContext())) {
                imAnim.setImageResource(R.drawable.switch_on);
            } else {
                imAnim.setImageResource(R.drawable.switch_off);
            }
        } else {
            imAnim.setImageResource(R.drawable.ic_download_wallpaper);
        }
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        // Runs after super.setViewWidget, with the title label taken from the app behind
        // viewWidget.
        setTitle(R.drawable.ic_weather, viewWidget.getApps().getLabel(), R.string.weather);
    }

    /**
     * Toggles and stores the effect flag when the animation folder check passes; otherwise hands
     * this card to onWidgetSetting.onDownloadAnim and changes nothing.
     */
    private void onAnimClick(View view) {
        if (OtherUtils.checkAnimFolder(getContext())) {
            update = true;
            MyShare.putAnim(getContext(), !MyShare.getAnim(getContext()));
            updateLayout();
        } else {
            onWidgetSetting.onDownloadAnim(this);
        }
    }

    /**
     * Flips the stored unit, so C° becomes F° or the reverse, then redraws and marks the card for
     * a widget refresh on close.
     */
    private void onTempClick(View view) {
        update = true;
        MyShare.putTemp(getContext(), !MyShare.getTemp(getContext()));
        updateLayout();
    }

    @Override
    public void onClose() {
        // The base close runs first; the widgets are refreshed once, at close, however many
        // toggles happened.
        super.onClose();
        if (update) {
            onWidgetSetting.updateAllWidgetWeather();
        }
    }
}
