/*
 * A bar of four icon tabs laid out as a horizontal ConstraintLayout chain, with a rounded
 * highlight view drawn behind the selected tab. Clicking a tab slides the highlight with a
 * ChangeBounds transition and expands only that tab to show its label. It then reports the tab's
 * label string resource id to the TabListenClick listener. At start the highlight sits on the
 * first tab without animation, but no tab is flagged chosen, so all tabs show only icons until a
 * click. openTheme, openWallpaper and openSetting go through the same click path.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewTabTheme extends ConstraintLayout {

    private View vChoose;
    private ViewItemTabTheme vTheme, vWallpaper, vMine, vSetting;
    private TabListenClick tabListenClick;

    public void setTabListenClick(TabListenClick tabListenClick) {
        this.tabListenClick = tabListenClick;
    }

    public ViewTabTheme(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ViewTabTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewTabTheme(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        setBackgroundResource(R.drawable.bg_tab_theme);
        // If getWidthScreen returns 1080, pd is 36: the top padding is 36, the bottom 27, and
        // bgIcon receives 360.
        int pd = OtherUtils.getWidthScreen(context) / 30;
        setPadding(0, pd, 0, pd * 3 / 4);

        vChoose = new View(context);
        // ConstraintSet connects views by id, so ids 199 to 203 must stay distinct within this
        // layout.
        vChoose.setId(199);
        vChoose.setBackground(OtherUtils.bgIcon(Color.parseColor("#5FCFBB"), pd * 10));
        // The highlight is added first, so it draws beneath the tabs. A size of 0 means
        // match-constraints here, so its real size comes only from the four edges pinned to the
        // selected tab.
        addView(vChoose, 0, 0);

        vTheme = new ViewItemTabTheme(context);
        vTheme.setId(200);
        vTheme.setData(R.drawable.im_tab_theme, R.string.themes);
        vTheme.setOnClickListener(this::onClick);
        addView(vTheme, -2, -2);


        vWallpaper = new ViewItemTabTheme(context);
        vWallpaper.setId(201);
        vWallpaper.setData(R.drawable.im_tab_wallpaper, R.string.wallpapers);
        vWallpaper.setOnClickListener(this::onClick);
        addView(vWallpaper, -2, -2);

        vMine = new ViewItemTabTheme(context);
        vMine.setId(202);
        vMine.setData(R.drawable.im_tab_mine, R.string.mine);
        vMine.setOnClickListener(this::onClick);
        addView(vMine, -2, -2);

        vSetting = new ViewItemTabTheme(context);
        vSetting.setId(203);
        vSetting.setData(R.drawable.im_tab_settings, R.string.a_setting);
        vSetting.setOnClickListener(this::onClick);
        addView(vSetting, -2, -2);


        // Each tab connects start-to-end with its neighbours, which forms a chain that spreads the
        // four tabs across the width. All four are top-aligned to the parent.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(vTheme.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(vTheme.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(vTheme.getId(), ConstraintSet.END, vWallpaper.getId(), ConstraintSet.START);


        constraintSet.connect(vWallpaper.getId(), ConstraintSet.START, vTheme.getId(), ConstraintSet.END);
        constraintSet.connect(vWallpaper.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(vWallpaper.getId(), ConstraintSet.END, vMine.getId(), ConstraintSet.START);

        constraintSet.connect(vMine.getId(), ConstraintSet.START, vWallpaper.getId(), ConstraintSet.END);
        constraintSet.connect(vMine.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(vMine.getId(), ConstraintSet.END, vSetting.getId(), ConstraintSet.START);

        constraintSet.connect(vSetting.getId(), ConstraintSet.START, vMine.getId(), ConstraintSet.END);
        constraintSet.connect(vSetting.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(vSetting.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        constraintSet.applyTo(this);
        // This must run after applyTo above, because it clones the current constraints and only
        // adds the highlight's edges.
        onChangeViewChoose(vTheme, false);
    }

    /**
     * Clicking the already chosen tab returns early, so the listener fires only on a real change.
     * The transition starts before the chosen flags change, so tab width changes from the label
     * appearing or hiding fall inside the same transition.
     */
    private void onClick(View view) {
        ViewItemTabTheme v = (ViewItemTabTheme) view;
        if (v.isChoose()) {
            return;
        }
        onChangeViewChoose(view, true);
        vTheme.setChoose(view == vTheme);
        vWallpaper.setChoose(view == vWallpaper);
        vMine.setChoose(view == vMine);
        vSetting.setChoose(view == vSetting);
        if (tabListenClick != null) {
            // The listener receives the label's string resource id, not a position; for example,
            // R.string.wallpapers for the second tab.
            tabListenClick.onTabChange(v.getText());
        }
    }

    /**
     * beginDelayedTransition has to come before the constraint change so the old bounds are
     * captured. The 1000 ms decelerating ChangeBounds then slides the highlight. Cloning keeps the
     * tab chain and replaces only the highlight's four connections.
     */
    private void onChangeViewChoose(View view, boolean isAnim) {
        if (isAnim) {
            Transition changeBounds = new ChangeBounds();
            changeBounds.setInterpolator(new DecelerateInterpolator(3));
            changeBounds.setDuration(1000);
            TransitionManager.beginDelayedTransition(this, changeBounds);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(vChoose.getId(), ConstraintSet.START, view.getId(), ConstraintSet.START);
        constraintSet.connect(vChoose.getId(), ConstraintSet.TOP, view.getId(), ConstraintSet.TOP);
        constraintSet.connect(vChoose.getId(), ConstraintSet.END, view.getId(), ConstraintSet.END);
        constraintSet.connect(vChoose.getId(), ConstraintSet.BOTTOM, view.getId(), ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);
    }

    /**
     * These open methods go through onClick. They do nothing when the tab is already chosen, and
     * otherwise notify the listener just like a tap.
     */
    public void openTheme() {
        onClick(vTheme);
    }

    public void openSetting() {
        onClick(vSetting);
    }

    public void openWallpaper() {
        onClick(vWallpaper);
    }

    /**
     * An inner, non-static class showing an icon and a single-line label that is visible only
     * while the tab is chosen.
     */
    class ViewItemTabTheme extends LinearLayout {

        private final ImageView imDefault;
        private final TextW textM;
        private int text;
        private boolean isChoose;

        public ViewItemTabTheme(@NonNull Context context) {
            super(context);
            // At 1080 px the tab padding is 21 vertical and 42 horizontal, the icon 64 px square,
            // and the label margin 21.
            int w = getResources().getDisplayMetrics().widthPixels;
            int p = w / 50;
            int p2 = w * 6 / 100;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setPadding(p * 2, p, p * 2, p);
            imDefault = new ImageView(context);
            addView(imDefault, p2, p2);
            textM = new TextW(context);
            textM.setSingleLine();
            textM.setVisibility(GONE);
            textM.setTextColor(Color.WHITE);
            textM.setupText(500, 4.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(p, 0, 0, 0);
            addView(textM, layoutParams);
        }

        /**
         * Keeps the label resource id so getText can pass it to the listener.
         */
        public void setData(int icon, int text) {
            this.text = text;
            imDefault.setImageResource(icon);
            textM.setText(text);
        }


        /**
         * Repeated values are ignored. A chosen tab tints its icon white and shows the label. An
         * unchosen tab clears the tint and hides the label, which narrows the tab.
         */
        public void setChoose(boolean choose) {
            if (isChoose == choose) return;
            isChoose = choose;
            if (choose) {
                textM.setVisibility(VISIBLE);
                imDefault.setColorFilter(Color.WHITE);
            } else {
                imDefault.clearColorFilter();
                textM.setVisibility(GONE);
            }
        }

        public boolean isChoose() {
            return isChoose;
        }

        public int getText() {
            return text;
        }
    }

    /**
     * onTabChange receives the label string resource id of the newly chosen tab.
     */
    public interface TabListenClick {
        void onTabChange(int tab);
    }
}
