/*
 * Shows one app-library tile: a box of app icons above a one-line name, filled either from a
 * category (setData with an ItemCategory) or as the suggestion tile (setData without one). Whether
 * itemCategory is null picks the redraw path for every later change: category tiles use updateApp,
 * which shows three icons plus a ViewMore for the next four, while the suggestion tile uses
 * updateAppSave, which shows up to four icons with the newest first. The mutators edit arrApps and
 * redraw only when the touched index is below 7, and screenOn rebuilds views that hold live icons.
 */
package com.bridatia.iconchanger.launcher.view.page.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;

import java.util.ArrayList;

public class ViewLibrary extends RelativeLayout {
    /**
     * Null for the suggestion tile; each redraw branch tests it to choose between updateApp and
     * updateAppSave.
     */
    private ItemCategory itemCategory;
    /**
     * Apps in display order; the same list object is handed to ViewMore and returned by
     * getArrApps, so changes here are seen there too.
     */
    private final ArrayList<ItemApplication> arrApps = new ArrayList<>();
    private ItemTouchResult itemTouchResult;
    private final RelativeLayout rlApp;
    private final TextM tvName;
    /**
     * Set only when the current more-view image contains an app of icon type 2, so screenOn knows
     * to rebuild it; cleared at the start of updateApp.
     */
    private ViewMore vMore;
    /**
     * Last icon view built by makeView whose app has icon type 2; updateApp clears it,
     * updateAppSave does not.
     */
    private ViewAppLibrary vCalendar;
    private MyApp myApp;

    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
    }

    public ViewLibrary(Context context) {
        super(context);

        // Sizes derive from the screen width in pixels: at 1080 px the icon box is 432 px tall,
        // the label padding 4 px and the text 34.56 px.
        int width = getResources().getDisplayMetrics().widthPixels;

        rlApp = new RelativeLayout(context);
        // The id lets tvName be placed BELOW this box; icon views use ids from 12 up, so they do
        // not clash with it.
        rlApp.setId(11);
        // -1 is MATCH_PARENT, so the box spans the full width and is two fifths of the screen
        // width tall.
        LayoutParams p1 = new LayoutParams(-1, width * 2 / 5);
        addView(rlApp, p1);

        tvName = new TextM(context);
        tvName.setSingleLine();
        tvName.setGravity(Gravity.CENTER);
        int padding = (int) (width * 0.4f / 100);
        tvName.setPadding(padding, 0, padding, 0);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.2f / 100);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams p = new LayoutParams(-1, -1);
        p.addRule(BELOW, rlApp.getId());
        addView(tvName, p);
    }

    /**
     * Keeps only apps whose category equals this tile's category, appending to arrApps without
     * clearing what is already there; nothing is drawn until a redraw such as changTheme runs.
     */
    public void setData(ItemTouchResult itemTouchResult, ItemCategory itemCategory, ArrayList<ItemApplication> arr) {
        this.itemCategory = itemCategory;
        tvName.setText(itemCategory.getName());
        this.itemTouchResult = itemTouchResult;
        for (ItemApplication i : arr) {
            if (i.getCategory() == itemCategory.getCategory()) {
                arrApps.add(i);
            }
        }
    }

    /**
     * Suggestion mode: itemCategory stays null, so later redraws go through updateAppSave, and
     * arrApps is filled by updateAppSave(ItemApplication).
     */
    public void setData(ItemTouchResult itemTouchResult) {
        tvName.setText(R.string.suggest);
        this.itemTouchResult = itemTouchResult;
    }

    /**
     * Moves the app to the front, matching by package only: an entry with the same package is
     * replaced by the new object at index 0, otherwise the new object is inserted there; then the
     * tile redraws.
     */
    public void updateAppSave(ItemApplication itemApplication) {
        if (itemApplication == null) {
            return;
        }
        boolean b = true;
        for (ItemApplication app : arrApps) {
            if (app.getPkg().equals(itemApplication.getPkg())) {
                // Removing inside the for-each works here only because the loop breaks right
                // after.
                arrApps.remove(app);
                arrApps.add(0, itemApplication);
                b = false;
                break;
            }
        }
        if (b) {
            arrApps.add(0, itemApplication);
        }
        updateAppSave();
    }

    /**
     * Suggestion layout: a 2x2 grid of the first four apps with ids 12 to 15, icons 15% of the
     * width (162 px at 1080) and a margin of 3.5% (37 px), each later slot anchored to id 12 or
     * 13.
     */
    public void updateAppSave() {
        rlApp.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (width * 3.5f / 100);
        for (int i = 0; i < arrApps.size(); i++) {
            if (i < 4) {
                switch (i) {
                    case 0: {
                        ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                        LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                        p.setMargins(margin, margin, 0, 0);
                        rlApp.addView(vApp, p);
                        break;
                    }
                    case 1: {
                        ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                        LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                        // Same row as the first icon, pinned to the far edge of the box.
                        p.addRule(ALIGN_TOP, 12);
                        p.addRule(ALIGN_PARENT_END);
                        p.setMargins(0, 0, margin, 0);
                        rlApp.addView(vApp, p);
                        break;
                    }
                    case 2: {
                        ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                        LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                        // Same column as the first icon, on the bottom row.
                        p.addRule(ALIGN_START, 12);
                        p.addRule(ALIGN_PARENT_BOTTOM);
                        p.setMargins(0, 0, 0, margin);
                        rlApp.addView(vApp, p);
                        break;
                    }
                    case 3: {
                        ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                        LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                        p.setMargins(0, 0, 0, margin);
                        // Same column as the second icon (id 13), on the bottom row.
                        p.addRule(ALIGN_START, 13);
                        p.addRule(ALIGN_PARENT_BOTTOM);
                        rlApp.addView(vApp, p);
                        break;
                    }
                }
            } else if (i == 8) {
                // Drops the entry at index 8 only, so a list that reached nine items after an
                // insert at the front returns to eight.
                arrApps.remove(i);
                break;
            }
        }
    }

    /**
     * Category layout: icons for apps 0 to 2 in three corners and a ViewMore in the fourth showing
     * apps 3 to 6 as one bitmap; with fewer than three apps it returns before adding the ViewMore.
     */
    private void updateApp() {
        if (vCalendar != null) {
            // Both live-icon references are reset; makeView and the check below set them again
            // only if the new views still hold a type-2 icon.
            vCalendar = null;
        }
        if (vMore != null) {
            vMore = null;
        }
        rlApp.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (width * 3.5f / 100);
        for (int i = 0; i < 3; i++) {
            if (i >= arrApps.size()) {
                // With two apps this returns at i == 2, leaving the last two corners empty.
                return;
            }
            switch (i) {
                case 0: {
                    ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                    LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                    p.setMargins(margin, margin, 0, 0);
                    rlApp.addView(vApp, p);
                    break;
                }
                case 1: {
                    ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                    LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                    p.addRule(ALIGN_TOP, 12);
                    p.addRule(ALIGN_PARENT_END);
                    p.setMargins(0, 0, margin, 0);
                    rlApp.addView(vApp, p);
                    break;
                }
                case 2: {
                    ViewAppLibrary vApp = makeView(i + 12, arrApps.get(i), itemTouchResult);
                    LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
                    p.addRule(ALIGN_START, 12);
                    p.addRule(ALIGN_PARENT_BOTTOM);
                    p.setMargins(0, 0, 0, margin);
                    rlApp.addView(vApp, p);
                    break;
                }
            }
        }
        if (arrApps.size() < 3) {
            return;
        }

        // remember the "more" view if one of its apps has a live (calendar) icon
        boolean b = false;
        // Checks only indices 3 to 6, the apps that go into the more image.
        for (int i = 3; i < 7; i++) {
            if (i < arrApps.size()) {
                if (arrApps.get(i).getAppIconChange() == 2) {
                    b = true;
                    break;
                }
            }
        }

        ViewMore vMore = new ViewMore(getContext());
        vMore.setItemTouchResult(itemTouchResult);
        // Passes the live list, not a copy, so the more view sees later edits.
        vMore.setArr(itemCategory.getName(), arrApps);
        // The list size picks how many apps go into the bitmap: size 5 uses indices 3 and 4, any
        // size above 6 uses indices 3 to 6; with exactly three apps no image is set.
        if (arrApps.size() == 4) {
            vMore.setImage(OtherUtils.makeBitmapWithApps(getContext(), myApp, arrApps.get(3)));
        } else if (arrApps.size() == 5) {
            vMore.setImage(OtherUtils.makeBitmapWithApps(getContext(), myApp, arrApps.get(3), arrApps.get(4)));
        } else if (arrApps.size() == 6) {
            vMore.setImage(OtherUtils.makeBitmapWithApps(getContext(), myApp, arrApps.get(3), arrApps.get(4), arrApps.get(5)));
        } else if (arrApps.size() > 6) {
            vMore.setImage(OtherUtils.makeBitmapWithApps(getContext(), myApp, arrApps.get(3), arrApps.get(4), arrApps.get(5), arrApps.get(6)));
        }
        LayoutParams p = new LayoutParams(width * 15 / 100, width * 15 / 100);
        p.setMargins(0, 0, 0, margin);
        // Takes the fourth corner, the same place as slot 3 in updateAppSave.
        p.addRule(ALIGN_START, 13);
        p.addRule(ALIGN_PARENT_BOTTOM);
        rlApp.addView(vMore, p);
        if (b) {
            this.vMore = vMore;
        }
    }

    /**
     * Builds an icon view without its label; the id is what the other slots refer to in their
     * ALIGN rules.
     */
    private ViewAppLibrary makeView(int id, ItemApplication itemApplication, ItemTouchResult itemTouchResult) {
        ViewAppLibrary vApp = new ViewAppLibrary(getContext());
        vApp.setId(id);
        vApp.setItemTouchResult(itemTouchResult);
        vApp.hideLabel();
        vApp.setApps(itemApplication, myApp);
        if (itemApplication.getAppIconChange() == 2) {
            // Overwrites any earlier one, so only the last type-2 icon built is kept.
            this.vCalendar = vApp;
        }
        return vApp;
    }

    public ItemCategory getItemCategory() {
        return itemCategory;
    }

    public ArrayList<ItemApplication> getArrApps() {
        return arrApps;
    }

    /**
     * Matches package and class, changes only the first match's label and does not redraw.
     */
    public void changeLabel(String pkg, String cls, String label) {
        for (ItemApplication itemApplication : arrApps) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(cls)) {
                itemApplication.setLabelChange(label);
                break;
            }
        }
    }

    public void changeIcon(int typeChange, String pkg, String cls, String path) {
        for (ItemApplication itemApplication : arrApps) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(cls)) {
                itemApplication.setPathIcon(path);
                itemApplication.setAppIconChange(typeChange);
                // Indices 0 to 6 are the ones drawn in category mode (three icons plus four in the
                // more image), so only those trigger a redraw.
                if (arrApps.indexOf(itemApplication) < 7) {
                    if (itemCategory != null)
                        updateApp();
                    else
                        updateAppSave();
                }
                break;
            }
        }
    }

    public void removeApp(String pkg) {
        // Matches by package alone and removes the first such entry; hideApp below also requires
        // the class name.
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(pkg)) {
                arrApps.remove(i);
                if (i < 7) {
                    if (itemCategory != null)
                        updateApp();
                    else
                        updateAppSave();
                }
                break;
            }
        }
    }

    public void hideApp(String pkg, String cls) {
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(pkg) && arrApps.get(i).getClassName().equals(cls)) {
                arrApps.remove(i);
                if (i < 7) {
                    if (itemCategory != null)
                        updateApp();
                    else
                        updateAppSave();
                }
                break;
            }
        }
    }

    public void addApp(ItemApplication itemApplication) {
        arrApps.add(itemApplication);
        // Redraws only in category mode and only while the list holds fewer than seven apps after
        // adding: going from 5 to 6 redraws, 6 to 7 does not.
        if (!(arrApps.size() >= 7) && itemCategory != null) {
            updateApp();
        }
    }

    public void updateApplication(ItemApplication itemApplication) {
        // If no entry shares the package, i stays 0 and the app is inserted at the front, which
        // always leads to a redraw.
        int i = 0;
        for (int j = 0; j < arrApps.size(); j++) {
            if (arrApps.get(j).getPkg().equals(itemApplication.getPkg())) {
                arrApps.remove(j);
                i = j;
                break;
            }
        }
        arrApps.add(i, itemApplication);
        if (i < 7) {
            if (itemCategory != null)
                updateApp();
            else
                updateAppSave();
        }
    }

    /**
     * Rebuilds only when a live icon view is tracked, so tiles without type-2 icons are left
     * untouched.
     */
    public void screenOn() {
        if (vMore != null || vCalendar != null) {
            if (itemCategory == null)
                updateAppSave();
            else
                updateApp();
        }
    }

    public void changeColorLabel(int color) {
        tvName.setTextColor(color);
    }

    /**
     * Label color and redraw come first; the box background then prefers the theme image file,
     * then the theme color, then the bg_layout color.
     */
    public void changTheme() {
        tvName.setTextColor(MyShare.getColorLabel(getContext()));
        tvName.changeTheme(myApp);
        if (itemCategory == null)
            updateAppSave();
        else
            updateApp();

        // myApp stays null if setMyApp was never called; then the default background is used.
        RemiTheme remiTheme = null;
        if (myApp != null) {
            remiTheme = myApp.remiTheme;
        }
        boolean b = false;
        if (remiTheme != null && remiTheme.itemLibrary != null && remiTheme.itemLibrary.image != null && !remiTheme.itemLibrary.image.isEmpty()) {
            try {
                // A missing or unreadable file yields null or throws; either way b stays false and
                // the color branch runs.
                Bitmap bitmap = BitmapFactory.decodeFile(myApp.getPathImage(remiTheme.itemLibrary.image));
                if (bitmap != null) {
                    b = true;
                    rlApp.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            } catch (Exception e) {
                // fall back to the color background below
            }
        }
        if (!b) {
            if (remiTheme != null && remiTheme.itemLibrary != null && remiTheme.itemLibrary.color != null && !remiTheme.itemLibrary.color.isEmpty()) {
                // The theme color is passed through changeColor with 84 before the background is
                // built from it.
                rlApp.setBackground(OtherUtils.bgLayoutLibrary(getContext(), OtherUtils.changeColor(remiTheme.itemLibrary.color, 84)));
            } else {
                rlApp.setBackground(OtherUtils.bgLayoutLibrary(getContext(), getResources().getColor(R.color.bg_layout)));
            }
        }
    }

    /**
     * Refreshes each app's theme icon path only; the tile is not redrawn here.
     */
    public void updateAppSuggest(MyApp myApp) {
        for (ItemApplication itemApplication : arrApps) {
            OtherUtils.updatePathTheme(myApp, itemApplication);
        }
    }
}
