/*
 * Supplies the tiles of a background chooser grid: a color-picker tile, an "add" slot, preset
 * backgrounds from UtilsColorClock and plain colors from the colorNumberList resource. The
 * constructor fills three lists once, and arr is the only one the RecyclerView reads; showAll and
 * showColor copy one of the other two into it. Each tap goes to BackgroundResult, either with a
 * color chosen in a picker dialog or with the tapped position and its ItemBg.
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
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.item.ItemColorDefault;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

public class AdapterBackground extends RecyclerView.Adapter<AdapterBackground.Holder> {
    private final BackgroundResult backgroundResult;
    /**
     * Starts with two null slots at positions 0 and 1, then the presets when they are not hidden,
     * then the plain colors.
     */
    private final ArrayList<ItemBg> arrAll;
    /**
     * Holds one null slot for the picker followed by the plain colors only.
     */
    private final ArrayList<ItemBg> arrColor;
    /**
     * Backing list for every adapter method; its contents are replaced by showAll or showColor.
     */
    private final ArrayList<ItemBg> arr;
    public AdapterBackground(Context c, boolean hideTransparent, BackgroundResult backgroundResult) {
        this.backgroundResult = backgroundResult;
        arrAll = new ArrayList<>();
        arrColor = new ArrayList<>();
        arr = new ArrayList<>();

        //position 0, color picker
        arrAll.add(null);

        //position 1, create
        arrAll.add(null);

        //position0
        arrColor.add(null);

        //hide 1, color
        if (!hideTransparent) {
            // This is the only null slot arr gets, so position 1 holds the first preset, not the
            // "add" slot, until showAll is called; with hideTransparent set, arr has no null slot
            // at all.
            arr.add(null);
            for (ItemColorDefault itemColorDefault:UtilsColorClock.getArrBg()) {
                ItemBg itemBg = new ItemBg(itemColorDefault,null);
                arrAll.add(itemBg);
                arr.add(itemBg);
            }
        }

        //color number
        for (int cc:c.getResources().getIntArray(R.array.colorNumberList)) {
            // Each color gets a separate ItemBg per list, while each preset ItemBg is one object
            // shared by arrAll and arr.
            arrAll.add(new ItemBg(new ItemColorDefault(cc),null));
            arrColor.add(new ItemBg(new ItemColorDefault(cc),null));
            arr.add(new ItemBg(new ItemColorDefault(cc),null));
        }
    }
    public void showAll() {
        // The lists are swapped only when sizes differ, so a list of the same length as arrAll
        // counts as already shown and nothing is refreshed.
        if (arr.size() != arrAll.size()) {
            arr.clear();
            arr.addAll(arrAll);
            notifyDataSetChanged();
        }
    }

    public void showColor() {
        if (arr.size() != arrColor.size()) {
            arr.clear();
            arr.addAll(arrColor);
            notifyDataSetChanged();
        }
    }
    class Holder extends RecyclerView.ViewHolder{
        private final ImageView im;
        public Holder(View v) {
            super(v);
            // Tile side is a fifth of the screen width minus both margins, so five tiles fill a
            // row: width 1080 with pa 10 gives 196 px tiles taking 216 px each, and 5 × 216 =
            // 1080.
            int pa = (int) v.getResources().getDimension(R.dimen.pa_rv);
            int widthScreen = v.getResources().getDisplayMetrics().widthPixels;
            CardView cv = v.findViewById(R.id.cv);
            int wh = widthScreen / 5 - 2 * pa;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
            lp.setMargins(pa,pa,pa,pa);
            cv.setLayoutParams(lp);
            im = v.findViewById(R.id.v_color);
            im.setOnClickListener(view -> {
                int position = getLayoutPosition();
                // Position 0 always opens the picker, whatever arr holds there.
                if (position == 0) {
                    ColorPickerDialogBuilder
                            .with(im.getContext())
                            .setTitle(im.getContext().getString(R.string.choose_color))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(selectedColor -> {
                            })
                            .setPositiveButton(v.getContext().getString(R.string.ok_pre), (dialog, selectedColor, allColors) -> {
                                // A picked value of 0 is not reported, so choosing fully
                                // transparent black acts like cancel; a reported color carries 0
                                // as the first argument.
                                if (selectedColor != 0) {
                                    backgroundResult.onBackgroundResult(0,new ItemBg(new ItemColorDefault(selectedColor),null));
                                }
                            })
                            .setNegativeButton(v.getContext().getString(R.string.cancel), (dialog, which) -> {})
                            .build()
                            .show();

                } else {
                    // The entry is null for the "add" slot at position 1 after showAll.
                    backgroundResult.onBackgroundResult(position,arr.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Position 0 is always drawn as the picker icon; position 1 shows the "add" icon only when
        // its entry is null.
        if (position == 0) {
            holder.im.setBackgroundColor(Color.TRANSPARENT);
            holder.im.setImageResource(R.drawable.ic_color);
        } else if (position == 1  && arr.get(position) == null) {
            holder.im.setBackgroundColor(Color.TRANSPARENT);
            holder.im.setImageResource(R.drawable.ic_add_avatar);
        } else {
            ItemBg itemBg = arr.get(position);
            if (itemBg.getImage() != null) {
                holder.im.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(holder.im.getContext()).load(itemBg.getImage()).into(holder.im);
            } else if (itemBg.getItemColorDefault().cC == -1 && itemBg.getItemColorDefault().cE == -1) {
                // Clearing the image drops any drawable left from a recycled holder so the plain
                // cS fill shows; when cC or cE is not -1 the three values go to makeBgColor
                // instead.
                holder.im.setImageResource(0);
                holder.im.setBackgroundColor(itemBg.getItemColorDefault().cS);
            } else {
                holder.im.setBackgroundColor(Color.TRANSPARENT);
                holder.im.setImageDrawable(OtherUtils.makeBgColor(itemBg.getItemColorDefault().cS,itemBg.getItemColorDefault().cC,itemBg.getItemColorDefault().cE));
            }
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    /**
     * The first parameter receives the tapped position, or 0 for a color picked in the dialog.
     */
    public interface BackgroundResult{
        void onBackgroundResult(int color, ItemBg itemBg);
    }
}
