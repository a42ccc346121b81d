/*
 * Shows one category of themes in a two-column grid and pages more in as the user scrolls.
 * loadTheme asks ThemeUtils for the category named in the arguments, and updateTheme appends
 * results, removes themes already in the download folder and refreshes the adapter. The list,
 * adapter and ThemeUtils are created once per fragment and reused when the view is rebuilt, so
 * data survives a view recreation. Taps go to the ThemeClickListener and "more" taps are logged to
 * Firebase Analytics.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.ui.custom.ViewLoading;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterTheme;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.ThemeResult;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bridatia.iconchanger.launcher.ui.theme.itf.ThemeClickListener;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.ThemeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnotix.remiads.utils.RmSave;
import com.welnotix.remiads.utils.RmUtils;

import java.io.File;
import java.util.ArrayList;

public class FragmentListTheme extends Fragment implements ThemeResult {
    private GridLayoutManager gLayout;
    private String type;
    /**
     * Network state as of view creation, used only to choose the text shown when nothing loads.
     */
    private boolean isOnline;
    private ThemeClickListener themeClickListener;
    private TextM tvNotConnect;
    private ViewLoading imLoad;

    public void setThemeClickListener(ThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    private ArrayList<ItemThemeHot> arrTheme;
    private AdapterTheme adapterTheme;
    private ThemeUtils themeUtils;
    /**
     * Folder of downloaded themes; its file names are matched against item names to hide themes
     * already downloaded.
     */
    private String pathTheme;

    /**
     * The category goes into the arguments, but the listener is set straight on the instance, not
     * in the bundle.
     */
    public static FragmentListTheme newInstance(String type, ThemeClickListener themeClickListener){
        FragmentListTheme fragment = new FragmentListTheme();
        fragment.setThemeClickListener(themeClickListener);
        Bundle args = new Bundle();
        args.putString("ARG_POSITION", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks keep data from an earlier view, so rebuilding the view neither reloads
        // nor loses the list.
        if (themeUtils == null){
            themeUtils = new ThemeUtils();
        }
        if (arrTheme == null){
            arrTheme = new ArrayList<>();
        }
        if (getArguments() != null) {
            // With arguments but no key the type is "", which loadTheme treats as a named
            // category; with no arguments it falls back to "All".
            type = getArguments().getString("ARG_POSITION", "");
        }else {
            type = "All";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pathTheme = OtherUtils.makePathThemeDownload(view.getContext());
        isOnline = RmUtils.isInternetAvailable(view.getContext());
        imLoad = view.findViewById(R.id.im_loading);
        tvNotConnect = view.findViewById(R.id.tv_not_connect);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // The adapter is built once with the paid flag read at that moment and then reattached to
        // each new RecyclerView.
        if (adapterTheme == null){
            adapterTheme = new AdapterTheme(arrTheme, RmSave.getPay(view.getContext()), this);
        }
        rv.setAdapter(adapterTheme);
        gLayout = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        gLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapterTheme.getItemViewType(position);
                // View types 0 and 2 fill both columns; every other type takes one of the two.
                if (type == 0 || type == 2)
                    return 2;
                else return 1;
            }
        });
        rv.setLayoutManager(gLayout);
        // Loads only when empty, so a rebuilt view shows the kept items without a new request.
        if (arrTheme.size() == 0){
            loadTheme();
        }
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for more when the last fully visible position reaches size - 2, e.g. item
                // 18 of 20. The New and Hot tabs never page this way and load only once.
                if (gLayout.findLastCompletelyVisibleItemPosition() >= arrTheme.size() - 2){
                    if (!type.equals("New") && !type.equals("Hot")){
                        loadTheme();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, themes downloaded meanwhile are removed. If that empties the list, the empty
        // message is shown.
        if (arrTheme.size() > 0){
            if (imLoad.getVisibility() == View.VISIBLE){
                imLoad.stopAnim();
            }
            if (tvNotConnect.getVisibility() == View.VISIBLE){
                tvNotConnect.setVisibility(View.GONE);
            }
            if (checkTheme()){
                adapterTheme.onChange();
                if (getContext() != null && arrTheme.size() == 0){
                    if (tvNotConnect.getVisibility() == View.GONE){
                        tvNotConnect.setVisibility(View.VISIBLE);
                    }
                    tvNotConnect.setText(R.string.empty);
                }
            }
        }
    }

    /**
     * For each file name in the download folder, removes the first theme with that name and
     * returns true if any was removed. The break after remove stops the for-each at once, so the
     * list is never iterated after it changes, and each file removes at most one item. A missing
     * or empty folder returns false.
     */
    private boolean checkTheme(){
        boolean isCheck = false;
        File file = new File(pathTheme);
        String[] files = file.list();
        if (files != null && files.length > 0){
            for (String name : files) {
                for (ItemThemeHot item : arrTheme) {
                    if (item.getName().equals(name)) {
                        arrTheme.remove(item);
                        isCheck = true;
                        break;
                    }
                }
            }
        }
        return isCheck;
    }

    @Override
    public void onThemeItemClick(int status, ItemThemeHot item) {
        if (themeClickListener != null) {
            themeClickListener.onThemeItemClick(item);
        }
    }

    @Override
    public void onThemeMoreClick(int position, ItemThemeHot item) {
        if (getContext() == null) return;
        Bundle bundle = new Bundle();
        // The tapped position is logged as the quantity parameter, as a string.
        bundle.putString(FirebaseAnalytics.Param.QUANTITY, position + "");
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void loadTheme(){
        // Once ThemeUtils reports that loading is done, further scroll triggers start nothing.
        if (themeUtils.isLoadDone()){
            return;
        }
        imLoad.startAnim();
        // New shares the full list request with All, while Hot and any other category use their
        // own loaders.
        if (type.equals("All") || type.equals("New")){
            themeUtils.loadAllTheme(this::updateTheme);
        }else {
            if (type.equals("Hot")){
                themeUtils.loadAllThemeHot(this::updateTheme);
            }else {
                themeUtils.loadAllThemeWithType(type, this::updateTheme);
            }
        }
    }

    private void updateTheme(ArrayList<ItemThemeHot> itemThemeHots) {
        if (imLoad.getVisibility() == View.VISIBLE){
            imLoad.stopAnim();
        }
        // A null result means the load failed, and text appears only if nothing is shown yet. The
        // online flag chooses between the empty text and the no-internet text.
        if (itemThemeHots != null) {
            arrTheme.addAll(itemThemeHots);
            checkTheme();
            adapterTheme.onChange();
        } else {
            if (arrTheme.size() == 0){
                if (tvNotConnect.getVisibility() == View.GONE) {
                    tvNotConnect.setVisibility(View.VISIBLE);
                }
                if (isOnline) {
                    tvNotConnect.setText(R.string.empty);
                } else {
                    tvNotConnect.setText(R.string.internet_content);
                }
            }
        }
    }

}
