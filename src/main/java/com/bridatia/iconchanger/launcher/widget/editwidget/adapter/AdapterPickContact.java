/*
 * Lists the device's contacts by name in ItemWorldClock rows and lets the user filter them and
 * pick one. The callback from ContactUtils.getAllContact fills both the full list and the filtered
 * copy, then refreshes the adapter. search rebuilds the filtered copy from the full list.
 * onBindViewHolder and the click handler both index the filtered list, so the contact passed to
 * ContactResult is the one shown in that row.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.utils.ContactUtils;

import java.util.ArrayList;

public class AdapterPickContact extends RecyclerView.Adapter<AdapterPickContact.Holder> {
    private final ArrayList<ItemContact> arrContact;
    /**
     * Subset of arrContact currently shown; getItemCount and row clicks read this list.
     */
    private final ArrayList<ItemContact> arrFilter;
    private final ContactResult contactResult;

    public AdapterPickContact(Context context, ContactResult contactResult) {
        this.contactResult = contactResult;
        arrContact = new ArrayList<>();
        arrFilter = new ArrayList<>();
        ContactUtils.getAllContact(context, contacts -> {
            arrContact.addAll(contacts);
            arrFilter.addAll(contacts);
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ItemWorldClock(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemContact itemContact = arrFilter.get(position);
        // A null or empty name shows the unknown label instead.
        if (itemContact.getName() != null && !itemContact.getName().isEmpty()) {
            holder.itemWorldClock.setTextCity(itemContact.getName());
        } else {
            holder.itemWorldClock.setTextCity(holder.itemWorldClock.getContext().getString(R.string.unknown));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void search(String strSearch) {
        arrFilter.clear();
        for (ItemContact contact : arrContact) {
            if (contact.getName() != null && contact.getName().toLowerCase().contains(strSearch)) {
                arrFilter.add(contact);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ItemWorldClock itemWorldClock;

        public Holder(View v) {
            super(v);
            itemWorldClock = (ItemWorldClock) v;
            itemWorldClock.setOnClickListener(v1 -> contactResult.onItemClick(arrFilter.get(getLayoutPosition())));
        }
    }

    public interface ContactResult {
        void onItemClick(ItemContact itemContact);
    }
}
