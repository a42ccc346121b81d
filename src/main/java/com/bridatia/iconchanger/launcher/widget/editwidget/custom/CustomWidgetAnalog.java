/*
 * Editor screen for an analog clock widget built on ViewCustomWidget, with tabs for background,
 * style, font, text colour and other colour, plus a circle checkbox. showView either copies the
 * item of a placed widget or edits the given item directly. makeView then lays a live
 * ViewAnalogClock over the preview image. Each choice changes itemWidgetAnalog and calls
 * updateImage, which redraws the clock bitmap and the overlay. changeWidget copies the edited item
 * onto the placed widget, refreshes it and deletes the previous background file when that image
 * was replaced.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterStyleClock;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetAnalogClock;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.custom.ViewAnalogClock;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.utils.AnalogClockUtils;

import java.io.File;

public class CustomWidgetAnalog extends ViewCustomWidget {
    private final ViewAnalogClock viewAnalogClock;
    private final CheckBox cbCircle;
    /**
     * Item being edited; for a placed widget it is a copy until changeWidget applies it.
     */
    private ItemWidgetAnalog itemWidgetAnalog;
    /**
     * Built on the first visit to the style tab and reset to null by makeView for each newly shown
     * widget.
     */
    private AdapterStyleClock adapterStyleClock;

    public CustomWidgetAnalog(Context context) {
        super(context);
        // Overlay that makeView puts into the preview card in place of imPreview.
        viewAnalogClock = new ViewAnalogClock(context);

        imIcon.setImageResource(R.drawable.icon_app_launcher);
        tvIcon.setText(R.string.analog_clock);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.font, R.string.tv_color, R.string.other});

        int w = getResources().getDisplayMetrics().widthPixels;
        cbCircle = new CheckBox(context);
        cbCircle.setText(R.string.circles);
        cbCircle.setTextColor(Color.parseColor("#158FE1"));
        CompoundButtonCompat.setButtonTintList(cbCircle, new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                Color.parseColor("#158FE1"),
                Color.parseColor("#555555")
        }));
        cbCircle.setTextSize(0, w * 3.9f / 100.0f);
        // Padding is a fortieth of screen width, for example 27 px on a 1080 px screen.
        int p = w / 40;
        cbCircle.setPadding(p, p, p, p);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // Places the checkbox just above the tab bar inside rlRun.
        params.addRule(RelativeLayout.ABOVE, viewTab.getId());
        params.setMargins(w / 50, 0, 0, 0);
        rlRun.addView(cbCircle, params);

        // makeView calls setChecked only after itemWidgetAnalog is assigned, so the listener it
        // may trigger already has an item to update.
        cbCircle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            itemWidgetAnalog.setCircle(isChecked);
            updateImage();
        });
    }

    @Override
    public void showView(ViewWidget view) {
        super.showView(view);
        // Works on a copy, so the placed widget changes only in changeWidget.
        itemWidgetAnalog = new ItemWidgetAnalog((ItemWidgetAnalog) view.getApps());
        makeView();
    }


    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        itemWidgetAnalog = (ItemWidgetAnalog) itemWidget;
        makeView();
    }

    private void makeView() {
        // imPreview leaves the card and is handed to the clock view, which is then added at full
        // size in its place.
        cvPreview.removeView(imPreview);
        viewAnalogClock.setItemWidgetClock(imPreview, itemWidgetAnalog);
        cbCircle.setChecked(itemWidgetAnalog.isCircle());
        cvPreview.addView(viewAnalogClock, -1, -1);
        updateImage();
        // Forces a fresh style adapter for this item, then opens the background tab.
        adapterStyleClock = null;
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void onTapItemClick(int key) {
        super.onTapItemClick(key);
        if (key == R.string.setting_style_option) {
            // Built on first use for each shown widget and reused afterwards.
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetAnalog, itemWidget.getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);
            // A size view of 8 gets a two-column grid of styles; every other size gets three
            // columns.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            }
        }
    }

    @Override
    public void onBackgroundResult(int position, ItemBg typeBackground) {
        super.onBackgroundResult(position, typeBackground);
        if (typeBackground != null) {
            if (key == R.string.bg_color) {
                String imgBackground = itemWidgetAnalog.getImBg();
                // Clears the old image path and, unless the placed widget still uses it, deletes its
                // file on a separate thread so the main thread does not wait on disk.
                if (imgBackground != null && !imgBackground.isEmpty()) {
                    itemWidgetAnalog.setImBg("");
                    // The file is kept when the placed widget still points to the same path,
                    // because the copy may share it.
                    if (viewWidget == null || !imgBackground.equals(((ItemWidgetAnalog) itemWidget).getImBg())) {
                        new Thread(() -> {
                            File file = new File(imgBackground);
                            if (file.exists()) {
                                file.delete();
                            }
                        }).start();
                    }
                }
                // A non-empty image path is stored; otherwise the default colours cS, cC and cE
                // fill colours 1 to 3.
                if (typeBackground.getImage() != null && !typeBackground.getImage().isEmpty()) {
                    itemWidgetAnalog.setImBg(typeBackground.getImage());
                } else {
                    itemWidgetAnalog.setColor1(typeBackground.getItemColorDefault().cS);
                    itemWidgetAnalog.setColor2(typeBackground.getItemColorDefault().cC);
                    itemWidgetAnalog.setColor3(typeBackground.getItemColorDefault().cE);
                }
            } else if (key == R.string.tv_color) {
                // The text and other tabs each take only the cS colour.
                itemWidgetAnalog.setColorText(typeBackground.getItemColorDefault().cS);
            } else if (key == R.string.other) {
                itemWidgetAnalog.setColorOther(typeBackground.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String folderFont) {
        super.onFont(folderFont);
        // The font is stored only while the font tab is active, but the preview is redrawn either
        // way.
        if (key == R.string.font) {
            itemWidgetAnalog.setFont(folderFont);
        }
        updateImage();
    }

    private void onStyleClick(int position) {
        itemWidgetAnalog.setStyle(position);
        updateImage();
    }

    private void updateImage() {
        // Draws the bitmap for the current style, then updates the overlay as well.
        imPreview.setImageBitmap(AnalogClockUtils.getBmClock(getContext(), itemWidgetAnalog.getStyle(), itemWidgetAnalog));
        viewAnalogClock.updateBmSec();
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        if (viewWidget != null) {
            // Read before apply, because apply overwrites the placed widget's image path.
            String oldBg = ((ItemWidgetAnalog) itemWidget).getImBg();
            ((ItemWidgetAnalog) (itemWidget)).apply(itemWidgetAnalog);
            // The old file is deleted on a background thread only when the new path differs; for
            // example, switching from a.png to a colour leaves an empty path, so a.png is removed.
            if (oldBg != null && !oldBg.isEmpty() && !oldBg.equals(itemWidgetAnalog.getImBg())) {
                new Thread(() -> OtherUtils.deleteFile(oldBg)).start();
            }
            ((ViewWidgetAnalogClock) viewWidget).updateData();
        }
    }
}
