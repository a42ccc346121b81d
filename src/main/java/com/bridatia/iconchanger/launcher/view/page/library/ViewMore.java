/*
 * Holds the fourth-corner tile of a library category: one image built from several apps, plus the
 * category name and app list kept for later use.
 */
package com.bridatia.iconchanger.launcher.view.page.library;

import android.content.Context;
import android.graphics.Bitmap;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;

import java.util.ArrayList;

public class ViewMore extends BaseView {
    private String category;
    private ArrayList<ItemApplication> arr;

    public void setArr(String category, ArrayList<ItemApplication> arr) {
        this.category = category;
        // Stores the caller's list itself, so edits made by ViewLibrary show through getArr.
        this.arr = arr;
    }

    public ViewMore(Context context) {
        super(context);
        addView(imIcon, -1, -1);
    }

    public void setImage(Bitmap bitmap) {
        imIcon.setImageBitmap(bitmap);
    }

    public ArrayList<ItemApplication> getArr() {
        return arr;
    }

    public String getCategory() {
        return category;
    }
}
