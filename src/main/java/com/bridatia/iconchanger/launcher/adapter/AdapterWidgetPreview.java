/*
 * Lists widget previews: null entries become header rows, and other entries become app rows. arr
 * is the full source list, and arrFilter is what is shown; update and search methods rebuild
 * arrFilter and then refresh the whole list. The theme and isAdd flags are pushed into rows when
 * they are bound. Taps on app rows, and the header's own actions, go to PreviewClickResult.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.LayoutApp;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.widget.view.search.ViewHeaderWidget;
import com.bridatia.iconchanger.launcher.widget.view.setting.ItemWidgetPreview;
import com.bridatia.iconchanger.launcher.widget.view.setting.PreviewClickResult;

import java.util.ArrayList;

public class AdapterWidgetPreview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PreviewClickResult previewClickResult;
    /**
     * Kept by reference, so updateData sees any changes the caller made to this list.
     */
    private final ArrayList<ItemWidgetPreview> arr;
    /**
     * The displayed entries; getItemCount and click lookups both read this list.
     */
    final private ArrayList<ItemWidgetPreview> arrFilter;
    /**
     * Passed unchanged to each app row's setApp.
     */
    private MyApp myApp;
    private boolean theme;
    /**
     * Recomputed only in updateData; each header reads it when created and again on every bind.
     */
    private boolean isAdd;

    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
    }

    public AdapterWidgetPreview(ArrayList<ItemWidgetPreview> arr, PreviewClickResult previewClickResult) {
        this.arr = arr;
        this.arrFilter = new ArrayList<>(arr);
        this.previewClickResult = previewClickResult;
    }

    public void setTheme(boolean theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    /**
     * Restores the full list and recomputes isAdd, which is true only if some entry's app has the
     * package checked below.
     */
    public void updateData() {
        arrFilter.clear();
        arrFilter.addAll(arr);
        isAdd = false;
        for (ItemWidgetPreview p : arr) {
            if (p == null) continue;
            ItemApplication application = p.getApp();
            if (application == null) continue;
            // Once this package is found, isAdd becomes true. Each update starts it at false.
            if ("com.welnotix.widget".equals(application.getPkg())) {
                isAdd = true;
                break;
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HolderTop(new ViewHeaderWidget(parent.getContext()));
        }
        if (viewType == 2) {
            return new HolderBot(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bot, parent, false));
        }
        return new Holder(new LayoutApp(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder h = ((Holder) holder);
            h.layoutApp.setApp(arrFilter.get(position).getApp(), myApp);
            // A dark theme gives black labels with a dark translucent divider; a light theme gives
            // white labels with a light translucent divider.
            if (theme) {
                h.layoutApp.setTheme(Color.BLACK, Color.parseColor("#40333333"));
            } else {
                h.layoutApp.setTheme(Color.WHITE, Color.parseColor("#40999999"));
            }
        } else if (holder instanceof HolderTop) {
            ((HolderTop) holder).viewHeaderWidget.setTheme(theme);
            ((HolderTop) holder).viewHeaderWidget.setAdd(isAdd);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header (null entry), 1 is an app row, and 2 is a footer for any position
        // past the end of arrFilter.
        if (position >= arrFilter.size()) return 2;
        if (arrFilter.get(position) == null) return 0;
        return 1;
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    //--------------------------ON SEARCH--------------------------------------//

    public void onSearch(String s) {
        // An empty query leaves the list empty. Otherwise the match is a case-insensitive
        // substring of the label, so "cal" matches "Calendar". Header entries are always dropped
        // while searching.
        arrFilter.clear();
        if (!s.isEmpty()) {
            for (ItemWidgetPreview itemWidgetPreview : arr) {
                if (itemWidgetPreview == null) continue;
                // Unlike updateData, this does not skip entries whose app is null, so every
                // non-null entry needs an app with a label.
                String lab = itemWidgetPreview.getApp().getLabel();
                if (lab.toLowerCase().contains(s.toLowerCase())) {
                    arrFilter.add(itemWidgetPreview);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void onStopSearch() {
        arrFilter.clear();
        arrFilter.addAll(arr);
        notifyDataSetChanged();
    }

    /**
     * Empties the list until a query arrives through onSearch.
     */
    public void onStartSearch() {
        arrFilter.clear();
        notifyDataSetChanged();
    }

    class HolderTop extends RecyclerView.ViewHolder {
        final ViewHeaderWidget viewHeaderWidget;

        public HolderTop(@NonNull View itemView) {
            super(itemView);
            viewHeaderWidget = (ViewHeaderWidget) itemView;
            viewHeaderWidget.setPreviewClickResult(previewClickResult);
            // Gives the header the current flag at creation; onBindViewHolder refreshes it later.
            viewHeaderWidget.setAdd(isAdd);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        final LayoutApp layoutApp;

        public Holder(View v) {
            super(v);
            layoutApp = (LayoutApp) v;
            // A default dark theme, which onBindViewHolder replaces according to the theme flag.
            layoutApp.setTheme(Color.BLACK, Color.parseColor("#40333333"));
            // Looks up the entry at click time, so after filtering the callback gets the filtered
            // item shown in that row.
            layoutApp.setOnClickListener(v1 -> previewClickResult.onItemWidgetClick(arrFilter.get(getLayoutPosition())));
        }
    }

    class HolderBot extends RecyclerView.ViewHolder {
        public HolderBot(View v) {
            super(v);
        }
    }
}
