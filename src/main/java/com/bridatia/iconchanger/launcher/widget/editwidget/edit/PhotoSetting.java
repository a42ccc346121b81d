/*
 * Settings panel for the photo widget, drawn as a white card with a black title and an add button
 * at the end of the header row. It keeps its own list of photo paths: setViewWidget fills it from
 * the widget, a two-row horizontal grid shows it, and addPhoto grows it when the host returns a
 * picked photo. Removing a photo deletes its file in the background, but the last photo cannot be
 * removed. onClose hands the list to the widget item and asks the widget view to reload.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterPhoto;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;

import java.io.File;
import java.util.ArrayList;

public class PhotoSetting extends BaseSetting {
    private final RecyclerView rvPhoto;
    /**
     * Working copy of the photo paths; the adapter shows this list, so each change is followed by
     * a matching notify call.
     */
    private final ArrayList<String> arrPhoto = new ArrayList<>();
    private final AdapterPhoto adapterPhoto;

    public PhotoSetting(@NonNull Context context) {
        super(context);
        setCardBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        int w = getResources().getDisplayMetrics().widthPixels;

        ImageView ivAdd = new ImageView(context);
        ivAdd.setOnClickListener(v -> pickPhoto());
        ivAdd.setImageResource(R.drawable.ic_add_photo);
        ivAdd.setBackgroundResource(R.drawable.sel_add_photo);
        int padding = w / 50;
        ivAdd.setPadding(padding, padding, padding, padding);
        int size = (int) (7.7f * w / 100);
        // Added after the text column, whose weight pushes this button to the right end of the
        // header.
        llTitle.addView(ivAdd, size, size);

        //rvPhoto
        padding = (int) (3.7f * w / 100);
        rvPhoto = new RecyclerView(context);
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setId(332);
        // The grid is w * 48 / 100 tall, 518 px on a 1080 px screen, and the GridLayoutManager
        // below splits it into two rows.
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(-1, w * 48 / 100);
        rll.setMargins(padding, 0, padding, padding);
        rll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(rvPhoto, rll);

        adapterPhoto = new AdapterPhoto(arrPhoto, new AdapterPhoto.RemovePhoto() {
            @Override
            public void onRemove(int i) {
                // Keeps at least one photo: when a single entry is left, removal does nothing.
                if (arrPhoto.size() > 1) {
                    // The path is read before the entry is removed, so the background thread
                    // deletes the file of the removed row.
                    String path = arrPhoto.get(i);
                    new Thread(() -> {
                        File f = new File(path);
                        if (f.exists()) f.delete();
                    }).start();
                    // The list update and notify happen at once on the calling thread, without
                    // waiting for the file deletion.
                    arrPhoto.remove(i);
                    adapterPhoto.notifyItemRemoved(i);
                }
            }

            @Override
            public void onShowPhoto(int i) {

            }
        });
        rvPhoto.setAdapter(adapterPhoto);
        rvPhoto.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));

        //textView
        TextM tvPhotoLabel = new TextM(context);
        tvPhotoLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvPhotoLabel.setText(R.string.content_setting_photo);
        tvPhotoLabel.setId(122);
        tvPhotoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        tvPhotoLabel.setTextColor(Color.parseColor("#8e8e8f"));
        rll = new RelativeLayout.LayoutParams(-2, -1);
        rll.addRule(RelativeLayout.BELOW, 121);
        rll.addRule(RelativeLayout.ABOVE, rvPhoto.getId());
        rll.setMargins(padding, 0, padding, 0);
        rootLayout.addView(tvPhotoLabel, rll);

    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.photos_icon, viewWidget.getApps().getLabel(), R.string.photo);
        // Appends to what arrPhoto already holds rather than replacing it.
        arrPhoto.addAll(((ItemWidgetPhoto) viewWidget.getApps()).getArrPhoto());
        adapterPhoto.notifyDataSetChanged();
    }

    public void addPhoto(String p) {
        arrPhoto.add(p);
        adapterPhoto.notifyItemInserted(arrPhoto.size() - 1);
        // Scrolls to the last item 500 ms later on the calling thread's looper; the size is read
        // when the task runs, not when it is posted.
        new Handler().postDelayed(() -> rvPhoto.smoothScrollToPosition(arrPhoto.size() - 1), 500);
    }

    private void pickPhoto() {
        // Passes the widget's view size as the style argument of onPickPhoto.
        onWidgetSetting.onPickPhoto(this, viewWidget.getApps().getSizeView());
    }

    @Override
    public void onClose() {
        // Runs after the base hook: the whole working list goes to the widget item, then the view
        // reloads from it.
        super.onClose();
        ((ItemWidgetPhoto) viewWidget.getApps()).addPhotos(arrPhoto);
        ((ViewWidgetBitmap) viewWidget).updateData();
    }
}
