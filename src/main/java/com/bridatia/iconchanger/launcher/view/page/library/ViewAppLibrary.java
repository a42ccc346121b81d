/*
 * Library cell filled entirely by imIcon; for application items only, setApps loads the app icon
 * at 15 percent of screen width.
 */
package com.bridatia.iconchanger.launcher.view.page.library;

import android.content.Context;
import android.view.ViewGroup;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;

public class ViewAppLibrary extends BaseView {
    public ViewAppLibrary(Context context) {
        super(context);
        addView(imIcon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setApps(BaseItem apps, MyApp mApp) {
        super.setApps(apps, mApp);
        if (apps instanceof ItemApplication) {
            ItemApplication app = (ItemApplication) apps;
            // Integer math: a 1080 px wide screen gives 15 * 1080 / 100 = 162 px.
            int size = 15 * getResources().getDisplayMetrics().widthPixels / 100;
            OtherUtils.setIcon(imIcon, app, size, mApp);
        }
    }
}
