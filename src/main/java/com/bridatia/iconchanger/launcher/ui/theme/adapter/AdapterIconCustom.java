/*
 * Shows a grid of app icons, each drawn by a ViewItemIcon from its ItemApplication plus one mark
 * path shared by all rows. setMark swaps that shared mark and rebinds everything. Clicks report
 * only the position, which the caller maps back into its own list.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemIcon;

import java.util.ArrayList;

public class AdapterIconCustom extends RecyclerView.Adapter<AdapterIconCustom.Holder> {
    /**
     * Kept by reference, so the caller's changes to the list show only after it notifies this
     * adapter.
     */
    private final ArrayList<ItemApplication> arrApps;
    private final OnItemClick onItemClick;
    private String mark;

    public AdapterIconCustom(ArrayList<ItemApplication> arrApps, String mark, OnItemClick onItemClick) {
        this.arrApps = arrApps;
        this.mark = mark;
        this.onItemClick = onItemClick;
    }

    public void setMark(String pathMark) {
        mark = pathMark;
        // Every row draws the same mark, so a change must rebind the whole list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ViewItemIcon(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.viewItemIcon.setIcon(arrApps.get(position), mark);
    }

    @Override
    public int getItemCount() {
        return arrApps.size();
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemIcon viewItemIcon;

        public Holder(ViewItemIcon viewItemIcon) {
            super(viewItemIcon);
            this.viewItemIcon = viewItemIcon;
            viewItemIcon.setOnClickListener(v -> {
                // Reports the layout position at click time, so a recycled holder gives its
                // current row rather than the row it was first bound to.
                onItemClick.onItemClick(getLayoutPosition());
            });
        }
    }
}
