/*
 * Feeds a RecyclerView six fixed preview drawables, each shown inside a card built by
 * ViewItemPreview. The first and last positions get their own view types, and their holder
 * subclasses add leading or trailing edge padding once, in their constructors. Binding only swaps
 * the image, so recycled views keep the padding that belongs to their type.
 */
package com.bridatia.iconchanger.launcher.ui.premium.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.premium.custom.ViewItemPreview;

public class AdapterPreview extends RecyclerView.Adapter<AdapterPreview.Holder> {
    /**
     * The array order is the display order, and its length is the item count.
     */
    private final int[] image = {
            R.drawable.im1,
            R.drawable.im2,
            R.drawable.im3,
            R.drawable.im4,
            R.drawable.im5,
            R.drawable.im6,
    };

    /**
     * The position 0 check comes first, so with a single image that item is treated as the start.
     * With six images, position 0 returns 0, position 5 returns 1 and positions 1 to 4 return 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == image.length - 1) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RelativeLayout layout = new RelativeLayout(viewGroup.getContext());
        ViewItemPreview viewItem = new ViewItemPreview(viewGroup.getContext());
        // The card view wraps its content in width (-2) and matches the wrapper's height (-1).
        layout.addView(viewItem, -2, -1);
        // Edge padding is set only here, when the view is created. RecyclerView reuses holders
        // only for the same view type, so a start view is never rebound to a middle position.
        if (viewType == 0){
            return new HolderStart(layout, viewItem);
        }
        if (viewType == 1) {
            return new HolderEnd(layout, viewItem);
        }
        return new Holder(layout, viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        // The index selects from the fixed array, which is valid because getItemCount returns the
        // array length.
        holder.viewItem.setImage(image[i]);
    }

    @Override
    public int getItemCount() {
        return image.length;
    }

    /**
     * Keeps a direct reference to the inner preview view, so binding does not have to look it up
     * in the wrapper.
     */
    class Holder extends RecyclerView.ViewHolder{
        ViewItemPreview viewItem;
        public Holder(@NonNull View itemView, ViewItemPreview viewItem) {
            super(itemView);
            this.viewItem =viewItem;
        }
    }

    class HolderStart extends Holder{
        public HolderStart(@NonNull View itemView, ViewItemPreview view) {
            super(itemView, view);
            view.onStart();
        }
    }
    class HolderEnd extends Holder{
        public HolderEnd(@NonNull View itemView, ViewItemPreview view) {
            super(itemView, view);
            view.onEnd();
        }
    }
}
