/*
 * Shortcut entry built in one of two forms: a platform ShortcutInfo with its drawable, or a pair
 * of int text and image values.
 */
package com.bridatia.iconchanger.launcher.item;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

public class ItemShortcut {
    private ShortcutInfo shortcutInfo;
    private Drawable drawable;
    private int text;
    private int image;

    /**
     * Leaves text and image at 0; the other constructor instead leaves shortcutInfo and drawable
     * null, so callers must know which form they hold.
     */
    public ItemShortcut(ShortcutInfo shortcutInfo, Drawable drawable) {
        this.shortcutInfo = shortcutInfo;
        this.drawable = drawable;

    }

    public ItemShortcut(int text, int image) {
        this.text = text;
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public int getText() {
        return text;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public ShortcutInfo getShortcutInfo() {
        return shortcutInfo;
    }
}
