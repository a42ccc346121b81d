/*
 * A RelativeLayout that shows one promoted app as a card. On construction a worker thread reads
 * the stored ad list, drops the host app, installed apps, already-clicked apps and this host's
 * exclusions, and picks one entry weighted by its num. The result goes back through a Handler,
 * which either builds the card with init or hides the view. Tapping the call-to-action passes the
 * package to RmUtils.ratePkg and records it as clicked, so later instances skip it.
 */
package com.welnotix.remiads.nativenew;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.welnotix.remiads.R;
import com.welnotix.remiads.utils.RmSave;
import com.welnotix.remiads.utils.RmUtils;

import java.util.ArrayList;
import java.util.Random;

public class ViewNative extends RelativeLayout {

    /**
     * The worker thread sets this to the chosen entry, and the Handler and actionClick read it. It
     * stays null until a pick succeeds.
     */
    private ItemNative itemNative;

    public ViewNative(Context context) {
        super(context);
        initView();
    }

    public ViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewNative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Handler handler;
        // The Handler uses the constructing thread's looper, so init runs there rather than on the
        // worker. Message 1 means a pick was stored; any other message hides the view.
        handler = new Handler(msg -> {
            if (msg.what == 1) {
                if (itemNative != null) {
                    init(itemNative);
                } else {
                    setVisibility(GONE);
                }
            } else {
                setVisibility(GONE);
            }
            return true;
        });
        Thread thread = new Thread(() -> {
            // Every exit from this worker sends exactly one message, so the view always ends up
            // either filled or gone.
            AdsNativeItem ads = RmSave.getItemNative(getContext());
            if (ads == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            // If the host's own package is listed in gone, no ad is shown at all.
            if (ads.gone != null && ads.gone.size() > 0) {
                for (String pkgGone : ads.gone) {
                    if (pkgGone.equals(getContext().getPackageName())) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                }
            }

            if (ads.apps == null || ads.apps.size() == 0) {
                handler.sendEmptyMessage(2);
                return;
            }
            ArrayList<String> app_click = RmSave.arrAppClick(getContext());
            ArrayList<ItemNative> arr = new ArrayList<>();

            ItemRemove item;
            item = null;
            // The first remove entry whose pkg matches the host supplies extra packages to exclude
            // for this host only.
            if (ads.remove != null && ads.remove.size() > 0) {
                for (ItemRemove itemRemove : ads.remove) {
                    if (itemRemove.pkg.equals(getContext().getPackageName())) {
                        item = itemRemove;
                        break;
                    }
                }
            }

            int numTotal = 0;
            for (ItemNative item_ads : ads.apps) {
                if (item_ads.pkg.equals(getContext().getPackageName())) {
                    continue;
                }
                // An entry survives only if it is not installed, not in the clicked list and not
                // in the host's exclusions. Only survivors add their num to numTotal.
                boolean add = !RmUtils.isPackageInstalled(getContext(), item_ads.pkg);
                if (add) {
                    for (String pkg : app_click) {
                        if (pkg.equals(item_ads.pkg)) {
                            add = false;
                            break;
                        }
                    }
                }

                if (add && item != null && item.app != null && item.app.size() > 0) {
                    for (String re_pkg : item.app) {
                        if (re_pkg.equals(item_ads.pkg)) {
                            add = false;
                            break;
                        }
                    }
                }
                if (add) {
                    arr.add(item_ads);
                    numTotal += item_ads.num;
                }
            }
            if (arr.size() == 0) {
                handler.sendEmptyMessage(2);
                return;
            }
            // weighted random pick by num
            int random = numTotal > 0 ? new Random().nextInt(numTotal) : 0;
            // This is a cumulative weighted pick. With nums 3 and 1, numTotal is 4; random 0 to 2
            // selects the first entry and 3 selects the second.
            int num = 0;
            for (ItemNative items : arr) {
                num += items.num;
                if (random < num) {
                    ViewNative.this.itemNative = items;
                    break;
                }
            }
            // If every num is 0, random is 0 and no entry satisfies 0 < num, so the first survivor
            // is used.
            if (ViewNative.this.itemNative == null) {
                ViewNative.this.itemNative = arr.get(0);
            }
            handler.sendEmptyMessage(1);
        });
        thread.start();
    }

    public void init(ItemNative item) {
        // Clearing the layout first means a repeated init replaces the card instead of stacking a
        // second one.
        removeAllViews();
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        // All sizes scale with screen width. At 1080 px the margin is 21, the radius 27 and the
        // elevation 13.5.
        int m = w / 50;
        CardView card = new CardView(getContext());
        card.setRadius(w / 40f);
        card.setCardElevation(w / 80f);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(m, m * 2, m, m);
        params.addRule(CENTER_HORIZONTAL);
        addView(card, params);

        // Inflating with no parent ignores the layout's root params, so the card's addView gives
        // it match-parent size instead.
        View viewTmp = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_other, null);
        card.addView(viewTmp, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView imIcon = viewTmp.findViewById(R.id.ad_app_icon);
        TextView tvTitle = viewTmp.findViewById(R.id.ad_headline);
        TextView tvAdvertiser = viewTmp.findViewById(R.id.ad_body);
        ImageView imHeader = viewTmp.findViewById(R.id.ad_media);
        View imChplay = viewTmp.findViewById(R.id.ad_call_to_action);
        // Only the call-to-action view responds to taps.
        imChplay.setOnClickListener(this::actionClick);

        Glide.with(getContext()).load(item.icon).into(imIcon);
        Glide.with(getContext()).load(item.cover).into(imHeader);
        tvTitle.setText(item.title);
        tvAdvertiser.setText(item.content);
    }

    private void actionClick(View v) {
        if (itemNative == null) {
            return;
        }
        // The package comes from the field chosen by the worker, not from the item argument.
        RmUtils.ratePkg(getContext(), itemNative.pkg);
        // Recording the package puts it in the clicked list that the worker reads, so it is
        // excluded from future picks.
        RmSave.putAppClick(getContext(), itemNative.pkg);
    }

}
