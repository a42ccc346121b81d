/*
 * Shows a grid of style previews for one widget, one cell per style index. Each cell's position is
 * the style index passed to that widget type's own bitmap renderer. The number of cells is fixed
 * in the constructor from the widget's runtime type. Holder sizes each image from the screen width
 * and from `size`. A tap reports the cell's position to StyleResult.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.utils.AnalogClockUtils;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;
import com.bridatia.iconchanger.launcher.widget.W_daycounter.utils.UtilsDaysCounter;

public class AdapterStyleClock extends RecyclerView.Adapter<AdapterStyleClock.Holder> {
    private final ItemWidget itemWidget;
    private final int size;
    private final StyleResult styleResult;
    /**
     * Set once from the widget type: 8 for a color clock, 15 for an analog clock, and 12 for any
     * other type, such as countdown or day counter.
     */
    private final int allItem;

    public AdapterStyleClock(ItemWidget itemWidget, int size, StyleResult styleResult) {
        this.itemWidget = itemWidget;
        this.size = size;
        this.styleResult = styleResult;
        if (itemWidget instanceof ItemWidgetColorClock) {
            allItem = 8;
        } else if (itemWidget instanceof ItemWidgetAnalog) {
            allItem = 15;
        } else {
            allItem = 12;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_clock_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The last branch casts to ItemWidgetAnalog, so the widget must be one of the four handled
        // types. Unlike the other renderers, the analog renderer takes no size argument.
        if (itemWidget instanceof ItemWidgetColorClock) {
            holder.im.setImageBitmap(UtilsColorClock.getBmClock(holder.im.getContext(), size, position, (ItemWidgetColorClock) itemWidget));
        } else if (itemWidget instanceof ItemWidgetCountdown) {
            holder.im.setImageBitmap(UtilsCountdown.getBmCountdown(holder.im.getContext(), size, position, (ItemWidgetCountdown) itemWidget));
        } else if (itemWidget instanceof ItemWidgetDayCounter) {
            holder.im.setImageBitmap(UtilsDaysCounter.getBmDayCounter(holder.im.getContext(), size, position, (ItemWidgetDayCounter) itemWidget));
        } else {
            holder.im.setImageBitmap(AnalogClockUtils.getBmClock(holder.im.getContext(), position, (ItemWidgetAnalog) itemWidget));
        }
    }

    @Override
    public int getItemCount() {
        return allItem;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(View v) {
            super(v);
            im = v.findViewById(R.id.im_clock_style);
            int margin = (int) v.getResources().getDimension(R.dimen._5sdp);
            int height;
            // With a 1080 px screen and a 10 px margin, size 2 gives wi = (1080 - 40) / 2 = 520
            // and height = 520 * 512 / 1107 = 240. Any other size gives three square-ish columns:
            // (1080 - 60) / 3 = 340.
            if (size == 2) {
                int width = v.getResources().getDisplayMetrics().widthPixels;
                int wi = (width - margin * 4) / 2;
                height = wi * 512 / 1107;
            } else {
                height = (v.getResources().getDisplayMetrics().widthPixels - margin * 6) / 3;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            params.setMargins(margin, margin, margin, 0);
            im.setLayoutParams(params);
            // The layout position is the same index used as the style when binding, so the
            // callback receives the style that was rendered.
            im.setOnClickListener(v1 -> styleResult.onStyleClick(getLayoutPosition()));
        }
    }

    public interface StyleResult {
        void onStyleClick(int style);
    }
}
