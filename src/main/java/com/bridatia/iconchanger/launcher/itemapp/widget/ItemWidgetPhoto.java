/*
 * Keeps a rotating photo list and a current index, both serialized by Gson, so the rotation
 * position is stored along with the photos.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemWidgetPhoto extends ItemWidget {
    @SerializedName("pos")
    private int pos;
    @SerializedName("arrPhoto")
    private final ArrayList<String> arrPhoto;
    public ItemWidgetPhoto(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        arrPhoto = new ArrayList<>();
    }
    public void addPhotos(ArrayList<String> arr) {
        // The index is not reset here, so the next getPhoto wraps it: with pos 5 and a new list of
        // 2, pos becomes 6, which is at least 2, so it resets to 0.
        arrPhoto.clear();
        arrPhoto.addAll(arr);
    }
    // Advances to the next photo, wrapping around at the end of the list
    public String getPhoto() {
        // An empty list returns an empty string and leaves pos unchanged.
        if (arrPhoto.size() == 0)
            return "";
        else {
            // The index moves before the read, so starting at pos 0 with three photos, calls
            // return index 1, then 2, then 0.
            pos ++ ;
            if (pos >= arrPhoto.size()){
                pos = 0;
            }
            return arrPhoto.get(pos);
        }
    }

    public ArrayList<String> getArrPhoto() {
        return arrPhoto;
    }
}
