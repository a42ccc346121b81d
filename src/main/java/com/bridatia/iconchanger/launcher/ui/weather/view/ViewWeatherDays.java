/*
 * Shows the multi-day forecast list: a title and eight fixed rows, each preceded by a thin
 * divider. setWeatherCurrent finds the coldest minimum and warmest maximum across all days and
 * cuts the shared temperature color scale down to that span. It hands both to each filled row so
 * their ViewTempRange bars use one scale. Only the first row receives the current temperature; the
 * others get a sentinel that makes the row show a weekday name instead of today.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.item.ItemColorWeather;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.ui.weather.utils.ViewIconWeather;
import com.bridatia.iconchanger.launcher.ui.weather.utils.ViewTempRange;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Daily;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;

import java.util.ArrayList;
import java.util.Calendar;

public class ViewWeatherDays extends BaseViewWeather {
    private final ViewItem[] viewItems;

    public ViewWeatherDays(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;
        addTitle(R.drawable.ic_10_day, R.string.forecast_days);

        // Row height is 13% of the screen width, for example 140 px on a 1080 px screen.
        int heightItem = width * 13 / 100;
        // Rows are created once here; each update overwrites the rows for the days it receives.
        viewItems = new ViewItem[8];
        for (int i = 0; i < viewItems.length; i++) {
            addDivider(width);
            viewItems[i] = new ViewItem(context);
            addView(viewItems[i], -1, heightItem);
        }
    }

    private void addDivider(int width) {
        View view = new View(getContext());
        // A semi-transparent white line, 2 px tall, inset by 4% of the screen width on both sides.
        view.setBackgroundColor(Color.parseColor("#3affffff"));
        LayoutParams layoutParamsDivider = new LayoutParams(-1, 2);
        int marginStart = width * 4 / 100;
        layoutParamsDivider.setMargins(marginStart, 0, marginStart, 0);
        addView(view, layoutParamsDivider);
    }

    @Override
    public void setWeatherCurrent(ItemWeather itemWeather) {
        if (itemWeather == null || itemWeather.getDaily() == null || itemWeather.getDaily().size() == 0)
            return;
        // The start values lie outside any plausible reading, so the first day with temperatures
        // replaces both. Days with no temp object are skipped.
        float minTemp = 1000;
        float maxTemp = -1000;

        for (Daily i : itemWeather.getDaily()) {
            if (i.getTemp() == null)
                continue;
            if (minTemp > i.getTemp().getMin())
                minTemp = i.getTemp().getMin();
            if (maxTemp < i.getTemp().getMax())
                maxTemp = i.getTemp().getMax();
        }
        ArrayList<ItemColorWeather> arrTemp = new ArrayList<>();
        ArrayList<ItemColorWeather> arrColor = UtilsWeather.getArrColorTemp();

        // Narrow the color scale to the range covered by the forecast temperatures
        int indexStart = 0;
        int indexEnd = arrColor.size();

        // indexStart counts how many leading scale entries are colder than the minimum. indexEnd
        // begins at the list size and drops once for each trailing entry hotter than the maximum.
        for (ItemColorWeather i : arrColor) {
            if (i.getTemp() < minTemp)
                indexStart++;
            else
                break;
        }
        for (int i = arrColor.size() - 1; i >= 0; i--) {
            if (arrColor.get(i).getTemp() > maxTemp)
                indexEnd--;
            else
                break;
        }
        // The kept range is inclusive at both ends. With scale temperatures 0, 10, 20, 30, 40, a
        // min of 12 and a max of 25, indexStart is 2 and indexEnd is 3, so 20 and 30 are kept.
        for (int i = 0; i < arrColor.size(); i++) {
            if (i >= indexStart && i <= indexEnd) {
                arrTemp.add(arrColor.get(i));
            }
        }
        for (int i = 0; i < itemWeather.getDaily().size(); i++) {
            if (i == 0) {
                viewItems[i].setWeather(itemWeather.getCurrent().getTemp(), itemWeather.getDaily().get(i), minTemp, maxTemp, arrTemp);
            } else {
                // 1e4f is at least 1000, which setWeather reads as a day other than today.
                viewItems[i].setWeather(1e4f, itemWeather.getDaily().get(i), minTemp, maxTemp, arrTemp);
            }
        }
    }

    /**
     * One forecast row laid out horizontally: day name, weather icon, minimum, range bar, maximum.
     */
    class ViewItem extends LinearLayout {
        private final TextW tvDay;
        private final ViewTempRange viewTempRange;
        private final TextW tvMin;
        private final TextW tvMax;
        private final ViewIconWeather viewIconWeather;

        public ViewItem(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int width = getResources().getDisplayMetrics().widthPixels;
            int padingStartEnd = width / 25;
            setPadding(padingStartEnd, 0, padingStartEnd, 0);

            tvDay = new TextW(context);
            tvDay.setupText(400, 4.4f, 0);
            tvDay.setSingleLine();
            // The day label and the range bar split the width left after the fixed-size views in a
            // 2.4 : 3 weight ratio.
            addView(tvDay, new LayoutParams(0, -2, 2.4f));

            viewIconWeather = new ViewIconWeather(context);
            addView(viewIconWeather, new LayoutParams(width * 10 / 100, -1));

            tvMin = new TextW(context);
            tvMin.setupText(400, 4.4f, 0);
            addView(tvMin, -2, -2);

            viewTempRange = new ViewTempRange(context);

            LinearLayout.LayoutParams layoutPr = new LayoutParams(0, -2, 3);
            int margin = width / 30;
            layoutPr.setMargins(margin, 0, margin, 0);

            addView(viewTempRange, layoutPr);

            tvMax = new TextW(context);
            tvMax.setupText(400, 4.4f, 0);
            addView(tvMax, -2, -2);
        }

        public void setWeather(float currentTemp, Daily daily, float minTemp, float maxTemp,
                               ArrayList<ItemColorWeather> arrColor) {
            // A current temperature of 1000 or more marks a day other than today
            if (currentTemp < 1000) {
                tvDay.setText(R.string.today);
            } else {
                Calendar calendar = Calendar.getInstance();
                // Daily timestamps are in seconds, so they are scaled to milliseconds before the
                // weekday is read.
                calendar.setTimeInMillis(daily.getDt() * 1000);

                tvDay.setText(OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), getContext()));
            }
            // The icon and the min/max texts change only when their data is present; otherwise the
            // row keeps what it showed before.
            if (daily.getWeather() != null && daily.getWeather().size() > 0) {
                viewIconWeather.setDataWeather(daily.getWeather().get(0), daily.getPop());
            }

            if (daily.getTemp() != null) {
                tvMin.setText(UtilsWeather.getTemp(getContext(), daily.getTemp().getMin()));
                tvMax.setText(UtilsWeather.getTemp(getContext(), daily.getTemp().getMax()));
            }
            viewTempRange.setWeather(daily, minTemp, maxTemp, currentTemp, arrColor);
        }
    }
}
