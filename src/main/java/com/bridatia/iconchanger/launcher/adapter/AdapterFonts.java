/*
 * Lists each entry of the fonts asset folder, shows the same sample text in each typeface, and
 * reports the tapped entry's file name through FontsResult.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;

import java.io.IOException;

public class AdapterFonts extends RecyclerView.Adapter<AdapterFonts.Holder> {
    private final FontsResult fontsResult;
    private final String sample;
    private String[] fonts;
    public AdapterFonts(Context c,String sample,FontsResult fontsResult) {
        this.fontsResult = fontsResult;
        this.sample = sample;
        try {
            fonts = c.getAssets().list("fonts");
        } catch (IOException e) {
            // An unreadable folder leaves an empty array rather than null, so getItemCount returns
            // 0.
            fonts = new String[0];
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fonts,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A new Typeface is created on each bind; entries are names relative to the fonts folder,
        // hence the prefix.
        holder.tv.setTypeface(Typeface.createFromAsset(holder.tv.getContext().getAssets(),"fonts/"+fonts[position]));
    }


    @Override
    public int getItemCount() {
        return fonts.length;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv;
        public Holder(View v) {
            super(v);
            tv = v.findViewById(R.id.tv_font);
            // The sample text is set once per holder because it is the same in every row; only the
            // typeface changes on bind.
            tv.setText(sample);
            // Reports the bare file name, without the fonts/ prefix.
            tv.setOnClickListener(view -> fontsResult.onFont(fonts[getLayoutPosition()]));
        }
    }
    public interface FontsResult{
        void onFont(String font);
    }
}
