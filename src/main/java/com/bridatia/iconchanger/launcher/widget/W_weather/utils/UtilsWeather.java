/*
 * Renders weather data into fixed-size transparent bitmaps for three widget layouts, and provides
 * shared helpers for temperature text, icon paths, condition names and a temperature color scale.
 * Each getBmWeather variant checks that the required lists exist, then picks the first hourly
 * entry not yet in the past, falling back to the current conditions. As a side effect it calls
 * drawBg, which sets the host view's rounded gradient background and passes a condition name to
 * the optional NameAnimResult callback. The larger variants then add a strip of upcoming hours,
 * with extra sunrise or sunset columns, and a list of following days. All drawing in one call
 * shares a single Paint, so every step sets the color, alpha, alignment and style it needs.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.bridatia.iconchanger.launcher.ui.weather.item.ItemColorWeather;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Daily;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Temp;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Weather;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class UtilsWeather {

    /**
     * Fetches the whole body of a URL as one string, joining lines with no separators between
     * them. Any failure (a bad URL, an I/O error, or the exception Android throws for network use
     * on the main thread) is caught, and an empty string is returned, so callers cannot tell a
     * failure from an empty response.
     */
    public static String getText(String url) {
        URL website;
        StringBuilder result = new StringBuilder();
        try {
            website = new URL(url);
            // try-with-resources closes the reader and the underlying stream even when reading
            // throws midway.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(website.openStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    result.append(inputLine);
            }
            return result.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Builds the small 512x512 layout: timezone label, large current temperature, icon,
     * description, and today's high and low. Returns a fully transparent bitmap when any required
     * part of the data is missing.
     */
    public static Bitmap getBmWeather(Context context, ItemWeather weather, View view, NameAnimResult nameAnimResult) {
        int w = 512;
        int h = 512;
        int distance = 55;
        float temp = 0;
        Bitmap bmpOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas bmpOverlayCanvas = new Canvas(bmpOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Daily must hold at least one entry because the high and low are always read from daily
        // index 0.
        if (weather == null || weather.getCurrent() == null || weather.getHourly() == null || weather.getDaily() == null || weather.getDaily().size() <= 0)
            return bmpOverlay;


        paint.setColor(Color.WHITE);
        paint.setTextSize(46);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.ttf"));
        // The timezone string is drawn at baseline y=90 with the first asset font, left-aligned at
        // x=55.
        bmpOverlayCanvas.drawText(weather.getTimezone(), distance, 90, paint);

        // Hourly dt values are compared as epoch seconds, so the clock is divided down from
        // milliseconds to match.
        long time = System.currentTimeMillis() / 1000L;
        boolean isNow = false;
        // Takes the first hourly entry whose time is now or later; the list is walked in order, so
        // this is the nearest forecast slot. The entry must have at least one Weather element,
        // because index 0 is read without a check.
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() >= time) {
                isNow = true;
                drawBg(context, view, hourly.getWeather().get(0), nameAnimResult);
                temp = hourly.getTemp();
                // A null source rect draws the whole icon scaled into a 55x55 box whose top-left
                // corner is (55, 290).
                bmpOverlayCanvas.drawBitmap(getIcon(context, hourly.getWeather().get(0)), null, new Rect(55, 290, 55 + 55, 345), null);
                paint.setTextSize(43);
                bmpOverlayCanvas.drawText(hourly.getWeather().get(0).getDescription(), distance, 400, paint);
                Temp temp2 = weather.getDaily().get(0).getTemp();
                bmpOverlayCanvas.drawText("H:" + getTemp(context, temp2.getMax()) + " L:" + getTemp(context, temp2.getMin()), distance, 460, paint);
                break;
            }
        }
        // Fallback when every hourly slot is already past: use the current conditions, but only if
        // they carry a weather element. Otherwise no background is set and temp stays 0, so the
        // big number reads "0°" in Celsius mode or "32°" after Fahrenheit conversion.
        if (!isNow) {
            if (weather.getCurrent().getWeather() != null && weather.getCurrent().getWeather().size() > 0) {
                drawBg(context, view, weather.getCurrent().getWeather().get(0), nameAnimResult);
                bmpOverlayCanvas.drawBitmap(getIcon(context, weather.getCurrent().getWeather().get(0)), null, new Rect(55, 290, 55 + 55, 345), null);
                paint.setTextSize(43);
                bmpOverlayCanvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(), distance, 400, paint);
                Temp temp2 = weather.getDaily().get(0).getTemp();
                bmpOverlayCanvas.drawText("H:" + getTemp(context, temp2.getMax()) + " L:" + getTemp(context, temp2.getMin()), distance, 460, paint);
                temp = weather.getCurrent().getTemp();
            }
        }
        // The large temperature is drawn last, after the paint is switched to 140px and the second
        // asset font; alignment is still the default LEFT here.
        paint.setTextSize(140);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        bmpOverlayCanvas.drawText(getTemp(context, temp), distance, 235, paint);

        return bmpOverlay;
    }

    /**
     * Wide 1107x512 layout: the same header as getBmWeather, with the details right-aligned, plus
     * a row of upcoming hourly columns starting at y=256.
     */
    public static Bitmap getBmWeather2(Context context, ItemWeather weather, View view, NameAnimResult nameAnimResult) {
        int w = 1107;
        int h = 512;
        int distance = 55;
        float temp = 0;
        Bitmap bmpOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas bmpOverlayCanvas = new Canvas(bmpOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (weather == null || weather.getCurrent() == null || weather.getHourly() == null || weather.getDaily() == null || weather.getDaily().size() <= 0)
            return bmpOverlay;


        paint.setColor(Color.WHITE);
        paint.setTextSize(46);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.ttf"));
        bmpOverlayCanvas.drawText(weather.getTimezone(), distance, 90, paint);

        long time = System.currentTimeMillis() / 1000L;
        boolean isNow = false;
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() >= time) {
                isNow = true;
                drawBg(context, view, hourly.getWeather().get(0), nameAnimResult);
                temp = hourly.getTemp();
                // Icon box spans x 970..1025 and y 60..115, a 55x55 square near the right edge.
                bmpOverlayCanvas.drawBitmap(getIcon(context, hourly.getWeather().get(0)), null, new Rect(1095 - 125, 60, 1095 - 70, 115), null);
                paint.setTextSize(43);
                // Description and high/low lines are right-aligned, so x=1052 is where the text
                // ends rather than where it starts.
                paint.setTextAlign(Paint.Align.RIGHT);
                bmpOverlayCanvas.drawText(hourly.getWeather().get(0).getDescription(), 1095 - 43, 172, paint);
                Temp temp2 = weather.getDaily().get(0).getTemp();
                bmpOverlayCanvas.drawText("H:" + getTemp(context, temp2.getMax()) + " L:" + getTemp(context, temp2.getMin()), 1095 - 43, 232, paint);
                break;
            }
        }
        if (!isNow) {
            if (weather.getCurrent().getWeather() != null && weather.getCurrent().getWeather().size() > 0) {
                drawBg(context, view, weather.getCurrent().getWeather().get(0), nameAnimResult);
                bmpOverlayCanvas.drawBitmap(getIcon(context, weather.getCurrent().getWeather().get(0)), null, new Rect(1095 - 125, 60, 1095 - 70, 115), null);
                paint.setTextSize(43);
                paint.setTextAlign(Paint.Align.RIGHT);
                bmpOverlayCanvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(), 1095 - 43, 172, paint);
                Temp temp2 = weather.getDaily().get(0).getTemp();
                bmpOverlayCanvas.drawText("H:" + getTemp(context, temp2.getMax()) + " L:" + getTemp(context, temp2.getMin()), 1095 - 43, 232, paint);
                temp = weather.getCurrent().getTemp();
            }
        }
        // The hour strip compares in milliseconds with a strict greater-than, so a slot whose dt
        // equals the current second counts as current above but is skipped here.
        long currTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // index starts at -1 so the first drawn column gets index 0 and x offset 0; each column is
        // 181px wide.
        int index = -1;
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() * 1000L > currTime) {
                index++;
                // Calendar.getInstance uses the device's default time zone, so hour labels follow
                // the device clock, not the weather's timezone field.
                calendar.setTimeInMillis(hourly.getDt() * 1000L);

                drawHourWeather(bmpOverlayCanvas, paint, index * 181, 256, 0,
                        OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)), getTemp(context, hourly.getTemp()),
                        getIcon(context, hourly.getWeather().get(0)));

                // Both differences are in seconds. A value in [-3600, 0] means the event falls at
                // or up to one hour after this slot. For example, dt=1000 and sunrise=2800 give
                // -1800, so a sunrise column is added straight after this hour. Sunset is only
                // checked when sunrise did not match, and only the current day's sunrise and
                // sunset are used.
                long distanceRise = hourly.getDt() - weather.getCurrent().getSunrise();
                long distanceSet = hourly.getDt() - weather.getCurrent().getSunset();
                // The inserted column takes the next index, shifting later hours right, and reuses
                // this slot's temperature with the sunrise asset as its icon and an hour:minute
                // label.
                if (distanceRise <= 0 && distanceRise >= -3600) {
                    index++;
                    calendar.setTimeInMillis(weather.getCurrent().getSunrise() * 1000L);
                    drawHourWeather(bmpOverlayCanvas, paint, index * 181, 256, 0,
                            OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                            getTemp(context, hourly.getTemp()),
                            OtherUtils.getBitmapFromAsset(context, "weather/ic_sunrise.png"));
                } else if (distanceSet <= 0 && distanceSet >= -3600) {
                    index++;
                    calendar.setTimeInMillis(weather.getCurrent().getSunset() * 1000L);
                    drawHourWeather(bmpOverlayCanvas, paint, index * 181, 256, 0,
                            OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                            getTemp(context, hourly.getTemp()),
                            OtherUtils.getBitmapFromAsset(context, "weather/ic_sunset.png"));
                }

                // Drawing stops once a column with index 6 has been drawn. Equality is tested
                // after both the hour column and any sunrise or sunset column have advanced index.
                if (index == 6) break;
            }
        }

        // drawHourWeather leaves the paint CENTER-aligned, so alignment is reset to LEFT before
        // the big temperature is drawn at x=55.
        paint.setTextSize(140);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        bmpOverlayCanvas.drawText(getTemp(context, temp), distance, 235, paint);

        return bmpOverlay;
    }

    /**
     * Tall 1087x1140 layout: the header of getBmWeather2, two divider lines, the hourly strip at
     * y=322, and up to five rows for the following days.
     */
    public static Bitmap getBmWeather3(Context context, ItemWeather weather, View view, NameAnimResult nameAnimResult) {
        int w = 1087;
        int h = 1140;
        int distance = 55;
        float temp = 0;
        Bitmap bmpOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas bmpOverlayCanvas = new Canvas(bmpOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Requires more than six daily entries, so this returns a blank bitmap unless daily has at
        // least seven elements, although only indices 0 to 5 are drawn below.
        if (weather == null || weather.getCurrent() == null || weather.getHourly() == null || weather.getDaily() == null || weather.getDaily().size() <= 6)
            return bmpOverlay;


        paint.setColor(Color.WHITE);
        paint.setTextSize(46);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.ttf"));
        bmpOverlayCanvas.drawText(weather.getTimezone(), distance, 90, paint);

        long time = System.currentTimeMillis() / 1000L;
        boolean isNow = false;
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() >= time) {
                isNow = true;
                drawBg(context, view, hourly.getWeather().get(0), nameAnimResult);
                temp = hourly.getTemp();
                bmpOverlayCanvas.drawBitmap(getIcon(context, hourly.getWeather().get(0)), null, new Rect(1095 - 125, 60, 1095 - 70, 115), null);
                paint.setTextSize(43);
                paint.setTextAlign(Paint.Align.RIGHT);
                // The right edge here is x=1032 (1095-63), which the divider lines below also use
                // as their end point.
                bmpOverlayCanvas.drawText(hourly.getWeather().get(0).getDescription(), 1095 - 63, 172, paint);
                Temp temp2 = weather.getDaily().get(0).getTemp();
                bmpOverlayCanvas.drawText("H:" + getTemp(context, temp2.getMax()) + " L:" + getTemp(context, temp2.getMin()), 1095 - 63, 232, paint);
                break;
            }
        }
        if (!isNow) {
            if (weather.getCurrent().getWeather() != null && weather.getCurrent().getWeather().size() > 0) {
                drawBg(context, view, weather.getCurrent().getWeather().get(0), nameAnimResult);
                bmpOverlayCanvas.drawBitmap(getIcon(context, weather.getCurrent().getWeather().get(0)), null, new Rect(1095 - 125, 60, 1095 - 70, 115), null);
                paint.setTextSize(43);
                paint.setTextAlign(Paint.Align.RIGHT);
                bmpOverlayCanvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(), 1095 - 63, 172, paint);
                Temp temp2 = weather.getDaily().get(0).getTemp();
                bmpOverlayCanvas.drawText("H:" + getTemp(context, temp2.getMax()) + " L:" + getTemp(context, temp2.getMin()), 1095 - 63, 232, paint);
                temp = weather.getCurrent().getTemp();
            }
        }
        // Translucent stroke setup for the two horizontal dividers at y=317 (above the hourly
        // strip) and y=620 (above the daily rows).
        paint.setColor(Color.parseColor("#50ffffff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round
        paint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        paint.setStrokeWidth(4);
        bmpOverlayCanvas.drawLine(55, 317, 1095 - 63, 317, paint);
        bmpOverlayCanvas.drawLine(55, 620, 1095 - 63, 620, paint);
        // The style must go back to FILL, or the later drawText calls would render outlined glyphs
        // with the 4px stroke.
        paint.setStyle(Paint.Style.FILL);

        long currTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int index = -1;
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() * 1000L > currTime) {
                index++;
                calendar.setTimeInMillis(hourly.getDt() * 1000L);

                // Passing i=20 pushes each column's icon down 20px and its temperature down 40px
                // compared with getBmWeather2, giving a taller strip.
                drawHourWeather(bmpOverlayCanvas, paint, index * 181, 322, 20,
                        OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)), getTemp(context, hourly.getTemp()),
                        getIcon(context, hourly.getWeather().get(0)));

                long distanceRise = hourly.getDt() - weather.getCurrent().getSunrise();
                long distanceSet = hourly.getDt() - weather.getCurrent().getSunset();
                if (distanceRise <= 0 && distanceRise >= -3600) {
                    index++;
                    calendar.setTimeInMillis(weather.getCurrent().getSunrise() * 1000L);
                    drawHourWeather(bmpOverlayCanvas, paint, index * 181, 322, 20,
                            OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                            getTemp(context, hourly.getTemp()),
                            OtherUtils.getBitmapFromAsset(context, "weather/ic_sunrise.png"));
                } else if (distanceSet <= 0 && distanceSet >= -3600) {
                    index++;
                    calendar.setTimeInMillis(weather.getCurrent().getSunset() * 1000L);
                    drawHourWeather(bmpOverlayCanvas, paint, index * 181, 322, 20,
                            OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                            getTemp(context, hourly.getTemp()),
                            OtherUtils.getBitmapFromAsset(context, "weather/ic_sunset.png"));
                }

                if (index == 6) break;
            }
        }

        // Skips daily index 0 (today, already shown as H/L) and draws days 1 to 5, stopping at
        // i==5; rows start at y=632 and step 95px, so the fifth row starts at 1012.
        for (int i = 1; i < weather.getDaily().size(); i++) {
            drawDaily(context, bmpOverlayCanvas, paint, 632 + (i - 1) * 95, weather.getDaily().get(i));
            if (i == 5) break;
        }

        // The paint still carries the translucent divider color or drawDaily's alpha or
        // precipitation color, so setColor restores opaque white, alpha included, before the big
        // temperature.
        paint.setColor(Color.WHITE);
        paint.setTextSize(140);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        bmpOverlayCanvas.drawText(getTemp(context, temp), distance, 235, paint);

        return bmpOverlay;
    }

    /**
     * Draws one hourly column centered at biasWidth+90: a time label at 35px and alpha 210, then
     * an opaque 42px temperature, then a 61x61 icon. The i parameter adds a vertical offset: i to
     * the icon and 2*i to the temperature. For biasHeight=256 and i=0 the label baseline is 318,
     * the icon spans 342..403 and the temperature baseline is 461.
     */
    private static void drawHourWeather(Canvas canvas, Paint paint, int biasWidth, int biasHeight, int i,
                                        String time, String temp, Bitmap iconNext) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(35);
        paint.setAlpha(210);
        canvas.drawText(time, biasWidth + 90, biasHeight + 62, paint);
        paint.setTextSize(42);
        paint.setAlpha(255);
        // setAlpha(255) undoes the dimmed alpha used for the time label, since the paint is shared
        // with the caller.
        canvas.drawText(temp, biasWidth + 90, biasHeight + 205 + i * 2, paint);
        canvas.drawBitmap(iconNext, null, new Rect(biasWidth + 60, biasHeight + 86 + i, biasWidth + 60 + 61, biasHeight + 86 + 61 + i), null);
    }

    /**
     * Draws one forecast-day row: weekday name at x=55, high at x=805, dimmed low at x=962 and a
     * 61x61 icon at x=513. A precipitation percentage is added at x=610 for conditions outside the
     * 8xx group.
     */
    private static void drawDaily(Context context, Canvas canvas, Paint paint, int biasHeight, Daily daily) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(daily.getDt() * 1000L);

        // Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, in the device time zone;
        // OtherUtils.dayToString turns that into the label.
        String string = OtherUtils.dayToString(context, calendar.get(Calendar.DAY_OF_WEEK));

        paint.setTextSize(42);
        paint.setAlpha(255);
        canvas.drawText(string, 55, biasHeight + 70, paint);
        canvas.drawText(getTemp(context, daily.getTemp().getMax()), 805, biasHeight + 70, paint);
        // Only the low temperature is dimmed; alpha stays at 210 until the next setColor.
        paint.setAlpha(210);
        canvas.drawText(getTemp(context, daily.getTemp().getMin()), 962, biasHeight + 70, paint);

        canvas.drawBitmap(getIcon(context, daily.getWeather().get(0)), null, new Rect(513, biasHeight + 17, 574, biasHeight + 78), null);

        // Integer division groups the id by hundreds, so 800 to 899 give 8 and skip the
        // percentage; every other group shows it.
        if (daily.getWeather().get(0).getId() / 100 != 8) {
            paint.setColor(Color.parseColor("#97dcfc"));
            paint.setTextSize(35);
            // setColor above resets alpha to the parsed color's full alpha, so the percentage is
            // opaque. The cast truncates: pop 0.37 gives 37 and 0.999 gives 99.
            canvas.drawText(OtherUtils.setNum((int) (daily.getPop() * 100)) + "%", 610, biasHeight + 68, paint);

        }
    }


    /**
     * Chooses a two-color vertical gradient from the condition id and the day or night flag,
     * reports the condition name to the callback, and sets the gradient as the view's background.
     * A null weather counts as code 800 in daytime; a null view still fires the callback, and a
     * null callback is skipped.
     */
    public static void drawBg(Context context, View view, Weather weather, NameAnimResult nameAnimResult) {
        int code = 800;
        boolean isNight = false;
        Drawable background;
        if (weather != null) {
            code = weather.getId();
            // Night is detected by any "n" in the icon string, so the icon must be non-null
            // whenever weather is.
            isNight = weather.getIcon().contains("n");
        }
        // The callback fires before the background is built and gets the same code the background
        // uses.
        if (nameAnimResult != null)
            nameAnimResult.onNameResult(getTextWeather(code));
        // Code 800 exactly is handled on its own; the rest of the 8xx group gets a different
        // gradient below.
        if (code == 800) {
            background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                    , isNight ? new int[]{Color.parseColor("#02061f"), Color.parseColor("#333b56")} : new int[]{Color.parseColor("#458fda"), Color.parseColor("#7fb3e9")});
        } else {
            // Only groups 8, 2, 3 and 6 have their own gradients; every other group, including 5
            // and 7, falls through to the last pair.
            int type = code / 100;
            if (type == 8) {
                background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , isNight ? new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")} : new int[]{Color.parseColor("#5083ad"), Color.parseColor("#83a5c1")});
            } else if (type == 2) {
                background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , isNight ? new int[]{Color.parseColor("#050d20"), Color.parseColor("#313443")} : new int[]{Color.parseColor("#6a7277"), Color.parseColor("#768590")});
            } else if (type == 3) {
                background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , isNight ? new int[]{Color.parseColor("#373a3c"), Color.parseColor("#1a1d1f")} : new int[]{Color.parseColor("#7e8d98"), Color.parseColor("#778692")});
            } else if (type == 6) {
                background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , isNight ? new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")} : new int[]{Color.parseColor("#6d94b7"), Color.parseColor("#79aed5")});
            } else {
                background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , isNight ? new int[]{Color.parseColor("#373a3c"), Color.parseColor("#1a1d1f")} : new int[]{Color.parseColor("#637481"), Color.parseColor("#505d6b")});
            }
        }

        ((GradientDrawable) background).setShape(GradientDrawable.RECTANGLE);
        ((GradientDrawable) background).setCornerRadius(context.getResources().getDisplayMetrics().widthPixels / 20);

        if (view != null)
            view.setBackground(background);

    }

    /**
     * Maps an id to a condition name by its hundreds digit, for example 521 to "rain" and 721 to
     * "atmosphere". Within the 8xx group only 800 gives "sun"; 801 to 899 give "cloud".
     */
    private static String getTextWeather(int code) {
        int t = code / 100;
        switch (t) {
            case 2:
                return "thunderstorm";
            case 3:
                return "drizzle";
            case 5:
                return "rain";
            case 6:
                return "snow";
            case 8:
                if (code == 800) {
                    return "sun";
                }
                return "cloud";
            default:
                return "atmosphere";
        }
    }

    // Temperatures are kept in Celsius and converted to Fahrenheit unless the preference is set
    public static String getTemp(Context context, float temp) {
        // When the preference is true the value is only rounded, for example 21.6 to "22°".
        // Otherwise it is converted, so 20 becomes 20*1.8+32 = 68, giving "68°".
        if (MyShare.getTemp(context)) {
            return Math.round(temp) + "°";
        }
        return Math.round((temp * 1.8f + 32)) + "°";
    }

    /**
     * Loads the bitmap from app assets at the path chosen by getPathIconWeather, so weather must
     * be non-null.
     */
    private static Bitmap getIcon(Context context, Weather weather) {
        return OtherUtils.getBitmapFromAsset(context, getPathIconWeather(weather));
    }

    /**
     * A few specific ids are forced onto shared asset files; any other id uses the icon string
     * directly as the file name under weather/ with a .png suffix.
     */
    public static String getPathIconWeather(Weather weather) {
        int code = weather.getId();
        switch (code) {
            case 200:
            case 201:
            case 202:
            case 230:
            case 231:
            case 232:
                return "weather/11dn.png";
            case 612:
            case 613:
            case 615:
            case 616:
            case 620:
                return "weather/13dn.png";
            case 731:
            case 751:
            case 761:
            case 762:
            case 781:
                return "weather/51d.png";
        }
        // Each icon value the data can contain must have a matching asset file, or
        // OtherUtils.getBitmapFromAsset is handed a path that does not exist.
        return "weather/" + weather.getIcon() + ".png";
    }

    /**
     * Callback that drawBg invokes with one of the names from getTextWeather, such as "rain" or
     * "sun".
     */
    public interface NameAnimResult {
        void onNameResult(String result);
    }

    /**
     * Builds a new list on each call that pairs colors with temperature thresholds in ascending
     * order, from -70 to 46. Steps are 5 degrees down to -35, then -32, then 2 degrees up to 46;
     * some neighbouring thresholds share a color.
     */
    public static ArrayList<ItemColorWeather> getArrColorTemp() {
        ArrayList<ItemColorWeather> list = new ArrayList<>();
        list.add(new ItemColorWeather("#83c9d8", -70));
        list.add(new ItemColorWeather("#69c0d1", -65));
        list.add(new ItemColorWeather("#69c0d1", -60));
        list.add(new ItemColorWeather("#5f9cb6", -55));
        list.add(new ItemColorWeather("#5e8caa", -50));
        list.add(new ItemColorWeather("#5a7a9e", -45));
        list.add(new ItemColorWeather("#5a7a9e", -40));
        list.add(new ItemColorWeather("#5a7a9e", -35));
        list.add(new ItemColorWeather("#593e6e", -32));
        list.add(new ItemColorWeather("#593e6e", -30));
        list.add(new ItemColorWeather("#884593", -28));
        list.add(new ItemColorWeather("#985198", -26));
        list.add(new ItemColorWeather("#a05a9d", -24));
        list.add(new ItemColorWeather("#8e579d", -22));
        list.add(new ItemColorWeather("#7d569d", -20));
        list.add(new ItemColorWeather("#6b549e", -18));
        list.add(new ItemColorWeather("#51559f", -16));
        list.add(new ItemColorWeather("#5562a8", -14));
        list.add(new ItemColorWeather("#617bb8", -12));
        list.add(new ItemColorWeather("#759fd1", -10));
        list.add(new ItemColorWeather("#84bde6", -8));
        list.add(new ItemColorWeather("#8dd0f3", -6));
        list.add(new ItemColorWeather("#addbef", -4));
        list.add(new ItemColorWeather("#c0e2f0", -2));
        list.add(new ItemColorWeather("#83c18c", 0));
        list.add(new ItemColorWeather("#7dbc74", 2));
        list.add(new ItemColorWeather("#71b973", 4));
        list.add(new ItemColorWeather("#6dbb95", 6));
        list.add(new ItemColorWeather("#65947f", 8));
        list.add(new ItemColorWeather("#4e8d59", 10));
        list.add(new ItemColorWeather("#75b360", 12));
        list.add(new ItemColorWeather("#a2c96b", 14));
        list.add(new ItemColorWeather("#c9d968", 16));
        list.add(new ItemColorWeather("#e1eab8", 18));
        list.add(new ItemColorWeather("#f5ee61", 20));
        list.add(new ItemColorWeather("#f4e75f", 22));
        list.add(new ItemColorWeather("#f4e75f", 24));
        list.add(new ItemColorWeather("#f3bf54", 26));
        list.add(new ItemColorWeather("#eda84f", 28));
        list.add(new ItemColorWeather("#e68b4b", 30));
        list.add(new ItemColorWeather("#e37947", 32));
        list.add(new ItemColorWeather("#dc4b42", 34));
        list.add(new ItemColorWeather("#dd573f", 36));
        list.add(new ItemColorWeather("#dc5581", 38));
        list.add(new ItemColorWeather("#c0609e", 40));
        list.add(new ItemColorWeather("#c75197", 42));
        list.add(new ItemColorWeather("#b54479", 44));
        list.add(new ItemColorWeather("#9d3e4f", 46));
        return list;
    }
}
