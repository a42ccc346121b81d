package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageIcon extends AppCompatImageView {
    private OnClickIcon onClickIcon;

    public void setOnClickIcon(OnClickIcon onClickIcon) {
        this.onClickIcon = onClickIcon;
    }

    public ImageIcon(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every touch event of a gesture, not only on a completed click. Default touch
        // handling still runs afterwards.
        if (onClickIcon != null) {
            onClickIcon.onClick(this);
        }
        return super.onTouchEvent(event);
    }


    public interface OnClickIcon {
        void onClick(View v);
    }
}
