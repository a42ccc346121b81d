/*
 * Immutable pairing of a default colour set with an image string; both are stored exactly as
 * passed, null included, and returned unchanged.
 */
package com.bridatia.iconchanger.launcher.item;

public class ItemBg {
    private final ItemColorDefault itemColorDefault;
    private final String image;

    public ItemBg(ItemColorDefault itemColorDefault, String image) {

        this.itemColorDefault = itemColorDefault;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public ItemColorDefault getItemColorDefault() {
        return itemColorDefault;
    }
}
