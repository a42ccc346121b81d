/*
 * Shared base for the clock previews: holds the size and background image given to setSize and the
 * clock item, and offers empty screenOnOff and updateTime hooks that the subclasses override.
 */
package com.bridatia.iconchanger.launcher.widget.W_clock.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;

public class BaseViewClock extends RelativeLayout {
    int width;
    int height;
    ImageView imBg;
    ItemWidgetClock itemWidgetClock;

    public BaseViewClock(Context context) {
        super(context);
    }

    public void setSize(ImageView imThumb, int w, int h) {
        this.width = w;
        this.height = h;
        this.imBg = imThumb;
        // Index 0 puts the background beneath any child added earlier, such as the second hand a
        // subclass constructor adds.
        addView(imThumb, 0, new LayoutParams(-1, -1));

    }

    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        this.itemWidgetClock = itemWidgetClock;
    }

    public void screenOnOff(boolean isOn) {
    }

    public void updateTime() {

    }
}
