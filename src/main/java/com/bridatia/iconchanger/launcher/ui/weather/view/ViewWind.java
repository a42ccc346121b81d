/*
 * Draws a compass-style wind card: the outer view adds a title and a square drawing view sized
 * from the screen width, and setWeatherCurrent hands weather data to that inner view. The inner
 * view stores the wind speed converted to km/h and the wind direction in degrees, then invalidates
 * itself. onDraw paints a ring of ticks, the N/E/S/W letters, a centre disc with the speed, and a
 * needle rotated by the direction. Every step reuses one Paint and sets its colour, width, size,
 * style or typeface just before drawing, so the order of steps in onDraw matters.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public class ViewWind extends BaseViewWeather {
    private final ViewWindContent viewWindContent;

    public ViewWind(Context context) {
        super(context);
        addTitleNotPadding(R.drawable.ic_wind, R.string.wind);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // The -1 arguments are MATCH_PARENT, so this column fills the card and centres the dial.
        addView(linearLayout, -1, -1);
        viewWindContent = new ViewWindContent(context);
        // The dial side is 31.1% of the screen width, for example 335 px on a 1080 px wide screen,
        // and the view is square.
        int w = (int) (getResources().getDisplayMetrics().widthPixels * 31.1f / 100);
        linearLayout.addView(viewWindContent, w, w);
    }

    @Override
    public void setWeatherCurrent(ItemWeather item) {
        viewWindContent.setWeather(item);
    }

    class ViewWindContent extends View {
        private final Paint paint;
        /**
         * Speed in km/h after rounding; it stays 0 until setWeather receives usable data.
         */
        private int windSpeed;
        private float deg;
        /**
         * Arrow-head outline, built on the first draw from the view size at that moment and reused
         * after that.
         */
        private Path path;

        public ViewWindContent(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        public void setWeather(ItemWeather item) {
            // A null item or a missing current block keeps the last values and skips the redraw.
            if (item == null || item.getCurrent() == null) {
                return;
            }
            // The m/s value is multiplied by 3.6 to give km/h, matching the metric units in the
            // weather URL; for example 4.2 m/s gives 15.12, which rounds to 15.
            windSpeed = Math.round(item.getCurrent().getWindSpeed() * 3.6f);
            deg = item.getCurrent().getWindDeg();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Tick length is 2.1% of the screen width, about 22.7 px at 1080 px wide; the needle's
            // ring and shaft also use it.
            float d3 = getResources().getDisplayMetrics().widthPixels * 2.1f / 100;
            int inc = 2;
            // A step of 2 degrees gives 180 ticks. Every 30 degrees (12 ticks) the tick is 4 px
            // wide, and every 90 degrees (4 ticks) it also gets the stronger colour. Each tick is
            // drawn at the top edge and rotated about the centre.
            for (int i = 0; i < 360; i += inc) {
                float line = 2f;
                if (i % 30 == 0) {
                    line = 4f;
                }
                if (i % 90 == 0) {
                    paint.setColor(Color.parseColor("#aaffffff"));
                } else {
                    paint.setColor(Color.parseColor("#3affffff"));
                }
                paint.setStrokeWidth(line);
                canvas.save();
                canvas.rotate(i, getWidth() / 2, getHeight() / 2);
                canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, d3, paint);
                canvas.restore();
            }
            float ds = getResources().getDisplayMetrics().widthPixels * 4.6f / 100;
            paint.setColor(Color.parseColor("#aaffffff"));
            paint.setTextSize(getResources().getDisplayMetrics().widthPixels * 3.8f / 100);
            // The weight-based Typeface.create exists only from API 28 (P), so older devices fall
            // back to bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 500, false));
            } else {
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            }
            drawText(canvas, "N", 0, ds);
            drawText(canvas, "E", 90, ds);
            drawText(canvas, "S", 180, ds);
            drawText(canvas, "W", 270, ds);
            // The disc radius is 15.3/200 of the screen width, or 7.65%, about 82.6 px at 1080 px
            // wide; the needle shafts stop at its edge.
            float dc = getResources().getDisplayMetrics().widthPixels * 15.3f / 200;
            paint.setColor(Color.parseColor("#10ffffff"));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, dc, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(getResources().getDisplayMetrics().widthPixels * 3.8f / 100);
            // The unit label sits below the centre and the speed number sits slightly above it, so
            // together they fill the disc.
            canvas.drawText("km/h", getWidth() / 2, getHeight() / 2 + getResources().getDisplayMetrics().widthPixels * 3.5f / 100, paint);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 600, false));
            } else {
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            }
            paint.setTextSize(getResources().getDisplayMetrics().widthPixels * 5.3f / 100);
            canvas.drawText(windSpeed + "", getWidth() / 2, getHeight() / 2 - getResources().getDisplayMetrics().widthPixels * 1.1f / 100, paint);
            // Resetting the typeface stops the bold weight carrying into later text drawn with
            // this paint.
            paint.setTypeface(null);

            //handle
            float d5 = getResources().getDisplayMetrics().widthPixels * 0.5f / 100;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(d5);
            canvas.save();
            // The needle is drawn in a canvas rotated by the wind degrees, so 0 points it straight
            // up at N.
            canvas.rotate(deg, getWidth() / 2, getHeight() / 2);
            // The ring sits inside the tick band: its centre is at d3/2 and its radius is reduced
            // by half the stroke width, so the outer edge of the stroke stops at the view's top.
            canvas.drawCircle(getWidth() / 2, d3 / 2, d3 / 2 - d5 / 2, paint);
            // Going back to FILL makes the arrow-head path filled; a drawLine call draws the same
            // way under either style.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(getWidth() / 2, d3, getWidth() / 2, getHeight() / 2 - dc, paint);
            canvas.drawLine(getWidth() / 2, getHeight() / 2 + dc, getWidth() / 2, getHeight() - d3 / 2, paint);
            if (path == null) {
                path = new Path();
                path.moveTo(getWidth() / 2, getHeight());
                float d2k = getResources().getDisplayMetrics().widthPixels * 1.3f / 100;
                path.lineTo(getWidth() / 2 - d2k, getHeight() - getResources().getDisplayMetrics().widthPixels * 2.8f / 100);
                path.lineTo(getWidth() / 2, getHeight() - d3);
                path.lineTo(getWidth() / 2 + d2k, getHeight() - getResources().getDisplayMetrics().widthPixels * 2.8f / 100);
                path.lineTo(getWidth() / 2, getHeight());
            }

            canvas.drawPath(path, paint);
            canvas.restore();
        }

        /**
         * The first rotation moves the anchor from the top to the given bearing. The second
         * rotation turns the canvas back by the same angle around that anchor, so the letter stays
         * upright. Adding half the text height to ds centres the glyph on the anchor.
         */
        private void drawText(Canvas canvas, String text, int deg, float ds) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            canvas.save();
            canvas.rotate(deg, getWidth() / 2, getHeight() / 2);
            canvas.rotate(-deg, getWidth() / 2, ds);
            canvas.drawText(text, getWidth() / 2, ds + rect.height() / 2, paint);
            canvas.restore();
        }
    }
}
