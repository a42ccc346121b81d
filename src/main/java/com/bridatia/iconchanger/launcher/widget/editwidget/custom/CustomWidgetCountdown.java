/*
 * Lets the user edit a countdown widget: its background, style, icons, two fonts, text colour,
 * avatar, caption and target date and time, with a live preview bitmap. When opened from a placed
 * widget, it edits a copy of that widget's item. When opened with an ItemWidget, it edits that
 * item directly. The constructor adds three buttons to rlRun: an avatar picker, a caption editor
 * and a date-time picker. Each edit writes to the working item and redraws the preview.
 * changeWidget applies the working item to the placed widget, deletes a background file it no
 * longer uses, and refreshes the view.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.HomeActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterIcon;
import com.bridatia.iconchanger.launcher.adapter.AdapterStyleClock;
import com.bridatia.iconchanger.launcher.dialog.DialogRenameWidget;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomWidgetCountdown extends ViewCustomWidget {
    private AdapterStyleClock adapterStyleClock;
    private AdapterIcon adapterIcon;
    /**
     * Working item; it is either a copy of the placed widget's item or the item passed to
     * showView.
     */
    private ItemWidgetCountdown itemWidgetCountdown;
    /**
     * Avatar button, shown only for styles that draw an avatar (see updateImage).
     */
    private final ImageView imAva1;

    public CustomWidgetCountdown(Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        tvIcon.setText(R.string.countdown);

        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.icon, R.string.font, R.string.font_2, R.string.tv_color});

        // Button sizes scale with screen width: on a 1080-pixel screen, size is 97, margin is 21
        // and padding is 12.
        int wid = getResources().getDisplayMetrics().widthPixels;
        int size = wid * 9 / 100;
        imAva1 = new ImageView(context);//ava 1
        imAva1.setBackgroundResource(R.drawable.bg_avatar);

        imAva1.setOnClickListener(this::onViewClick);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        int margin = wid / 50;
        layoutParams.setMargins(margin, 0, 0, margin);
        // Sits just above the tab bar, inset from the left and bottom edges by the margin.
        layoutParams.addRule(RelativeLayout.ABOVE, viewTab.getId());
        rlRun.addView(imAva1, layoutParams);

        ImageView imEdit = new ImageView(context);
        // onViewClick tells this button apart by this id, 5444.
        imEdit.setId(5444);
        int p = wid / 90;
        imEdit.setPadding(p, p, p, p);
        imEdit.setImageResource(R.drawable.ic_edit_content);

        imEdit.setOnClickListener(this::onViewClick);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(size, size);
        layoutParams1.setMargins(margin, margin, 0, 0);
        // Placed below the view whose id is 600, at the left edge.
        layoutParams1.addRule(RelativeLayout.BELOW, 600);
        rlRun.addView(imEdit, layoutParams1);

        ImageView imTimer = new ImageView(context);
        imTimer.setId(5445);
        imTimer.setPadding(p, p, p, p);
        imTimer.setImageResource(R.drawable.ic_timer_pick);

        imTimer.setOnClickListener(this::onViewClick);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(size, size);
        layoutParams2.setMargins(0, margin, margin, 0);
        layoutParams2.addRule(RelativeLayout.BELOW, 600);
        // Same row as the edit button, but aligned to the end edge.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlRun.addView(imTimer, layoutParams2);
    }

    @Override
    public void showView(ViewWidget viewWidget) {
        super.showView(viewWidget);
        // The copy protects the placed widget until changeWidget applies the edits.
        itemWidgetCountdown = new ItemWidgetCountdown((ItemWidgetCountdown) viewWidget.getApps());

        updateImage();
        onTapItemClick(R.string.bg_color);
        // Must follow the assignment of itemWidgetCountdown, because updateAvatar reads its avatar
        // path.
        updateAvatar();
    }

    @Override
    public void showView(ItemWidget itemWidget) {
        super.showView(itemWidget);
        itemWidgetCountdown = (ItemWidgetCountdown) itemWidget;

        updateImage();
        onTapItemClick(R.string.bg_color);

        updateAvatar();
    }

    @Override
    public void onTapItemClick(int key) {
        super.onTapItemClick(key);

        // Both adapters are created lazily once and reused. The style grid has 2 columns for size
        // 8 and 3 otherwise, and the icon grid always has 6.
        if (key == R.string.setting_style_option) {
            if (adapterStyleClock == null) {
                adapterStyleClock = new AdapterStyleClock(itemWidgetCountdown, itemWidget.getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);

            if (itemWidget.getSizeView() == 8) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            } else {
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            }
        } else if (key == R.string.icon) {
            if (adapterIcon == null)
                adapterIcon = new AdapterIcon(getContext(), this::onResultIcon);
            rv.setAdapter(adapterIcon);

            rv.setLayoutManager(new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false));
        }
    }

    /**
     * Stores the picked icon paths on the working item and redraws the preview.
     */
    private void onResultIcon(ArrayList<ItemPaths> arrItem) {
        itemWidgetCountdown.setArrIcon(arrItem);

        updateImage();
    }

    @Override
    public void onBackgroundResult(int key, ItemBg itemBg) {
        super.onBackgroundResult(key, itemBg);

        // A null result leaves the item and the preview unchanged.
        if (itemBg == null) return;

        // Branches on the key field; the key parameter is only passed to super.
        if (this.key == R.string.bg_color) {
            String pathBG = itemWidgetCountdown.getImBg();
            // The stored path is captured, cleared on the item, then its file is deleted on a
            // separate thread, unless the placed widget still uses it: changeWidget deletes that
            // one once the edit is applied.
            if (pathBG != null && !pathBG.isEmpty()) {
                itemWidgetCountdown.setImBg("");
                if (itemWidgetCountdown == itemWidget
                        || !pathBG.equals(((ItemWidgetCountdown) itemWidget).getImBg())) {
                    new Thread(() -> {
                        File file = new File(pathBG);
                        if (file.exists()) {
                            file.delete();
                        }
                    }).start();
                }
            }
            // A non-empty image becomes the background. Otherwise the default colour's cS, cC and
            // cE fill colours 1, 2 and 3.
            if (itemBg.getImage() != null && !itemBg.getImage().isEmpty()) {
                itemWidgetCountdown.setImBg(itemBg.getImage());
            } else {
                itemWidgetCountdown.setColor1(itemBg.getItemColorDefault().cS);
                itemWidgetCountdown.setColor2(itemBg.getItemColorDefault().cC);
                itemWidgetCountdown.setColor3(itemBg.getItemColorDefault().cE);
            }
        } else if (this.key == R.string.tv_color) {
            itemWidgetCountdown.setColorText(itemBg.getItemColorDefault().cS);
        }
        updateImage();
    }

    @Override
    public void onFont(String fontPath) {
        super.onFont(fontPath);
        // The font tab sets the first font, and every other key sets font1.
        if (this.key == R.string.font) {
            itemWidgetCountdown.setFont(fontPath);
        } else {
            itemWidgetCountdown.setFont1(fontPath);
        }
        updateImage();
    }

    private void onStyleClick(int key) {
        itemWidgetCountdown.setStyle(key);
        updateImage();
    }

    private void updateImage() {
        imPreview.setImageBitmap(UtilsCountdown.getBmCountdown(getContext(), itemWidget.getSizeView(), itemWidgetCountdown));

        // Only styles 2 and 5 show the avatar button; every other style hides it.
        if (itemWidgetCountdown.getStyle() == 2 || itemWidgetCountdown.getStyle() == 5) {
            imAva1.setVisibility(VISIBLE);
        } else {
            imAva1.setVisibility(GONE);
        }
    }

    @Override
    public void changeWidget() {
        super.changeWidget();

        if (viewWidget == null) return;
        // The old path is read before apply overwrites it. The file is deleted only when the new
        // background differs, so a file still in use survives.
        String oldBg = ((ItemWidgetCountdown) itemWidget).getImBg();
        ((ItemWidgetCountdown) itemWidget).apply(itemWidgetCountdown);
        if (oldBg != null && !oldBg.isEmpty() && !oldBg.equals(itemWidgetCountdown.getImBg())) {
            new Thread(() -> OtherUtils.deleteFile(oldBg)).start();
        }
        ((ViewWidgetBitmap) viewWidget).updateData();
    }


    private void updateAvatar() {
        RequestOptions requestOptions1 = new RequestOptions().transform(new CircleCrop());
        // A null or empty path shows the add-avatar placeholder. Otherwise Glide loads the file
        // circle-cropped into the button.
        if (itemWidgetCountdown.getAva1() == null || itemWidgetCountdown.getAva1().isEmpty()) {
            imAva1.setImageResource(R.drawable.ic_add_avatar);
        } else {
            Glide.with(getContext()).load(itemWidgetCountdown.getAva1()).apply(requestOptions1).into(imAva1);
        }
    }

    private void onViewClick(View view) {
        // The avatar button is matched by reference and the edit button by id 5444. Any other
        // view, which is only the timer button, opens the date picker.
        if (view == imAva1) {
            requestPer(300, itemWidget.getSizeView());
        } else if (view.getId() == 5444) {
            new DialogRenameWidget(getContext(), itemWidgetCountdown.getContent(), R.string.countdown, R.string.content_edit, content -> {
                // Captions are cut to their first 23 characters before being stored.
                if (content.length() > 23) {
                    content = content.substring(0, 23);
                }
                itemWidgetCountdown.setContent(content);
                updateImage();
            }).show();
        } else {
            onSetTime();
        }
    }

    @Override
    public void onAvatar(String path) {
        super.onAvatar(path);
        // A null path, such as a cancelled pick, changes nothing.
        if (path == null) return;

        itemWidgetCountdown.setAva1(path);
        updateAvatar();
        updateImage();
    }

    private void onSetTime() {
        // Opens on today, but the earliest date allowed is tomorrow, since the minimum is now plus
        // one day.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this::onDateSet, Calendar.getInstance());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.setAccentColor("#FF5722");
        datePickerDialog.setCancelColor("#FF5722");
        datePickerDialog.setOkColor("#FF5722");
        // Assumes the context is a HomeActivity, which supplies the fragment manager.
        datePickerDialog.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Datepickerdialog");
    }

    private void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Stores the chosen date at 00:00:00. onTimeSet reads this back, so the date must be saved
        // before the time picker returns.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        itemWidgetCountdown.setTime(calendar.getTimeInMillis());

        Handler handler = new Handler();
        // Opens the 24-hour time picker 200 ms later, after the date dialog has had time to close.
        handler.postDelayed(() -> {
            TimePickerDialog tpd = TimePickerDialog.newInstance(this::onTimeSet, true);
            tpd.setAccentColor("#FF5722");
            tpd.setCancelColor("#FF5722");
            tpd.setOkColor("#FF5722");
            tpd.show(((HomeActivity) getContext()).getSupportFragmentManager(), "Timepickerdialog");
        }, 200);
    }

    private void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // Starts from the stored date and overwrites only the hour, minute and second. Picking 14,
        // 30 and 0 gives 14:30:00 on the chosen day.
        calendar.setTimeInMillis(itemWidgetCountdown.getTime());

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        itemWidgetCountdown.setTime(calendar.getTimeInMillis());
        OtherUtils.myToast(getContext(), getContext().getString(R.string.done));
        updateImage();
    }
}
