/*
 * Actions a premium screen reports: closing, or buying the subscription with a given key.
 */
package com.bridatia.iconchanger.launcher.ui.premium;

public interface PremiumResult {
     void onClose();
     void onBuy(String key);
}
