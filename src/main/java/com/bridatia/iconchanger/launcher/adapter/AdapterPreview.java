/*
 * Shows the preview image of each app widget provider in the caller's list and reports the tapped
 * position through PreviewItemClick.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterPreview extends RecyclerView.Adapter<AdapterPreview.Holder>{
    private final PreviewItemClick previewItemClick;
    private final ArrayList<AppWidgetProviderInfo> arr;
    public AdapterPreview(ArrayList<AppWidgetProviderInfo> arr, PreviewItemClick previewItemClick) {
        this.arr = arr;
        this.previewItemClick = previewItemClick;
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView im;
        public Holder(@NonNull View v) {
            super(v);
            im = v.findViewById(R.id.im_preview);
            // The position is read at tap time, not captured at bind.
            im.setOnClickListener(view -> previewItemClick.onItemPreviewClick(getLayoutPosition()));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_widget,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Context c = holder.im.getContext();
        // loadPreviewImage returns the provider's preview drawable at the screen density, or null
        // when none is declared, which leaves Glide nothing to show in the view.
        Glide.with(holder.im).load(arr.get(position).loadPreviewImage(c, c.getResources().getDisplayMetrics().densityDpi)).into(holder.im);
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    public interface PreviewItemClick {
        void onItemPreviewClick(int pos);
    }
}
