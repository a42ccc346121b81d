/*
 * Builds the dark rounded card that the widget settings panels in this package extend, sizing
 * everything as a percentage of the screen width. The constructor puts a header row at the top of
 * a RelativeLayout: an icon, then a column with a title and a smaller name line. Subclasses place
 * their own views below that row by its id. After construction the host calls setOnWidgetSetting
 * and setViewWidget, subclasses fill the header through setTitle, and onClose is the hook where
 * subclasses write edits back into the widget.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextL;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BaseSetting extends CardView {
    private final ImageView imIcon;
    final TextB tvTitle;
    final LinearLayout llTitle;
    final TextL tvName;
    /**
     * Fills the whole card; subclasses add their content here with RelativeLayout rules tied to
     * the header's id 121.
     */
    RelativeLayout rootLayout;
    /**
     * Subclasses call this from click handlers to request a contact, photo or city, so
     * setOnWidgetSetting must run before the panel is used.
     */
    OnWidgetSetting onWidgetSetting;
    ViewOrg viewOrg;
    ViewWidget viewWidget;

    public BaseSetting(@NonNull Context context) {
        super(context);
        // On a 1080 px wide screen the elevation is 1080 / 100 = 10 and the corner radius is 1080
        // / 18 = 60.
        int w = getResources().getDisplayMetrics().widthPixels;
        setCardBackgroundColor(Color.parseColor("#1c1c1e"));
        setCardElevation(w / 100);
        setRadius(w / 18);
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, -1, -1);
        int padding = (int) (3.7f * w / 100);
        llTitle = new LinearLayout(context);
        // Subclasses anchor their views BELOW this fixed id, so they must change with it.
        llTitle.setId(121);
        llTitle.setPadding(padding, 0, padding, 0);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(-1, -2);
        rll.setMargins(0, padding, 0, 0);
        rootLayout.addView(llTitle, rll);

        imIcon = new ImageView(context);
        int size = (int) (7.7f * w / 100);
        llTitle.addView(imIcon, size, size);

        LinearLayout llv = new LinearLayout(context);
        llv.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column the space left after the icon, which
        // pushes views added later to llTitle to the right edge.
        LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(0, -2, 1);
        lll.setMargins((int) (2.4f * w / 100), 0, 0, 0);
        llTitle.addView(llv, lll);

        tvTitle = new TextB(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine();
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4f / 100);
        llv.addView(tvTitle, -2, -2);

        tvName = new TextL(context);
        tvName.setTextColor(Color.parseColor("#8e8e8f"));
        tvName.setSingleLine();
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.5f / 100);
        llv.addView(tvName, -2, -2);
    }

    public void setOnWidgetSetting(ViewOrg viewOrg, OnWidgetSetting onWidgetSetting) {
        this.onWidgetSetting = onWidgetSetting;
        this.viewOrg = viewOrg;
    }

    public void setTitle(int res, String name, int title) {
        int w = getResources().getDisplayMetrics().widthPixels;
        int size = (int) (7.7f * w / 100);
        // The corner scales with the icon: for w = 1080, size = 83 and corner = 42 * 83 / 180 = 19
        // pixels.
        int corner = 42 * size / 180;
        RequestOptions options = new RequestOptions()
                .override(size, size)
                .transform(new CenterCrop(), new RoundedCorners(corner));
        Glide.with(imIcon).load(res).apply(options).into(imIcon);
        tvName.setText(name);
        tvTitle.setText(title);
    }

    public void setTitle(Bitmap res, String name, int title) {
        // A null bitmap falls back to the launcher icon through the resource overload, so the
        // header still shows an icon.
        if (res != null) {
            imIcon.setImageBitmap(res);
            tvName.setText(name);
            tvTitle.setText(title);
        } else {
            setTitle(R.drawable.icon_app_launcher, name, title);
        }
    }

    public void setViewWidget(ViewWidget viewWidget) {
        this.viewWidget = viewWidget;
    }

    public void onClose() {

    }
}
