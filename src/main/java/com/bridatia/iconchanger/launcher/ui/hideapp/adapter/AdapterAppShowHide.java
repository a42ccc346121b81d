/*
 * Turns a list of ItemApplication objects into RecyclerView rows built from ViewItemApp, each
 * bound through setApp together with the shared MyApp. The isShow flag sets every row's action
 * icon. When isShow is false it also gives position 0 its own view type, whose holder calls onTop
 * once at creation. Row clicks report only the holder's layout position to AppItemClick, so the
 * caller resolves it against its own list.
 */
package com.bridatia.iconchanger.launcher.ui.hideapp.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.custom.ViewItemApp;

import java.util.ArrayList;

public class AdapterAppShowHide extends RecyclerView.Adapter<AdapterAppShowHide.Holder> {

    private final MyApp myApp;
    private final ArrayList<ItemApplication> arrApp;
    private final AppItemClick appItemClick;
    private final boolean isShow;

    public AdapterAppShowHide(ArrayList<ItemApplication> arrApp, MyApp myApp, boolean isShow, AppItemClick appItemClick) {
        this.arrApp = arrApp;
        this.appItemClick = appItemClick;
        this.myApp = myApp;
        this.isShow = isShow;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is used only for the first row of the hide list; every other row, and every
        // row when isShow is true, is type 2.
        if (!isShow && position == 0) {
            return 1;
        } else
            return 2;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets a HolderTop; its onTop call runs in the constructor, so recycled type 1
        // holders keep that look.
        if (viewType == 1)
            return new HolderTop(new ViewItemApp(parent.getContext()));
        return new Holder(new ViewItemApp(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.layoutAppHide.setApp(arrApp.get(position), myApp);
    }

    @Override
    public int getItemCount() {
        return arrApp.size();
    }

    class HolderTop extends Holder {

        public HolderTop(ViewItemApp layoutAppHide) {
            super(layoutAppHide);
            layoutAppHide.onTop();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemApp layoutAppHide;

        public Holder(ViewItemApp layoutAppHide) {
            super(layoutAppHide);
            this.layoutAppHide = layoutAppHide;
            // Holder is an inner class so it can read the adapter's isShow field; the action icon
            // is set once per holder, not per bind.
            layoutAppHide.setImAction(isShow);
            // The position is read when the click happens, so it reflects the row's current place
            // in the layout.
            layoutAppHide.setClickAction(v -> appItemClick.onItemClick(getLayoutPosition()));
        }
    }

    public interface AppItemClick {
        void onItemClick(int position);
    }
}
