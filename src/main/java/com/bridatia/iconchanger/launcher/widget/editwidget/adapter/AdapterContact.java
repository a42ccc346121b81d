/*
 * Shows a fixed count of contact slots in a RecyclerView, padding the given contacts with null
 * entries so every slot has a row. The constructor copies at most sizeView contacts. After that,
 * changeData replaces one slot and onItemMove handles a drag, which SimpleItemTouchContact drives.
 * A move only signals that rows moved, so onUp repaints every row once the finger lifts, which
 * also fixes the divider of whichever row is now last. getArrContact hands back the non-null
 * contacts in their current order.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ViewItemContact;

import java.util.ArrayList;
import java.util.Collections;

public class AdapterContact extends RecyclerView.Adapter<AdapterContact.Holder> {
    private final ArrayList<ItemContact> arrContact;
    private final OnItemContactClick onItemContactClick;
    /**
     * Fixed slot count, returned by getItemCount; the list always holds exactly this many entries.
     */
    private final int size;
    /**
     * Set by a drag and cleared by onUp, so the full repaint happens only after a move.
     */
    private boolean change;

    /**
     * Example: three contacts with sizeView 4 give [c0, c1, c2, null], and contacts beyond
     * sizeView are dropped.
     */
    public AdapterContact(ArrayList<ItemContact> arrContactData, int sizeView, OnItemContactClick onItemContactClick) {
        this.size = sizeView;
        arrContact = new ArrayList<>();
        for (int i = 0; i < sizeView; i++) {
            if (i < arrContactData.size()) {
                arrContact.add(arrContactData.get(i));
            } else {
                arrContact.add(null);
            }
        }
        this.onItemContactClick = onItemContactClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.itemContact.setItemContact(arrContact.get(position));
        // Only the final slot hides its divider.
        if (position >= size - 1) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return size;
    }


    /**
     * Removing and then adding at the same index keeps the list length at size; key must lie in
     * 0..size-1.
     */
    public void changeData(final int key, ItemContact author) {
        arrContact.remove(key);
        arrContact.add(key, author);
        notifyItemChanged(key);
    }

    /**
     * Swapping neighbour by neighbour shifts every item between the two positions by one, so
     * moving 0 to 2 turns [a, b, c] into [b, c, a].
     */
    public void onItemMove(int fromPosition, int toPosition) {
        change = true;
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrContact, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrContact, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void onUp() {
        if (change) {
            change = false;
            notifyItemRangeChanged(0, arrContact.size());
        }
    }

    /**
     * Empty slots are skipped, so the result can be shorter than size and reflects the order after
     * any drags.
     */
    public ArrayList<ItemContact> getArrContact() {
        ArrayList<ItemContact> aClAdd = new ArrayList<>();
        for (ItemContact contact : arrContact) {
            if (contact != null) {
                aClAdd.add(contact);
            }
        }
        return aClAdd;
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemContact itemContact;
        View vDivider;

        public Holder(View v) {
            super(v);
            int w = v.getResources().getDisplayMetrics().widthPixels;
            vDivider = v.findViewById(R.id.v_divider);
            itemContact = v.findViewById(R.id.v_contact);
            // Row height is 12.3% of screen width, for example 133 px on a 1080 px wide screen.
            itemContact.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (w * 12.3f / 100.0f)));
            // With a single slot the row gets its own rounded dark background and no drag handle.
            if (size == 1) {
                itemContact.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), w * 12.4f / 100.0f));
                itemContact.goneDrag();
            }
            // Reports the position at click time, so earlier moves are already reflected.
            itemContact.setOnClickListener(v1 -> onItemContactClick.onContactClick(getLayoutPosition()));
        }
    }

    public interface OnItemContactClick {
        void onContactClick(int key);
    }
}
