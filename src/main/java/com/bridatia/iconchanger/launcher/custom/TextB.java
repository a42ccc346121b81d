/*
 * TextView that sets its own semi-bold typeface: on API 28 and up a weight-600 sans-serif, below
 * that a font from the app's assets. changeTheme swaps to the app's typeface 3 or back to the
 * asset font, and setupText sizes text relative to screen width.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

@SuppressLint("AppCompatCustomView")
public class TextB extends TextView {
    public TextB(Context context) {
        super(context);
        init();
    }

    public TextB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            setTypeface(Typeface.create(Typeface.SANS_SERIF, 600, false));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf"));
        }
    }

    public void changeTheme(MyApp myApp){
        if(myApp != null){
            setTypeface(myApp.getTypeface(3));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf"));
        }
    }


    /**
     * textSize is a percentage of screen width in pixels: 4 on a 1080 px screen gives 43.2 px.
     */
    public void setupText(int textColor,float textSize) {
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize * OtherUtils.getWidthScreen(getContext())/100);
    }
}
