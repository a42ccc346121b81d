package com.bridatia.iconchanger.launcher;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and with FLAG_TRANSLUCENT_STATUS still set,
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.WHITE);

        // Navigation bar color
        window.setNavigationBarColor(Color.parseColor("#EFEFEF"));

        window.getDecorView().setBackgroundColor(Color.WHITE);

        // Starting from 0 means that below API 23 this call clears any earlier system UI flags, so
        // bar icons keep their default light colour.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // if you add more flags, you need to add operator (|).
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Recolours the status bar, navigation bar and window background, and returns the colour used:
     * white when isDarkMode is false, #EFEFEF otherwise.
     */
    public int setThemeColor(boolean isDarkMode) {
        Window window = getWindow();
        int mColor = Color.WHITE;

        if (!isDarkMode) {
            // Thiết lập màu trắng cho status bar và background
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.parseColor("#EFEFEF"));
            window.getDecorView().setBackgroundColor(Color.WHITE);

        } else {
            // Thiết lập màu xám nhạt cho status bar và background
            mColor = Color.parseColor("#EFEFEF");
            window.setStatusBarColor(mColor);
            window.setNavigationBarColor(mColor);  // Thiết lập màu xám nhạt cho navigation bar
            window.getDecorView().setBackgroundColor(mColor);
        }
        return mColor;
    }
}
