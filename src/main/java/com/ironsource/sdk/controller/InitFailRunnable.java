/*
 * Reports an initialization failure for one product type to the listener the controller holds for
 * it, as a Runnable. Rewarded video, interstitial and banner failures go to a per-type ad product
 * listener along with the product's instance id. Offerwall and offerwall-credit failures go to the
 * controller's offerwall listener, and any other type is ignored.
 */
package com.ironsource.sdk.controller;

import android.text.TextUtils;
import android.util.Log;

import com.ironsource.sdk.data.AdEnums.ProductType;
import com.ironsource.sdk.data.AdProductInfo;
import com.ironsource.sdk.listeners.internal.AdProductListener;

final class InitFailRunnable implements Runnable {
    private WebController controller;
    private ProductType adType;
    private AdProductInfo product;
    private String message;

    InitFailRunnable(WebController controller, ProductType adType, AdProductInfo product, String message) {
        this.controller = controller;
        this.adType = adType;
        this.product = product;
        this.message = message;
    }

    @Override
    public final void run() {
        if (ProductType.RewardedVideo == adType ||
                ProductType.Interstitial == adType || ProductType.Banner == adType) {
            // Ad products are only reported when they carry an instance id
            if (this.product == null || TextUtils.isEmpty(this.product.instanceId)) {
                return;
            }
            // The listener is looked up on the controller by ad type and may be null, in which
            // case the failure is only logged.
            AdProductListener listener =
                    WebController.access$5800(controller, adType);
            Log.d(controller.logTag, "onAdProductInitFailed (" +
                    "message:" + this.message + ")(" + this.adType + ")");
            if (null != listener) {
                listener.onAdProductInitFailed(this.adType, this.product.instanceId, this.message);
            }
        }else if(ProductType.OfferWall == adType){
            // Offerwall init failures and credit failures share one listener but call different
            // methods on it.
            controller.offerwallListener.onOfferwallInitFail(message);
        }else if(ProductType.OfferWallCredits == adType){
            controller.offerwallListener.onGetOWCreditsFailed(message);
        }
    }
}
