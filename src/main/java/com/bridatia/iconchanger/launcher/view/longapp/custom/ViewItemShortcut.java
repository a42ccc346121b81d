/*
 * Renders one shortcut row: a label that takes the remaining width, beside a square icon on the
 * right, both sized and spaced as fractions of the screen width. setData binds an ItemShortcut and
 * chooses between a system shortcut (it has a drawable or ShortcutInfo) and a built-in entry (text
 * and image resources). A tap on the row then passes that same item to the ShortcutResult given in
 * setData.
 */
package com.bridatia.iconchanger.launcher.view.longapp.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemShortcut;

public class ViewItemShortcut extends LinearLayout implements View.OnClickListener {
    private final TextM tvName;
    private final ImageView imIcon;
    private ShortcutResult shortcutResult;
    private ItemShortcut itemShortcut;

    public ViewItemShortcut(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With a 1080 px wide screen, the label text is 38.88 px, the margins are 48 px and the
        // icon is 57 px square.
        int w = context.getResources().getDisplayMetrics().widthPixels;

        tvName = new TextM(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.6f / 100);
        // Zero width with weight 1 lets the label take whatever space the icon and margins leave,
        // so the icon keeps its fixed size at the right end.
        LayoutParams paramsTvTitle = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        paramsTvTitle.setMargins((int) (w * 4.5f / 100), 0, 0, 0);
        addView(tvName, paramsTvTitle);

        imIcon = new ImageView(context);
        int widthSquare = (int) (w * 5.3f / 100);
        LayoutParams paramsIm = new LinearLayout.LayoutParams(widthSquare, widthSquare);
        paramsIm.setMargins((int) (w * 4.5f / 100), 0, (int) (w * 4.5f / 100), 0);
        addView(imIcon, paramsIm);

        setOnClickListener(this);
        tvName.setTextColor(Color.BLACK);

    }

    public boolean setData(ItemShortcut itemShortcut, ShortcutResult shortcutResult) {
        this.shortcutResult = shortcutResult;
        this.itemShortcut = itemShortcut;
        // The label is set from ShortcutInfo only on API 25 and above; below that, this branch
        // sets just the icon and the label keeps whatever text it had.
        if (itemShortcut.getDrawable() != null || itemShortcut.getShortcutInfo() != null) {
            if (Build.VERSION.SDK_INT >= 25) {
                CharSequence cs = itemShortcut.getShortcutInfo() != null
                        ? itemShortcut.getShortcutInfo().getShortLabel() : null;
                if (cs != null) {
                    tvName.setText(cs.toString());
                } else {
                    tvName.setText(R.string.unknown);
                }
            }
            // A ShortcutInfo without a drawable falls back to the placeholder icon.
            if (itemShortcut.getDrawable() != null) {
                imIcon.setImageDrawable(itemShortcut.getDrawable());
            } else {
                imIcon.setImageResource(R.drawable.icon_shortcut_null);
            }
        } else {
            // If setting the text throws Resources.NotFoundException, false is returned before any
            // icon is set.
            try {
                tvName.setText(itemShortcut.getText());
            } catch (Resources.NotFoundException e) {
                return false;
            }
            imIcon.setImageResource(itemShortcut.getImage());
            // Only the remove entry gets the red label; other rows keep the colour they already
            // have, which is black after construction.
            if (itemShortcut.getImage() == R.drawable.ic_remove) {
                tvName.setTextColor(Color.parseColor("#ea4e3d"));
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setData, or with a null callback, do nothing.
        if (shortcutResult != null) {
            shortcutResult.onItemShortcutClick(itemShortcut);
        }
    }

    public interface ShortcutResult {
        void onItemShortcutClick(ItemShortcut item);
    }

    public void changeTheme(MyApp myApp) {
        tvName.changeTheme(myApp);
    }
}
