/*
 * Reads contacts. getAllContact queries them on a worker thread, keeps those with a name, sorts
 * them, and posts the list back through a Handler to the caller's thread. getPhone fetches one
 * contact's numbers synchronously, and getFist builds up-to-two-letter initials for display.
 */
package com.bridatia.iconchanger.launcher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.item.ItemPhone;

import java.util.ArrayList;
import java.util.Collections;

public class ContactUtils {
    public static void getAllContact(Context context, ContactResult result) {
        ArrayList<ItemContact> list = new ArrayList<>();
        // The Handler binds to the calling thread's Looper, so getAllContact must run on a thread
        // that has one, such as the main thread; the callback then runs there.
        Handler handler = new Handler(msg -> {
            result.onFillContacts(list);
            return true;
        });
        new Thread(() -> {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                // A missing contacts permission throws SecurityException, which is swallowed, so
                // the list stays empty.
                Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if ((cursor != null ? cursor.getCount() : 0) > 0) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String photoURI = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                        // Rows with a null or empty display name are skipped.
                        if (name != null && !name.isEmpty()) {
                            list.add(new ItemContact(id, name, photoURI));
                        }
                    }
                }
                if (cursor != null) cursor.close();
            } catch (SecurityException ignored) {
            }
            // The callback fires only when at least one contact was found; with no contacts or no
            // permission it is never called.
            if (list.size() > 0) {
                // compareTo is case-sensitive, so for example "bob" sorts after "Zed".
                Collections.sort(list, (c1, c2) -> c1.getName().compareTo(c2.getName()));
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    public static ArrayList<ItemPhone> getPhone(ContentResolver contentResolver, String id) {
        ArrayList<ItemPhone> list = new ArrayList<>();
        // Runs on the caller's thread. A null cursor or no rows gives an empty list, and null
        // numbers are skipped.
        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String phoneNumValue = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int phoneType = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                if (phoneNumValue != null) {
                    list.add(new ItemPhone(phoneNumValue, phoneType));
                }
            }
            phoneCursor.close();
        }
        return list;
    }

    public static String getFist(String name) {
        if (name == null || name.isEmpty()) return "#";
        // Splitting on single spaces yields empty tokens for repeated spaces, and the loop skips
        // them. For example "john  smith doe" gives "JS". A name made only of spaces splits into
        // an empty array and gives "#".
        String[] s = name.split(" ");
        if (s.length == 0) return "#";
        StringBuilder sb = new StringBuilder();
        for (String s1 : s) {
            if (s1 != null && !s1.isEmpty()) {
                char c = s1.charAt(0);
                sb.append(c);
            }
            if (sb.length() == 2) {
                break;
            }
        }
        if (sb.length() == 0) return "#";
        return sb.toString().toUpperCase();
    }


    public interface ContactResult {
        void onFillContacts(ArrayList<ItemContact> list);
    }
}
