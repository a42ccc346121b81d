/*
 * Shows mark images from a list of paths or URIs, loaded with Glide and tinted grey, and reports
 * the clicked path. With fix set, every item is forced to a square size that fits four per row.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterMark extends RecyclerView.Adapter<AdapterMark.Holder> {
    private final ArrayList<String> arrMark;
    private final OnItemMarkClick onItemMarkClick;
    /**
     * Read in each holder's constructor, so it applies to every row.
     */
    private final boolean fix;

    public AdapterMark(ArrayList<String> arrMarks, boolean fixLayout,
                       OnItemMarkClick onItemMarkClick) {
        arrMark = arrMarks;
        this.onItemMarkClick = onItemMarkClick;
        fix = fixLayout;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark, parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(holder.imMark.getContext())
                .load(arrMark.get(position))
                .into(holder.imMark);
    }

    @Override
    public int getItemCount() {
        return arrMark.size();
    }

    public interface OnItemMarkClick {
        void onItemMark(String markPath);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imMark;

        public Holder(View itemView) {
            super(itemView);
            imMark = itemView.findViewById(R.id.im_mark);
            // The grey tint is set once when the holder is created, so it covers every image later
            // bound into it.
            imMark.setColorFilter(Color.parseColor("#999999"));
            imMark.setOnClickListener(v -> {
                onItemMarkClick.onItemMark(arrMark.get(getLayoutPosition()));
            });
            if (fix) {
                // four square items per row with equal margins
                int width = itemView.getResources().getDisplayMetrics().widthPixels;
                // For a 1080 px screen the margin is 36 and w = (1080 - 8 * 36) / 4 = 198. Each
                // item then takes 198 + 2 * 36 = 270 px, and four of them fill exactly 1080.
                int margin = width / 30;
                int w = (width - 8 * margin) / 4;
                // These params are set on imMark itself, so its parent in item_mark must accept
                // LinearLayout params.
                LinearLayout.LayoutParams lpAdapter =
                        new LinearLayout.LayoutParams(w, w);
                lpAdapter.setMargins(margin, margin, margin, margin);
                imMark.setLayoutParams(lpAdapter);
            }
        }
    }

}
