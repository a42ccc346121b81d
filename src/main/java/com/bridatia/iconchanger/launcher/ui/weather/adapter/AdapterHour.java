/*
 * Feeds a list of Hourly entries to a RecyclerView, one ViewItemHour per entry. Each row is a
 * RelativeLayout that wraps the item view. The holder keeps a direct reference to the inner view,
 * so binding needs no view lookup.
 */
package com.bridatia.iconchanger.launcher.ui.weather.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.ui.weather.utils.ViewItemHour;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;

import java.util.ArrayList;

public class AdapterHour extends RecyclerView.Adapter<AdapterHour.Holder> {

    /**
     * The list is held by reference, so the item count follows whatever this list holds whenever
     * the RecyclerView asks.
     */
    private final ArrayList<Hourly> arrHour;

    public AdapterHour(ArrayList<Hourly> arrHour) {
        this.arrHour = arrHour;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout rl = new RelativeLayout(parent.getContext());
        ViewItemHour flHour = new ViewItemHour(parent.getContext());
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
        rl.addView(flHour, -2, -1);
        return new Holder(rl, flHour);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position is passed through because ViewItemHour labels index 0 as the current hour
        // instead of showing a clock time.
        holder.viewItemHour.setWeather(arrHour.get(position), position);
    }

    @Override
    public int getItemCount() {
        return arrHour.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ViewItemHour viewItemHour;

        public Holder(@NonNull View itemView, ViewItemHour viewItemHour) {
            super(itemView);
            this.viewItemHour = viewItemHour;
        }
    }
}
