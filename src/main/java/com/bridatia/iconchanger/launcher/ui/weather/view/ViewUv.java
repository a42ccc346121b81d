/*
 * Shows the UV index card: a large rounded number, a severity label, a gradient bar with a marker,
 * and a sentence about when UV peaks. setWeatherCurrent first narrows the hourly forecast to
 * today's entries from an hour ago onward. It takes the first of them as the current reading for
 * the number, the label and the inner ViewProUv bar. It then scans the same list for the peak to
 * build the description. ViewProUv only stores the index and redraws.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

import java.util.ArrayList;
import java.util.Calendar;

public class ViewUv extends BaseViewWeather {
    private final TextW tvUv;
    private final TextW tvStatus;
    private final TextW tvDec;
    private final ViewProUv viewProUv;


    public ViewUv(Context context) {
        super(context);
        addTitleNotPadding(R.drawable.ic_title_uv, R.string.uv_index);
        // All spacing scales with the screen width in pixels; for example, a 1080 px wide screen
        // gives 43 px of side padding.
        int width = getResources().getDisplayMetrics().widthPixels;
        int paddingStart = width / 25;
        tvUv = new TextW(context);
        tvUv.setupText(400, 8.5f, 0);
        tvUv.setPadding(paddingStart, width / 150, paddingStart, 0);
        addView(tvUv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvStatus = new TextW(context);
        tvStatus.setupText(400, 5, 0);
        tvStatus.setPadding(paddingStart, 0, paddingStart, 0);
        addView(tvStatus, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewProUv = new ViewProUv(context);
        // Match-parent width and zero height with weight 1, so the bar takes whatever vertical
        // space the text rows leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1);
        layoutParams.setMargins(paddingStart, paddingStart / 2, paddingStart, 0);

        addView(viewProUv, layoutParams);

        tvDec = new TextW(context);
        tvDec.setMaxLines(3);
        tvDec.setupText(400, 3.4f, 0);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(paddingStart, 0, paddingStart, width / 33);
        addView(tvDec, layoutParams2);
    }

    @Override
    public void setWeatherCurrent(ItemWeather itemWeather) {
        // Nothing is changed when there is no hourly data, so the card keeps its previous text.
        if (itemWeather == null || itemWeather.getHourly() == null || itemWeather.getHourly().size() == 0)
            return;
        ArrayList<Hourly> arrData = new ArrayList();
        // Timestamps are compared in seconds, since getDt is multiplied by 1000 before being
        // handed to Calendar.
        long time = System.currentTimeMillis() / 1000;
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Keep today's hours, dropping those more than an hour in the past
        for (Hourly i : itemWeather.getHourly()) {
            boolean moreCurrent = i.getDt() >= time;
            long delta = Math.abs(i.getDt() - time);
            calendar.setTimeInMillis(i.getDt() * 1000);
            int dayItem = calendar.get(Calendar.DAY_OF_MONTH);
            // && binds tighter than ||, so an entry is skipped when it is more than an hour past,
            // or when its day of month differs from today's. With now at 14:30, a 13:00 entry
            // (5400 s back) is dropped, while 13:45 (2700 s back) is kept.
            if (!moreCurrent && delta >= 60 * 60 || dayItem != day)
                continue;
            arrData.add(i);
        }
        // If every entry was filtered out, the first hourly entry is used so that arrData.get(0)
        // below always has something to read.
        if (arrData.size() == 0)
            arrData.add(itemWeather.getHourly().get(0));

        float uv = arrData.get(0).getUvi();
        viewProUv.setUvIndex(uv);
        tvUv.setText(Math.round(uv) + "");
        // Bands are: up to 2.9 low, above that up to 5.9 medium, up to 7.9 high, up to 10.9 very
        // high, and anything higher extreme. For example, 6.4 is labelled high and shown as 6.
        if (uv <= 2.9f) {
            tvStatus.setText(R.string.low);
        } else if (uv <= 5.9f) {
            tvStatus.setText(R.string.medium);
        } else if (uv <= 7.9f) {
            tvStatus.setText(R.string.high);
        } else if (uv <= 10.9f) {
            tvStatus.setText(R.string.very_high);
        } else {
            tvStatus.setText(R.string.extremely_high);
        }
        // Starting below any real reading means the first entry always sets the peak. The strict <
        // keeps the earliest hour when several share the highest value.
        float uvMax = -10f;
        long uvmaxdt = time;
        int uvMaxIndex = 0;
        for (int i = 0; i < arrData.size(); i++) {
            if (uvMax < arrData.get(i).getUvi()) {
                uvMax = arrData.get(i).getUvi();
                uvmaxdt = arrData.get(i).getDt();
                uvMaxIndex = i;
            }
        }
        // There are three wordings: the peak stays low all day, the peak reaches 10.9 or more and
        // only its time is shown, or the middle case handled below.
        if (uvMax <= 2.9f) {
            tvDec.setText(R.string.all_uv_day);
        } else if (uvMax >= 10.9f) {
            calendar.setTimeInMillis(uvmaxdt * 1000);
            String s = getContext().getString(R.string.max_uv_day) + "\n" + calendar.get(Calendar.HOUR_OF_DAY) +
                    ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)) + ".";
            tvDec.setText(s);
        } else {
            calendar.setTimeInMillis(uvmaxdt * 1000);
            // When the peak is the last kept hour there is no following entry, so only the peak
            // time is shown.
            if (uvMaxIndex == arrData.size() - 1 || arrData.size() == 1) {
                String s = getContext().getString(R.string.remove_sun_all) + "\n" + calendar.get(Calendar.HOUR_OF_DAY) +
                        ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)) + ".";
                tvDec.setText(s);
            } else {
                StringBuilder s = new StringBuilder(getContext().getString(R.string.remove_sun) + "\n");

                // The window runs from the entry before the peak (or the peak itself if it is
                // first) to the entry after it. With 13:00, 14:00, 15:00, 16:00 and the peak at
                // index 2, the text reads 14:00 - 16:00.
                long dtEnd = arrData.get(uvMaxIndex + 1).getDt();
                long dtStart = uvMaxIndex > 0 ? arrData.get(uvMaxIndex - 1).getDt() : uvmaxdt;
                calendar.setTimeInMillis(dtStart * 1000);
                s.append(calendar.get(Calendar.HOUR_OF_DAY) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)) + " - ");
                calendar.setTimeInMillis(dtEnd * 1000);
                s.append(calendar.get(Calendar.HOUR_OF_DAY) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)) + ".");
                tvDec.setText(s.toString());
            }
        }
    }

    class ViewProUv extends View {
        private final float stroke;
        private float uvIndex;
        private LinearGradient linearGradient;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ViewProUv(Context context) {
            super(context);

            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            // Line width and marker radius both come from screen width / 75, for example 14.4 px
            // on a 1080 px screen.
            stroke = getResources().getDisplayMetrics().widthPixels / 75f;
            paint.setStrokeWidth(stroke);
        }

        public void setUvIndex(float uvIndex) {
            this.uvIndex = uvIndex;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The gradient is built once, on the first draw, spanning the view's width at that
            // moment, with the five colors running left to right across the bar.
            if (linearGradient == null) {
                int[] colors = new int[5];
                colors[0] = Color.parseColor("#93ff5f");
                colors[1] = Color.parseColor("#fff272");
                colors[2] = Color.parseColor("#ffa076");
                colors[3] = Color.parseColor("#ff697e");
                colors[4] = Color.parseColor("#c887ff");
                linearGradient = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.REPEAT);
            }

            paint.setShader(linearGradient);

            // Insetting both ends by half the stroke keeps the rounded caps inside the view.
            canvas.drawLine(stroke / 2, getHeight() / 2, getWidth() - stroke / 2, getHeight() / 2, paint);

            // Clearing the shader makes the marker circle draw in the plain white paint color.
            paint.setShader(null);
            // Marker position on a 0..11 UV scale, clamped to the bar
            float posDraw = (getWidth() - stroke * 2) * uvIndex / 11;
            // With width 300 and stroke 10 the track is 280 px. UV 5.5 gives 140, drawn centered
            // at 150. UV 11 or more clamps to 280, centered at 290, so the circle of radius stroke
            // stays in view.
            if (posDraw > getWidth() - stroke * 2)
                posDraw = getWidth() - stroke * 2;
            canvas.drawCircle(posDraw + stroke, getHeight() / 2, stroke, paint);
        }
    }
}
