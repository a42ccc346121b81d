/*
 * Shows photo thumbnails from a list of path strings, each in a rounded card with a small delete
 * button in its top end corner. The holder builds its view tree in code, and both taps report the
 * adapter position through RemovePhoto; the caller owns the list and the change notifications
 * after a removal.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterPhoto extends RecyclerView.Adapter<AdapterPhoto.Holder> {
    private final ArrayList<String> arrPhoto;
    private final RemovePhoto removePhoto;
    public AdapterPhoto(ArrayList<String> arrPhoto, RemovePhoto removePhoto) {
        // Keeps the caller's list object, so changes the caller makes appear here once notified.
        this.arrPhoto = arrPhoto;
        this.removePhoto = removePhoto;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup group, int viewType) {
        return new Holder(new RelativeLayout(group.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.override(150, 150);
        // The image is decoded at 150 × 150, center-cropped, then given 35 px rounded corners.
        requestOptions = requestOptions.transform(new CenterCrop(),new RoundedCorners(35));
        Glide.with(holder.im).load(arrPhoto.get(position)).apply(requestOptions).into(holder.im);
    }


    @Override
    public int getItemCount() {
        return arrPhoto.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private final ImageView im;
        public Holder(RelativeLayout rl) {
            super(rl);
            int widthScreen = rl.getResources().getDisplayMetrics().widthPixels;
            // On a 1080 px screen pa is 43 and wh 172, giving a 258 px cell, a card radius near
            // 40.1 px and 10 px elevation.
            int pa = widthScreen / 25;
            int wh = widthScreen * 4 / 25;

            rl.setLayoutParams(new ViewGroup.LayoutParams(wh + 2 * pa, wh + 2 * pa));
            RelativeLayout rl2 = new RelativeLayout(rl.getContext());
            rl.addView(rl2,-1,-1);

            CardView cv = new CardView(rl.getContext());
            cv.setCardElevation(widthScreen / 100);
            cv.setRadius(wh * 42.0f / 180.0f);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wh,wh);
            lp.setMargins(pa,pa,pa,pa);
            rl2.addView(cv,lp);

            im = new ImageView(rl.getContext());
            cv.addView(im,-1,-1);

            ImageView imRemove = new ImageView(rl.getContext());
            imRemove.setImageResource(R.drawable.ic_del_photo);
            imRemove.setBackgroundResource(R.drawable.ic_bg_tv_notification);

            // The button is 1.5 pa square with a third-pa margin: 64 and 14 px at 1080 px width.
            int f = 3 * pa / 2;
            int pa2 = pa / 3;
            RelativeLayout.LayoutParams lpRemove = new RelativeLayout.LayoutParams(f,f);
            lpRemove.setMargins(pa2,pa2,pa2,pa2);
            lpRemove.addRule(RelativeLayout.ALIGN_PARENT_END);
            // Added to rl after rl2, so it is drawn over the card.
            rl.addView(imRemove,lpRemove);
            // Positions are read at tap time, so they follow items that have shifted.
            imRemove.setOnClickListener(view -> removePhoto.onRemove(getLayoutPosition()));

            im.setOnClickListener(view -> removePhoto.onShowPhoto(getLayoutPosition()));

        }
    }

    public interface RemovePhoto {
        void onRemove(int pos);

        void onShowPhoto(int pos);
    }
}
