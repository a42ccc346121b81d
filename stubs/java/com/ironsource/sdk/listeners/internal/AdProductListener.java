package com.ironsource.sdk.listeners.internal;

import com.ironsource.sdk.data.AdEnums.ProductType;

/**
 * Stand-in for the ironSource SDK's listener of an ad product (rewarded video, interstitial,
 * banner).
 */
public interface AdProductListener {
    void onAdProductInitFailed(ProductType type, String instanceId, String message);
}
