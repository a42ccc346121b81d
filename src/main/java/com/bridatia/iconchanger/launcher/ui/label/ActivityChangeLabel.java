/*
 * Builds, in code, a screen listing apps loaded by LoadApps.readAllApps so the user can give each
 * one a custom label. A loading dialog stays up until the load callback fills the shared list and
 * refreshes the adapter. Tapping a row opens DialogRenameWidget with the current custom label, or
 * the app's own label when none is set. An accepted name is stored on the item, its row is redrawn
 * and sendData broadcasts the change.
 */
package com.bridatia.iconchanger.launcher.ui.label;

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
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.dialog.DialogRenameWidget;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.label.adapter.AdapterLabel;
import com.bridatia.iconchanger.launcher.utils.LoadApps;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import java.util.ArrayList;

public class ActivityChangeLabel extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewLabelNew(this));
    }

    class ViewLabelNew extends RelativeLayout implements AdapterLabel.ItemLabelClick {

        private final AdapterLabel adapterLabel;
        private final ArrayList<ItemApplication> arrApps;
        private final DialogLoad dialogLoad;

        public ViewLabelNew(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            // Sizes scale with screen width; on a 1080 px wide screen size is 43 and imSize is 150
            // px.
            int size = OtherUtils.getWidthScreen(context) / 25;
            int imSize = (int) (size * 3.5f);

            ImageView imBack = new ImageView(context);
            // The fixed id lets the title and the list be placed relative to the back button
            // through ALIGN_TOP, ALIGN_BOTTOM and BELOW rules.
            imBack.setId(333);
            imBack.setImageResource(R.drawable.ic_back_gray);
            imBack.setPadding(size, 0, size, 0);
            imBack.setOnClickListener(v -> onBackPressed());
            addView(imBack, imSize, imSize);

            TextB textB = new TextB(context);
            textB.setText(R.string.change_label);
            textB.setGravity(Gravity.CENTER_VERTICAL);
            textB.setupText(Color.parseColor("#4D4D4D"), 4.5f);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.addRule(ALIGN_TOP, imBack.getId());
            layoutParams.addRule(ALIGN_BOTTOM, imBack.getId());
            addView(textB, layoutParams);

            arrApps = new ArrayList<>();
            // The adapter keeps this same list instance, so filling arrApps later and notifying is
            // enough to show the apps.
            adapterLabel = new AdapterLabel(arrApps, ((MyApp) getApplication()), this);

            RecyclerView rv = new RecyclerView(context);
            rv.setOverScrollMode(OVER_SCROLL_NEVER);
            rv.setHasFixedSize(true);
            rv.setAdapter(adapterLabel);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.addRule(BELOW, imBack.getId());
            addView(rv, param);

            dialogLoad = new DialogLoad(context);
            dialogLoad.show();
            // The callback cancels the loading dialog only if it is still showing, then appends
            // the loaded apps and redraws the whole list.
            LoadApps.readAllApps(context, (arrData, layer) -> {
                if (dialogLoad.isShowing()) {
                    dialogLoad.cancel();
                }
                arrApps.addAll(arrData);
                adapterLabel.notifyDataSetChanged();
            });
        }


        @Override
        public void onChangeLabelClick(ItemApplication itemApplication) {
            String labelTmp = itemApplication.getLabelChange();
            // A null or empty custom label falls back to the app's own label for the dialog's
            // starting text.
            if (labelTmp == null || labelTmp.isEmpty())
                labelTmp = itemApplication.getLabel();
            new DialogRenameWidget(getContext(), labelTmp, R.string.content_rename_app, newName -> {
                // The rename is dropped when a custom label exists and the new name equals it or
                // is empty; with no custom label yet, any name, even an empty one, is applied.
                if (itemApplication.getLabelChange() != null && (itemApplication.getLabelChange().equals(newName) || newName.isEmpty()))
                    return;
                itemApplication.setLabelChange(newName);
                // The row is refreshed before broadcasting so the list shows the new label at
                // once.
                adapterLabel.updateItem(itemApplication);
                //send data

                sendData(itemApplication.getPkg(), itemApplication.getClassName(), newName);
            }).show();

        }

        private void sendData(String pkg, String className, String content) {
            // Only these two package names also get their name saved through MyDatabase; every
            // package, these included, gets the broadcast below.
            if (pkg.equals("com.bridatia.iconchanger.launcher.wallpaper")) {
                MyDatabase.putNameWallpaper(getContext(), content);
            } else if (pkg.equals("com.bridatia.iconchanger.launcher.weather")) {
                MyDatabase.putNameWeather(getContext(), content);
            }
            Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
            // Id 1 marks a label change; the package, class and new label go in the extras.
            intent.putExtra("data_id_notification", 1);
            intent.putExtra("data_pkg", pkg);
            intent.putExtra("data_class_name", className);
            intent.putExtra("data_show_app", content);
            getContext().sendBroadcast(intent);
        }
    }
}
