/*
 * Shows every image bundled under the assets folder "header", loaded by Glide from android_asset
 * URIs. The list is built once in the constructor and never refreshed.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

public class AdapterHeader extends RecyclerView.Adapter<AdapterHeader.Holder> {
    private final ArrayList<String> arrHeader;

    public AdapterHeader(Context context) {
        arrHeader = new ArrayList<>();
        // If listing the assets throws IOException, or returns null or an empty array, the adapter
        // simply has zero items.
        try {
            String[] assets = context.getAssets().list("header");
            if (assets != null && assets.length > 0) {
                for (String s : assets) {
                    arrHeader.add("file:///android_asset/header/" + s);
                }
            }
        } catch (IOException ignored) {
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(holder.imHeader.getContext())
                .load(arrHeader.get(position))
                .into(holder.imHeader);
    }

    @Override
    public int getItemCount() {
        return arrHeader.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        ImageView imHeader;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imHeader = itemView.findViewById(R.id.im_header);
        }
    }
}
