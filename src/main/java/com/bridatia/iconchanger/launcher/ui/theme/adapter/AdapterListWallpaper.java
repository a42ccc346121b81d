/*
 * Shows a list of wallpapers, each drawn by a LayoutWallpaper from its ItemWallpaper. A click
 * passes the tapped item to the WallpaperResult given at construction.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.ui.custom.LayoutWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.WallpaperResult;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;

import java.util.ArrayList;

public class AdapterListWallpaper extends RecyclerView.Adapter<AdapterListWallpaper.Holder> {
    private final ArrayList<ItemWallpaper> arr;
    private final WallpaperResult wallpaperResult;

    public AdapterListWallpaper(ArrayList<ItemWallpaper> arr, WallpaperResult wallpaperResult) {
        this.arr = arr;
        this.wallpaperResult = wallpaperResult;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LayoutWallpaper(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemWallpaper itemWallpaper = arr.get(position);
       // LayoutWallpaper picks the image to show from the item itself.
       holder.ll.setPathImage(itemWallpaper);
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        LayoutWallpaper ll;

        public Holder(LayoutWallpaper ll) {
            super(ll);
            this.ll = ll;
            ll.setOnClickListener(v -> {
                // The item is looked up when the click happens instead of being captured at bind
                // time, so recycled holders report the row they currently show.
                wallpaperResult.onItemWallpaperClick(arr.get(getLayoutPosition()));
            });
        }
    }
}
