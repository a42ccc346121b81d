package com.welnotix.remiads;

import android.content.Context;

/**
 * Stand-in for the ads library's start-up manager: no ad network, no remote config and no
 * purchase restore here, so building it does nothing.
 */
public class RmManager {

    public RmManager(Context context) {
    }
}
