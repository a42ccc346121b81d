package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.AdEnums.ProductType;
import com.ironsource.sdk.listeners.OnOfferWallListener;
import com.ironsource.sdk.listeners.internal.AdProductListener;

/**
 * Stand-in for the ironSource SDK's web controller: only what InitFailRunnable reads, the log tag,
 * the offerwall listener and one listener per ad product type. No ad network here. It declares no
 * nested class, so javac generates no accessor that could clash with access$5800.
 */
public class WebController {

    String logTag = "WebController";
    OnOfferWallListener offerwallListener;
    AdProductListener rewardedVideoListener;
    AdProductListener interstitialListener;
    AdProductListener bannerListener;

    /**
     * The listener registered for type, or null when there is none (the name is the one
     * InitFailRunnable calls).
     */
    static AdProductListener access$5800(WebController controller, ProductType type) {
        if (type == ProductType.RewardedVideo) {
            return controller.rewardedVideoListener;
        } else if (type == ProductType.Interstitial) {
            return controller.interstitialListener;
        } else if (type == ProductType.Banner) {
            return controller.bannerListener;
        }
        return null;
    }
}
