/*
 * Holds the app-wide current theme, read from a folder containing theme.json, and resolves theme
 * images and fonts against that folder. onCreate restores the folder path saved in MyShare. A
 * successful loadTheme updates MyShare (label color, mark image, theme path) and the remiTheme and
 * themePath fields together. getPathImage and getTypeface read those fields, and resetTheme clears
 * them.
 */
package com.bridatia.iconchanger.launcher;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class MyApp extends Application {
    public String themePath;
    public RemiTheme remiTheme;
    public boolean isOpen;

    @Override
    public void onCreate() {
        super.onCreate();
        loadTheme(MyShare.getThemePath(MyApp.this));
    }

    /**
     * Clears the saved theme and the in-memory fields, so getTypeface falls back to the bundled
     * fonts.
     */
    public void resetTheme() {
        MyShare.resetThemeToDefault(MyApp.this);
        themePath = "";
        remiTheme = null;
    }

    /**
     * Joins the theme folder and a file name, e.g. "/x/theme" and "a.png" give "/x/theme/a.png".
     * After resetTheme it gives "/a.png".
     */
    public String getPathImage(String img) {
        return themePath + "/" + img;
    }

    /**
     * Returns true only when theme.json exists, parses to a non-null RemiTheme, and its color
     * string is valid. A read or parse error, or a bad color, is logged and returns false before
     * remiTheme, themePath and the saved path change.
     */
    public boolean loadTheme(String path) {
        if (!path.isEmpty()) {
            File theme = new File(path + "/" + "theme.json");
            if (theme.exists()) {
                try {

                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(theme));
                         BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                        // readLine drops line breaks, so the JSON is rebuilt as one line. This is
                        // harmless for JSON.
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                    }
                    String json = stringBuilder.toString();
                    if (!json.isEmpty()) {
                        Type listType = new TypeToken<RemiTheme>() {
                        }.getType();
                        RemiTheme list = new Gson().fromJson(json, listType);
                        if (list != null) {
                            if (list.textColor != null && !list.textColor.isEmpty()) {
                                MyShare.putColorLabel(MyApp.this, Color.parseColor(list.textColor));
                            }
                            // The mark is stored as a full path inside the theme folder, not as
                            // the bare name from the JSON.
                            if (list.mark != null && !list.mark.isEmpty()) {
                                MyShare.putMark(MyApp.this, path + "/" + list.mark);
                            }

                            MyShare.putThemePath(MyApp.this, path);
                            remiTheme = list;
                            themePath = path;
                            return true;
                        }

                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                }
            }
        }
        return false;
    }

    // type: 1 = light, 2 = medium, 3 = bold
    public Typeface getTypeface(int type) {
        // Picks the theme font for the requested weight, or the bundled font when the theme has
        // none or loading fails. A type other than 1 or 2 gets the bold fallback.
        Typeface typeface = null;
        if (remiTheme != null && remiTheme.itemFont != null) {
            try {
                String fontPath = null;
                if (type == 1 && remiTheme.itemFont.light != null) {
                    fontPath = remiTheme.itemFont.light;
                } else if (type == 2 && remiTheme.itemFont.medium != null) {
                    fontPath = remiTheme.itemFont.medium;
                } else if (type == 3 && remiTheme.itemFont.bold != null) {
                    fontPath = remiTheme.itemFont.bold;
                }
                if (fontPath != null) {
                    // A path containing "/" is treated as an asset path. A bare name is treated as
                    // a file in the theme folder.
                    if (fontPath.contains("/")) {
                        typeface = Typeface.createFromAsset(getAssets(), fontPath);
                    } else {
                        typeface = Typeface.createFromFile(themePath + "/" + fontPath);
                    }
                }
            } catch (Exception e) {
            }
        }
        if (typeface == null) {
            if (type == 1) {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/IOS_0.ttf");
            } else if (type == 2) {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/IOS_1.ttf");
            } else {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/IOS_2.ttf");
            }
        }
        return typeface;
    }
}
