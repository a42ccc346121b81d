/*
 * Lists the user's custom themes in a two-column grid, with a leading null entry that opens the
 * theme editor. Each custom theme is a folder under the custom-theme path, and only folders whose
 * name contains an underscore become items. Tapping the null entry shows a full-screen ad and then
 * starts ActivityCustomTheme for a result. A returned folder name is turned into a new item,
 * inserted just after the null entry, and passed to the ThemeClickListener. Deletions remove the
 * folder, then update the adapter before the list so the removed index is still valid.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogRemoveWidget;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityCustomTheme;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterThemeHot;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.ThemeResult;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bridatia.iconchanger.launcher.ui.theme.itf.ThemeClickListener;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.welnotix.remiads.ads.FullManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentCustom extends Fragment implements ThemeResult {

    /**
     * Shared with the adapter, which reads this same list, so every insert or remove here must be
     * paired with an adapter notification.
     */
    private ArrayList<ItemThemeHot> arrTheme;
    private AdapterThemeHot adapterTheme;
    private String pathCustom;
    /**
     * Path of the currently applied theme as last read from MyShare; onResume compares against it
     * to decide whether the grid must redraw.
     */
    private String themeApply;
    private ThemeClickListener themeClickListener;
    public void setThemeClickListener(ThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // first slot (null) is the "create custom theme" entry
        arrTheme = new ArrayList<>();
        arrTheme.add(null);

        // Every scanned item's base path is this folder, which deleteTheme later matches against.
        pathCustom = OtherUtils.makePathThemeCustom(getContext());
        File[] customs = new File(pathCustom).listFiles();
        // listFiles returns null when the folder is missing or unreadable, leaving only the null
        // entry.
        if (customs != null && customs.length > 0) {
            for (File custom: customs) {
                if (custom.isDirectory()) {
                    ItemThemeHot item = addItemTheme(custom.getName());
                    if (item != null) {
                        arrTheme.add(item);
                    }
                }
            }

            Collections.sort(arrTheme, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 1;
                }
                // Non-null items are ordered by their underscore suffix in reverse string order,
                // e.g. "_20" sorts before "_10"; this is a lexicographic, not numeric, comparison.
                return o2.getData().compareTo(o1.getData());
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_theme, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv);
        // Read before building the adapter so it can mark the applied theme from the first draw.
        themeApply = MyShare.getThemePath(getContext());
        adapterTheme = new AdapterThemeHot(arrTheme, themeApply, this);
        rv.setAdapter(adapterTheme);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws only when the applied theme changed while this screen was away, e.g. after
        // choosing one in another tab.
        if (!themeApply.equals(MyShare.getThemePath(getContext()))) {
            themeApply = MyShare.getThemePath(getContext());
            adapterTheme.setThemeApply(themeApply);
            adapterTheme.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeItemClick(int pos, ItemThemeHot item) {
        if (item == null) {
            if (getActivity() != null) {
                // The launch runs in the callback given to showAds, so the editor opens only after
                // FullManager calls back.
                FullManager.getInstance().showAds(getActivity(), () -> launcher.launch(new Intent(getContext(), ActivityCustomTheme.class)));
            } else {
                launcher.launch(new Intent(getContext(), ActivityCustomTheme.class));
            }
            return;
        }
        if (themeClickListener != null) {
            themeClickListener.onThemeItemClick(item);
        }
    }

    @Override
    public void onThemeMoreClick(int pos, ItemThemeHot baseItemTheme) {
        if (getContext() == null) {return;}

        // Only the part before the first underscore is shown, e.g. "Sunset_20" is shown as
        // "Sunset".
        String name = baseItemTheme.getName();
        int pos2 = name.indexOf("_");
        if (pos2 > 0) {
            name = name.substring(0, pos2);
        }
        DialogRemoveWidget dialogRemoveWidget = new DialogRemoveWidget(getContext(), getString(R.string.delete) + " \"" + name + "\"?", getString(R.string.content_del_theme), getString(R.string.delete), new DialogResult() {
            @Override
            public void onAction() {
                OtherUtils.deleteAllFileInFolder(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName(), true);
                // indexOf is taken before the removal on the next line; reversing them would
                // notify with -1.
                adapterTheme.notifyItemRemoved(arrTheme.indexOf(baseItemTheme));
                arrTheme.remove(baseItemTheme);
            }

            @Override
            public void onCancel() {

            }
        });

        dialogRemoveWidget.show();
    }

    /**
     * Builds an item for a custom-theme folder, or returns null when the name has no underscore,
     * so such folders are never listed.
     */
    private ItemThemeHot addItemTheme(String name) {
        int pos = name.lastIndexOf("_");
        if (pos < 0) {
            return null;
        }

        ItemThemeHot item = new ItemThemeHot();
        // The suffix keeps its leading underscore, e.g. "Sunset_20" gives data "_20", which the
        // sort in onCreate uses.
        item.setData(name.substring(pos));
        item.setBasePath(pathCustom);
        item.setName(name);
        item.setPrice(-1);
        // Each custom theme has exactly one preview, im_preview.jpg, next to its thumb.jpg.
        item.setThumb(pathCustom + "/" + name + "/thumb.jpg");
        ArrayList<String> arrPreview = new ArrayList<>();
        arrPreview.add(pathCustom + "/" + name + "/im_preview.jpg");
        item.setArrPreview(arrPreview);
        return item;
    }

    /**
     * Removes the first item whose base path and name both match, skipping the null entry; nothing
     * happens if none match.
     */
    public void deleteTheme(String basePath, String name) {
        if (arrTheme != null) {
            for (int i = 0 ; i < arrTheme.size(); i++) {
                if (arrTheme.get(i) != null && arrTheme.get(i).getBasePath().equals(basePath) && arrTheme.get(i).getName().equals(name)) {
                    // Notified before removal, matching the order used in onThemeMoreClick.
                    adapterTheme.notifyItemRemoved(i);
                    arrTheme.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> launcher =  registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        // ActivityCustomTheme returns the new theme's folder name under this key.
                        String name = result.getData().getStringExtra("action_data");
                        ItemThemeHot item = addItemTheme(name);
                        if (item == null) {
                            return;
                        }
                        // Index 1 puts the new theme directly after the create entry at index 0.
                        arrTheme.add(1, item);
                        adapterTheme.notifyItemInserted(1);
                        if (themeClickListener != null) {
                            // The new theme is forwarded as if the user had tapped it.
                            themeClickListener.onThemeItemClick(item);
                        }
                    }
                }
            });


}
