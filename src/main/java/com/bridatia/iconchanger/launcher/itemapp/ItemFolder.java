/*
 * Folder entry on the launcher grid holding an ordered list of apps. Apps are found by package and
 * class name for removal, relabelling and icon changes, and each search stops at the first match.
 */
package com.bridatia.iconchanger.launcher.itemapp;

import java.util.ArrayList;

public class ItemFolder extends BaseItem {

    /**
     * getContents returns this same list, so callers edit the folder's contents directly.
     */
    private final ArrayList<ItemApplication> contents = new ArrayList<>();

    public ItemFolder(String label) {
        super(ITEM_TYPE_USER_FOLDER, label);
    }

    public ItemFolder(ItemApplication itemApplication, String label) {
        super(ITEM_TYPE_USER_FOLDER, label);
        this.contents.add(itemApplication);
    }

    public ArrayList<ItemApplication> getContents() {
        return contents;
    }

    /**
     * With className null, the first app of that package is removed; otherwise both names must
     * match. Only one entry goes per call, and the break right after remove keeps the for-each
     * iterator from throwing ConcurrentModificationException on its next step.
     */
    public boolean removeApp(String pkg, String className) {
        boolean b = false;
        for (ItemApplication itemApplication : contents) {
            if (className != null) {
                if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                    contents.remove(itemApplication);
                    b = true;
                    break;
                }
            } else {
                if (itemApplication.getPkg().equals(pkg)) {
                    contents.remove(itemApplication);
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    public void add(ItemApplication item) {
        contents.add(item);
    }

    /**
     * Replaces the contents instead of appending to them: the list is cleared first.
     */
    public void add(ArrayList<ItemApplication> itemApplications) {
        this.contents.clear();
        this.contents.addAll(itemApplications);
    }

    public void remove(ItemApplication info) {
        contents.remove(info);
    }

    /**
     * Stores the new name in labelChange and keeps the original label; if no app matches, nothing
     * changes and nothing reports it.
     */
    public void changeLabel(String pkg, String className, String label) {
        for (ItemApplication itemApplication : contents) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                itemApplication.setLabelChange(label);
                break;
            }
        }
    }

    /**
     * Sets both the icon path and the icon-change mode idApp on the first matching app, such as
     * APP_CLOCK or APP_CALENDAR; returns false when no app matches.
     */
    public boolean changePathIcon(int idApp, String pkg, String className, String path) {
        boolean b = false;
        for (ItemApplication itemApplication : contents) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(className)) {
                itemApplication.setPathIcon(path);
                itemApplication.setAppIconChange(idApp);
                b = true;
                break;
            }
        }
        return b;
    }

}
