package com.welnotix.remiads.a_pro;

/**
 * Stand-in for the ads library's one-time purchase callbacks.
 */
public interface MyBillingResult {
    void onPurchasesDone();

    void onPurchasesCancel();

    void onNotConnect();

    void onPurchasesProcessing();
}
