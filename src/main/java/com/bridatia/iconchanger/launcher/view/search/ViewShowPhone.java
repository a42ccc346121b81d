/*
 * A popup card listing phone numbers over the search overlay. Each onShowView call rebuilds the
 * card, sizes it to at most four rows with scrolling beyond that, places it relative to the given
 * point and scales it up from there. A click on this layout runs onEndView. That shrinks the card
 * and, 100 ms after the animation, calls ShowPhoneResult.onEnd, so setShowPhoneResult must be
 * called before the first close.
 */
package com.bridatia.iconchanger.launcher.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemPhone;
import com.bridatia.iconchanger.launcher.view.search.custom.ItemViewPhone;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ViewShowPhone extends RelativeLayout {

    /**
     * Starts at scale 0 and alpha 0, so the first show grows from nothing.
     */
    private final CardView cvShow;
    private ShowPhoneResult showPhoneResult;
    private MyApp myApp;

    public void setShowPhoneResult(ShowPhoneResult showPhoneResult) {
        this.showPhoneResult = showPhoneResult;
    }

    public interface ShowPhoneResult {
        void onEnd();
    }

    public ViewShowPhone(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        // 3.5% of width, e.g. 37 px on a 1080 px screen, used as margin, corner radius and
        // elevation.
        int mgLeft = w * 63 / 1800;

        cvShow = new CardView(context);
        cvShow.setCardBackgroundColor(Color.parseColor("#474747"));
        cvShow.setRadius(mgLeft);
        cvShow.setCardElevation(mgLeft);
        cvShow.setScaleX(0);
        cvShow.setScaleY(0);
        cvShow.setAlpha(0);

        LayoutParams params = new LayoutParams((int) (w * 66.7f / 100), -2);
        params.setMargins(mgLeft, mgLeft, mgLeft, mgLeft);
        addView(cvShow, params);

        setOnClickListener(v -> onEndView());
    }

    public void onShowView(int x, int y, ArrayList<ItemPhone> arrPhone) {
        // The instance is reused, so old rows are removed first to keep lists from stacking.
        cvShow.removeAllViews();

        int w = getResources().getDisplayMetrics().widthPixels;
        int hItem = (int) (w * 16.2f / 100);

        LinearLayout llMain = new LinearLayout(getContext());
        llMain.setOrientation(LinearLayout.VERTICAL);

        int hCard;

        // Height is the rows plus 1 px dividers between them: 3 numbers at 174 px give 524. Five
        // or more are capped at four rows plus three dividers, 699 px, inside a ScrollView of that
        // height.
        if (arrPhone.size() < 5) {
            hCard = arrPhone.size() * hItem + arrPhone.size() - 1;
            cvShow.addView(llMain, -1, -2);
        } else {
            hCard = 4 * hItem + 3;

            ScrollView sc = new ScrollView(getContext());
            sc.setVerticalScrollBarEnabled(false);
            cvShow.addView(sc, -1, hCard);
            sc.addView(llMain, -1, -1);
            OverScrollDecoratorHelper.setUpOverScroll(sc);
        }


        for (int i = 0; i < arrPhone.size(); i++) {
            if (i != 0)
                addDivider(llMain);
            ItemViewPhone itemViewPhone = new ItemViewPhone(getContext());
            itemViewPhone.setPhone(arrPhone.get(i), myApp);
            llMain.addView(itemViewPhone, -1, hItem);
        }

        // The translation puts the card viewW left of x and viewH above y, and the pivot at that
        // offset makes the scale grow out of the touch point. On a 1080 px screen, viewW is 572
        // and viewH is hCard + 46.
        int viewW = w * 53 / 100;
        int viewH = hCard + w / 23;

        cvShow.setTranslationX(x - viewW);
        cvShow.setTranslationY(y - viewH);
        cvShow.setPivotX(viewW);
        cvShow.setPivotY(viewH);

        cvShow.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(new OvershootInterpolator())
                .setDuration(400).start();

    }

    /**
     * Reverses the show animation; the extra 100 ms delay runs before the owner's onEnd.
     */
    public void onEndView() {
        cvShow.animate().scaleX(0).scaleY(0).alpha(0).setInterpolator(new DecelerateInterpolator())
                .setDuration(400).withEndAction(() -> new Handler()
                .postDelayed(() -> showPhoneResult.onEnd(), 100)).start();
    }

    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
    }

    /**
     * A 1 px full-width line placed between rows, which the hCard calculation counts.
     */
    private void addDivider(LinearLayout llMain) {
        View div = new View(getContext());
        div.setBackgroundColor(getResources().getColor(R.color.divider));
        llMain.addView(div, -1, 1);
    }
}
