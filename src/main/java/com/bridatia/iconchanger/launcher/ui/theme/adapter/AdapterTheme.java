/*
 * Feeds a RecyclerView of theme cards and, for non-pro users, mixes an ad row in after each block
 * of ten themes. arrTheme stays the source list, and onChange rebuilds the display list arrShow
 * from it and redraws, so nothing shows until onChange has run once. getItemViewType picks a row
 * kind for each display item, onCreateViewHolder builds the matching holder and onBindViewHolder
 * fills it. Theme taps reach ThemeResult with the item's index in arrTheme.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemThemeLauncher;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.welnotix.remiads.nativenew.ViewNativeAdapter;

import java.util.ArrayList;

public class AdapterTheme extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display list of themes plus inserted ad items; every position-based method reads this, not
     * arrTheme.
     */
    private final ArrayList<ItemThemeHot> arrShow;
    private final ArrayList<ItemThemeHot> arrTheme;
    private final ThemeResult themeResult;
    private final boolean pro;

    public AdapterTheme(ArrayList<ItemThemeHot> arrTheme, boolean pro, ThemeResult themeResult) {
        this.arrTheme = arrTheme;
        this.themeResult = themeResult;
        this.pro = pro;
        arrShow = new ArrayList<>();
    }

    public void onChange() {
        makeData();
        notifyDataSetChanged();
    }

    private void makeData() {
        // Clearing first means repeated calls rebuild the list rather than pile up rows.
        arrShow.clear();
        if (pro) {
            arrShow.addAll(arrTheme);
        } else {
            // insert an ad item after every 10 themes
            int countAds = 0, count = 0;
            for (ItemThemeHot itemThemeHot : arrTheme) {
                arrShow.add(itemThemeHot);
                count++;
                // For example, 25 themes give 27 rows, with ad items after the 10th and 20th
                // themes and none after the last 5; exactly 20 themes end on an ad row. Ad items
                // are numbered 0, 1 and so on.
                if (count == 10) {
                    arrShow.add(new ItemThemeHot(countAds++));
                    count = 0;
                }
            }
        }
    }

    /**
     * Row kinds are 2 for a null entry, 0 for an item with neither a thumb nor a preview list, and
     * 1 otherwise; onCreateViewHolder and onBindViewHolder rely on the same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        ItemThemeHot itemThemeHot = arrShow.get(position);
        if (itemThemeHot == null) {
            return 2;
        }
        return itemThemeHot.getThumb() == null && itemThemeHot.getArrPreview() == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new HolderAds(new RelativeLayout(parent.getContext()));
        }
        if (viewType == 0) {
            return new HolderMyAds(new RelativeLayout(parent.getContext()));
        }
        return new Holder(new ViewItemThemeLauncher(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ((HolderMyAds) holder).nativeAds.onChange(arrShow.get(position).getPrice());
            return;
        }
        if (holder.getItemViewType() == 2) {
            ((HolderAds) holder).onAddNativeAds();
            return;
        }
        ((Holder) holder).viewItemTheme.setThemeItem(arrShow.get(position), pro);
    }

    @Override
    public int getItemCount() {
        return arrShow.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ViewItemThemeLauncher viewItemTheme;

        public Holder(@NonNull ViewItemThemeLauncher view) {
            super(view);
            viewItemTheme = view;
            viewItemTheme.setOnClickListener(v -> {
                ItemThemeHot item_theme_hot = viewItemTheme.getItemThemeHot();
                // indexOf matches by equals and gives the first match, or -1 if the item is
                // absent. Unlike the adapter position it ignores ad rows, so the first theme after
                // one ad row reports 10, not 11.
                int index = arrTheme.indexOf(item_theme_hot);
                themeResult.onThemeItemClick(index, item_theme_hot);
            });
        }
    }

    class HolderAds extends RecyclerView.ViewHolder {
        RelativeLayout rlAds;
        boolean addAds;

        public HolderAds(@NonNull RelativeLayout view) {
            super(view);
            int width = view.getResources().getDisplayMetrics().widthPixels;
            int mar = (int) view.getResources().getDimension(R.dimen.mar_item_theme);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(mar, mar * 2, mar, mar);

            rlAds = new RelativeLayout(view.getContext());
            rlAds.setBackgroundColor(Color.WHITE);
            view.addView(rlAds, params);
            ProgressBar ln_progress_install = new ProgressBar(view.getContext());

            // The spinner's side is a tenth of the screen width, with a fifth of the width above
            // and below it, e.g. 108 px and 216 px on a 1080 px screen.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width / 10, width / 10);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params2.setMargins(0, width / 5, 0, width / 5);
            rlAds.addView(ln_progress_install, params2);


            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -2);

            int w15 = (width / 20);
            params3.setMargins(w15, 0, w15, width / 35);
        }

        public void onAddNativeAds() {
        }
    }

    class HolderMyAds extends RecyclerView.ViewHolder {
        ViewNativeAdapter nativeAds;

        public HolderMyAds(RelativeLayout view) {
            super(view);
            int width = view.getResources().getDisplayMetrics().widthPixels;
            int mar = (int) view.getResources().getDimension(R.dimen.mar_item_theme);
            CardView mCardView = new CardView(view.getContext());
            // Elevation and corner radius scale with screen width, about 11.9 px and 27 px on a
            // 1080 px screen.
            mCardView.setCardElevation(1.1f * width / 100f);
            mCardView.setRadius(2.5f * width / 100f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(mar, mar * 2, mar, mar);
            view.addView(mCardView, params);
            nativeAds = new ViewNativeAdapter(view.getContext());
            // The ad view fills the card's width and wraps its height; onBindViewHolder later
            // hands it the item's price.
            mCardView.addView(nativeAds, -1, -2);
        }
    }
}
