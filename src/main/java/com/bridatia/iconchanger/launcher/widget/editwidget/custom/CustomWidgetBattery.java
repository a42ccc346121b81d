/*
 * Editor screen for a battery widget built on ViewCustomWidget, with tabs for background, text
 * colour, font and avatar. showView either copies a placed widget's item or edits the given item
 * directly, then redraws the preview and opens the background tab. Each callback changes
 * itemWidgetBattery and redraws the preview bitmap through UtilsPin.getBmPin. changeWidget applies
 * the edited copy to the placed widget and refreshes it.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.content.Context;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.widget.W_pin.utils.UtilsPin;

import java.io.File;

public class CustomWidgetBattery extends ViewCustomWidget {
    /**
     * Item under edit: a copy for a placed widget, otherwise the given item itself.
     */
    private ItemWidgetBattery itemWidgetBattery;

    public CustomWidgetBattery(Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.battery_icon);
        tvIcon.setText(R.string.battery);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_green);
        setTextToTab(new int[]{R.string.bg_color, R.string.tv_color, R.string.font, R.string.avatar});
    }

    @Override
    public void showView(ViewWidget view) {
        super.showView(view);
        // Works on a copy, so the placed widget changes only in changeWidget.
        itemWidgetBattery = new ItemWidgetBattery((ItemWidgetBattery) view.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        itemWidgetBattery = (ItemWidgetBattery) itemWidget;
        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void onBackgroundResult(int position, ItemBg typeBackground) {
        super.onBackgroundResult(position, typeBackground);
        if (typeBackground != null) {
            if (key == R.string.bg_color) {
                String imgBackground = itemWidgetBattery.getImBg();
                // Any previous image path is cleared and its file is deleted on a separate thread
                // before the new choice is stored.
                if (imgBackground != null && !imgBackground.isEmpty()) {
                    itemWidgetBattery.setImBg("");
                    new Thread(() -> {
                        File file = new File(imgBackground);
                        if (file.exists()) {
                            file.delete();
                        }
                    }).start();
                }
                // A non-empty image path is stored; otherwise the default colours cS, cC and cE
                // fill colours 1 to 3.
                if (typeBackground.getImage() != null && !typeBackground.getImage().isEmpty()) {
                    itemWidgetBattery.setImBg(typeBackground.getImage());
                } else {
                    itemWidgetBattery.setColor1(typeBackground.getItemColorDefault().cS);
                    itemWidgetBattery.setColor2(typeBackground.getItemColorDefault().cC);
                    itemWidgetBattery.setColor3(typeBackground.getItemColorDefault().cE);
                }
            } else if (key == R.string.tv_color) {
                itemWidgetBattery.setColorText(typeBackground.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String folderFont) {
        super.onFont(folderFont);
        // Stored on every call, whichever tab is active.
        itemWidgetBattery.setFont(folderFont);
        updateImage();
    }

    @Override
    public void onAvatar(String path) {
        super.onAvatar(path);
        // A null path leaves both the avatar and the preview unchanged.
        if (path != null) {
            itemWidgetBattery.setAvatar(path);
            updateImage();
        }
    }

    private void updateImage() {
        imPreview.setImageBitmap(UtilsPin.getBmPin(getContext(), itemWidgetBattery));
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        // Only a placed widget is updated here; for a given item the edits already live in that
        // item.
        if (viewWidget != null) {
            ((ItemWidgetBattery) (itemWidget)).apply(itemWidgetBattery);
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }
}
