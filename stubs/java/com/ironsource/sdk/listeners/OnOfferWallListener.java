package com.ironsource.sdk.listeners;

/**
 * Stand-in for the ironSource SDK's offerwall listener: the two failures InitFailRunnable reports.
 */
public interface OnOfferWallListener {
    void onOfferwallInitFail(String message);

    void onGetOWCreditsFailed(String message);
}
