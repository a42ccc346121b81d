/*
 * Immutable pair of a phone string and an integer type, both stored as passed.
 */
package com.bridatia.iconchanger.launcher.item;

public class ItemPhone {

    private String phone;
    private int type;

    public ItemPhone(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }
}
