/*
 * Shows the next sun event and a sun-path graphic. setWeatherCurrent compares the clock with the
 * first daily entry's sunrise and sunset, and takes times from the second entry once the day has
 * moved on. The inner ViewSunRun lays a cosine curve across the day at its first layout and marks
 * the point for the current time. It then renders the curve and sun on a background thread into a
 * bitmap shader, which onDraw paints under a horizon line.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

import java.util.Calendar;

public class ViewSun extends BaseViewWeather {
    private final ViewSunRun viewSunRun;
    private final ImageView imTitle;
    private final TextW tvTitle, tvTime, tvTimeSmall;

    public ViewSun(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels, p = w * 3 / 100;
        LinearLayout layoutTitle = new LinearLayout(getContext());
        layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        layoutTitle.setGravity(Gravity.CENTER_VERTICAL);
        layoutTitle.setPadding(w * 4 / 100, p, p, 0);
        addView(layoutTitle, -1, -2);

        imTitle = new ImageView(getContext());
        imTitle.setAlpha(0.664f);
        int imgS = w / 30;
        layoutTitle.addView(imTitle, imgS, imgS);

        tvTitle = new TextW(getContext());
        tvTitle.setupText(400, 3.4f, 0.0F);
        tvTitle.setTextColor(Color.parseColor("#aaffffff"));
        tvTitle.setPadding(p / 2, 0, p, 0);
        layoutTitle.addView(tvTitle, -1, -2);

        p = w / 25;
        tvTime = new TextW(context);
        tvTime.setupText(400, 8.5f, 0);
        tvTime.setPadding(p, w / 150, p, 0);
        addView(tvTime, -2, -2);

        viewSunRun = new ViewSunRun(context);
        addView(viewSunRun, new LinearLayout.LayoutParams(-1, 0, 1));

        tvTimeSmall = new TextW(context);
        tvTimeSmall.setSingleLine();
        tvTimeSmall.setupText(400, 3.4f, 0);
        LinearLayout.LayoutParams lpDec = new LinearLayout.LayoutParams(-2, -2);
        lpDec.setMargins(p, 0, p, w / 33);
        addView(tvTimeSmall, lpDec);

    }

    @Override
    public void setWeatherCurrent(ItemWeather weather) {
        // Two daily entries are required because the later cases read the second one.
        if (weather != null && weather.getDaily() != null
                && weather.getDaily().size() > 1) {
            long time = System.currentTimeMillis() / 1000;
            long sunR = weather.getDaily().get(0).getSunrise(),
                    sunS = weather.getDaily().get(0).getSunset();
            int idT = R.drawable.ic_sunrise;
            int idTitle = R.string.sunrise;
            int idTitleSmall = R.string.sunset;
            // Three cases are checked in order. After today's sunset, the card shows the second
            // entry's sunrise with its sunset below. Between sunrise and sunset, it shows today's
            // sunset with the second entry's sunrise below, and swaps the icon and titles. Before
            // sunrise, it shows today's sunrise and sunset.
            if (time > sunS) {
                sunR = weather.getDaily().get(1).getSunrise();
                sunS = weather.getDaily().get(1).getSunset();
            } else if (time > sunR) {
                sunR = sunS;
                sunS = weather.getDaily().get(1).getSunrise();
                idT = R.drawable.ic_sunset;
                idTitle = R.string.sunset;
                idTitleSmall = R.string.sunrise;
            }
            imTitle.setImageResource(idT);
            tvTitle.setText(getContext().getString(idTitle).toUpperCase());
            Calendar cl = Calendar.getInstance();
            // The values are in seconds, hence the × 1000; Calendar uses the device's default time
            // zone, so hours and minutes are local.
            cl.setTimeInMillis(sunR * 1000);
            String s = OtherUtils.setNum(cl.get(Calendar.HOUR_OF_DAY)) + ":"
                    + OtherUtils.setNum(cl.get(Calendar.MINUTE));
            tvTime.setText(s);

            cl.setTimeInMillis(sunS * 1000);
            // Only the minute goes through OtherUtils.setNum here; the hour is appended as a plain
            // number.
            String s1 = getContext().getString(idTitleSmall) +":\n" + cl.get(Calendar.HOUR_OF_DAY) + ":"
                    + OtherUtils.setNum(cl.get(Calendar.MINUTE));
            tvTimeSmall.setText(s1);
        }
    }

    class ViewSunRun extends View {
        /**
         * Written by the background thread in makeBitmap and read in onDraw. It stays null until
         * that thread finishes, so only the horizon line is drawn until then.
         */
        private Shader shSun;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path pathBot;
        /**
         * A negative xSun means no sun position has been found yet; the layout loop sets it once.
         */
        private float xSun = -10f;
        private float ySun;

        public ViewSunRun(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The curve and sun position are built only on the first layout, from the view size
            // and clock at that moment. Later size changes and the passing of time do not rebuild
            // them.
            if (pathBot == null) {

                // With y = h/2 + bottomR·cos(i°), midnight is the lowest point, a quarter of the
                // height below the middle, and noon is the highest. The curve crosses the middle
                // at steps 90 and 270, which are 06:00 and 18:00.
                int bottomR = getHeight() * 15 / 60;
                pathBot = new Path();
                pathBot.moveTo(0, getHeight() / 2 + bottomR);
                Calendar cl = Calendar.getInstance();
                int times = cl.get(Calendar.HOUR_OF_DAY) * 60 + cl.get(Calendar.MINUTE);
                int t = 0;
                // each of the 360 steps covers 4 minutes of the day
                for (int i = 0; i < 360; i++) {
                    float y = (float) (getHeight() / 2 + bottomR * Math.cos(Math.toRadians(i)));
                    float x = getWidth() * i / 360;
                    pathBot.lineTo(x, y);
                    t += 4;
                    // After step i, t equals 4(i+1), so the first step that reaches the current
                    // minute holds the sun. For example, 14:30 is 870 minutes and lands on i =
                    // 217. Since 360 × 4 = 1440, every minute of the day finds a step.
                    if (t >= times) {
                        if (xSun < 0) {
                            xSun = x;
                            ySun = y;
                        }
                    }
                }
                makeBitmap();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (shSun != null) {
                paint.setShader(shSun);
                canvas.drawPaint(paint);
            }
            paint.setShader(null);
            paint.setColor(Color.parseColor("#c2ffffff"));
            // The horizon line is a 250th of the screen width but at least 4 px, so a 720 px
            // screen gets 4 rather than 2.88.
            float w = getResources().getDisplayMetrics().widthPixels / 250f;
            if (w < 4) {
                w = 4;
            }
            paint.setStrokeWidth(w);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        }

        private void makeBitmap() {
            // A Handler built with only a callback binds to the calling thread's Looper.
            // makeBitmap is called from onLayout, so the message sent from the background thread
            // runs invalidate on the UI thread.
            Handler handler = new Handler(msg -> {
                invalidate();
                return true;
            });

            new Thread(() -> {
                // createBitmap rejects a zero width or height, so this step needs the view laid
                // out with a non-zero size.
                Bitmap bmRun = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasRun = new Canvas(bmRun);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getResources().getDisplayMetrics().widthPixels / 80f);
                paint.setColor(Color.WHITE);
                canvasRun.drawPath(pathBot, paint);
                int[] color = new int[]{
                        Color.WHITE,
                        Color.parseColor("#6fefefef"),
                        Color.parseColor("#30000000")
                };
                // shader cho bitmap
                Shader sh = new LinearGradient(0, 0, 0,
                        bmRun.getHeight(), color, new float[]{0f, 0.48F, 0.51F}, Shader.TileMode.CLAMP);
                Shader shader = new BitmapShader(bmRun, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // SRC_IN keeps the gradient colour only where the curve bitmap has pixels. The
                // curve is white near the top, fades to translucent white by 48% of the height,
                // and takes a dark tint from 51% down, so it dims below the horizon.
                Shader result = new ComposeShader(shader, sh, PorterDuff.Mode.SRC_IN);

                Bitmap bmSun = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasSun = new Canvas(bmSun);
                paint.setShader(result);
                canvasSun.drawPaint(paint);
                paint.setShader(null);

                Bitmap bmS = Bitmap.createBitmap(bmRun.getWidth(), bmRun.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cS = new Canvas(bmS);
                // The sun's diameter is 2.7% of the screen width, about 29 px on a 1080 px screen.
                float sSun = getResources().getDisplayMetrics().widthPixels * 2.7f / 100;

                float swt = getResources().getDisplayMetrics().widthPixels / 350f;
                if (swt < 3) {
                    swt = 3;
                }
                paint.setStrokeWidth(swt);

                cS.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                // DST_OUT erases the curve under the sun disc, so the marker is not crossed by the
                // line.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvasSun.drawCircle(xSun, ySun, sSun / 2, paint);

                paint.setXfermode(null);
                paint.setColor(Color.parseColor("#30000000"));
                cS.drawCircle(xSun, ySun, sSun / 2, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                cS.drawCircle(xSun, ySun, sSun / 2, paint);

                // Only the lower half of bmS, the dark disc with its white ring, is copied, so
                // that look shows only when the sun sits below the middle line.
                canvasSun.drawBitmap(bmS, new Rect(0, bmRun.getHeight() / 2,
                                bmRun.getWidth(), bmRun.getHeight()),
                        new RectF(0, bmRun.getHeight() / 2, bmRun.getWidth(), bmRun.getHeight()), null);

                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setShadowLayer(sSun * 5 / 4, 0f, 0f, Color.WHITE);
                // The glowing disc is drawn three times so the shadow layers stack into a stronger
                // glow. Only the upper half is then copied, which gives the above-horizon look.
                cS.drawCircle(xSun, ySun, sSun / 2, paint);
                cS.drawCircle(xSun, ySun, sSun / 2, paint);
                cS.drawCircle(xSun, ySun, sSun / 2, paint);
                canvasSun.drawBitmap(bmS, new Rect(0, 0,
                                bmRun.getWidth(), bmRun.getHeight() / 2),
                        new RectF(0, 0, bmRun.getWidth(), bmRun.getHeight() / 2), null);

                canvasRun.drawBitmap(bmSun, null, new RectF(0, 0, bmRun.getWidth(), bmRun.getHeight()), null);
                // Assigned on the background thread; the message that follows makes the UI thread
                // redraw with it.
                shSun = new BitmapShader(bmSun, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                handler.sendEmptyMessage(1);

            }).start();
        }

    }

}
