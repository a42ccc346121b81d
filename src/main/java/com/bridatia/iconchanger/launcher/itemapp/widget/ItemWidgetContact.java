/*
 * Stores the contacts shown by a contact widget in one final, Gson-serialized list, which is
 * created empty for each new instance. Callers add single entries, replace the whole list, or read
 * the first entry. subList then trims the list to the count the widget's size value allows.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemWidgetContact extends ItemWidget {
    @SerializedName("arrContact")
    private final ArrayList<ItemContact> arrContact;

    public ItemWidgetContact(int widgetSpanX, int widgetSpanY, String label) {
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
        arrContact = new ArrayList<>();
    }
    /**
     * Nothing checks for duplicates or null, so the same contact can be added more than once.
     */
    public void addItemContact(ItemContact item) {
        arrContact.add(item);
    }
    public ItemContact getOneContact() {
        // Returns null, not an exception, when the list is empty, so callers must check the
        // result.
        if (arrContact.size() == 0)
            return null;
        else
            return arrContact.get(0);
    }
    public ArrayList<ItemContact> getArrContact() {
        return arrContact;
    }
    public void updateList(ArrayList<ItemContact> arr){
        // If arr is the same list returned by getArrContact, clear empties it before addAll runs
        // and the widget ends up with no contacts.
        arrContact.clear();
        arrContact.addAll(arr);
    }
    // Trims the contact list to what the widget size can show: one for size 4, up to four for size 8
    public void subList(){
        // Any size value other than 4 or 8 leaves the list unchanged.
        if (getSizeView() == 4){
            if (arrContact.size() > 0) {
                ItemContact _item = arrContact.get(0);
                arrContact.clear();
                arrContact.add(_item);
            }
        }
        else if (getSizeView() == 8){
            ArrayList<ItemContact> arr = new ArrayList<>();
            // Copies at most the first four entries in order: with six contacts, indexes 0 to 3
            // are kept; with two, both are kept.
            for (int i = 0 ; i < 4 ; i ++){
                if (i < arrContact.size()){
                    arr.add(arrContact.get(i));
                }
            }
            arrContact.clear();
            arrContact.addAll(arr);
        }
    }
}
