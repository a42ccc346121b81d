package com.ironsource.sdk.data;

/**
 * Stand-in for the ironSource SDK's ad enums: only the product types InitFailRunnable tells apart.
 */
public class AdEnums {

    public enum ProductType {
        RewardedVideo,
        Interstitial,
        Banner,
        OfferWall,
        OfferWallCredits
    }
}
