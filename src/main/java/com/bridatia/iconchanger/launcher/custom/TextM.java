/*
 * TextView with a regular-weight typeface: a weight-400 sans-serif on API 28 and up, else an asset
 * font. changeTheme uses the app's typeface 2, or the asset font for null, and setupText sets
 * colour and a width-relative size.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class TextM extends TextView {

    public TextM(Context context) {
        super(context);
        init();
    }

    public TextM(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TextM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            setTypeface(Typeface.create(Typeface.SANS_SERIF, 400, false));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.ttf"));
        }
    }

    public void changeTheme(MyApp myApp){
        if(myApp != null){
            setTypeface(myApp.getTypeface(2));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.ttf"));
        }
    }

    /**
     * Colour is applied as given; size is textSize percent of screen width in pixels, e.g. 5 on a
     * 720 px screen gives 36 px.
     */
    public void setupText(int textColor,float textSize) {
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize * OtherUtils.getWidthScreen(getContext())/100);
    }
}
