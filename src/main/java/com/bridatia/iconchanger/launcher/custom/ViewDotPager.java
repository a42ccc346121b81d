/*
 * Row of page-indicator dots, each a View whose background is one of two drawables. setPage and
 * setPageFolder rebuild the row, and setPageShow and setPageShowFolder then repaint it for a new
 * position; setPage skips the first and last pages, so its show method shifts the position by one,
 * while the folder pair maps pages to dots directly.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;

import java.util.ArrayList;

public class ViewDotPager extends LinearLayout {

    private int dotChoose;
    private int dotDefault;
    private final ArrayList<View> dots;

    public ViewDotPager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dots = new ArrayList<>();
        dotChoose = R.drawable.dot_choose;
        dotDefault = R.drawable.dot_default;
    }

    /**
     * Only affects dots painted after this call; existing dots keep their backgrounds until the
     * next show or rebuild.
     */
    public void setColor(int dotChoose, int dotDefault) {
        this.dotChoose = dotChoose;
        this.dotDefault = dotDefault;
    }

    public void setPageShow(int position) {
        // Converts a page to a dot index, so page 1 lights dot 0; pages 0 and size - 1 have no dot
        // and leave the row unchanged.
        position--;
        if (position >= 0 && position < dots.size())

            for (int i = 0; i < dots.size(); i++) {
                if (i == position)
                    dots.get(i).setBackgroundResource(dotChoose);
                else
                    dots.get(i).setBackgroundResource(dotDefault);
            }
    }

    public void setPage(int page, int size) {
        removeAllViews();
        dots.clear();

        //init
        int screenW = getResources().getDisplayMetrics().widthPixels;

        // Dot size and side margins scale with screen width: on a 1080 px screen, w is 20 and
        // padding is 15.
        int padding = (int) (1.4f * screenW / 100);
        // One dot per inner page: size 5 gives dots for pages 1 to 3, and a size of 2 or less
        // gives none.
        for (int i = 1; i < size - 1; i++) {
            View view = new View(getContext());
            if (i == page)
                view.setBackgroundResource(dotChoose);
            else
                view.setBackgroundResource(dotDefault);

            int w = (int) (1.9f * screenW / 100);
            LayoutParams lp = new LayoutParams(w, w);
            lp.setMargins(padding, 0, padding, 0);
            addView(view, lp);

            dots.add(view);
        }
    }

    public void setPageFolder(int page, int size) {
        removeAllViews();
        dots.clear();

        //init
        int screenW = getResources().getDisplayMetrics().widthPixels;

        int padding = (int) (1.4f * screenW / 100);
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            if (i == page)
                view.setBackgroundResource(dotChoose);
            else
                view.setBackgroundResource(dotDefault);

            int w = (int) (1.9f * screenW / 100);
            LayoutParams lp = new LayoutParams(w, w);
            lp.setMargins(padding, 0, padding, 0);
            addView(view, lp);

            dots.add(view);
        }
    }

    public void setPageShowFolder(int position) {
        // A position outside the row sets every dot to the default drawable.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position)
                dots.get(i).setBackgroundResource(dotChoose);
            else
                dots.get(i).setBackgroundResource(dotDefault);
        }
    }
}
