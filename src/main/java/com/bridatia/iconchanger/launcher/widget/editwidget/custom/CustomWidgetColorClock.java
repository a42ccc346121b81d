/*
 * Lets the user restyle a colour clock widget and shows a live preview bitmap of it. When opened
 * from a placed widget, it edits a copy of that widget's item. When opened with an ItemWidget, it
 * edits that item directly. The background, style, two font slots and text-colour callbacks change
 * the working item, and each one ends by redrawing the preview. changeWidget copies the working
 * item into the placed widget's item and refreshes its view.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterStyleClock;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;

import java.io.File;

public class CustomWidgetColorClock extends ViewCustomWidget {
    /**
     * Built on the first style-tab tap and reused afterwards, so it keeps the item it was built
     * with.
     */
    private AdapterStyleClock adapterStyleClock;

    /**
     * Working item that all edits go to until changeWidget applies them.
     */
    private ItemWidgetColorClock itemWidgetColorClock;

    public CustomWidgetColorClock(Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.im_title_color_clock);
        tvIcon.setText(R.string.color_clock);

        llAdd.setBackgroundResource(R.drawable.sel_add_widget_color_clock);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.font, R.string.font_2, R.string.tv_color});
    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);
        // The copy keeps the placed widget unchanged while the user experiments.
        itemWidgetColorClock = new ItemWidgetColorClock((ItemWidgetColorClock) viewWidget.getApps());

        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        itemWidgetColorClock = (ItemWidgetColorClock) itemWidget;

        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void onTapItemClick(int key) {
        super.onTapItemClick(key);

        if (key == R.string.setting_style_option) {
            // The adapter's click callback is onStyleClick, which stores the chosen style and
            // redraws.
            if (adapterStyleClock == null)
                adapterStyleClock = new AdapterStyleClock(itemWidgetColorClock, itemWidget.getSizeView(), this::onStyleClick);
            rv.setAdapter(adapterStyleClock);
            // Size 8 uses a 2-column style grid, and every other size uses 3 columns.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            }
        }
    }

    @Override
    public void onBackgroundResult(int key, ItemBg itemBg) {
        super.onBackgroundResult(key, itemBg);

        if (itemBg == null) return;

        // Branches on the key field, not on the key parameter.
        if (this.key == R.string.bg_color) {
            String pathBG = itemWidgetColorClock.getImBg();
            // The previous background path is cleared on the item, then its file is deleted on a
            // separate thread.
            if (pathBG != null && !pathBG.isEmpty()) {
                itemWidgetColorClock.setImBg("");
                new Thread(() -> {
                    File file = new File(pathBG);
                    if (file.exists()) {
                        file.delete();
                    }
                }).start();
            }
            // A non-empty image sets the background. Otherwise cS, cC and cE of the default colour
            // fill colours 1 to 3, and imBg stays empty.
            if (itemBg.getImage() != null && !itemBg.getImage().isEmpty()) {
                itemWidgetColorClock.setImBg(itemBg.getImage());
            } else {
                itemWidgetColorClock.setColor1(itemBg.getItemColorDefault().cS);
                itemWidgetColorClock.setColor2(itemBg.getItemColorDefault().cC);
                itemWidgetColorClock.setColor3(itemBg.getItemColorDefault().cE);
            }
        } else if (this.key == R.string.tv_color) {
            itemWidgetColorClock.setColorText(itemBg.getItemColorDefault().cS);
        }
        updateImage();
    }

    @Override
    public void onFont(String fontPath) {
        super.onFont(fontPath);
        // The font tab sets the first font. Any other key, such as the second font tab, sets
        // font1.
        if (this.key == R.string.font) {
            itemWidgetColorClock.setFont(fontPath);
        } else {
            itemWidgetColorClock.setFont1(fontPath);
        }
        updateImage();
    }

    private void onStyleClick(int key) {
        itemWidgetColorClock.setStyle(key);
        updateImage();
    }

    private void updateImage() {
        // The preview size comes from the working item, not from the superclass's itemWidget.
        imPreview.setImageBitmap(UtilsColorClock.getBmClock(getContext(), itemWidgetColorClock.getSizeView(), itemWidgetColorClock));
    }

    @Override
    public void changeWidget() {
        super.changeWidget();

        // Apply reaches the placed widget's item through viewWidget.getApps().
        if (viewWidget == null) return;
        ((ItemWidgetColorClock) viewWidget.getApps()).apply(itemWidgetColorClock);
        ((ViewWidgetBitmap) viewWidget).updateData();
    }
}
