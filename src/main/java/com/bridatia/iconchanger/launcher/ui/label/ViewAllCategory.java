/*
 * An empty RelativeLayout that only calls the super constructor and adds no children.
 */
package com.bridatia.iconchanger.launcher.ui.label;

import android.content.Context;
import android.widget.RelativeLayout;

public class ViewAllCategory extends RelativeLayout {
    public ViewAllCategory(Context context) {
        super(context);

    }
}
