/*
 * Draws a pressure dial with a ring of tick marks, the current value in hPa, a needle, a trend
 * icon and a gradient arc. The icon and arc show whether the current pressure equals, is below or
 * is above the first daily entry's pressure. setWeatherCurrent hands both numbers to the inner
 * ViewPre, whose setData picks the arc colours and icon, clears the cached path and shader, and
 * asks for a redraw. onDraw then rebuilds the shader and arc; the icon and arc bounds are sized on
 * the first draw and kept after that.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public class ViewPressure extends BaseViewWeather {
    private final ViewPre viewPre;

    public ViewPressure(Context context) {
        super(context);
        addTitleNotPadding(R.drawable.ic_pressure, R.string.pressure);
        viewPre = new ViewPre(context);
        LinearLayout.LayoutParams lpFeels = new LinearLayout.LayoutParams(-1, -1);
        lpFeels.setMargins(0, 0, 0, getResources().getDisplayMetrics().widthPixels / 50);
        addView(viewPre, lpFeels);
    }

    @Override
    public void setWeatherCurrent(ItemWeather weather) {
        // Needs current conditions and at least one daily entry; otherwise the dial keeps its
        // previous data.
        if (weather != null && weather.getCurrent() != null
                && weather.getDaily() != null
                && weather.getDaily().size() != 0) {
            viewPre.setData(weather.getDaily().get(0).getPressure(), weather.getCurrent().getPressure());
        }
    }

    /**
     * Until setData runs, pressure is 0 and both color and bmStatus are null, so neither the arc
     * nor the icon is drawn.
     */
    class ViewPre extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int pressure;
        private int pOld;
        private int[] color;
        private Shader shader;
        private RectF rectF;
        private final Path path;
        private Bitmap bmStatus;
        private Rect rect;

        public ViewPre(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            path = new Path();
        }

        /**
         * oldPres is the reference value and newPres the one displayed. Equal values give a
         * transparent, bright, transparent set of stops. A drop (old above new) starts bright and
         * fades out, and a rise fades in and ends bright.
         */
        public void setData(int oldPres, int newPres) {
            this.pressure = newPres;
            this.pOld = oldPres;
            if (oldPres == newPres) {
                color = new int[]{0, Color.parseColor("#90ffffff"),
                        0};
                bmStatus = OtherUtils.getBitmapFromAsset(getContext(), "icon/ic_equal.png");
            } else if(oldPres > newPres) {
                color = new int[]{Color.parseColor("#90ffffff"),
                        Color.parseColor("#30ffffff"),
                        0};
                bmStatus = OtherUtils.getBitmapFromAsset(getContext(), "icon/ic_down_pressure.png");
            }else {
                color = new int[]{0,
                        Color.parseColor("#30ffffff"),
                        Color.parseColor("#90ffffff")};
                bmStatus = OtherUtils.getBitmapFromAsset(getContext(), "icon/ic_up_pressure.png");
            }
            // onDraw builds a shader only when it is null, so clearing it here is what makes the
            // new colours take effect.
            path.reset();
            shader = null;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setStyle(Paint.Style.FILL);
            paint.setShader(null);
            paint.setColor(Color.parseColor("#30ffffff"));
            paint.setStrokeWidth(getResources().getDisplayMetrics().widthPixels * 1.2f / 200);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeJoin(Paint.Join.MITER);

            canvas.save();
            // The canvas starts at -135 degrees and turns 5 degrees before each tick, so the 53
            // ticks run from -130 to +130 degrees from straight up, around the view centre.
            int n = 53;

            canvas.rotate(-135, getWidth() / 2, getHeight() / 2);
            float unit = getResources().getDisplayMetrics().widthPixels / 35;
            for (int i = 0; i < n; i++) {
                canvas.rotate(5, getWidth() / 2, getHeight() / 2);
                canvas.drawLine(getWidth() / 2, unit,
                        getWidth() / 2, unit * 2, paint);
            }
            canvas.restore();

            paint.setTextSize(getResources().getDisplayMetrics().widthPixels * 3.7f / 100);
            paint.setColor(Color.WHITE);
            setSizeText(400);
            canvas.drawText("Low", getWidth() / 4f + unit / 2,
                    getHeight() - unit, paint);
            canvas.drawText("High", getWidth() * 3 / 4f - unit / 2,
                    getHeight() - unit, paint);
            canvas.drawText("hPa", getWidth() / 2f, getHeight() * 3 / 4f - unit * 4 / 5, paint);

            setSizeText(600);
            paint.setTextSize(getResources().getDisplayMetrics().widthPixels * 5.5f / 100);
            canvas.drawText(pressure + "", getWidth() / 2f, getHeight() / 2 + unit / 2, paint);

            paint.setStrokeWidth(getResources().getDisplayMetrics().widthPixels * 2.2f / 200);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);

            // Built once from the first draw's width. A 1080 px screen gives a 54 px square icon,
            // centred horizontally and three units from the top.
            if (rect == null) {
                int p = getResources().getDisplayMetrics().widthPixels / 20;
                rect = new Rect((getWidth() - p) / 2,
                        (int) (unit * 3),
                        (getWidth() + p) / 2,
                        (int) (unit * 3 + p));
            }
            if (bmStatus != null) {
                canvas.drawBitmap(bmStatus, null, rect, null);
            }

            // needle angle: 950 hPa maps to -135 degrees, 2.25 degrees per hPa
            float angle = -135F + (pressure - 950) * 2.25F;
            canvas.save();
            // The angle is measured from straight up: 1013 hPa gives -135 + 63 × 2.25 = 6.75
            // degrees, and 1070 hPa gives +135. The canvas stays rotated through the arc code
            // until the restore below.
            canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
            // The needle spans 2/3 to 7/3 of a unit from the top, overlapping the tick band that
            // runs from one unit to two.
            canvas.drawLine(getWidth() / 2, unit * 2 / 3,
                    getWidth() / 2, unit * 2 + unit / 3, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeJoin(Paint.Join.MITER);
            // Built from the colours given to the latest setData. Before that, color is null
            // and no arc is drawn.
            if (shader == null && color != null) {
                // Stops at 0, 0.0555 and 0.1111 of the sweep place the three colours at 0, 20 and
                // 40 degrees clockwise from the local 3 o'clock direction. Past 40 degrees the
                // last colour holds.
                shader = new SweepGradient(getWidth() / 2,
                        getHeight() / 2,
                        color,
                        new float[]{0, 0.0555f, 0.1111f});
            }
            if (shader != null) {
                float r = (getHeight() / 2 - unit);
                // The rect is centred on the view with radius r - unit/2, so a stroke one unit
                // wide covers the same ring as the tick marks.
                if (rectF == null) {
                    rectF = new RectF(getWidth() / 2 - r + unit / 2,
                            unit + unit / 2,
                            getWidth() / 2 + r - unit / 2,
                            unit + r * 2 - unit / 2);
                }
                // These turns add to the needle's rotation, so the 40-degree coloured window sits
                // relative to the needle. When pressure is equal the window is centred on the
                // needle. When it fell, the window starts at the needle and runs clockwise. When
                // it rose, the window ends at the needle, coming from the anticlockwise side.
                if (pOld == pressure) {
                    canvas.rotate(-110, getWidth() / 2, getHeight() / 2);
                    path.addArc(rectF, 0, 359);
                } else if (pOld > pressure) {
                    canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
                    path.addArc(rectF, 0, 359);
                } else {
                    canvas.rotate(-130, getWidth() / 2, getHeight() / 2);
                    path.addArc(rectF, 0, 40);
                }
                paint.setShader(shader);
                canvas.drawPath(path, paint);
            }
            canvas.restore();

        }

        /**
         * On API 28 and above, w is used as a numeric font weight; on older releases every call
         * gives the bold sans-serif face.
         */
        private void setSizeText(int w) {
            if (Build.VERSION.SDK_INT >= 28) {
                Typeface face = Typeface.create(Typeface.SANS_SERIF, w, false);
                paint.setTypeface(face);
            } else {
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            }
        }

    }
}
