/*
 * Builds the app library screen in code: a back arrow and centered title above a vertical list of
 * installed apps, each shown with its category. The list starts empty behind a loading dialog and
 * is filled when LoadApps.readAllApps calls back. Tapping a row opens DialogChooseCategory. A
 * different choice updates the item, redraws its row and is broadcast with the package and class
 * name. The activity and the adapter share the same app and category lists, so a data change shows
 * only after a notify call.
 */
package com.bridatia.iconchanger.launcher.ui.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.dialog.DialogChooseCategory;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.library.adapter.AdapterCategory;
import com.bridatia.iconchanger.launcher.utils.LoadApps;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import java.util.ArrayList;

public class ActivityChangeLibrary extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewLibraryChange(this));
    }

    /**
     * Inner, non-static class, so it can call the activity's onBackPressed and getApplication
     * directly.
     */
    class ViewLibraryChange extends RelativeLayout {
        private final AdapterCategory adapterCategory;
        private final ArrayList<ItemApplication> arrApps;
        private final ArrayList<ItemCategory> arrCategory;
        private final DialogLoad dialogLoad;

        public ViewLibraryChange(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);

            // Base spacing unit, one twenty-fifth of OtherUtils.getWidthScreen. With 1080 it gives
            // 43, and the back button square below becomes (int) (43 * 3.5f) = 150.
            int sizes = OtherUtils.getWidthScreen(context) / 25;

            ImageView imgBack = new ImageView(context);
            // A fixed id is needed because the title and the list position themselves against this
            // view with RelativeLayout rules.
            imgBack.setId(333);
            imgBack.setImageResource(R.drawable.ic_back_gray);
            imgBack.setPadding(sizes, 0, sizes, 0);
            imgBack.setOnClickListener(v -> onBackPressed());
            int s = (int) (sizes * 3.5f);
            addView(imgBack, s, s);

            TextB tvTitle = new TextB(context);
            tvTitle.setText(R.string.app_library);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setupText(Color.parseColor("#4D4D4D"), 4.5f);
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT. Aligning top and bottom to the back
            // button limits the height, so the title gets the button's height and CENTER_VERTICAL
            // lines it up with the arrow.
            RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(-2, -1);
            lpT.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpT.addRule(RelativeLayout.ALIGN_TOP, imgBack.getId());
            lpT.addRule(RelativeLayout.ALIGN_BOTTOM, imgBack.getId());
            addView(tvTitle, lpT);

            arrApps = new ArrayList<>();
            arrCategory = new ArrayList<>();
            // Category ids 0 to 7 are listed in display order, and -1 stands for undefined. The id
            // is what onItemClick compares and what sendData broadcasts.
            arrCategory.add(new ItemCategory(0, context.getString(R.string.game)));
            arrCategory.add(new ItemCategory(1, context.getString(R.string.audio)));
            arrCategory.add(new ItemCategory(2, context.getString(R.string.video)));
            arrCategory.add(new ItemCategory(3, context.getString(R.string.image)));
            arrCategory.add(new ItemCategory(4, context.getString(R.string.social)));
            arrCategory.add(new ItemCategory(5, context.getString(R.string.news)));
            arrCategory.add(new ItemCategory(6, context.getString(R.string.maps)));
            arrCategory.add(new ItemCategory(7, context.getString(R.string.productivity)));
            arrCategory.add(new ItemCategory(-1, context.getString(R.string.undefined)));

            // The adapter stores references to these same lists, not copies, so filling arrApps
            // later is enough once notifyDataSetChanged is called.
            adapterCategory = new AdapterCategory(arrApps, arrCategory,
                    (MyApp) getApplication(), this::onItemClick);
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapterCategory);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    RecyclerView.VERTICAL, false));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.BELOW, imgBack.getId());
            addView(recyclerView, lp);

            // The loading dialog is shown before the read starts and closed in its callback; the
            // isShowing check avoids cancelling one that is already gone.
            dialogLoad = new DialogLoad(context);
            dialogLoad.show();
            LoadApps.readAllApps(context, (arr, arrHidden) -> {
                if (dialogLoad.isShowing()) {
                    dialogLoad.cancel();
                }
                // Apps are appended to the shared list, then the whole list is redrawn because
                // every row is new.
                arrApps.addAll(arr);
                adapterCategory.notifyDataSetChanged();
            });
        }

        /**
         * Opens the category picker preset to the app's current category. Picking the same
         * category does nothing, so no row refresh or broadcast happens.
         */
        public void onItemClick(ItemApplication itemApplication) {
            DialogChooseCategory dialogChooseCategory = new DialogChooseCategory(getContext(),
                    arrCategory, itemApplication.getCategory(),
                    cat -> {
                        // Order matters: the category is set on the item before updateItem, so the
                        // rebound row shows the new value.
                        if (cat != itemApplication.getCategory()) {
                            itemApplication.setCategory(cat);
                            adapterCategory.updateItem(itemApplication);
                            sendData(itemApplication.getPkg(), itemApplication.getClassName(), cat);
                        }
                    });
            dialogChooseCategory.show();
        }

        /**
         * Broadcasts the app's package, class name and new category. A listener for this action
         * must read the same extra keys, and the category travels under data_show_app.
         */
        private void sendData(String pkg, String className, int cat) {
            Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
            intent.putExtra("data_id_notification", 3);
            intent.putExtra("data_pkg", pkg);
            intent.putExtra("data_class_name", className);
            intent.putExtra("data_show_app", cat);
            getContext().sendBroadcast(intent);
        }
    }
}
