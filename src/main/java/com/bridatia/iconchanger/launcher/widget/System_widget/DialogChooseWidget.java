/*
 * Shows a cancelable dialog with one app's icon and label above a horizontal RecyclerView of that
 * app's widget previews, built from an ItemWidgetPreview. Tapping a preview closes the dialog,
 * then passes the entry at that position in getInfo(), cast to AppWidgetProviderInfo, to the
 * ChooseWidgetResult callback. The cancel text only closes the dialog and never calls the
 * callback.
 */
package com.bridatia.iconchanger.launcher.widget.System_widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterPreview;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.dialog.BaseDialog;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.view.setting.ItemWidgetPreview;

public class DialogChooseWidget extends BaseDialog {


    private final ChooseWidgetResult chooseWidgetResult;
    private final ItemWidgetPreview itemWidgetPreview;
    private final MyApp myApp;

    public DialogChooseWidget(Context context, ItemWidgetPreview itemWidgetPreview, MyApp myApp, ChooseWidgetResult chooseWidgetResult) {
        super(context);
        this.myApp = myApp;
        this.itemWidgetPreview = itemWidgetPreview;
        this.chooseWidgetResult = chooseWidgetResult;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_widget);
        LinearLayout ll = findViewById(R.id.ll);
        // The panel background comes from OtherUtils.bgLayout with a translucent white ARGB color.
        ll.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));
        findViewById(R.id.tv_cancel).setOnClickListener(view -> cancel());
        // The icon side is 12.5% of the screen width; for example, 1080 px gives 135 px after
        // truncation to int.
        int wIcon = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100f);
        OtherUtils.setIcon((ImageView) findViewById(R.id.im_icon), itemWidgetPreview.getApp(), wIcon, myApp);
        ((TextM) findViewById(R.id.tv_name)).setText(itemWidgetPreview.getApp().getLabel());
        RecyclerView rvPreview = findViewById(R.id.rv_preview);
        // The adapter and the click handler read the same getInfo() list, so a clicked position
        // indexes the preview that was shown.
        rvPreview.setAdapter(new AdapterPreview(itemWidgetPreview.getInfo(), position -> {
            // The dialog is closed before the callback runs, so the result is handled with the
            // dialog already dismissed.
            cancel();
            chooseWidgetResult.onResult((AppWidgetProviderInfo) this.itemWidgetPreview.getInfo().get(position));
        }));
        rvPreview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Receives the provider info of the tapped preview, once per tap.
     */
    public interface ChooseWidgetResult {
        void onResult(AppWidgetProviderInfo appWidgetProviderInfo);
    }
}
