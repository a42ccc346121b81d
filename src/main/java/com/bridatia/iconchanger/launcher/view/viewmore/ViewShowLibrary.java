/*
 * Shows a dimmed overlay with a title and a scrollable grid of apps centered vertically. It passes
 * close requests and app taps, whether from the grid, the title or the backdrop, to
 * OnShowLibraryResult. setData sets the title and gives the grid an explicit height from its row
 * count before filling it. setOnShowLibraryResult must be called before any tap, because every
 * handler calls it.
 */
package com.bridatia.iconchanger.launcher.view.viewmore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ViewShowLibrary extends RelativeLayout implements View.OnClickListener, PageShowAppLibrary.ItemAppClick {

    private final PageShowAppLibrary rlApp;
    private OnShowLibraryResult onShowLibraryResult;
    private final TextB tvTitle;

    public void setOnShowLibraryResult(OnShowLibraryResult onShowLibraryResult) {
        this.onShowLibraryResult = onShowLibraryResult;
    }

    public ViewShowLibrary(Context context) {
        super(context);
        // The translucent backdrop is itself clickable, so a tap outside the content closes the
        // overlay.
        setBackgroundColor(Color.parseColor("#30000000"));
        setOnClickListener(this);

        ScrollView rlBg = new ScrollView(context);
        rlBg.setVerticalScrollBarEnabled(false);
        LayoutParams pbg = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pbg.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(rlBg, pbg);
        // Adds an overscroll bounce effect to the scroll view through the overscroll library.
        OverScrollDecoratorHelper.setUpOverScroll(rlBg);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        rlBg.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvTitle = new TextB(context);
        tvTitle.setOnClickListener(view -> onShowLibraryResult.onClose());
        int w1 = getResources().getDisplayMetrics().widthPixels;
        int p2 = w1 * 8 / 100;
        // Padding is a fraction of the screen width; at 1080 this is 194 px on top, 86 px at the
        // sides and 43 px below.
        tvTitle.setPadding(p2, w1 * 18 / 100, p2, w1 * 4 / 100);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w1 / 15f);
        tvTitle.setTextColor(Color.WHITE);
        linearLayout.addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rlApp = new PageShowAppLibrary(context);
        rlApp.setItemAppClick(this);
        linearLayout.addView(rlApp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setData(String title, ArrayList<ItemApplication> arrApp, MyApp myApp) {
        tvTitle.setText(title);
        // The cast holds because rlApp was added to a LinearLayout in the constructor.
        LinearLayout.LayoutParams pbg = (LinearLayout.LayoutParams) rlApp.getLayoutParams();
        // This is the same 24.4%-of-width row height that PageShowAppLibrary uses, so the computed
        // height fits its rows exactly.
        float wApp = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        // Example with row height 263.5: 8 apps give exactly 2 rows (527). 5 apps give 1 full row
        // plus 1 partial row = 527.
        float height = (arrApp.size() / 4) * wApp;
        // Integer division counts only full rows, so a partial row adds one more row height; an
        // empty list gives a height of 0.
        int h = arrApp.size() % 4 != 0 ? (int) (height + wApp) : (int) (height);
        pbg.height = h;
        rlApp.setArrApp(arrApp, myApp);
    }

    @Override
    public void onClick(View view) {
        onShowLibraryResult.onClose();
    }

    @Override
    public void onAppClick(ItemApplication itemApplication) {
        onShowLibraryResult.onOpenApp(itemApplication);
    }

    @Override
    public void onCloseApp() {
        onShowLibraryResult.onClose();
    }

    public void changeTheme(MyApp myApp) {
        tvTitle.changeTheme(myApp);
    }
}
