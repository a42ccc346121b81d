/*
 * Lists the built-in default theme followed by every downloaded theme folder, in a two-column
 * grid. onCreate builds the default item and scans the download folder once; onResume rescans it
 * and adds only folders not already listed, so themes downloaded elsewhere appear on return. Taps
 * go straight to the ThemeClickListener. Deleting a theme removes its folder and list entry, then
 * drops its name from the purchased list stored in MyShare on a background thread, unless that
 * theme is the one applied.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogDeleteTheme;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterThemeHot;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.ThemeResult;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bridatia.iconchanger.launcher.ui.theme.itf.ThemeClickListener;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;

public class FragmentDownloaded extends Fragment implements ThemeResult {

    /**
     * The default theme stays at index 0 because every scanned item is inserted at index 1.
     */
    private ArrayList<ItemThemeHot> arrTheme;
    private AdapterThemeHot adapterTheme;
    private String pathTheme;
    private String themeApply;
    private ThemeClickListener themeClickListener;

    public void setThemeClickListener(ThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrTheme = new ArrayList<>();

        ItemThemeHot defaultTheme = new ItemThemeHot();
        defaultTheme.setName(getString(R.string.theme_default));
        // Price -2 marks the built-in theme, apart from the -1 given to downloaded ones.
        defaultTheme.setPrice(-2);
        // The default theme has no folder, so its base path holds the display name instead of a
        // file path.
        defaultTheme.setBasePath(getString(R.string.theme_default));
        defaultTheme.setThumb("file:///android_asset/theme/thumb.jpg");
        defaultTheme.setArrPreview("file:///android_asset/theme/im_preview_1.jpg", "file:///android_asset/theme/im_preview_2.jpg");
        arrTheme.add(defaultTheme);

        pathTheme = OtherUtils.makePathThemeDownload(getContext());
        File[] themes = new File(pathTheme).listFiles();
        if (themes != null && themes.length > 0) {
            // Since each item goes to index 1, the grid shows folders in the reverse of listFiles
            // order.
            for (File theme: themes) {
                if (theme.isDirectory()) {
                    addItemTheme(theme.getName());
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded_theme, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv);
        themeApply = MyShare.getThemePath(getContext());
        adapterTheme = new AdapterThemeHot(arrTheme, themeApply, this);
        rv.setAdapter(adapterTheme);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
    }


    @Override
    public void onResume() {
        super.onResume();

        // pick up themes downloaded while this screen was not visible
        File[] themes = new File(pathTheme).listFiles();
        // Set only when a new folder was added, so an unchanged folder causes no redraw.
        boolean isChanged = false;
        if (themes != null && themes.length > 0) {
            for (File theme: themes) {
                if (theme.isDirectory()) {
                    boolean check = true;
                    // Matches by folder name alone against every listed item, including the
                    // default entry.
                    for (ItemThemeHot t: arrTheme) {
                        if (t.getName().equals(theme.getName())) {
                            check = false;
                            break;
                        }
                    }

                    if (check) {
                        isChanged = true;
                        addItemTheme(theme.getName());
                    }
                }
            }
        }

        // A changed applied theme already triggers a full redraw, which also covers any newly
        // added items.
        if (!themeApply.equals(MyShare.getThemePath(getContext()))) {
            themeApply = MyShare.getThemePath(getContext());
            adapterTheme.setThemeApply(themeApply);
            adapterTheme.notifyDataSetChanged();
        } else {
            if (isChanged) {
                adapterTheme.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onThemeItemClick(int pos, ItemThemeHot item) {
        if (themeClickListener != null) {
            themeClickListener.onThemeItemClick(item);
        }
    }

    @Override
    public void onThemeMoreClick(int pos, ItemThemeHot baseItemTheme) {
        if (getContext() == null) {return;}

        // the theme in use cannot be deleted
        if (MyShare.getThemePath(getContext()).equals(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName())) {
            return;
        }
        DialogDeleteTheme dialogDeleteTheme = new DialogDeleteTheme(getContext(), new DialogResult() {
            @Override
            public void onAction() {
                // The folder is deleted before the list entry is removed, and indexOf runs before
                // the removal so the notified index is still valid.
                OtherUtils.deleteAllFileInFolder(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName(), true);
                adapterTheme.notifyItemRemoved(arrTheme.indexOf(baseItemTheme));
                arrTheme.remove(baseItemTheme);

                String nameTheme = baseItemTheme.getName();
                // The purchased-list update runs off the main thread; the name is copied first so
                // the thread does not depend on later changes to the item.
                Thread t = new Thread(() -> {
                    ArrayList<String> arr = MyShare.getListThemeBuy(getContext());
                    boolean check = false;
                    for (String s: arr) {
                        if (s.equals(nameTheme)) {
                            check = true;
                            // Removing inside the for-each loop is followed at once by break, so
                            // the iterator is not advanced again.
                            arr.remove(s);
                            break;
                        }
                    }

                    // Saves only when the name was found, so themes never bought leave the stored
                    // list untouched.
                    if (check) {
                        MyShare.putListThemeBuy(getContext(), arr);
                    }
                });
                t.start();
            }

            @Override
            public void onCancel() {

            }
        });

        dialogDeleteTheme.show();
    }

    /**
     * Builds an item for a downloaded folder and inserts it right after the default entry.
     */
    private void addItemTheme(String name) {
        ItemThemeHot item = new ItemThemeHot();
        item.setBasePath(pathTheme);
        item.setName(name);
        item.setPrice(-1);
        item.setThumb(pathTheme + "/" + name + "/thumb.jpg");
        ArrayList<String> arrPreview = new ArrayList<>();
        // Collects im_preview_1.jpg up to im_preview_5.jpg and stops at the first missing file,
        // e.g. files 1, 2 and 4 give only 1 and 2.
        for (int i = 1; i < 6; i++) {
            File f = new File(pathTheme + "/" + name + "/im_preview_" + i + ".jpg");
            if (f.exists()) {
                arrPreview.add(pathTheme + "/" + name + "/im_preview_" + i + ".jpg");
            } else {
                break;
            }
        }
        item.setArrPreview(arrPreview);
        arrTheme.add(1, item);
    }

    /**
     * Removes the first item whose base path and name both match; nothing happens if none match.
     */
    public void deleteTheme(String basePath, String name) {
        if (arrTheme != null) {
            for (int i = 0 ; i < arrTheme.size(); i++) {
                if (arrTheme.get(i) != null && arrTheme.get(i).getBasePath().equals(basePath) && arrTheme.get(i).getName().equals(name)) {
                    adapterTheme.notifyItemRemoved(i);
                    arrTheme.remove(i);
                    break;
                }
            }
        }
    }

}
