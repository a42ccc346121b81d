/*
 * Shows a screen where the user moves apps between a horizontal strip of hidden apps and a
 * four-column grid of shown apps. The inner ViewHideApp builds the whole layout in code and loads
 * the installed apps through LoadApps behind a loading dialog. It splits them into the two lists
 * using the package and class pairs stored by MyShare. Each tap moves one ItemApplication between
 * arrHide and arrShow, updates both adapters, rewrites the stored hidden list with save and
 * announces the change with sendData.
 */
package com.bridatia.iconchanger.launcher.ui.hideapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.hideapp.adapter.AdapterAppShowHide;
import com.bridatia.iconchanger.launcher.ui.hideapp.item.ItemHide;
import com.bridatia.iconchanger.launcher.utils.LoadApps;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityHideApp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewHideApp(this));
    }

    /**
     * Root view of the activity; as an inner class it calls the activity's onBackPressed and
     * getApplication directly.
     */
    class ViewHideApp extends RelativeLayout {

        /**
         * arrShow and arrHide back adapterShow and adapterHide. Each change to them is followed by
         * a matching notify call, so the RecyclerViews stay in step with the data.
         */
        private final ArrayList<ItemApplication> arrShow;
        private final ArrayList<ItemApplication> arrHide;
        private final AdapterAppShowHide adapterHide;
        private final AdapterAppShowHide adapterShow;
        private final DialogLoad dialogLoad;

        public ViewHideApp(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            int w = OtherUtils.getWidthScreen(context);
            int margin = w / 25;
            // On a 1080-pixel-wide screen, margin is 43 px and the square back button is (int)
            // (3.5 × 43) = 150 px.
            int wBack = (int) (3.5f * margin);

            ImageView imBack = new ImageView(context);
            imBack.setId(333);
            imBack.setImageResource(R.drawable.ic_back_gray);
            imBack.setPadding(margin, 0, margin, 0);
            imBack.setOnClickListener(view -> onBackPressed());
            addView(imBack, wBack, wBack);

            TextB tvTitle = new TextB(context);
            tvTitle.setText(R.string.hidden_apps);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setupText(Color.parseColor("#4D4D4D"), 4.5f);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            // Aligning top and bottom with the back button gives the centred title the button's
            // height. CENTER_VERTICAL gravity then puts the text in the middle of that band.
            layoutParams.addRule(ALIGN_TOP, imBack.getId());
            layoutParams.addRule(ALIGN_BOTTOM, imBack.getId());
            addView(tvTitle, layoutParams);

            arrHide = new ArrayList<>();
            arrShow = new ArrayList<>();
            TextM tvHide = new TextM(context);
            tvHide.setId(334);
            tvHide.setText(R.string.hidden_apps);
            tvHide.setupText(Color.parseColor("#959595"), 3.8f);
            tvHide.setPadding(margin, 0, 0, margin / 2);
            LayoutParams layoutParamsHide = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsHide.addRule(BELOW, imBack.getId());
            addView(tvHide, layoutParamsHide);

            MyApp application = (MyApp) getApplication();
            RecyclerView rvHide = new RecyclerView(context);
            rvHide.setId(335);
            rvHide.setHasFixedSize(true);
            rvHide.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            adapterHide = new AdapterAppShowHide(arrHide, application, false, new AdapterAppShowHide.AppItemClick() {
                @Override
                public void onItemClick(int pos) {
                    // The item is read before it is removed. arrShow is re-sorted by label so the
                    // returned app lands in alphabetical place, and indexOf after the sort gives
                    // the exact row to announce as inserted.
                    ItemApplication itemApplication = arrHide.get(pos);
                    arrShow.add(itemApplication);
                    Collections.sort(arrShow, (o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));
                    adapterShow.notifyItemInserted(arrShow.indexOf(itemApplication));
                    // pos is the index in arrHide that the click came from. Removing at that index
                    // and notifying the same index keeps the strip's adapter consistent.
                    arrHide.remove(pos);
                    adapterHide.notifyItemRemoved(pos);

                    // The hidden list is stored first, then the broadcast goes out with show set
                    // to true for this package and class pair.
                    save();
                    sendData(true, itemApplication.getPkg(), itemApplication.getClassName());
                }
            });
            rvHide.setAdapter(adapterHide);
            rvHide.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            LayoutParams layoutParamsRv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamsRv.addRule(BELOW, tvHide.getId());
            addView(rvHide, layoutParamsRv);

            adapterShow = new AdapterAppShowHide(arrShow, application, true, new AdapterAppShowHide.AppItemClick() {
                @Override
                public void onItemClick(int pos) {
                    ItemApplication itemApplication = arrShow.get(pos);
                    // Newly hidden apps are appended, not sorted, so they go to the end of the
                    // strip. The strip is then scrolled so the new entry is visible.
                    arrHide.add(itemApplication);
                    adapterHide.notifyItemInserted(arrHide.size() - 1);
                    rvHide.scrollToPosition(arrHide.size() - 1);
                    arrShow.remove(pos);
                    adapterShow.notifyItemRemoved(pos);

                    save();
                    sendData(false, itemApplication.getPkg(), itemApplication.getClassName());
                }
            });

            TextM tvShow = new TextM(context);
            tvShow.setId(336);
            tvShow.setText(R.string.show_apps);
            tvShow.setupText(Color.parseColor("#959595"), 3.8f);
            tvShow.setPadding(margin, margin, 0, margin / 2);
            LayoutParams layoutParamsShow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsShow.addRule(BELOW, rvHide.getId());
            addView(tvShow, layoutParamsShow);

            RecyclerView rvShow = new RecyclerView(context);
            // The grid alone gets w / 50 side padding, 21 px at 1080 px wide. Its MATCH_PARENT
            // height fills the rest of the screen below tvShow.
            rvShow.setPadding(w / 50, 0, w / 50, 0);
            rvShow.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            rvShow.setHasFixedSize(true);
            rvShow.setAdapter(adapterShow);
            rvShow.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
            LayoutParams layoutParamsRv2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParamsRv2.addRule(BELOW, tvShow.getId());
            addView(rvShow, layoutParamsRv2);

            dialogLoad = new DialogLoad(context);
            dialogLoad.show();
            // The dialog stays up until the callback runs; only the first callback argument, the
            // app list, is used here.
            LoadApps.readAllApps(context, (list, listApp) -> {
                Collections.sort(list, (o1, o2) -> o1.getLabel().compareTo(o2.getLabel()));
                if (dialogLoad.isShowing()) dialogLoad.cancel();

                ArrayList<ItemHide> hides = MyShare.getArrHideApp(getContext());
                // With no stored hidden list, either null or empty, every loaded app goes to the
                // shown grid.
                if (hides == null || hides.size() == 0) {
                    arrShow.addAll(list);
                } else {

                    for (ItemApplication item : list) {
                        // isHide stays true when no stored entry matches both the package and the
                        // class name, and the app then goes to arrShow. A match sends it to
                        // arrHide instead. Since list was sorted first, both lists come out in
                        // label order.
                        boolean isHide = true;
                        for (ItemHide hi : hides) {
                            if (item.getPkg().equals(hi.pkg) && item.getClassName().equals(hi.className)) {
                                isHide = false;
                                arrHide.add(item);
                                break;
                            }
                        }
                        if (isHide) {
                            arrShow.add(item);
                        }
                    }
                }
                // Both lists were filled in bulk, so full refreshes are used instead of per-item
                // notifications.
                adapterShow.notifyDataSetChanged();
                adapterHide.notifyDataSetChanged();
            });
        }

        /**
         * Announces one visibility change as a broadcast on the setting_change action, carrying
         * the package, the class name and the show flag, with data_id_notification always 0.
         */
        private void sendData(boolean show, String pkg, String cla) {
            Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
            intent.putExtra("data_id_notification", 0);
            intent.putExtra("data_pkg", pkg);
            intent.putExtra("data_class_name", cla);
            intent.putExtra("data_show_app", show);
            getContext().sendBroadcast(intent);
        }

        private void save() {
            // An empty hidden list is stored as null, which the loading code treats the same as
            // having nothing stored.
            if (arrHide.size() == 0) {
                MyShare.putArrHideApp(getContext(), null);
            } else {
                ArrayList<ItemHide> list = new ArrayList<>();
                // Only the package and class name of each hidden app are kept, the same pair the
                // loading code matches on.
                for (ItemApplication listHide : arrHide) {
                    ItemHide hide = new ItemHide(listHide.getPkg(), listHide.getClassName());
                    list.add(hide);
                }
                MyShare.putArrHideApp(getContext(), list);
            }
        }
    }
}
