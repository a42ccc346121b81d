package com.welnotix.remiads.a_pro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ads library's billing helper: there is no billing service here, so the user
 * stays unpaid. The ready callback runs on the UI thread after the constructor has returned,
 * getSkuList hands back an empty list (no product has a price), and every purchase answers
 * onNotConnect on the UI thread. Nothing here stores a payment.
 */
public class MyBilling {

    public interface BillingReadyListener {
        void onReady();
    }

    public interface SkuListListener {
        void onSkuList(List<SkuDetails> list);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * What option selects is not visible from the callers (both pass false); it is unused here.
     */
    public MyBilling(Activity activity, boolean option, BillingReadyListener listener) {
        handler.post(listener::onReady);
    }

    public void getSkuList(SkuListListener listener, String... productIds) {
        listener.onSkuList(new ArrayList<>());
    }

    public void makePurchase(String productId, MyBillingResult result) {
        handler.post(result::onNotConnect);
    }

    public void makePurchaseSubscription(String productId, MyBillingSubsResult result) {
        handler.post(result::onNotConnect);
    }

    /**
     * Drops the callbacks not yet delivered.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
