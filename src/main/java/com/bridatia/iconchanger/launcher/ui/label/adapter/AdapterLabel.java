/*
 * Binds a list of ItemApplication objects to LayoutChangeLabel rows, each drawn through setApp
 * with the shared MyApp. The list belongs to the caller and is kept by reference, so the caller
 * must notify after changing it. A row tap looks up the item at the row's current layout position
 * and hands it to ItemLabelClick. updateItem redraws the single row holding a given item.
 */
package com.bridatia.iconchanger.launcher.ui.label.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.custom.LayoutChangeLabel;

import java.util.ArrayList;

public class AdapterLabel extends RecyclerView.Adapter<AdapterLabel.Holder> {
    private final ArrayList<ItemApplication> arrApp;
    private final ItemLabelClick itemLabelClick;
    private final MyApp myApp;

    public AdapterLabel(ArrayList<ItemApplication> arrApp, MyApp myApp, ItemLabelClick itemLabelClick) {
        this.arrApp = arrApp;
        this.itemLabelClick = itemLabelClick;
        this.myApp = myApp;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LayoutChangeLabel(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.ll.setApp(arrApp.get(position), myApp);
    }


    @Override
    public int getItemCount() {
        return arrApp.size();
    }

    public void updateItem(ItemApplication itemApplication) {
        // indexOf matches by equals and uses the first match, so the item passed in must be in the
        // list for the right row to redraw.
        notifyItemChanged(arrApp.indexOf(itemApplication));
    }

    class Holder extends RecyclerView.ViewHolder {
        LayoutChangeLabel ll;

        public Holder(LayoutChangeLabel itemView) {
            super(itemView);
            ll = itemView;
            // The item is fetched at click time from the current layout position, not captured at
            // bind time.
            ll.setLayoutClick(() -> itemLabelClick.onChangeLabelClick(arrApp.get(getLayoutPosition())));
        }

    }

    public interface ItemLabelClick {
        void onChangeLabelClick(ItemApplication itemApplication);
    }
}
