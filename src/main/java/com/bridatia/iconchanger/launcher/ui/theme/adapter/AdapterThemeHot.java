/*
 * Shows a fixed list of theme items, each drawn by a ViewItemThemeOffline that also receives the
 * name of the applied theme so it can mark that row. Taps on a row and on its delete image go to
 * the shared ThemeResult.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemThemeOffline;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;

import java.util.ArrayList;

public class AdapterThemeHot extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ItemThemeHot> arrTheme;
    private final ThemeResult themeResult;
    private String themeApply;

    public AdapterThemeHot(ArrayList<ItemThemeHot> arrTheme, String themeApply, ThemeResult themeResult) {
        this.arrTheme = arrTheme;
        this.themeResult = themeResult;
        this.themeApply = themeApply;
    }

    /**
     * Every row depends on themeApply, so the whole list is rebound rather than a single row.
     */
    public void setThemeApply(String themeApply) {
        this.themeApply = themeApply;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new ViewItemThemeOffline(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).viewItemTheme.setThemeItem(arrTheme.get(position), themeApply);
    }

    @Override
    public int getItemCount() {
        return arrTheme.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemThemeOffline viewItemTheme;

        public Holder(@NonNull ViewItemThemeOffline view) {
            super(view);
            viewItemTheme = view;
            // Position is read at tap time with getLayoutPosition, so it names the row as
            // currently laid out; it indexes arrTheme directly because this adapter inserts no
            // extra rows.
            viewItemTheme.setOnClickListener(v -> themeResult.onThemeItemClick(getLayoutPosition(), arrTheme.get(getLayoutPosition())));

            viewItemTheme.getImDel().setOnClickListener(v -> themeResult.onThemeMoreClick(getLayoutPosition(), arrTheme.get(getLayoutPosition())));
        }
    }
}
