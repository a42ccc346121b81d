/*
 * Shows each ItemApplication as a ViewItemLibrary row and forwards taps to the ItemCategoryResult
 * given by its owner. It reads the app and category lists it was handed without copying them, so
 * the owner adds to those lists and then calls a notify method or updateItem to redraw.
 */
package com.bridatia.iconchanger.launcher.ui.library.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.custom.ViewItemLibrary;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.Holder> {
    private final ArrayList<ItemApplication> arr;
    private final ArrayList<ItemCategory> arrCategory;
    private final MyApp myApp;
    private final ItemCategoryResult itemCategoryResult;

    public AdapterCategory(ArrayList<ItemApplication> arr, ArrayList<ItemCategory> arrCategory,
                           MyApp myApp, ItemCategoryResult itemCategoryResult) {
        this.arr = arr;
        this.myApp = myApp;
        this.itemCategoryResult = itemCategoryResult;
        this.arrCategory = arrCategory;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ViewItemLibrary(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each bind passes the shared category list along, so the row can show the app's category.
        holder.ll.setApp(arr.get(position), myApp, arrCategory);
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    /**
     * Finds the row with indexOf, which relies on ItemApplication's equals, and redraws only that
     * row.
     */
    public void updateItem(ItemApplication itemApplication) {
        notifyItemChanged(arr.indexOf(itemApplication));
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemLibrary ll;
        public Holder(ViewItemLibrary itemView) {
            super(itemView);
            this.ll = itemView;
            // The listener is attached once per holder and looks up the position at click time, so
            // a recycled holder still reports the app currently bound to it.
            itemView.setLayoutClick(() -> itemCategoryResult
                    .onItemClick(arr.get(getLayoutPosition())));

        }
    }

    public interface ItemCategoryResult{
        void onItemClick(ItemApplication itemApplication);
    }
}
