/*
 * Lists the colors from the colorList resource behind one leading default entry, so each adapter
 * position is one past its index in colors. colorChoose holds the selected position, starting at
 * the default. A click rebinds the old and new rows to move the check mark and reports the chosen
 * color, or 0 for the default entry.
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
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class AdapterColor extends RecyclerView.Adapter<AdapterColor.Holder> {
    private final OnItemColorClick onItemColorClick;
    private final int[] colors;
    /**
     * An adapter position, not an index into colors; 0 means the default entry.
     */
    private int colorChoose;

    public AdapterColor(Context context, OnItemColorClick onItemColorClick) {
        this.onItemColorClick = onItemColorClick;
        colors = context.getResources().getIntArray(R.array.colorList);
        colorChoose = 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark, parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Clearing the image with 0 on unselected rows stops a recycled holder from keeping an old
        // check mark.
        if (position == colorChoose) {
            holder.im.setImageResource(R.drawable.ic_choose_color);
        } else {
            holder.im.setImageResource(0);
        }

        // position 0 is the default (no color) entry
        if (position == 0) {
            holder.im.setBackgroundResource(R.drawable.ic_color_default);
        } else {
            // Positions map back with a shift of one, for example position 3 draws colors[2].
            holder.im.setBackground(OtherUtils.makeOval(colors[position - 1]));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the array length to make room for the default entry at position 0.
        return colors.length + 1;
    }

    public interface OnItemColorClick {
        void onItemColor(int color);
    }


    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(@NonNull View itemView) {
            super(itemView);
            im = itemView.findViewById(R.id.im_mark);

            im.setOnClickListener(v -> {
                // Clicking the entry that is already selected does nothing and fires no callback.
                if (getLayoutPosition() != colorChoose) {
                    int old = colorChoose;
                    colorChoose = getLayoutPosition();
                    notifyItemChanged(old);
                    notifyItemChanged(colorChoose);
                    if (colorChoose == 0) {
                        // The default entry reports 0 rather than a value from colors.
                        onItemColorClick.onItemColor(0);
                    } else {
                        onItemColorClick.onItemColor(colors[colorChoose - 1]);
                    }
                }


            });
        }
    }

}
