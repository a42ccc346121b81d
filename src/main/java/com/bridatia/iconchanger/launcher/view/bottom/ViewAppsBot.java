/*
 * Manages a dock of up to four app or folder icons, keeping arrLauncher in left-to-right slot
 * order alongside the child views. sortView positions every entry from that order. Icons come from
 * setupApp, which decodes saved dock entries, or from addViewDrag when an icon is dragged in.
 * Changes made elsewhere (icon paths, labels, notifications, theme, size) are pushed in by walking
 * arrLauncher and reaching into folder contents. Drag events either reorder the dragged view or
 * pass window coordinates to the BottomResult. setResult, setMyApp and setupApp must run before
 * icons are added or touched, because the handlers use those fields without null checks.
 */
package com.bridatia.iconchanger.launcher.view.bottom;

import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppCalendar;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppClock;

import java.util.ArrayList;

public class ViewAppsBot extends RelativeLayout implements View.OnClickListener {

    /**
     * Slot order used by sortView; addItem(BaseItem) and checkFull both treat four entries as
     * full, and sortView lays out only one to four entries.
     */
    private final ArrayList<BaseView> arrLauncher = new ArrayList<>();
    private BottomResult bottomResult;
    /**
     * Set by addViewDrag and cleared on ACTION_DRAG_ENDED; while it is non-null, drag locations
     * reorder slots instead of being forwarded to bottomResult.
     */
    private BaseView viewDrag;
    /**
     * Stored by setupApp and handed to every ViewApp this class creates.
     */
    private ItemTouchResult itemTouchResult;
    private MyApp myApp;

    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
    }

    public ViewAppsBot(Context context) {
        super(context);
        // Returning true keeps this view receiving the rest of the drag's events after
        // ACTION_DRAG_STARTED.
        setOnDragListener((v, event) -> {
            onDragStatus(event);
            return true;
        });
    }

    public void setResult(BottomResult bottomResult) {
        this.bottomResult = bottomResult;
    }

    public void addItem(BaseItem itemApp) {
        // A fifth item is dropped silently, with no view created.
        if (arrLauncher.size() == 4) return;
        ViewApp viewApp = null;
        if (itemApp instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) itemApp;
            // An appIconChange of 1 gives a clock view and 2 gives a calendar view; any other
            // value gives a plain view, and folders fall through to the plain view at the null
            // check.
            if (itemApplication.getAppIconChange() == 1)
                viewApp = new ViewAppClock(getContext());
            else if (itemApplication.getAppIconChange() == 2)
                viewApp = new ViewAppCalendar(getContext());
            else
                viewApp = new ViewApp(getContext());
        }
        if (viewApp == null) viewApp = new ViewApp(getContext());
        viewApp.setItemTouchResult(itemTouchResult);

        viewApp.hideLabel();
        viewApp.setApps(itemApp, myApp);
        // Appended after the existing entries, with move passed as false to the setLocation calls.
        addItem(viewApp, arrLauncher.size(), false);
        // The folder background is applied after setApps has bound the folder data.
        if (itemApp instanceof ItemFolder)
            viewApp.setBgFolderToViewBot();
    }

    public void addItem(BaseView item, int index, boolean move) {
        // A view that is already a child is ignored, so arrLauncher never holds the same view
        // twice.
        int find = indexOfChild(item);
        if (find != -1) return;

        // index must be from 0 to size, or ArrayList.add throws IndexOutOfBoundsException.
        arrLauncher.add(index, item);
        // Square icon side of 21.3% of screen width, so a 1080 px screen gives (int) 230.04 = 230
        // px.
        int sizePercent = (int) (getResources().getDisplayMetrics().widthPixels * 21.3F / 100f);
        addView(item, sizePercent, sizePercent);
        item.setOnClickListener(this);
        item.setHapticFeedbackEnabled(false);
        item.setOnLongClickListener(v -> {
            // The cast assumes every dock child is a ViewApp; bottomResult must already be set.
            bottomResult.onLongClickApp((ViewApp) v);
            return true;
        });
        // Inserting shifts the slots after index, so every entry is placed again.
        sortView(move);
    }

    /**
     * Uses the same icon-type choice as addItem, so changePathIcon can rebuild a view whose type
     * may have changed.
     */
    private ViewApp makeViewApp(ItemApplication itemApplication) {
        ViewApp viewApp;
        if (itemApplication.getAppIconChange() == 1)
            viewApp = new ViewAppClock(getContext());
        else if (itemApplication.getAppIconChange() == 2)
            viewApp = new ViewAppCalendar(getContext());
        else
            viewApp = new ViewApp(getContext());
        viewApp.setItemTouchResult(itemTouchResult);

        viewApp.hideLabel();
        viewApp.setApps(itemApplication, myApp);
        return viewApp;
    }

    /**
     * The dragged view joins as the last slot, with move set to true.
     */
    public void addViewDrag(BaseView item) {
        viewDrag = item;
        addItem(viewDrag, arrLauncher.size(), true);
    }

    /**
     * A matching top-level app is given a freshly built view at the same slot, because a changed
     * appIconChange can need a clock, calendar or plain view; folders update their contents in
     * place.
     */
    public void changePathIcon(int iconChange, String pkg, String name, String newPath) {
        for (BaseView v : new ArrayList<>(arrLauncher)) {
            if (v.getApps() instanceof ItemApplication) {
                ItemApplication itemApp = ((ItemApplication) v.getApps());
                if (!itemApp.getPkg().equals(pkg) || !itemApp.getClassName().equals(name)) continue;

                itemApp.setPathIcon(newPath);
                itemApp.setAppIconChange(iconChange);

                // The index is taken before removal so the rebuilt view goes back into the same
                // slot.
                int index = arrLauncher.indexOf(v);
                arrLauncher.remove(v);
                removeView(v);
                // The new view is not a child yet, so the duplicate check in addItem passes.
                addItem(makeViewApp(itemApp), index, false);
                // The loop runs over a copy, so the remaining dock items are still checked.
                continue;
            } else if (v.getApps() instanceof ItemFolder) {
                ItemFolder itemFolder = ((ItemFolder) v.getApps());
                // Folders do not stop the loop, so every folder holding the app refreshes its icon.
                if (itemFolder.changePathIcon(iconChange, pkg, name, newPath)) {
                    ((ViewApp) v).makeIconFolder();
                }
            }
        }
    }

    /**
     * The scan stops at the first matching top-level app, so folders after it are not updated;
     * folders before it all are.
     */
    public void changeLabel(String pkg, String name, String newLabel) {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemApplication) {
                ItemApplication itemApp = ((ItemApplication) v.getApps());
                if (itemApp.getPkg().equals(pkg) && itemApp.getClassName().equals(name)) {
                    itemApp.setLabelChange(newLabel);
                    break;
                }
            } else if (v.getApps() instanceof ItemFolder) {
                ItemFolder itemFolder = ((ItemFolder) v.getApps());
                itemFolder.changeLabel(pkg, name, newLabel);
            }
        }
    }


    /**
     * Matching top-level apps get the new data through setApps; in a folder, the first matching
     * content item triggers updateAppInFolder and the scan moves on to the next view.
     */
    public void updateApp(ItemApplication itemApplication) {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemApplication) {
                // Top-level apps and folder contents both match on package and class.
                if (((ItemApplication) v.getApps()).getPkg().equals(itemApplication.getPkg())
                        && ((ItemApplication) v.getApps()).getClassName().equals(itemApplication.getClassName()))
                    v.setApps(itemApplication,myApp);

            } else if (v.getApps() instanceof ItemFolder) {
                ArrayList<ItemApplication> arrApp = ((ItemFolder) v.getApps()).getContents();
                for (ItemApplication i : arrApp) {
                    if (i.getPkg().equals(itemApplication.getPkg()) && i.getClassName().equals(itemApplication.getClassName())) {
                        ((ViewApp) v).updateAppInFolder(itemApplication);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Ratios below 10 change label size on every view; larger ratios resize icons on ViewApp
     * entries only, so 8 changes labels and 60 changes icons.
     */
    public void updateSizeApp(float ratio) {
        for (BaseView v : arrLauncher) {
            if (ratio < 10f) v.changeLabelSize(ratio);
            else if (v instanceof ViewApp) {
                ((ViewApp) v).changeSizeIcon(ratio);
            }
        }
    }

    /**
     * Clears the listeners added by addItem and shows the label again, since addItem hid it.
     * Returns false when the view is not a child.
     */
    public boolean removeItem(BaseView item) {
        if (indexOfChild(item) == -1) return false;
        item.setOnLongClickListener(null);
        item.setOnClickListener(null);
        item.setClickable(false);
        item.showLabel();
        arrLauncher.remove(item);
        removeView(item);
        // The remaining slots close the gap, with move set to true.
        sortView(true);
        return true;
    }

    /**
     * Only the first folder that held the app rebuilds its icon, and the scan then stops.
     */
    public void removeAppInFolder(String pkg, String name) {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemFolder) {
                ItemFolder itemFolder = ((ItemFolder) v.getApps());
                if (itemFolder.removeApp(pkg, name)) {
                    ((ViewApp) v).makeIconFolder();
                    break;
                }
            }
        }
    }

    /**
     * Walks a copy because removeItem changes arrLauncher. A hit in a folder ends the whole scan,
     * so top-level icons after that folder are not checked.
     */
    public void removeAppInView(String pkg, String name) {
        for (BaseView v : new ArrayList<>(arrLauncher)) {
            BaseItem item = v.getApps();
            if (item instanceof ItemFolder) {
                if (((ItemFolder) item).removeApp(pkg, name)) {
                    ((ViewApp) v).makeIconFolder();
                    break;
                }
            } else if (item instanceof ItemApplication) {
                // Matches on package and class name, or on package alone when name is null (an
                // uninstall); every matching icon is removed.
                if (((ItemApplication) item).getPkg().equals(pkg)
                        && (name == null || ((ItemApplication) item).getClassName().equals(name))) {
                    removeItem(v);
                }
            }
        }
    }

    /**
     * Uses 94.6% of width for the dock, 1.9% for spacing and 21.3% for icons. On a 1080 px screen
     * that is w=1021.68, space=20.52 and icon=230.04. One icon sits at x=395.82. Two sit at 260.28
     * and 531.36. Three sit at 124.74, 395.82 and 666.9, with 2·space gaps. Four sit at 20.52,
     * 271.08, 521.64 and 772.2. y is always space, and zero or more than four entries are left
     * unplaced.
     */
    private void sortView(boolean move) {
        float widthScreen = getResources().getDisplayMetrics().widthPixels;
        float w = 94.6F * widthScreen / 100f;
        float space = 1.9F * widthScreen / 100f;
        float sizeIcon = widthScreen * 21.3F / 100f;
        if (arrLauncher.size() == 1) {
            arrLauncher.get(0).setLocation((w - sizeIcon) / 2, space, move);
        } else if (arrLauncher.size() == 2) {
            arrLauncher.get(0).setLocation(w / 2 - space - sizeIcon, space, move);
            arrLauncher.get(1).setLocation(w / 2 + space, space, move);
        } else if (arrLauncher.size() == 3) {
            arrLauncher.get(0).setLocation(w / 2 - 2 * space - 3 * sizeIcon / 2, space, move);
            arrLauncher.get(1).setLocation((w - sizeIcon) / 2, space, move);
            arrLauncher.get(2).setLocation(w / 2 + 2 * space + sizeIcon / 2, space, move);
        } else if (arrLauncher.size() == 4) {
            for (int i = 0; i < arrLauncher.size(); i++) {
                arrLauncher.get(i).setLocation(space + i * (sizeIcon + space), space, move);
            }
        }
    }

    public void screenOnOff(boolean screenOn) {
        for (BaseView v : arrLauncher) {
            v.screenOnOff(screenOn);
        }
    }

    /**
     * Only ViewApp children report an open; bottomResult must be set.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ViewApp)
            bottomResult.onOpenAppBottom((ViewApp) v);
    }

    /**
     * Consumes every touch that reaches the dock background so it does not go on to views behind
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * DEFAULT stops the animation on each icon and RING starts the ring animation; other statuses
     * change nothing.
     */
    public void setStatus(StatusView status) {
        if (status == StatusView.DEFAULT) {
            for (BaseView v : arrLauncher) {
                v.onCancelAnim();
            }
        } else if (status == StatusView.RING) {
            for (BaseView v : arrLauncher) {
                v.onRing();
            }
        }
    }

    public boolean checkFull() {
        return arrLauncher.size() == 4;
    }

    private void onDragStatus(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                bottomResult.onDragEnter();
                break;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                if (viewDrag != null) {
                    // move the dragged icon to the slot it has been dragged past
                    float sizeIcon = getResources().getDisplayMetrics().widthPixels * 21.3F / 100f;
                    float x = event.getX();
                    // A drag right of the dragged view's centre (translationX + half icon) scans
                    // later slots and takes the first one whose centre the finger has passed. On a
                    // 1080 px screen with four icons, the second centre is 271.08+115.02=386.1, so
                    // x=400 moves a dragged first icon into slot 1.
                    if (x > viewDrag.getTranslationX() + sizeIcon / 2) {
                        for (int i = arrLauncher.indexOf(viewDrag) + 1; i < arrLauncher.size(); i++) {
                            float xItem = arrLauncher.get(i).getTranslationX();
                            if (x > xItem + sizeIcon / 2) {
                                arrLauncher.remove(viewDrag);
                                arrLauncher.add(i, viewDrag);
                                sortView(true);
                                // Only one move happens per location event; the next event
                                // continues from the new slot.
                                return;
                            }
                        }
                    } else {
                        // The mirror case scans earlier slots and takes the first one whose centre
                        // lies right of the finger.
                        for (int i = arrLauncher.indexOf(viewDrag) - 1; i >= 0; i--) {
                            float xItem = arrLauncher.get(i).getTranslationX();
                            if (x < xItem + sizeIcon / 2) {
                                arrLauncher.remove(viewDrag);
                                arrLauncher.add(i, viewDrag);
                                sortView(true);
                                return;
                            }
                        }

                    }
                } else {
                    // Drag coordinates are relative to this view, so the view's window position is
                    // added before they reach bottomResult.
                    int[] location = new int[2];
                    getLocationInWindow(location);
                    float x = event.getX();
                    float y = event.getY();
                    bottomResult.onLocation(location[0] + x, location[1] + y);
                }
                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:
                // Clearing the field makes later drags forward locations again instead of
                // reordering.
                viewDrag = null;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                bottomResult.onDragExit();
                break;
            default:
                break;
        }
    }

    /**
     * Each ViewApp gets the package and count; any matching happens inside ViewApp.
     */
    public void changeNotification(String pkg, int count) {
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewApp)
                ((ViewApp) v).changeNotification(pkg, count);
        }
    }

    public void removeNotification() {
        for (BaseView v : arrLauncher) {
            if (v instanceof ViewApp)
                ((ViewApp) v).removeNotification();
        }
    }

    /**
     * Returns the internal list itself, so callers changing it bypass the child views and
     * sortView.
     */
    public ArrayList<BaseView> getArrLauncher() {
        return arrLauncher;
    }

    /**
     * itemTouchResult is stored before the null check, so views built later still get it. Each
     * entry uses its app data over its folder data when both are set. Null or undecodable entries
     * are skipped, and any beyond the fourth are dropped by addItem.
     */
    public void setupApp(ArrayList<ItemDataSave> arrayListDock, ArrayList<ItemApplication> data, ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
        if (arrayListDock == null) return;
        for (ItemDataSave l : arrayListDock) {
            if (l == null) continue;
            if (l.itemDataApp != null) {
                ItemApplication itemApplication = MyDatabase.decodeApp(l.itemDataApp, data);
                if (itemApplication != null)
                    addItem(itemApplication);
            } else if (l.itemDataFolder != null) {
                ItemFolder itemFolder = MyDatabase.decodeFolder(l.itemDataFolder, data);
                if (itemFolder != null)
                    addItem(itemFolder);
            }
        }
    }

    public void changeTheme() {
        for (BaseView v : arrLauncher) {
            if (v.getApps() instanceof ItemApplication) {
                // Icon paths are refreshed for top-level apps and all folder contents before
                // v.changeTheme, so each view redraws from the updated paths.
                OtherUtils.updatePathTheme(myApp, (ItemApplication) v.getApps());
            } else if (v.getApps() instanceof ItemFolder) {
                ArrayList<ItemApplication> itemApplications = ((ItemFolder) v.getApps()).getContents();
                for (ItemApplication itemApplication : itemApplications) {
                    OtherUtils.updatePathTheme(myApp, itemApplication);
                }
            }
            v.changeTheme();
        }
    }


}
