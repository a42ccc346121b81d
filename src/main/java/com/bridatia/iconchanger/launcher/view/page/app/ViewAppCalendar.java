/*
 * Redraws a calendar app's icon when the screen turns on and the day of the month has changed
 * since the last draw, unless the app has its own icon path. The generated calendar image, 15% of
 * the screen width, passes through RemiTransformation with the theme's layer before Glide places
 * it in the icon. The layer is null when no theme is loaded.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.Context;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemLayer;
import com.bridatia.iconchanger.launcher.utils.transform.RemiTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class ViewAppCalendar extends ViewApp {
    /**
     * -1 never equals a real day of the month, so the first screen-on always draws.
     */
    private int day = -1;

    public ViewAppCalendar(Context context) {
        super(context);
    }

    @Override
    public void screenOnOff(boolean on) {
        if (on && apps instanceof ItemApplication) {
            String pathIcon = ((ItemApplication) apps).getPathIcon();
            if (pathIcon != null && !pathIcon.isEmpty()) return;
            int day1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            if (day1 != day) {
                day = day1;
                ItemLayer itemLayer = null;
                if (myApp != null && myApp.remiTheme != null) {
                    itemLayer = myApp.remiTheme.itemLayer;
                }
                RequestOptions options = new RequestOptions()
                        .transform(new RemiTransformation(getContext(), itemLayer));
                Glide.with(getContext())
                        .load(OtherUtils.makeCalendar(getContext(), getResources().getDisplayMetrics().widthPixels * 15 / 100))
                        .apply(options)
                        .into(imIcon);
            }
        }
    }
}
