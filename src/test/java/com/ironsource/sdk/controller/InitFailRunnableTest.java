/*
 * Checks that InitFailRunnable reports an init failure to the listener matching its product type.
 * Recording listeners on one WebController append to a shared list, six runnables run in turn, and
 * the list must equal the four expected calls in order. Being in the controller's package lets the
 * test set its listener fields directly.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;

import com.ironsource.sdk.data.AdEnums.ProductType;
import com.ironsource.sdk.data.AdProductInfo;
import com.ironsource.sdk.listeners.OnOfferWallListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The given InitFailRunnable reports an init failure to the listener of its product type. */
@RunWith(RobolectricTestRunner.class)
public class InitFailRunnableTest {

    @Test
    public void initFailReachesListenerOfItsType() {
        // Every recorder appends here, so the final list shows which listener got each failure and
        // in what order.
        List<String> calls = new ArrayList<>();
        WebController controller = new WebController();
        controller.rewardedVideoListener = (type, id, message) -> calls.add("video " + type + " " + id + " " + message);
        controller.interstitialListener = (type, id, message) -> calls.add("inter " + type + " " + id + " " + message);
        controller.offerwallListener = new OnOfferWallListener() {
            @Override
            public void onOfferwallInitFail(String message) {
                calls.add("offerwall " + message);
            }

            @Override
            public void onGetOWCreditsFailed(String message) {
                calls.add("credits " + message);
            }
        };
        AdProductInfo product = new AdProductInfo();
        product.instanceId = "7";

        new InitFailRunnable(controller, ProductType.Interstitial, product, "no fill").run();
        new InitFailRunnable(controller, ProductType.RewardedVideo, product, "timeout").run();
        // no banner listener registered, and a product without instance id: nothing is reported
        new InitFailRunnable(controller, ProductType.Banner, product, "lost").run();
        new InitFailRunnable(controller, ProductType.RewardedVideo, new AdProductInfo(), "lost").run();
        // Offerwall types get a null product, and only the message reaches the offerwall listener.
        new InitFailRunnable(controller, ProductType.OfferWall, null, "ow").run();
        new InitFailRunnable(controller, ProductType.OfferWallCredits, null, "cr").run();

        // The banner and id-less rewarded video runs add nothing, which leaves four entries.
        assertEquals(Arrays.asList("inter Interstitial 7 no fill", "video RewardedVideo 7 timeout",
                "offerwall ow", "credits cr"), calls);
    }
}
