package com.welnotix.remiads.nativenew;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnotix.remiads.R;
import com.welnotix.remiads.utils.RmSave;
import com.welnotix.remiads.utils.RmUtils;

import java.util.ArrayList;
import java.util.Random;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Same selection as ViewNative, but keeps every eligible item in arrShow so onChange can cycle
 * through them.
 */
public class ViewNativeAdapter extends RelativeLayout {
    private final ArrayList<ItemNative> arrShow;
    private final ImageView imIcon;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final ImageView imHeader;
    private String pkg;
    private ItemNative itemNative;

    public ViewNativeAdapter(Context context) {
        super(context);
        arrShow = new ArrayList<>();
        View viewAds = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_other, null);
        addView(viewAds, MATCH_PARENT, WRAP_CONTENT);

        imIcon = viewAds.findViewById(R.id.ad_app_icon);
        tvTitle = viewAds.findViewById(R.id.ad_headline);
        tvContent = viewAds.findViewById(R.id.ad_body);
        imHeader = viewAds.findViewById(R.id.ad_media);
        View imChplay = viewAds.findViewById(R.id.ad_call_to_action);
        // pkg is only set by init, so the listener opens whatever item was shown last.
        imChplay.setOnClickListener(view -> RmUtils.ratePkg(getContext(), pkg));
        test();
    }

    private void test() {
        // Runs on the looper of the constructing thread; message 1 shows the first item, anything
        // else hides the view.
        Handler handler = new Handler(msg -> {
            if (msg.what == 1) {
                if (itemNative != null) {
                    onChange(0);
                } else {
                    setVisibility(GONE);
                }
            } else {
                setVisibility(GONE);
            }
            return true;
        });
        Thread thread = new Thread(() -> {
            AdsNativeItem ads = RmSave.getItemNative(getContext());
            if (ads == null) {
                handler.sendEmptyMessage(2);
                return;
            }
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

            ItemRemove item;
            item = null;
            if (ads.remove != null && ads.remove.size() > 0) {
                for (ItemRemove itemRemove : ads.remove) {
                    if (itemRemove.pkg.equals(getContext().getPackageName())) {
                        item = itemRemove;
                        break;
                    }
                }
            }

            // Unlike ViewNative, clicked apps are not filtered out here; only this app, installed
            // apps and the host's remove list are skipped.
            int numTotal = 0;
            for (ItemNative item_ads : ads.apps) {
                if (item_ads.pkg.equals(getContext().getPackageName())) {
                    continue;
                }
                boolean add = !RmUtils.isPackageInstalled(getContext(), item_ads.pkg);

                if (add && item != null && item.app != null && item.app.size() > 0) {
                    for (String re_pkg : item.app) {
                        if (re_pkg.equals(item_ads.pkg)) {
                            add = false;
                            break;
                        }
                    }
                }
                if (add) {
                    arrShow.add(item_ads);
                    numTotal += item_ads.num;
                }
            }
            if (arrShow.size() == 0) {
                handler.sendEmptyMessage(2);
                return;
            }
            // weighted random pick by num
            int random = numTotal > 0 ? new Random().nextInt(numTotal) : 0;
            int num = 0;
            for (ItemNative items : arrShow) {
                num += items.num;
                if (random <= num) {
                    ViewNativeAdapter.this.itemNative = items;
                    break;
                }
            }
            // Guarantees itemNative is non-null before message 1 is sent.
            if (ViewNativeAdapter.this.itemNative == null) {
                ViewNativeAdapter.this.itemNative = arrShow.get(0);
            }
            handler.sendEmptyMessage(1);
        });
        thread.start();
    }

    private void init(ItemNative item) {
        this.pkg = item.pkg;
        Glide.with(getContext()).load(item.icon).into(imIcon);
        Glide.with(getContext()).load(item.cover).into(imHeader);
        tvTitle.setText(item.title);
        tvContent.setText(item.content);
    }

    /**
     * arrShow is filled on the worker thread before message 1 is posted, so it is complete by the
     * first call here.
     */
    public void onChange(int position) {
        if (arrShow.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (position < arrShow.size()) {
            init(arrShow.get(position));
        } else {
            // Positions wrap around the list: with 3 items, position 7 shows index 1.
            init(arrShow.get(position % arrShow.size()));
        }
    }

}
