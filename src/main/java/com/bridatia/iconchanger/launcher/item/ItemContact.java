/*
 * Plain holder for one contact: the constructor stores the three strings as given and the getters
 * return them, with Gson mapping the fields to the keys id, name and photo.
 */
package com.bridatia.iconchanger.launcher.item;

import com.google.gson.annotations.SerializedName;

/**
 * A contact: its ContactsContract.Contacts._ID, display name and photo URI (may be null).
 */
public class ItemContact {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * With default Gson settings, a null photo is left out of the JSON.
     */
    @SerializedName("photo")
    private String photo;

    public ItemContact(String id, String name, String photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
