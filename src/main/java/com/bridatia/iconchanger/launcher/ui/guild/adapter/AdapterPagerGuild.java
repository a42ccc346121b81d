/*
 * Supplies a fixed three-page RecyclerView adapter for the guide pager. getItemViewType marks the
 * last page as ITEM_END, and onCreateViewHolder wraps the inflated item_guild layout in Holder or
 * HolderEnd. Each holder's constructor fixes the order of the texts in its ViewPageGuild once, and
 * onBindViewHolder then fills the page with setData(position).
 */
package com.bridatia.iconchanger.launcher.ui.guild.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.guild.custom.ViewPageGuild;

public class AdapterPagerGuild extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int ITEM = 0;
    private final static int ITEM_END = 1;

    @Override
    public int getItemViewType(int position) {
        // Only position 2, the last of the three pages counted by getItemCount, takes the end
        // type. Positions 0 and 1 share ITEM, so their holders can be recycled for each other.
        if (position == 2) return ITEM_END;
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_END) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild, parent, false);
            return new HolderEnd(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types expose the same ViewPageGuild field, so the cast only picks whichever
        // class this holder is.
        ViewPageGuild viewPageGuild = (holder instanceof Holder) ? ((Holder) holder).viewPageGuild : ((HolderEnd) holder).viewPageGuild;
        viewPageGuild.setData(position);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewPageGuild viewPageGuild;

        public Holder(View itemView) {
            super(itemView);
            viewPageGuild = itemView.findViewById(R.id.item_guild);
            viewPageGuild.setLayout1();
        }
    }

    class HolderEnd extends RecyclerView.ViewHolder {
        ViewPageGuild viewPageGuild;

        public HolderEnd(View itemView) {
            super(itemView);
            viewPageGuild = itemView.findViewById(R.id.item_guild);
            viewPageGuild.setLayout2();
        }
    }
}
