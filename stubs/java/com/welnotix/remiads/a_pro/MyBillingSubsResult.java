package com.welnotix.remiads.a_pro;

/**
 * Stand-in for the ads library's subscription purchase callbacks.
 */
public interface MyBillingSubsResult {
    void onPurchasesDone();

    void onPurchasesProcessing();

    void onPurchasesCancel();

    void onPurchaseError();

    void onNotConnect();
}
