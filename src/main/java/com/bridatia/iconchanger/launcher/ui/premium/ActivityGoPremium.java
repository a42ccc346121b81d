/*
 * Hosts the subscription paywall. It styles the window to draw behind the status and navigation
 * bars, shows ViewPremiumNew and runs purchases through MyBilling. MyBilling receives getPrice as
 * a callback, which fetches the weekly, monthly and yearly subscription details and pushes their
 * prices into the view on the UI thread. When the view calls onBuy with the selected key, a
 * finished purchase ends the activity with RESULT_OK half a second later; a failed connection
 * shows a toast.
 */
package com.bridatia.iconchanger.launcher.ui.premium;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.welnotix.remiads.a_pro.MyBilling;
import com.welnotix.remiads.a_pro.MyBillingSubsResult;

public class ActivityGoPremium extends AppCompatActivity implements PremiumResult {
    private ViewPremiumNew viewPremiumNew;
    private MyBilling myBilling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Light status bar icons need API 23 and light navigation bar icons need API 26, so each
        // flag is added only where it is supported. Both branches lay the content out under the
        // system bars.
        int uiVisibility = Build.VERSION.SDK_INT >= 23 ?
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.setNavigationBarColor(Color.parseColor("#01000000"));

        window.setStatusBarColor(Color.TRANSPARENT);

        // The view must exist before MyBilling is created, because the getPrice callback writes
        // prices into it.
        viewPremiumNew = new ViewPremiumNew(this);
        setContentView(viewPremiumNew);

        myBilling = new MyBilling(this, false, this::getPrice);
    }

    @Override
    protected void onDestroy() {
        // Billing is released before the activity's own teardown runs.
        myBilling.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    @Override
    public void onBuy(String key) {
        myBilling.makePurchaseSubscription(key, new MyBillingSubsResult() {
            @Override
            public void onPurchasesDone() {
                // After the 500 ms delay the result is RESULT_OK, which a caller that started this
                // screen for a result can check.
                new Handler().postDelayed(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, 500);
            }

            @Override
            public void onPurchasesProcessing() {

            }

            @Override
            public void onPurchasesCancel() {

            }

            @Override
            public void onPurchaseError() {

            }

            @Override
            public void onNotConnect() {
                OtherUtils.myToast(ActivityGoPremium.this, R.string.load_error);
            }
        });
    }

    private void getPrice() {
        // runOnUiThread makes sure setPrice touches the views on the main thread, whichever thread
        // the listener runs on.
        myBilling.getSkuList(listSub -> runOnUiThread(()
                -> viewPremiumNew.setPrice(listSub)), getString(R.string.key_weekly),
                getString(R.string.key_monthly), getString(R.string.key_yearly));
    }
}
