/*
 * TextView that sets a light typeface when built: a weight-200 sans-serif on API 28 and up,
 * otherwise an asset font. changeTheme replaces it with the app's typeface 1, or restores the
 * asset font when given null, even on API 28 and up.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.MyApp;

public class TextL extends TextView {

    public TextL(Context context) {
        super(context);
        init();
    }

    public TextL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TextL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            setTypeface(Typeface.create(Typeface.SANS_SERIF, 200, false));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_0.ttf"));
        }
    }

    public void changeTheme(MyApp myApp){
        if(myApp != null){
            setTypeface(myApp.getTypeface(1));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_0.ttf"));
        }
    }
}
