/*
 * Shows a theme's preview images in a list, each bound through the ViewItemPreviewTheme with id
 * im_preview inside item_theme_preview. The list of image strings is held by reference.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemPreviewTheme;

import java.util.ArrayList;

public class AdapterPreview extends RecyclerView.Adapter<AdapterPreview.HolderBase> {
    private final ArrayList<String> arrPreview;

    public AdapterPreview(ArrayList<String> arrPreview) {
        this.arrPreview = arrPreview;
    }

    @NonNull
    @Override
    public HolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HolderBase(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HolderBase holder, int position) {
        // The raw string from the list is passed straight to the preview view, which does the
        // loading.
        holder.imPreview.setImage(arrPreview.get(position));
    }

    @Override
    public int getItemCount() {
        return arrPreview.size();
    }

    class HolderBase extends  RecyclerView.ViewHolder{
        ViewItemPreviewTheme imPreview;

        public HolderBase(@NonNull View itemView) {
            super(itemView);
            imPreview = itemView.findViewById(R.id.im_preview);
        }

    }
}
