/*
 * Lists time zones as "shortname, country" rows and reports the one tapped. setData appends to
 * both the full list and the filtered copy. search rebuilds the filtered copy by matching the
 * query against four lower-cased fields. Binding and clicks index the filtered list, so a click
 * returns the item shown in that row.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

import java.util.ArrayList;

public class AdapterTimezone extends RecyclerView.Adapter<AdapterTimezone.Holder> {

    private final ArrayList<ItemTimeShow> arrTime;
    private final ArrayList<ItemTimeShow> arrFilter;

    private final TimezoneResult timezoneResult;

    public AdapterTimezone(TimezoneResult timezoneResult) {
        arrTime = new ArrayList<>();
        arrFilter = new ArrayList<>();
        this.timezoneResult = timezoneResult;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<ItemTimeShow> arrCalendarsAll) {
        arrTime.addAll(arrCalendarsAll);
        arrFilter.addAll(arrCalendarsAll);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ItemWorldClock(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemTimeShow item = arrFilter.get(position);
        holder.itemWorldClock.setTextCity(item.shortname + ", " + item.nameCountry);
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void search(String strSearch) {
        arrFilter.clear();
        for (ItemTimeShow itemTimeShow : arrTime) {
            if (itemTimeShow.nameCountry.toLowerCase().contains(strSearch)
                    || itemTimeShow.name.toLowerCase().contains(strSearch)
                    || itemTimeShow.alpha3.toLowerCase().contains(strSearch)
                    || itemTimeShow.shortname.toLowerCase().contains(strSearch)
            ) {
                arrFilter.add(itemTimeShow);
            }
        }
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        ItemWorldClock itemWorldClock;

        public Holder(View v) {
            super(v);
            itemWorldClock = (ItemWorldClock) v;
            // getLayoutPosition indexes arrFilter, so the item returned is the one displayed, even
            // after a search.
            itemWorldClock.setOnClickListener(v1 -> timezoneResult.onItemClick(arrFilter.get(getLayoutPosition())));
        }
    }

    public interface TimezoneResult {
        void onItemClick(ItemTimeShow time);
    }
}
