/*
 * An image view that reports itself to an optional listener on every touch event, before normal
 * touch handling.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageIcon extends AppCompatImageView {
    private OnTouchIcon onTouchIcon;

    public void setOnTouchIcon(OnTouchIcon onTouchIcon) {
        this.onTouchIcon = onTouchIcon;
    }

    public ImageIcon(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchIcon != null) {
            onTouchIcon.onTouchIcon(this);
        }
        // Still delegating to super keeps the standard click and long-click behavior working.
        return super.onTouchEvent(event);
    }


    public interface OnTouchIcon {
        void onTouchIcon(View v);
    }
}
