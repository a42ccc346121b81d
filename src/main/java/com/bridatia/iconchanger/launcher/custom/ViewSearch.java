/*
 * A search bar with a collapsed and an active state. While collapsed, a transparent click overlay
 * covers the bar and the icon and field sit shifted right by a fifth of the screen. startSearch
 * slides them back, shows Cancel, focuses the field and tells SearchResult. After the animation it
 * either opens the keyboard or collapses again if the view has moved off to the side. stopSearch
 * reverses all of this. The TextWatcher forwards typed text only while Cancel is visible.
 * SearchResult must be set before the first tap, because it is called without a null check.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;

public class ViewSearch extends RelativeLayout {
    private final TextM tvCancel;
    private final LinearLayout rlSearch;
    private final ImageView imDel;
    private final ImageView imSearch;
    private final View vClick;
    private final EditText edtSearch;
    /**
     * Collapsed offset for the field and the icon, one fifth of screen width (216 px at 1080 px).
     * stopSearch animates back to it.
     */
    private final float tranX;
    private SearchResult searchResult;
    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public ViewSearch(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setLayoutTransition(OtherUtils.animLayoutSearch());
        int w = getResources().getDisplayMetrics().widthPixels;
        tranX = (float) w /  5;
        // At w = 1080, h is 133 px (12.4%) and the side margin padR is 75 px (7%).
        int h = (int) (12.4f * (float) w / 100);
        int padR = w * 7 / 100;

        tvCancel = new TextM(context);
        tvCancel.setOnClickListener(view -> stopSearch(true));
        // The id lets rlSearch be laid out START_OF the Cancel label, so the bar ends where Cancel
        // begins.
        tvCancel.setId(1212);
        tvCancel.setGravity(Gravity.CENTER_VERTICAL);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(Color.WHITE);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.2f * (float) w / 100);
        tvCancel.setVisibility(GONE);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h);
        layoutParams.setMargins(0,0,padR,0);
        layoutParams.addRule(ALIGN_PARENT_END);
        addView(tvCancel,layoutParams);


        rlSearch = new LinearLayout(context);
        rlSearch.setOrientation(LinearLayout.HORIZONTAL);
        rlSearch.setGravity(Gravity.CENTER_VERTICAL);
        rlSearch.setLayoutTransition(OtherUtils.animLayoutSearch());
        rlSearch.setMinimumHeight(h);
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.START_OF,tvCancel.getId());
        layoutParams1.setMargins(padR,0,padR,0);
        addView(rlSearch,layoutParams1);

        // vClick is added after rlSearch, so it draws on top and takes every tap in the collapsed
        // state. It has the same margins and height as the bar, and startSearch hides it.
        vClick = new View(context);
        vClick.setOnClickListener(view -> startSearch());
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h);
        layoutParams2.setMargins(padR,0,padR,0);
        addView(vClick,layoutParams2);

        int padd = (int) (3.9f * (float) w / 100);
        imDel = new ImageView(context);
        imDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setText("");
            }
        });
        // The ids on the icons are fixed literals. tvCancel's id is the one the RelativeLayout
        // rule above relies on.
        imDel.setId(555);
        imDel.setVisibility(INVISIBLE);
        imDel.setPadding(padd,padd,padd,padd);
        imDel.setImageResource(R.drawable.ic_del);
        imSearch = new ImageView(context);
        imSearch.setId(556);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setPadding(padd,padd,padd,padd);
        rlSearch.addView(imSearch,h,h);
        edtSearch = new EditText(getContext());
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setHint(R.string.search_widgets);
        edtSearch.setSingleLine();
        edtSearch.setHintTextColor(Color.parseColor("#eaffffff"));
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.2f*(float)w/100);
        // A width of 0 with weight 1 lets the field fill the space between the search icon and the
        // delete icon.
        rlSearch.addView(edtSearch,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
        rlSearch.addView(imDel,h,ViewGroup.LayoutParams.MATCH_PARENT);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the delete icon's space, so the field does not
                // resize as text appears and disappears.
                if (text.toString().isEmpty()) {
                    imDel.setVisibility(INVISIBLE);
                } else {
                    imDel.setVisibility(VISIBLE);
                }
                // Cancel is visible only between startSearch and stopSearch, so text changes in
                // the collapsed state are not sent out.
                if (tvCancel.getVisibility()==VISIBLE){
                    searchResult.textSearch(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The view starts collapsed: icon and field offset by tranX and the overlay visible.
        edtSearch.setTranslationX(tranX);
        imSearch.setTranslationX(tranX);
    }

    public void setHindEdt( int ten) {
        edtSearch.setHint(ten);
    }

    public void setTextSize(float size) {
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Colours in order: Cancel text, bar fill (rounded with a radius of 17% of screen width),
     * delete icon tint, search icon tint, hint and typed text.
     */
    public void setTheme(int color1, int color2, int color3, int color4, int color5, int ctext) {
        tvCancel.setTextColor(color1);
        int h = (int) (getResources().getDisplayMetrics().widthPixels * 17f / 100);
        rlSearch.setBackground(OtherUtils.bgIcon(color2, h));
        imDel.setColorFilter(color3);
        imSearch.setColorFilter(color4);
        edtSearch.setHintTextColor(color5);
        edtSearch.setTextColor(ctext);
    }
    /**
     * Cancel becomes visible before the field is cleared and focused, and the listener is told the
     * search has begun.
     */
    public void startSearch(){
        vClick.setVisibility(GONE);
        edtSearch.animate().translationX(0).setDuration(250).start();
        imSearch.animate().translationX(0).setDuration(250).start();
        tvCancel.setVisibility(VISIBLE);
        edtSearch.setText("");
        searchResult.startSearch();
        edtSearch.requestFocus();
        edtSearch.setSelected(true);
        Handler handler = new Handler();
        // Show the keyboard only if the view is still on screen after the animation
        handler.postDelayed(() -> {
            int[] viewLocation = new int[2];
            getLocationInWindow(viewLocation);
            // After the 270 ms check, the keyboard opens only if the view's left edge is within
            // the first quarter of the screen. Otherwise, for example when a parent has scrolled
            // it aside, the search collapses without calling endSearch.
            if (viewLocation[0] < getResources().getDisplayMetrics().widthPixels / 4) {
                ActionUtils.showKeyboard(getContext(), edtSearch);
            }else {
               stopSearch(false);
            }
        }, 270);
    }

    /**
     * Restores the collapsed state and hides the keyboard 270 ms later, just after the 250 ms
     * slide.
     */
    public void stopSearch(boolean isAnim){
        vClick.setVisibility(VISIBLE);
        edtSearch.setText("");
        edtSearch.animate().translationX(tranX).setDuration(250).start();
        imSearch.animate().translationX(tranX).setDuration(250).start();
        tvCancel.setVisibility(GONE);
        edtSearch.clearFocus();
        edtSearch.setSelected(false);
        // endSearch fires only when isAnim is true: the Cancel tap passes true, and the automatic
        // collapse in startSearch passes false.
        if (isAnim)searchResult.endSearch();
        Handler handler = new Handler();
        handler.postDelayed(() -> ActionUtils.hideKeyboard(getContext(), edtSearch), 270);
    }

    /**
     * With no theme, the bar uses bg_layout and a bundled font. With a theme, it uses the theme's
     * typeface 2 and the decoded big search image, or else a rounded fill of the theme colour, or
     * bg_search when the theme gives no colour.
     */
    public void changeTheme(MyApp myApp) {
        tvCancel.changeTheme(myApp);
        int w = getResources().getDisplayMetrics().widthPixels;
        RemiTheme remiTheme = null;
        if (myApp!=null){
            remiTheme = myApp.remiTheme;
        }
        if (remiTheme==null){
            float h = 17f* (float)w/100;
            rlSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), h));
            edtSearch.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/IOS_1.ttf"));
        }else {
            edtSearch.setTypeface(myApp.getTypeface(2));
            BitmapDrawable bitmapDrawable = null;
            if (remiTheme.itemSearch!=null&&remiTheme.itemSearch.big!=null&&!remiTheme.itemSearch.big.isEmpty()){
                try {
                    // A missing or unreadable image leaves bitmapDrawable null. Decode exceptions
                    // are swallowed, so the colour fallback is used instead.
                    Bitmap bitmap = BitmapFactory.decodeFile(myApp.getPathImage(remiTheme.itemSearch.big));
                    if (bitmap!=null){
                        bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
                    }
                }catch (Exception e){
                }
            }
            if (bitmapDrawable!=null){
                rlSearch.setBackground(bitmapDrawable);
            }else {
                int color = getResources().getColor(R.color.bg_search);
                if (remiTheme.itemSearch!=null&&remiTheme.itemSearch.color!=null&&!remiTheme.itemSearch.color.isEmpty()){
                    color = OtherUtils.changeColor(remiTheme.itemSearch.color,90);
                }
                float h = 17* (float) w/100;
                rlSearch.setBackground(OtherUtils.bgIcon(color, h));
            }
        }
    }

    public interface SearchResult{
        void startSearch();
        void endSearch();
        void textSearch(String s);
    }

}
