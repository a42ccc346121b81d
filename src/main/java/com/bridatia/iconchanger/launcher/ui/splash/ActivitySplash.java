/*
 * Shows a splash screen built in code and then opens one of two screens. On create it starts
 * Firebase, reads an optional int extra "action_data", and then either starts a full-screen ad
 * load and opens ActivityGuild straight away (when MyShare.isGuild is true), or asks the
 * SplashController to load ads and waits for its onEnd callback. onEnd opens ActivityTheme and
 * passes the extra on. Resume and pause events are forwarded to the controller.
 */
package com.bridatia.iconchanger.launcher.ui.splash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ViewProgress;
import com.bridatia.iconchanger.launcher.ui.guild.ActivityGuild;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnotix.remiads.RmManager;
import com.welnotix.remiads.SplashController;
import com.welnotix.remiads.ads.FullManager;

public class ActivitySplash extends BaseActivity {

    private SplashController splashController;

    /**
     * A value of -1 means the launching intent carried no "action_data" extra. onEnd only forwards
     * values other than -1.
     */
    private int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);
        setContentView(new ViewSplash(this));
        if (getIntent() != null) {
            final Intent intent = getIntent();
            status = intent.getIntExtra("action_data", -1);
        }
        // The controller is created on both branches, so onResume and onPause forward to it even
        // when the ActivityGuild branch skips loadAds.
        splashController = new SplashController(this, this::onEnd);
        if (MyShare.isGuild(this)) {
            RmManager rmManager = new RmManager(this);
            FullManager.getInstance().loadAds(this);
            startActivity(new Intent(this, ActivityGuild.class));
            finish();
        } else {
            splashController.loadAds();
        }
    }

    /**
     * This is the callback given to SplashController. Calling finish after startActivity removes
     * the splash, so Back cannot return to it.
     */
    private void onEnd() {
        Intent intent = new Intent(this, ActivityTheme.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (status != -1) {
            intent.putExtra("action_data", status);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashController != null) {
            splashController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashController != null) {
            splashController.onPause();
        }
    }

    class ViewSplash extends RelativeLayout {

        public ViewSplash(Context context) {
            super(context);

            setBackgroundColor(Color.WHITE);

            final int w = OtherUtils.getWidthScreen(context);
            // The base spacing is one twenty-fifth of the screen width. For example, a 1080 px
            // wide screen gives 43 px of margin and padding.
            final int p = w / 25;

            final TextW tvAppName = new TextW(context);
            // The fixed id lets the progress bar and icon anchor to the title with BELOW and
            // ABOVE, because RelativeLayout rules find views by id.
            tvAppName.setId(123);
            tvAppName.setupText(400, 4.5f, 0f);
            tvAppName.setTextColor(Color.parseColor("#4D4D4D"));
            tvAppName.setText(R.string.app_name);
            tvAppName.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.setMargins(p, p, p, 0);
            addView(tvAppName, lp);

            final ViewProgress progress = new ViewProgress(context);

            // The bar is w / 10 tall and has w / 15 side margins. On a 1080 px screen that is 108
            // px tall with 72 px on each side, placed right under the centred title.
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    w / 10);
            lp.addRule(RelativeLayout.BELOW, tvAppName.getId());
            lp.setMargins(w / 15, 0, w / 15, 0);
            addView(progress, lp);

            final ImageView ivAppIcon = new ImageView(context);
            ivAppIcon.setBackgroundResource(R.drawable.bg_icon_splash);
            ivAppIcon.setImageResource(R.drawable.im_icon_splash);
            // The icon is a square half the screen width (540 px on a 1080 px screen). It sits
            // above the centred title, so the icon, title and bar stack around the middle of the
            // screen.
            lp = new RelativeLayout.LayoutParams(w / 2, w / 2);
            lp.addRule(RelativeLayout.ABOVE, tvAppName.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(ivAppIcon, lp);

            final TextW tvAds = new TextW(context);
            tvAds.setupText(400, 2.8f);
            tvAds.setPadding(p, p, p, p);
            tvAds.setGravity(Gravity.CENTER_HORIZONTAL);
            tvAds.setText(com.welnotix.remiads.R.string.action_ads);
            tvAds.setTextColor(Color.parseColor("#999999"));
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The ad notice is pinned to the bottom edge and does not depend on the title's
            // position.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(tvAds, lp);

            // Progress is capped at 99 until the splash controller finishes
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                float progressData = (float) valueAnimator1.getAnimatedValue();
                // The 0 to 1 value is scaled to a percentage. For example, 0.995 becomes 99, and
                // the final 1.0 becomes 100, which is then clamped to 99.
                int pro = (int) (progressData * 100f);
                progress.setProgress(pro >= 99 ? 99 : pro);
            });
            valueAnimator.setDuration(3300L);
            // A deceleration factor of 1.8 makes the bar move quickly at first and slow toward the
            // end. The bar runs for 3.3 s after a 0.3 s delay.
            valueAnimator.setInterpolator(new DecelerateInterpolator(1.8f));
            valueAnimator.setStartDelay(300);
            valueAnimator.start();
        }
    }
}
