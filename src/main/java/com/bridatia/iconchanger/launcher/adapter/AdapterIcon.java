/*
 * Displays a grid of vector icons loaded by GetData.getIconData and reports the path data of a
 * tapped icon through IconResult. The load callback appends the icons and refreshes the whole
 * list, and each cell's drawable is built by VectorDrawableCreator from its ItemIcon.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.VectorDrawableCreator;
import com.bridatia.iconchanger.launcher.widget.icon.GetData;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemIcon;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;

import java.nio.BufferOverflowException;
import java.util.ArrayList;

public class AdapterIcon extends RecyclerView.Adapter<AdapterIcon.Holder>{
    private final ArrayList<ItemIcon> arr;
    private final IconResult iconResult;
    public AdapterIcon(Context context, IconResult iconResult){
        arr = new ArrayList<>();
        this.iconResult = iconResult;
        GetData.getIconData(context, arrIcon -> {
            // Results are appended, not replacing what is there, so each callback call adds its
            // icons after the existing ones.
            arr.addAll(arrIcon);
            notifyDataSetChanged();
        });

    }
    public interface IconResult{
        void onResultIcon(ArrayList<ItemPaths> pathData);
    }
    class Holder extends RecyclerView.ViewHolder{
        ImageView im;
        public Holder(@NonNull View v) {
            super(v);
            int pa = (int) v.getResources().getDimension(R.dimen.pa_rv_icon);
            int widthScreen = v.getResources().getDisplayMetrics().widthPixels;
            // Six cells with margins fill the screen width: at 1080 px with pa 8, cards are 164 px
            // and take 180 px each.
            int wh = widthScreen / 6 - 2 * pa;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
            lp.setMargins(pa,pa,pa,pa);
            CardView cv = v.findViewById(R.id.cv);
            cv.setLayoutParams(lp);
            cv.setCardBackgroundColor(Color.parseColor("#757575"));
            im = v.findViewById(R.id.v_color);
            // The icon is inset by twice the margin inside its grey card.
            im.setPadding(2 * pa,2 * pa,2 * pa,2 * pa);
            // Passes the ItemIcon's own paths list to the callback.
            im.setOnClickListener(view -> iconResult.onResultIcon(arr.get(getLayoutPosition()).paths));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        try {
            // After a BufferOverflowException the view is left without a drawable.
            holder.im.setImageDrawable(VectorDrawableCreator.getVector(holder.im.getContext(),arr.get(position),150));
        } catch (BufferOverflowException ignored) {
            // Clearing matters because holders are recycled; without it the previous item's icon
            // would stay on screen.
            holder.im.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }
}
