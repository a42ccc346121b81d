/*
 * Shows a long-press popup over a launcher item. It places an enlarged copy of the item's icon
 * where the original sits, with a vertical panel of shortcut rows above or below it. onSetData
 * builds the popup and animates it in. onEnd animates it out and runs a callback once the icon has
 * shrunk back. onCancel, an icon tap and a shortcut tap all go through onEnd. Results go to an
 * ActionResult, which must be set first because every path calls it without a null check.
 * onSetData stores scale, vBlur, pageShow and baseView, and the later calls read them.
 */
package com.bridatia.iconchanger.launcher.view.longapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.bridatia.iconchanger.launcher.item.ItemShortcut;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.LoadApps;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.longapp.custom.ViewItemShortcut;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ViewLongClick extends RelativeLayout implements ViewItemShortcut.ShortcutResult {
    private ActionResult actionResult;
    /**
     * Resting scale of the icon: the popup starts at it, grows to 1 and shrinks back to it on
     * close.
     */
    private float scale;
    private final ImageView imIcon;
    private int pageShow;
    private final LinearLayout llShortcut;
    private MyViewBlur vBlur;
    private BaseView baseView;
    /**
     * True while imIcon has the square app-icon layout; a widget sets it false so the next
     * non-widget call restores the size and pivots.
     */
    private boolean statusOld = true;

    public ViewLongClick(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        imIcon = new ImageView(context);
        // Half of the icon size below, so the icon scales about its center; at a width of 1080 the
        // size is 183 and the pivot 91.8.
        float px = (float) width * 17 / 200;
        imIcon.setPivotX(px);
        imIcon.setPivotY(px);
        int size = width * 17 / 100;
        addView(imIcon, size, size);

        llShortcut = new LinearLayout(context);
        llShortcut.setAlpha(0.0f);
        llShortcut.setScaleX(0.2f);
        llShortcut.setScaleY(0.2f);
        llShortcut.setOrientation(LinearLayout.VERTICAL);
        // Panel is 66.7% of screen width, and -2 makes its height wrap its rows; it starts faded
        // and small until onSetData animates it in.
        addView(llShortcut, (int) ((float) width * 66.7f / 100), -2);

        // A tap anywhere outside the icon and panel closes the popup.
        setOnClickListener(v -> onCancel());
        // Tapping the icon closes the popup first; the app start is reported only after the shrink
        // animation ends.
        imIcon.setOnClickListener(v -> onEnd(() -> actionResult.onStartApp(baseView)));
    }

    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public void onSetData(int pos, BaseView view, MyViewBlur vBlur, int pageShow, MyApp app) {
        this.pageShow = pageShow;
        this.vBlur = vBlur;
        baseView = view;
        // Rows from a previous long-press are cleared, since this view is reused.
        llShortcut.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Corner radius 4*width/25, about 172.8 px at a width of 1080.
        llShortcut.setBackground(OtherUtils.bgIcon(Color.parseColor("#e0ffffff"), (float) 4 *width / 25));
        int iconWidth = width * 17 / 100;
        int iconHeight = width * 17 / 100;
        BaseItem item = view.getApps();
        if (item instanceof ItemWidget) {
            statusOld = false;
            ItemWidget itemWidget = (ItemWidget) item;
            iconHeight = (int) (41.4f * width / 100);
            iconWidth = iconHeight;
            scale = 0.95169085f;
            // Size 8 widens the widget to 87.2% of screen width at 41.4% height; size 16 makes it
            // 87.2% square.
            if (itemWidget.getSizeView() == 8) {
                iconWidth = (int) (87.2f * width / 100);
                scale = 0.9770642f;
            } else if (itemWidget.getSizeView() == 16) {
                iconWidth = (int) (87.2f * width / 100);
                scale = 0.9770642f;
                iconHeight = iconWidth;
            }
            imIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            imIcon.setPivotX((float) iconWidth / 2);
            imIcon.setPivotY((float) iconHeight / 2);
            Drawable drawable = view.getDrawableIm();
            if (drawable != null) {
                RequestOptions options = new RequestOptions().override(iconWidth, iconHeight)
                        .transform(new RoundedCorners(width / 18));
                Glide.with(imIcon).load(drawable).apply(options).into(imIcon);
            }
            imIcon.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // An app or folder icon starts at 15/17 of 17% screen width, i.e. about 15% of width,
            // and then grows to full size.
            scale = (float) 15 / 17;
            // Layout params and pivots are reset only after a widget has changed them.
            if (!statusOld) {
                statusOld = true;
                imIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
                imIcon.setPivotX((float) iconWidth / 2);
                imIcon.setPivotY((float) iconHeight / 2);
            }
        }
        imIcon.setScaleX(scale);
        imIcon.setScaleY(scale);

        int[] loc = new int[2];
        view.getLocIm(loc);
        // Shifted up and left by 1% of width from the original icon's location.
        float futureX = loc[0] - (float) width / 100;
        float futureY = loc[1] - (float) width / 100;
        imIcon.setTranslationX(futureX);
        imIcon.setTranslationY(futureY);
        ArrayList<ItemShortcut> list = makeArrShortcut(item);
        int w = 0;
        int midItem = width / 10;
        int midDivider = width / 50;
        // Estimated panel height: one row of width/10 per entry plus a 1 px divider between rows.
        // With 5 rows at a width of 1080 that is 5*108+4 = 544.
        w = list.size() * midItem + (list.size() - 1) + w;
        ItemApplication itemApplication;
        List<ItemShortcut> listShortcut = null;
        if (item instanceof ItemApplication) {
            itemApplication = (ItemApplication) item;
            // The list is used without a null check, so it must be non-null; its entries are the
            // app's own shortcuts.
            listShortcut = LoadApps.getListShortcut(getContext(), itemApplication.getPkg(), itemApplication.userHandle);
            if (listShortcut.size() > 0) {
                // Adds a thick width/50 separator plus the app-shortcut rows and their 1 px
                // dividers.
                w = w + (midDivider + listShortcut.size() * midItem + (listShortcut.size() - 1));
            }
        }
        float futureShortcutY;
        float futureShortcutX;
        // If the icon's center is in the upper half of pos (integer-halved), the panel goes below
        // the icon with its pivot at the top. Otherwise it goes above, with its bottom edge
        // midDivider over the icon and its pivot at height w. In both cases the app shortcuts and
        // the null separator sit on the side nearest the icon.
        if (futureY + view.getHeight() / 2 < pos / 2) {
            futureShortcutY = futureY + (float) iconHeight + (float) midDivider;
            llShortcut.setPivotY(0);
            if (listShortcut != null && listShortcut.size() > 0) {
                list.add(0, null);
                list.addAll(0, listShortcut);
            }
        } else {
            futureShortcutY = futureY - (float) midDivider - w;
            llShortcut.setPivotY((float) w);
            if (listShortcut != null && listShortcut.size() > 0) {
                list.add(null);
                list.addAll(listShortcut);
            }
        }
        // A wide icon, or one starting past 35% of width, centers the panel from 16.7% of width.
        // Otherwise the panel's left edge matches the icon and its pivot sits on the icon's center
        // at 8.5% width.
        if (futureX < width / 2) {
            if (iconWidth > width / 2 || futureX > width * 7 / 20) {
                futureShortcutX = (float) 16.7 * width / 100;
                llShortcut.setPivotX((float) 66.7 * width / 200);
            } else {
                futureShortcutX = futureX;
                llShortcut.setPivotX((float) 17 * width / 200);
            }
        } else {
            // On the right half the panel's right edge lines up with the icon's; the pivot at
            // 58.2% is 66.7 minus 8.5, the icon's center.
            futureShortcutX = futureX + iconWidth - (float) 66.7 * width / 100;
            llShortcut.setPivotX((float) 58.2 * width / 100);
        }
        addItem(list, app);
        llShortcut.setTranslationX(futureShortcutX);
        llShortcut.setTranslationY(futureShortcutY);

        // A drawable already rendered by the source view is reused; only without one is the icon
        // loaded again.
        if (item instanceof ItemApplication) {
            imIcon.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = view.getDrawableIm();
            if (drawable != null) {
                imIcon.setImageDrawable(drawable);
            } else {
                OtherUtils.setIcon(imIcon, (ItemApplication) item, iconWidth, app);
            }
        } else if (item instanceof ItemFolder) {
            Drawable drawable = view.getDrawableIm();
            if (drawable != null) {
                imIcon.setImageDrawable(drawable);
            } else {
                OtherUtils.makeIconFolder(app, imIcon, (ItemFolder) item);
            }
            // Folder views are cast to ViewApp to copy their folder background.
            imIcon.setBackground(((ViewApp) view).getBgFolder());
        }
        // The blur is used only when pageShow is non-zero; GONE is switched to VISIBLE first so
        // the fade can show.
        if (vBlur != null && pageShow != 0) {
            if (vBlur.getVisibility() == GONE) {
                vBlur.setVisibility(VISIBLE);
            }
            vBlur.animate().alpha(1.0f).setDuration(300).start();
        }
        imIcon.animate().scaleY(1).scaleX(1).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        llShortcut.animate().scaleX(1).scaleY(1).alpha(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
    }

    public void onCancel() {
        onEnd(() -> actionResult.onEndAction());
    }

    /**
     * onStartEnd fires at once. The panel and blur fade over 300 ms while the icon shrinks back to
     * scale, and run executes only when the icon animation ends.
     */
    public void onEnd(Runnable run) {
        actionResult.onStartEnd();
        if (vBlur != null && pageShow != 0) {
            vBlur.animate().alpha(0.0f).setDuration(300).start();
        }
        llShortcut.animate().scaleX(0.1f).scaleY(0.1f).alpha(0.0f).setInterpolator(null)
                .setDuration(300).start();
        imIcon.animate().scaleY(scale).scaleX(scale).setDuration(300).setInterpolator(null).withEndAction(run).start();
    }

    /**
     * Each non-null entry becomes a row, followed by a 1 px divider unless it is the last entry. A
     * null entry becomes the thick separator. A row that setData rejects is skipped along with its
     * divider.
     */
    private void addItem(ArrayList<ItemShortcut> list, MyApp app) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                ViewItemShortcut shortcut = new ViewItemShortcut(getContext());
                shortcut.changeTheme(app);
                if (shortcut.setData(list.get(i), this)) {
                    llShortcut.addView(shortcut, LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 10);
                    if (i < list.size() - 1) {
                        llShortcut.addView(vDivider(), LayoutParams.MATCH_PARENT, (int) 1);
                    }
                }
            } else {
                llShortcut.addView(vDivider1(), LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 50);
            }
        }
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#70bfc2cc"));
        return view;
    }

    private View vDivider1() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#e0bfc2cc"));
        return view;
    }

    /**
     * Built-in rows depend on the item type. For apps, info is left out for two own packages, and
     * share and remove are left out for system apps. Folders get three rows. Any other item gets
     * the widget set, where rename appears only when pageShow is non-zero, so pageShow must be set
     * before this runs.
     */
    private ArrayList<ItemShortcut> makeArrShortcut(BaseItem item) {
        ArrayList<ItemShortcut> list = new ArrayList<>();
        if (item instanceof ItemApplication) {
            String pkg = ((ItemApplication) item).getPkg();
            if (!"com.bridatia.iconchanger.launcher.wallpaper".equals(pkg) && !"com.bridatia.iconchanger.launcher.weather".equals(pkg)) {
                list.add(new ItemShortcut(R.string.app_info, R.drawable.ic_info));
            }

            list.add(new ItemShortcut(R.string.hidden_app, R.drawable.ic_hide));
            list.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            if (!((ItemApplication) item).isSystem()) {
                list.add(new ItemShortcut(R.string.share_app, R.drawable.ic_share));
                list.add(new ItemShortcut(R.string.remove_app, R.drawable.ic_remove));
            }
        } else if (item instanceof ItemFolder) {
            list.add(new ItemShortcut(R.string.rename, R.drawable.ic_rename));
            list.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            list.add(new ItemShortcut(R.string.remove_folder, R.drawable.ic_remove));
        } else {
            if (pageShow != 0) {
                list.add(new ItemShortcut(R.string.rename, R.drawable.ic_rename));
            }
            list.add(new ItemShortcut(R.string.edit_widget, R.drawable.ic_edit_widget));
            list.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            list.add(new ItemShortcut(R.string.remove_widget, R.drawable.ic_remove));
        }
        return list;
    }

    @Override
    public void onItemShortcutClick(ItemShortcut item) {
        onEnd(() -> {
            if (item.getShortcutInfo() != null) {
                ItemApplication itemApplication = (ItemApplication) baseView.getApps();
                ActionUtils.openShortcut(getContext(), itemApplication.getPkg(), item.getShortcutInfo(), itemApplication.getUserHandle());
            } else {
                actionResult.onShortcutAction(baseView, item);
                if (item.getText() == R.string.rename) return;
            }
            actionResult.onEndAction();
        });
    }

    /**
     * onStartEnd is called when closing begins. onEndAction is called after cancel and most
     * shortcut rows. onStartApp is called after an icon tap, and onShortcutAction for built-in
     * rows.
     */
    public interface ActionResult {
        void onEndAction();

        void onStartApp(BaseView view);

        void onShortcutAction(BaseView view, ItemShortcut shortcut);

        void onStartEnd();
    }
}
