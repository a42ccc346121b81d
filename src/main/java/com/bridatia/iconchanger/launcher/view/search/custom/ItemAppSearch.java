/*
 * A search-result row for one app, built in code with every size taken as a share of the screen
 * width, showing the app's icon at the start, a category label pinned to the end and the app name
 * between them, with a divider underneath. setApp binds an app, picks which label to show, loads
 * the icon and decides whether the row starts visible. The boolean setVisibility overload later
 * shows the row only while an app is bound. changeTheme passes the theme on to both text views.
 */
package com.bridatia.iconchanger.launcher.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ItemAppSearch extends RelativeLayout {
    private final ImageView imIcon;
    private final TextM tvName;
    private final TextM tvCategory;
    private ItemApplication app;

    public ItemAppSearch(Context context) {
        super(context);
        int widthDV = getResources().getDisplayMetrics().widthPixels;

        imIcon = new ImageView(context);
        // The ids exist so the RelativeLayout rules below can refer to the icon and the category
        // label; they only need to be distinct within this row.
        imIcon.setId(44);
        // The icon is a square 15% of the screen width wide, with a margin of width/24 on every
        // side: at 1080px that is 162px with 45px margins.
        LayoutParams paramIM = new LayoutParams(widthDV * 15 / 100, widthDV * 15 / 100);
        int margin = widthDV / 24;
        paramIM.setMargins(margin, margin, margin, margin);
        addView(imIcon, paramIM);

        tvCategory = new TextM(context);
        tvCategory.setId(45);
        tvCategory.setTextColor(Color.parseColor("#aaffffff"));
        // The size is in raw pixels at 2.5% of the width, for example 27px on a 1080px screen.
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (widthDV * 2.5) / 100);
        tvCategory.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams paramCT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // margin is reused as width/25 (43px at 1080), and this value also sets the name's end
        // padding and the divider's end margin.
        margin = widthDV / 25;
        paramCT.setMargins(0, 0, margin, 0);
        paramCT.addRule(ALIGN_PARENT_END);
        // Aligning top and bottom to the icon stretches the label to the icon's height, so
        // CENTER_VERTICAL gravity lines its text up with the icon.
        paramCT.addRule(ALIGN_TOP, imIcon.getId());
        paramCT.addRule(ALIGN_BOTTOM, imIcon.getId());
        addView(tvCategory, paramCT);

        tvName = new TextM(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (widthDV * 3.5) / 100);
        tvName.setTextColor(Color.WHITE);
        tvName.setPadding(0, 0, margin, 0);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams paramV = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The name fills the space between the icon and the category label; with a single line and
        // an end ellipsis, a long name is cut off before it reaches the category.
        paramV.addRule(START_OF, tvCategory.getId());
        paramV.addRule(ALIGN_TOP, imIcon.getId());
        paramV.addRule(ALIGN_BOTTOM, imIcon.getId());
        paramV.addRule(END_OF, imIcon.getId());
        addView(tvName, paramV);
        View vDivider = new View(context);
        vDivider.setBackgroundColor(getResources().getColor(R.color.divider));
        // The divider is 1px tall, starts at the icon's end edge and sits below the icon and its
        // bottom margin.
        LayoutParams paramsV = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        paramsV.addRule(END_OF, imIcon.getId());
        paramsV.addRule(BELOW, imIcon.getId());
        paramsV.setMargins(0, 0, margin, 0);
        addView(vDivider, paramsV);
    }

    /**
     * A null app hides the row. Otherwise the row is shown only when delayShow is true and is GONE
     * until a later setVisibility(true).
     */
    public void setApp(ItemApplication app, String categoryTitle, boolean delayShow,MyApp myApp) {
        this.app = app;
        if (null == app) {
            setVisibility(GONE);
            return;
        }
        if (delayShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // A changed label wins only when it is non-null and non-empty; otherwise the app's own
        // label is shown.
        if (null != app.getLabelChange() && !app.getLabelChange().isEmpty()) {
            tvName.setText(app.getLabelChange());
        } else {
            tvName.setText(app.getLabel());
        }
        tvCategory.setText(categoryTitle);
        // The icon is loaded at the same 15%-of-width size as the icon box laid out in the
        // constructor.
        OtherUtils.setIcon(imIcon, app, getResources().getDisplayMetrics().widthPixels * 15 / 100,myApp);
    }

    /**
     * A request to show the row is ignored while no app is bound, so a row cleared with a null app
     * stays GONE.
     */
    public void setVisibility(boolean visi) {
        if (visi && app != null) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public ItemApplication getApp() {
        return app;
    }

    public void changeTheme(MyApp myApp) {
        tvName.changeTheme(myApp);
        tvCategory.changeTheme(myApp);
    }
}
