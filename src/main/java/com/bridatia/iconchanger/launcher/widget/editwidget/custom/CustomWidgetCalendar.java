/*
 * Lets the user restyle a calendar widget and shows a live preview bitmap of it. When opened from
 * a placed widget, it edits a copy of that widget's item. When opened with an ItemWidget, it edits
 * that item directly. The background, today-colour, other-colour and font callbacks change the
 * working item and redraw the preview. changeWidget copies the working item into the superclass's
 * itemWidget and asks the placed view to refresh.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.content.Context;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.widget.W_calendar.item.ItemEvent;
import com.bridatia.iconchanger.launcher.widget.W_calendar.utils.UtilsCalendar;

import java.io.File;
import java.util.ArrayList;

public class CustomWidgetCalendar extends ViewCustomWidget {

    /**
     * Calendar events, read on the first preview and reused for every redraw after that.
     */
    private ArrayList<ItemEvent> arrEvent;
    /**
     * Working item; every callback below writes to it, and only changeWidget pushes it to the
     * placed widget.
     */
    private ItemWidgetCalendar itemWidgetCalendar;

    public CustomWidgetCalendar(Context context) {
        super(context);
        imIcon.setImageBitmap(OtherUtils.makeCalendar(context, 150));
        tvIcon.setText(R.string.calendar);

        llAdd.setBackgroundResource(R.drawable.sel_add_widget_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.today, R.string.other, R.string.font});
    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);
        // The copy keeps edits off the placed widget until changeWidget applies them.
        itemWidgetCalendar = new ItemWidgetCalendar((ItemWidgetCalendar) viewWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        itemWidgetCalendar = (ItemWidgetCalendar) itemWidget;
        updateImage();
        onTapItemClick(R.string.bg_color);
    }

    @Override
    public void onBackgroundResult(int key, ItemBg itemBg) {
        super.onBackgroundResult(key, itemBg);

        if (itemBg == null) return;

        // Branches on the key field rather than the key parameter.
        if (this.key == R.string.bg_color) {
            String pathBG = itemWidgetCalendar.getImBg();
            // The old background path is cleared on the item first, then its file is deleted on a
            // separate thread.
            if (pathBG != null && !pathBG.isEmpty()) {
                itemWidgetCalendar.setImBg("");
                new Thread(() -> {
                    File file = new File(pathBG);
                    if (file.exists()) {
                        file.delete();
                    }
                }).start();
            }

            // A non-empty image wins. Otherwise imBg stays as cleared above, and the default
            // colour's cS, cC and cE become colours 1, 2 and 3.
            if (itemBg.getImage() != null && !itemBg.getImage().isEmpty()) {
                itemWidgetCalendar.setImBg(itemBg.getImage());
            } else {
                itemWidgetCalendar.setColor1(itemBg.getItemColorDefault().cS);
                itemWidgetCalendar.setColor2(itemBg.getItemColorDefault().cC);
                itemWidgetCalendar.setColor3(itemBg.getItemColorDefault().cE);
            }
        } else if (this.key == R.string.today) {
            itemWidgetCalendar.setColorToday(itemBg.getItemColorDefault().cS);

        } else if (this.key == R.string.other) {
            itemWidgetCalendar.setColorOther(itemBg.getItemColorDefault().cS);
        }
        updateImage();
    }

    @Override
    public void onFont(String fontPath) {
        super.onFont(fontPath);
        itemWidgetCalendar.setFont(fontPath);
        updateImage();
    }

    private void updateImage() {
        if (arrEvent == null) {
            arrEvent = UtilsCalendar.getAllCalendar(getContext());
        }

        // Size 4 draws with getBmCalendar1, size 8 with getBmCalendar2, and any other size with
        // getBmCalendar3.
        switch (itemWidgetCalendar.getSizeView()) {
            case 4:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), arrEvent, itemWidgetCalendar));
                break;
            case 8:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), arrEvent, itemWidgetCalendar));
                break;
            default:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), arrEvent, itemWidgetCalendar));
                break;
        }
    }

    @Override
    public void changeWidget() {
        super.changeWidget();

        // Without a placed view there is nothing to apply to or refresh.
        if (viewWidget == null) return;
        ((ItemWidgetCalendar) itemWidget).apply(itemWidgetCalendar);
        ((ViewWidgetBitmap) viewWidget).updateData();
    }
}
