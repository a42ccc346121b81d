/*
 * Holds up to three colours serialized by Gson under short keys; getColors turns them into a one-,
 * two- or three-entry array, with -1 marking an unused slot.
 */
package com.bridatia.iconchanger.launcher.item;

import com.google.gson.annotations.SerializedName;

public class ItemColorDefault {

    @SerializedName("cS")
    public int cS;
    @SerializedName("cC")
    public int cC;
    @SerializedName("cE")
    public int cE;

    public ItemColorDefault(int colorStart, int colorCenter, int colorEnd) {
        this.cS = colorStart;
        this.cC = colorCenter;
        this.cE = colorEnd;
    }

    public ItemColorDefault(int colorStart) {
        this.cS = colorStart;
        this.cC = -1;
        this.cE = -1;
    }

    /**
     * Example: cS=5, cC=-1, cE=9 gives {5, 9}, while cC=7, cE=-1 gives {5, 7, -1}, because only cC
     * is tested on its own. A real colour equal to -1 (opaque white as ARGB) counts as unused.
     */
    public int[] getColors() {
        if (cC == -1 && cE == -1) {
            return new int[]{cS};
        }
        if (cC == -1) {
            return new int[]{cS, cE};
        }
        return new int[]{cS, cC, cE};
    }
}
