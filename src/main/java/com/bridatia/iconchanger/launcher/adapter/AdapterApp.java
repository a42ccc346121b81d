/*
 * Shows apps in a RecyclerView with a spacer row before and after the list. Adapter position 0 is
 * the top spacer and position arrFilter.size()+1 is the bottom spacer. Positions in between map to
 * arrFilter at position-1. search rebuilds arrFilter from arrApp, which is copied only at
 * construction. Clicks report the filtered item under the tapped row.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.LayoutApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

import java.text.Normalizer;
import java.util.ArrayList;

public class AdapterApp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ItemApplication> arrApp;
    private final MyApp myApp;
    private final ArrayList<ItemApplication> arrFilter;
    private final ItemAppClick itemAppClick;
    /**
     * Height of the top spacer. The bottom spacer uses half of it. It is read when spacer holders
     * are created, so setLayoutTop must run before those rows are first laid out.
     */
    private int size;

    public void setLayoutTop(int size) {
        this.size = size;
    }

    public AdapterApp(ArrayList<ItemApplication> arrApp, MyApp myApp, ItemAppClick itemAppClick) {
        this.arrApp = arrApp;
        this.myApp = myApp;
        this.arrFilter = new ArrayList<>(arrApp);
        this.itemAppClick = itemAppClick;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // With 3 filtered apps, position 4 is the bottom spacer and positions 1 to 3 are apps.
        if (position == arrFilter.size() + 1) return 2;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HolderTop(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top, parent, false));
        }
        if (viewType == 2) {
            // The bottom spacer reuses the top spacer layout and differs only in height.
            return new HolderBot(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top, parent, false));
        }
        return new Holder(new LayoutApp(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            ((Holder) holder).layoutApp.setApp(arrFilter.get(position - 1), myApp);
        }
    }

    @Override
    public int getItemCount() {
        return arrFilter.size() + 2;
    }

    /**
     * An empty query restores every app. Otherwise an app matches when the lowercased query occurs
     * in its label or changed label, either as written or with accents removed. For example,
     * "Café" also matches "cafe". The query itself is not stripped of accents.
     */
    public void search(String txt) {
        arrFilter.clear();
        if (txt.isEmpty()) {
            arrFilter.addAll(arrApp);
        } else {
            for (ItemApplication iapp : arrApp) {
                // NFD splits accented letters into base letter plus combining mark, and \p{M} then
                // deletes the marks.
                String name = Normalizer.normalize(iapp.getLabel(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                String nameChange = (iapp.getLabelChange() != null) ? Normalizer.normalize(iapp.getLabelChange(), Normalizer.Form.NFD).replaceAll("\\p{M}", "") : null;
                if (iapp.getLabel().toLowerCase().contains(txt.toLowerCase())
                        || (iapp.getLabelChange() != null && iapp.getLabelChange().toLowerCase().contains(txt.toLowerCase()))
                        || name.toLowerCase().contains(txt.toLowerCase())
                        || (nameChange != null && nameChange.toLowerCase().contains(txt.toLowerCase()))) {
                    arrFilter.add(iapp);
                }
            }
        }
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final LayoutApp layoutApp;

        public Holder(View v) {
            super(v);
            layoutApp = (LayoutApp) v;
            layoutApp.changeTheme(myApp);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder still reports its current row.
            layoutApp.setOnClickListener(view -> itemAppClick.onItemAppClick(arrFilter.get(getLayoutPosition() - 1)));
        }
    }

    class HolderTop extends RecyclerView.ViewHolder {
        private View vTop;

        public HolderTop(View v) {
            super(v);
            vTop = v.findViewById(R.id.v_Top);
            vTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
    }

    class HolderBot extends RecyclerView.ViewHolder {
        private View vTop;

        public HolderBot(View v) {
            super(v);
            vTop = v.findViewById(R.id.v_Top);
            vTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size / 2));
        }
    }

    public interface ItemAppClick {
        void onItemAppClick(ItemApplication item);
    }
}
