/*
 * Builds the photo widget's settings screen. It places an add button and a horizontal RecyclerView
 * of picked photo paths under the icon, plus three preview images in the inherited containers.
 * addPhoto files each path under arrRec when the item's size code is 8, or under arrSqu otherwise.
 * arrShow mirrors whichever list matches the current size and backs AdapterPhoto. action refills
 * arrShow when the screen is shown, and the adapter callbacks remove or preview entries. addWidget
 * saves arrShow into the item, deletes the files of the other list and hands over to the base
 * class.
 */
package com.bridatia.iconchanger.launcher.widget.W_photo;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterPhoto;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingPhoto extends BaseSettingWidget implements View.OnClickListener, AdapterPhoto.RemovePhoto {

    private final ImageView im1, im2, im3;
    /**
     * arrShow must stay an in-order copy of arrRec (size 8) or arrSqu (other sizes), because
     * onRemove uses one position to remove from both.
     */
    private final ArrayList<String> arrSqu, arrRec, arrShow;
    private final RecyclerView rvPhoto;
    private final AdapterPhoto adapterPhoto;

    public SettingPhoto(Context context) {
        super(context);
        setApp(getResources().getString(R.string.photo), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.photos_icon);
        itemWidget = new ItemWidgetPhoto(2, 2, getContext().getString(R.string.photo));
        {
            im1 = new ImageView(context);
            getCv(0).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        {
            im2 = new ImageView(context);
            getCv(1).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        {
            im3 = new ImageView(context);
            getCv(2).addView(im3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        arrSqu = new ArrayList<>();
        arrRec = new ArrayList<>();
        arrShow = new ArrayList<>();
        // At 1000 px width, sp10 is 40 and sp4 is 160. That gives a 160 px square card with
        // elevation 10 and corner radius 160*42/180 ≈ 37.3.
        int sp10 = getResources().getDisplayMetrics().widthPixels / 25;
        int sp4 = getResources().getDisplayMetrics().widthPixels * 4 / 25;
        {
            CardView cardView = new CardView(context);
            // A fixed id is required so the RecyclerView can be placed END_OF this card.
            cardView.setId(11111);
            cardView.setCardElevation(getResources().getDisplayMetrics().widthPixels / 100f);
            cardView.setRadius(sp4 * 42 / 180f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sp4, sp4);
            params.addRule(RelativeLayout.BELOW, imIcon.getId());
            params.setMargins(sp10, 2 * sp10, sp10, sp10);
            rlRun.addView(cardView, params);
            {
                ImageView imageView = new ImageView(context);
                imageView.setPadding(sp10, sp10, sp10, sp10);
                imageView.setImageResource(R.drawable.ic_add_photo);
                imageView.setOnClickListener(this);
                cardView.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            rvPhoto = new RecyclerView(context);
            rvPhoto.setHasFixedSize(true);
            // The strip is sp4 + 2*sp10 high with top margin sp10, while the card's top margin is
            // 2*sp10. With sp10 = 40 the strip spans 40–280 px and the card 80–240 px, so the card
            // sits centered against the strip.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sp4 + 2 * sp10);
            params.addRule(RelativeLayout.BELOW, imIcon.getId());
            params.addRule(RelativeLayout.END_OF, cardView.getId());
            params.setMargins(0, sp10, 0, 0);
            rlRun.addView(rvPhoto, params);
        }
        // The adapter holds arrShow itself, so every change to that list is followed by a matching
        // notify call.
        adapterPhoto = new AdapterPhoto(arrShow, this);
        rvPhoto.setAdapter(adapterPhoto);
        rvPhoto.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        imSetting.setVisibility(View.GONE);
    }

    /**
     * Appends the picked path, scrolls to it after 500 ms, previews it and records it by size
     * code. new Handler() binds to the calling thread's Looper, so this must be called from a
     * Looper thread.
     */
    public void addPhoto(String path) {
        arrShow.add(path);
        adapterPhoto.notifyItemInserted(arrShow.size() - 1);
        new Handler().postDelayed(() -> rvPhoto.smoothScrollToPosition(arrShow.size() - 1), 500);
        // Size code 8 previews in im2 and records in arrRec. Any other code previews in both im1
        // and im3 and records in arrSqu.
        if (itemWidget.getSizeView() == 8) {
            Glide.with(getContext())
                    .load(path)
                    .into(im2);
            arrRec.add(path);
        } else {
            Glide.with(getContext())
                    .load(path)
                    .into(im1);
            Glide.with(getContext())
                    .load(path)
                    .into(im3);
            arrSqu.add(path);
        }
    }

    @Override
    public void action(boolean isShow) {
        super.action(isShow);
        if (isShow) {
            // The old count is saved before clear() because notifyItemRangeRemoved needs it.
            int size = arrShow.size();
            if (size > 0) {
                arrShow.clear();
                adapterPhoto.notifyItemRangeRemoved(0, size);
            }
            if (itemWidget.getSizeView() == 8) {
                if (arrRec.size() > 0) {
                    arrShow.addAll(arrRec);
                    adapterPhoto.notifyDataSetChanged();
                }
            } else {
                if (arrSqu.size() > 0) {
                    arrShow.addAll(arrSqu);
                    adapterPhoto.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // If writes to the media store are already allowed, the picker opens at once. Otherwise
        // both storage permissions are requested, and the picker opens only if all are granted.
        if (CheckUtils.canWriteInMediaStore(getContext())) {
            viewOrg.onPickPhoto(itemWidget.getSizeView()); // Full quyền.
        } else {
            Dexter.withContext(getContext())
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                viewOrg.onPickPhoto(itemWidget.getSizeView());
                            } else {
                                OtherUtils.myToast(getContext(), R.string.permission_denied);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing lets the system permission dialog appear without a
                            // separate rationale screen.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        }
    }

    @Override
    public void onRemove(int pos) {
        // The file is deleted on a worker thread while the lists update right away. The same pos
        // is then removed from arrRec or arrSqu, which relies on arrShow mirroring that list.
        String path = arrShow.get(pos);
        // xóa bỏ ảnh.
        new Thread(() -> {
            File file = new File(path);
            if (file.exists()) file.delete();
        }).start();
        arrShow.remove(pos);
        adapterPhoto.notifyItemRemoved(pos);
        if (itemWidget.getSizeView() == 8) {
            arrRec.remove(pos);
        } else {
            arrSqu.remove(pos);
        }
        // The preview falls back to the first remaining photo, or is blanked with resource id 0
        // when the list is empty. For example, removing the only photo at size 8 clears im2.
        if (arrShow.size() == 0) {
            if (itemWidget.getSizeView() == 8) {
                im2.setImageResource(0);
            } else {
                im1.setImageResource(0);
                im3.setImageResource(0);
            }
        } else {
            if (itemWidget.getSizeView() == 8) {
                Glide.with(getContext())
                        .load(arrShow.get(0))
                        .into(im2);
            } else {
                Glide.with(getContext())
                        .load(arrShow.get(0))
                        .into(im1);
                Glide.with(getContext())
                        .load(arrShow.get(0))
                        .into(im3);
            }
        }
    }

    @Override
    public void onShowPhoto(int pos) {
        // Code 8 targets im2, code 4 targets im1, and any other code targets im3.
        if (itemWidget.getSizeView() == 8) {
            Glide.with(getContext())
                    .load(arrShow.get(pos))
                    .into(im2);
        } else if (itemWidget.getSizeView() == 4) {
            Glide.with(getContext())
                    .load(arrShow.get(pos))
                    .into(im1);
        } else {
            Glide.with(getContext())
                    .load(arrShow.get(pos))
                    .into(im3);
        }
    }

    @Override
    public void addWidget() {
        // With no photos, a toast is shown and nothing is added. Otherwise arrShow is stored in
        // the item before the other size's files are deleted, and super.addWidget runs last.
        if (arrShow.size() == 0) {
            OtherUtils.myToast(getContext(), R.string.no_photo);
            return;
        }
        // phục vụ cho việc xóa hình ảnh cũ.
        ((ItemWidgetPhoto) itemWidget).addPhotos(arrShow);
        if (itemWidget.getSizeView() == 8) {
            delPhoto(arrSqu);
        } else {
            delPhoto(arrRec);
        }
        super.addWidget();
    }

    /**
     * Deletes each listed file that still exists, on a background thread. An empty list starts no
     * thread, and the list itself is not modified.
     */
    private void delPhoto(ArrayList<String> arr) {
        if (arr.size() > 0) {
            new Thread(() -> {
                for (String path : arr) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }).start();
        }
    }

}
