/*
 * Builds the weather widget's settings panel with its header and texts, an ItemWidgetWeather for
 * the selection, and three preview images, one per card. Each preview is drawn by a different
 * UtilsWeather method from the same weather data read once through MyShare. The settings icon is
 * hidden.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather;

import android.content.Context;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetWeather;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

public class SettingWeather extends BaseSettingWidget {

    public SettingWeather(Context context) {
        super(context);

        setApp(getResources().getString(R.string.weather), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.ic_weather);

        setTextWidget(new int[]{R.string.title_weather},new int[]{R.string.content_weather});

        itemWidget = new ItemWidgetWeather(4,2,context.getString(R.string.weather));
        // One reading feeds all three previews, so they show the same conditions.
        ItemWeather itemWeather = MyShare.getDataWeather(context);

        // Each ImageView is passed to its own render call along with the data, then added to the
        // matching card with MATCH_PARENT in both dimensions.
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(UtilsWeather.getBmWeather(context,itemWeather,imageView,null));
        getCv(0).addView(imageView,-1, -1);

        ImageView imageView2 = new ImageView(context);
        imageView2.setImageBitmap(UtilsWeather.getBmWeather2(context,itemWeather,imageView2,null));
        getCv(1).addView(imageView2,-1, -1);

        ImageView imageView3 = new ImageView(context);
        imageView3.setImageBitmap(UtilsWeather.getBmWeather3(context,itemWeather,imageView3,null));
        getCv(2).addView(imageView3,-1, -1);

        imSetting.setVisibility(GONE);
    }
}
