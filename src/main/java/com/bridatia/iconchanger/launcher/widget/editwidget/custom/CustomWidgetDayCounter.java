/*
 * Provides an editing panel for a day-counter widget, built on ViewCustomWidget. It adds two
 * avatar buttons, a content-edit button and a date/time button to the run area. Tab choices,
 * pickers and dialogs all write into one working ItemWidgetDayCounter, and each change redraws the
 * preview bitmap through UtilsDaysCounter. Avatar buttons are shown or hidden by style. A showView
 * overload must run before any handler, since every handler reads the working item. For a placed
 * widget, changeWidget applies the working item back and refreshes the widget's view.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bridatia.iconchanger.launcher.HomeActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterIcon;
import com.bridatia.iconchanger.launcher.adapter.AdapterStyleClock;
import com.bridatia.iconchanger.launcher.dialog.DialogRenameWidget;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.widget.W_daycounter.utils.UtilsDaysCounter;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings({"FieldCanBeLocal"})
public class CustomWidgetDayCounter extends ViewCustomWidget {
    // The item that every handler edits and renders. It is either the passed item itself or a new
    // item built from a placed widget's item, and only changeWidget writes it back to a placed
    // widget.
    private ItemWidgetDayCounter itemWidgetCountdown;
    private AdapterStyleClock adapterStyleClock;
    private AdapterIcon adapterIcon;
    // Remembers which avatar button started the image request, so onAvatar knows whether to set
    // avatar 1 or avatar 2.
    private View imAvaClick;
    private final ImageView imAva1;
    private final ImageView imAva2;
    public CustomWidgetDayCounter(Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        tvIcon.setText(R.string.day_counter);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_day_counter);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.icon,R.string.font,R.string.tv_color});

        // All four added buttons are squares 9% of the screen width. For example, at 1080 px, w =
        // 1080*9/100 = 97, margin = 1080/50 = 21 and padding = 1080/90 = 12.
        int width = getResources().getDisplayMetrics().widthPixels;
        int w = width * 9 / 100;
        imAva1 = new ImageView(context);
        imAva1.setBackgroundResource(R.drawable.bg_avatar);
        imAva1.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams lpDeleteW = new RelativeLayout.LayoutParams(w, w);
        int margin = width / 50;
        lpDeleteW.setMargins(margin,0,0,margin);
        // Avatar 1 sits at the start edge just above the tab bar; avatar 2 mirrors it at the end
        // edge.
        lpDeleteW.addRule(RelativeLayout.ABOVE,viewTab.getId());
        rlRun.addView(imAva1, lpDeleteW);

        imAva2 = new ImageView(context);
        imAva2.setBackgroundResource(R.drawable.bg_avatar);
        imAva2.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams lpDeleteW1 = new RelativeLayout.LayoutParams(w, w);
        lpDeleteW1.setMargins(0,0,margin,margin);
        lpDeleteW1.addRule(RelativeLayout.ABOVE,viewTab.getId());
        lpDeleteW1.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRun.addView(imAva2, lpDeleteW1);


        // Edit-content button, placed below the view with id 600
        ImageView imDelete = new ImageView(context);
        // onViewClick recognises this button by id 5444 and treats any other non-avatar view as
        // the time button.
        imDelete.setId(5444);
        int padding = width / 90;
        imDelete.setPadding(padding,padding,padding,padding);
        imDelete.setImageResource(R.drawable.ic_edit_content);
        imDelete.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams lpDelete = new RelativeLayout.LayoutParams(w, w);
        lpDelete.setMargins(margin,margin,0,0);
        lpDelete.addRule(RelativeLayout.BELOW, 600);
        rlRun.addView(imDelete, lpDelete);


        // Time-pick button
        ImageView imDelete1 = new ImageView(context);
        imDelete1.setId(5445);
        imDelete1.setPadding(padding,padding,padding,padding);
        imDelete1.setImageResource(R.drawable.ic_timer_pick);
        imDelete1.setOnClickListener(this::onViewClick);
        RelativeLayout.LayoutParams lpDelete1 = new RelativeLayout.LayoutParams(w, w);
        lpDelete1.setMargins(0,margin,margin,0);
        lpDelete1.addRule(RelativeLayout.BELOW, 600);
        lpDelete1.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRun.addView(imDelete1, lpDelete1);

    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);
        // For a placed widget, the panel edits a new item built from its item, so changes reach
        // the home screen only through changeWidget.
        itemWidgetCountdown = new ItemWidgetDayCounter((ItemWidgetDayCounter) viewWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
        updateAvatar();
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        // For an unplaced item, the item itself is edited, so onBackgroundResult's identity check
        // lets its old image file be deleted at once.
        itemWidgetCountdown = (ItemWidgetDayCounter) itemWidget;
        updateImage();
        onTapItemClick(R.string.bg_color);
        updateAvatar();

    }

    @Override
    public void onTapItemClick(int item) {
        super.onTapItemClick(item);
        if (item == R.string.setting_style_option) {
            // Adapters are created once and reused when a tab is revisited. The style adapter
            // keeps the item and size it was built with.
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetCountdown, itemWidget.getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);
            // Widget size 8 shows styles in 2 columns; every other size uses 3.
            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            }

        }else if (item == R.string.icon){
            if(adapterIcon==null){
                adapterIcon = new AdapterIcon(getContext(), this::onResultIcon);
            }
            rv.setAdapter(adapterIcon);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false));
        }
    }

    // Replaces the item's icon paths with the picker's result and redraws.
    private void onResultIcon(ArrayList<ItemPaths> resultIcon) {
        itemWidgetCountdown.setArrIcon(resultIcon);
        updateImage();
    }

    @Override
    public void onBackgroundResult(int i, ItemBg itemBackground) {
        super.onBackgroundResult(i, itemBackground);
        // A null result changes nothing and skips the redraw. The current tab key decides whether
        // the result sets the background or the text colour.
        if (itemBackground != null) {
            if (key == R.string.bg_color) {
                String pref = itemWidgetCountdown.getImBg();
                // The old image path is cleared before its file is deleted on a background thread,
                // so the item never points at a deleted file. This happens even when the new
                // background is plain colours. A placed widget's own file is kept until the user
                // confirms, and changeWidget deletes it then.
                if (pref != null && !pref.isEmpty()) {
                    itemWidgetCountdown.setImBg("");
                    if (itemWidgetCountdown == itemWidget
                            || !pref.equals(((ItemWidgetDayCounter) itemWidget).getImBg())) {
                        new Thread(() -> {
                            File f = new File(pref);
                            if (f.exists()) f.delete();
                        }).start();
                    }
                }
                // An image path takes precedence. Otherwise the three default-colour parts cS, cC
                // and cE become colours 1 to 3; when an image is set, the old colours are left as
                // they were.
                if (itemBackground.getImage() != null && !itemBackground.getImage().isEmpty()) {
                    itemWidgetCountdown.setImBg(itemBackground.getImage());
                } else {
                    itemWidgetCountdown.setColor1(itemBackground.getItemColorDefault().cS);
                    itemWidgetCountdown.setColor2(itemBackground.getItemColorDefault().cC);
                    itemWidgetCountdown.setColor3(itemBackground.getItemColorDefault().cE);
                }
            }else if (key == R.string.tv_color) {
                // Text colour takes only the cS part of the chosen colour.
                itemWidgetCountdown.setColorText(itemBackground.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String item) {
        super.onFont(item);
        if (key == R.string.font) {
            itemWidgetCountdown.setFont(item);
        }
        // Redraws even when the font arrives under another tab.
        updateImage();
    }

    private void onStyleClick(int type) {
        itemWidgetCountdown.setStyle(type);
        updateImage();
    }


    private void updateImage() {
        imPreview.setImageBitmap(UtilsDaysCounter.getBmDayCounter(getContext(), itemWidget.getSizeView(), itemWidgetCountdown));
        // Styles 1, 5, 6 and 8 show avatar 1, and only styles 1 and 5 show avatar 2. For example,
        // style 6 shows one avatar button and style 2 shows none.
        if(itemWidgetCountdown.getStyle()==1 || itemWidgetCountdown.getStyle()==5
        || itemWidgetCountdown.getStyle()==6 || itemWidgetCountdown.getStyle()==8) imAva1.setVisibility(VISIBLE);
        else imAva1.setVisibility(GONE);
        if(itemWidgetCountdown.getStyle()==1 || itemWidgetCountdown.getStyle()==5) imAva2.setVisibility(VISIBLE);
        else imAva2.setVisibility(GONE);
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        if (viewWidget != null) {
            // The old path is read before apply overwrites it. If it differs from the new one, the
            // file is deleted off the UI thread. For example, old "a.png" with new "" deletes
            // a.png, while an unchanged path keeps its file.
            String oldBg = ((ItemWidgetDayCounter) itemWidget).getImBg();
            ((ItemWidgetDayCounter) itemWidget).apply(itemWidgetCountdown);
            if (oldBg != null && !oldBg.isEmpty() && !oldBg.equals(itemWidgetCountdown.getImBg())) {
                new Thread(() -> OtherUtils.deleteFile(oldBg)).start();
            }
            ((ViewWidgetBitmap) viewWidget).updateData();
        }
    }

    private void updateAvatar(){
        // Avatars are drawn circle-cropped by Glide; a null or empty path shows the add-avatar
        // placeholder instead.
        RequestOptions requestOptions = new RequestOptions().transform(new CircleCrop());
        if(itemWidgetCountdown.getAva1() != null && !itemWidgetCountdown.getAva1().isEmpty()) {
            Glide.with(getContext()).load(itemWidgetCountdown.getAva1()).apply(requestOptions).into(imAva1);
        }else  imAva1.setImageResource(R.drawable.ic_add_avatar);
        if(itemWidgetCountdown.getAva2() != null && !itemWidgetCountdown.getAva2().isEmpty()) {
            Glide.with(getContext()).load(itemWidgetCountdown.getAva2()).apply(requestOptions).into(imAva2);
        }else  imAva2.setImageResource(R.drawable.ic_add_avatar);
    }

    private void onViewClick(View v){
        if(v == imAva1 || v == imAva2) {
            imAvaClick = v;
            // Requests with code 300 and the widget size; the chosen image comes back through
            // onAvatar.
            requestPer(300, itemWidget.getSizeView());
        }else {
            if(v.getId() == 5444){
                new DialogRenameWidget(getContext(), itemWidgetCountdown.getContent(), R.string.countdown, R.string.content_edit, s -> {
                    // Content is capped at 23 characters: a 30-character entry keeps only its
                    // first 23.
                    if(s.length()>23) s = s.substring(0,23);
                    itemWidgetCountdown.setContent(s);
                    updateImage();
                }).show();
            }else{
                // The only other view with this listener is the time button.
                onSetTime();
            }
        }
    }

    @Override
    public void onAvatar(String path) {
        super.onAvatar(path);
        // A null path leaves both avatars unchanged. Any button other than imAva1 sets avatar 2.
        if(path != null){
            if(imAvaClick == imAva1) itemWidgetCountdown.setAva1(path);
            else itemWidgetCountdown.setAva2(path);
            updateAvatar();
            updateImage();
        }
    }

    private void onSetTime(){
        // The date picker opens on today and allows no later date. Choosing a date chains into the
        // time picker through onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this::onDateSet, Calendar.getInstance());
        dpd.setMaxDate(Calendar.getInstance());
        dpd.setAccentColor("#FF5722");
        dpd.setCancelColor("#FF5722");
        dpd.setOkColor("#FF5722");
        dpd.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Datepickerdialog");
    }

    private void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, matching the picker's monthOfYear. The chosen day at
        // 0:00:00 is stored at once, so cancelling the time dialog keeps that time; milliseconds
        // are kept from the current instant.
        c.set(year, monthOfYear, dayOfMonth, 0,0,0);
        itemWidgetCountdown.setTime(c.getTimeInMillis());
        // The time picker is posted 200 ms later instead of being opened inside the date dialog's
        // callback. No redraw happens until a time is chosen.
        new Handler().postDelayed(() -> {
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this::onTimeSet, true);
            timePickerDialog.setAccentColor("#FF5722");
            timePickerDialog.setCancelColor("#FF5722");
            timePickerDialog.setOkColor("#FF5722");
            timePickerDialog.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Timepickerdialog");
        },200);


    }

    private void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // Keeps the stored date and replaces only hour, minute and second. For example, 5 March
        // 0:00:00 with 14:30:00 becomes 5 March 14:30:00.
        c.setTimeInMillis(itemWidgetCountdown.getTime());
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);

        itemWidgetCountdown.setTime(c.getTimeInMillis());
        OtherUtils.myToast(getContext(), getContext().getString(R.string.done));
        updateImage();
    }
}
