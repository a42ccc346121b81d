/*
 * A search overlay built entirely in code: a search bar at the bottom, with a microphone/clear
 * button, sits under a scrollable column of result panels for suggestions, text, apps and
 * contacts. The expected call order is constructor, then setup, then addViewSearch, then setData;
 * changeTheme also needs addViewSearch first, because it dereferences llSearch and edtSearch. Each
 * text change fans out to all four panels through onSearch. The overlay is faded in by onMove
 * during a drag or by swipeDown, and faded out by onCancel, which reports onEndView. Gestures on
 * the bottom filler view, and over-scroll at either end of the result list, toggle the keyboard or
 * cancel.
 */
package com.bridatia.iconchanger.launcher.view.search;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ImageIcon;
import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemPhone;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.anim.PathInterpolatorCompat;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;
import com.bridatia.iconchanger.launcher.view.page.library.ViewLibrary;
import com.bridatia.iconchanger.launcher.view.search.layout.ViewSearchApp;
import com.bridatia.iconchanger.launcher.view.search.layout.ViewSearchContact;
import com.bridatia.iconchanger.launcher.view.search.layout.ViewSearchText;
import com.bridatia.iconchanger.launcher.view.search.layout.ViewSuggest;
import com.github.mmin18.widget.RealtimeBlurView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ViewSearch extends RelativeLayout {

    /**
     * Drag distance at which onMove reaches full opacity: 70% of screen width, e.g. 756 px on a
     * 1080 px screen.
     */
    private final int MAX_TOUCH = getResources().getDisplayMetrics().widthPixels * 7 / 10;
    /**
     * Filler view at the end of the result list that acts as the gesture area; its minimum height
     * is MAX_TOUCH / 2, e.g. 378 px.
     */
    private final View vBot;

    /**
     * Drawable id currently shown on imDel, cached so the image is only reset when it actually
     * changes.
     */
    private int imageMic;

    /**
     * Set by swipeDown; onCancel fades the blur only when this is non-zero, and it stays 0 until
     * swipeDown runs.
     */
    private int pageShow;
    private SearchResult searchResult;
    private MyApp myApp;

    private MyViewBlur vBlur;
    private EditText edtSearch;
    private ImageView imDel;
    private LinearLayout llSearch;
    private TextM tvCancel;

    private ViewSuggest viewSuggest;
    private ViewSearchApp viewSearchApp;
    private ViewSearchText viewSearchText;
    private ViewSearchContact viewSearchContact;

    public ViewSearch(Context context) {
        super(context);
        vBot = new View(context);
        vBot.setMinimumHeight(MAX_TOUCH / 2);

        // Click, long click, horizontal swipes and cancel all close the overlay. A downward swipe
        // focuses the field, shows the keyboard and springs the view back to 0. An upward swipe
        // hides the keyboard if the field is focused, and otherwise closes the overlay.
        vBot.setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onClick() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onLongClick() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onSwipeBottom() {
                edtSearch.requestFocus();
                ActionUtils.showKeyboard(getContext(), edtSearch);
                animate().translationY(0)
                        .setDuration(400).setInterpolator(PathInterpolatorCompat.create(0, 0.205, 0.245, 0.98))
                        .start();
            }

            @Override
            public void onSwipeUp() {
                if (edtSearch.isFocused()) {
                    edtSearch.clearFocus();
                    ActionUtils.hideKeyboard(getContext(), edtSearch);
                } else
                    ViewSearch.this.onCancel();
            }

            @Override
            public void onSwipeRight() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onSwipeLeft() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onCancel() {
                ViewSearch.this.onCancel();
            }

            @Override
            public void onMoveHorizontal(float move) {

            }

            @Override
            public void onMoveVertical(float move) {
                // Only downward drags move the view, at a third of the finger distance, e.g. 300
                // px gives 100 px; upward drags are ignored.
                if (move >= 0)
                    setTranslationY(move / 3);
            }

            @Override
            public void onDoubleClick() {

            }
        }));
    }

    /**
     * Builds the whole layout; hOverScroll sets both the top blur strip and the top spacer. The
     * current searchResult reference is handed to viewSuggest and viewSearchApp here, so setup
     * must already have been called.
     */
    public void addViewSearch(int hOverScroll, MyApp myApp) {
        this.myApp = myApp;

        // Every size scales with screen width, e.g. 1080 px gives a 21 px margin and a 129 px bar
        // height.
        int w = getResources().getDisplayMetrics().widthPixels;
        int mgLeft = w / 50;
        int h = (int) (12 * w / 100f);

        LinearLayout llMain = new LinearLayout(getContext());
        llMain.setFitsSystemWindows(true);
        llMain.setOrientation(LinearLayout.VERTICAL);
        // An id is given so the ScrollView can be placed above llMain through a layout rule.
        llMain.setId(654654);

        LinearLayout llTop = new LinearLayout(getContext());
        llTop.setOrientation(LinearLayout.VERTICAL);
        llTop.setBackgroundColor(Color.parseColor("#25000000"));
        llMain.addView(llTop, -1, -2);

        llSearch = new LinearLayout(getContext());
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);
        llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), w * 17 / 100));

        LayoutParams params = new LayoutParams(-1, h);
        params.setMargins(mgLeft, mgLeft, mgLeft, mgLeft);
        llTop.addView(llSearch, params);

        int mgLeftH = w * 3 / 100;
        // Text size is 4.5% of width and the icon side is that value truncated, e.g. 48.6f text
        // with a 48 px icon.
        float txtSizeF = w * 4.5f / 100;
        int txtSize = (int) txtSizeF;

        ImageIcon imIcon = new ImageIcon(getContext());
        imIcon.setImageResource(R.drawable.ic_search);
        LinearLayout.LayoutParams paramsIc = new LinearLayout.LayoutParams(txtSize, txtSize);
        paramsIc.setMargins(mgLeftH, 0, mgLeftH * 2 / 3, 0);
        llSearch.addView(imIcon, paramsIc);

        edtSearch = new EditText(getContext());
        edtSearch.setSingleLine();
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHint(R.string.search);
        edtSearch.setHintTextColor(Color.parseColor("#aaffffff"));
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeF);
        llSearch.addView(edtSearch, new LinearLayout.LayoutParams(0, -2, 1));
        // Every edit reruns onSearch and swaps imDel between the microphone and delete icons,
        // depending on whether the text is empty.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearch(s.toString());

                if (s.toString().isEmpty()) {
                    if (imageMic != R.drawable.ic_microphone) {
                        imageMic = R.drawable.ic_microphone;
                        imDel.setImageResource(imageMic);
                    }
                } else {
                    if (imageMic != R.drawable.ic_del) {
                        imageMic = R.drawable.ic_del;
                        imDel.setImageResource(imageMic);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        imDel = new ImageIcon(getContext());
        imDel.setImageResource(imageMic = R.drawable.ic_microphone);
        imDel.setPadding(mgLeftH, mgLeftH, mgLeftH, mgLeftH);
        llSearch.addView(imDel, txtSize + mgLeftH * 2, h);
        // With empty text a tap requests voice input; otherwise it clears the text, and the
        // watcher then searches "" and restores the microphone icon.
        imDel.setOnClickListener(v -> {
            if (edtSearch.getText().toString().isEmpty()) {
                searchResult.onRequestVoice();
            } else {
                edtSearch.setText("");
            }
        });

        ScrollView sc = new ScrollView(getContext());
        sc.setFillViewport(true);
        sc.setVerticalScrollBarEnabled(false);

        LayoutParams params1 = new LayoutParams(-1, -1);
        params1.addRule(RelativeLayout.ABOVE, llMain.getId());
        // The negative bottom margin lets the scroll area reach hOverScroll pixels down past the
        // top edge of llMain.
        params1.setMargins(0, 0, 0, -hOverScroll);
        addView(sc, params1);
        // Over-scrolling past the start and releasing opens the keyboard. Over-scrolling past the
        // end and releasing hides it if the field is focused, and otherwise cancels.
        OverScrollDecoratorHelper.setUpOverScroll(sc).setOverScrollStateListener((decor, oldState, newState) -> {
            // 1: drag start side, 2: drag end side, 3: bounce back
            if (oldState == 1 && newState == 3) {
                edtSearch.requestFocus();
                ActionUtils.showKeyboard(getContext(), edtSearch);
            } else if (oldState == 2 && newState == 3) {
                if (edtSearch.isFocused()) {
                    edtSearch.clearFocus();
                    ActionUtils.hideKeyboard(getContext(), edtSearch);
                } else
                    onCancel();
            }
        });

        LinearLayout llResult = new LinearLayout(getContext());
        // Animates panels as they appear and disappear when a search changes their content.
        llResult.setLayoutTransition(OtherUtils.animLayoutShowMore());
        llResult.setOrientation(LinearLayout.VERTICAL);
        sc.addView(llResult, -1, -1);

        // A spacer of hOverScroll keeps the first results below the blur strip.
        View v = new View(getContext());
        llResult.addView(v, -1, hOverScroll);

        viewSuggest = new ViewSuggest(getContext());
        viewSuggest.setId(122);
        viewSuggest.setSearchResult(searchResult, myApp);
        llResult.addView(viewSuggest, -1, -2);

        viewSearchText = new ViewSearchText(getContext());
        viewSearchText.setId(124);
        viewSearchText.setVisibility(GONE);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        params2.setMargins(mgLeft, w / 20, mgLeft, 0);
        llResult.addView(viewSearchText, params2);

        viewSearchApp = new ViewSearchApp(getContext());
        viewSearchApp.setId(123);
        viewSearchApp.setSearchResult(searchResult, myApp);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -2);
        params3.setMargins(0, mgLeft, 0, 0);
        llResult.addView(viewSearchApp, params3);

        viewSearchContact = new ViewSearchContact(getContext());
        viewSearchContact.setId(125);
        // Contact taps arrive with a screen point and that contact's numbers, and open the phone
        // popup.
        viewSearchContact.setContactResult(this::showArrPhone);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-1, -2);
        params4.setMargins(0, mgLeft, 0, 0);
        llResult.addView(viewSearchContact, params4);

        // Added last with MATCH_PARENT; since fillViewport is on, it stretches over whatever
        // height the panels leave empty.
        llResult.addView(vBot, -1, -1);

        LayoutParams params5 = new LayoutParams(-1, -2);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(llMain, params5);

        // Added after the scroll view, so the gradient blur strip draws over the top hOverScroll
        // pixels of the scrolling content.
        RealtimeBlurView realtimeBlurView = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        realtimeBlurView.setGradient(true, true);
        realtimeBlurView.setOverlayColor(Color.TRANSPARENT);

        addView(realtimeBlurView, new LayoutParams(-1, hOverScroll));
    }

    /**
     * Must precede addViewSearch and any onMove, swipeDown or onCancel, since those use
     * searchResult or vBlur.
     */
    public void setup(MyViewBlur vBlur, SearchResult searchResult) {
        this.searchResult = searchResult;
        this.vBlur = vBlur;
    }

    /**
     * Translation is computed before clamping, so it is unbounded and negative below MAX_TOUCH /
     * 3, while alpha is clamped to 0..1. With MAX_TOUCH 756: heightView 378 gives translation 42
     * and alpha 0.5, and heightView 1000 gives translation about 249.3 and alpha 1.
     */
    public void onMove(float heightView) {
        setTranslationY((heightView - MAX_TOUCH / 3) / 3);

        if (heightView > MAX_TOUCH) {
            heightView = MAX_TOUCH;
        }
        if (heightView < 0) {
            heightView = 0;
        }

        setAlpha(heightView / MAX_TOUCH);
        vBlur.setAlpha(heightView / MAX_TOUCH);
    }

    /**
     * Records the page for onCancel, then animates this view and the blur to full opacity over 500
     * ms.
     */
    public void swipeDown(int pageShow) {
        this.pageShow = pageShow;
        animate().alpha(1).translationY(0)
                .setDuration(500).setInterpolator(PathInterpolatorCompat.create(0, 0.205, 0.245, 0.98))
                .start();

        vBlur.animate().alpha(1).setDuration(500).start();

        edtSearch.requestFocus();
        // Focus is requested at once, but the keyboard is shown 200 ms later.
        new Handler().postDelayed(() -> ActionUtils.showKeyboard(getContext(), edtSearch), 200);
    }

    /**
     * The text is cleared, and onEndView called, only after the 300 ms fade ends; clearing the
     * text reruns the search with "" and resets the panels.
     */
    public void onCancel() {
        animate().alpha(0).setDuration(300).withEndAction(() -> {
            edtSearch.setText("");
            searchResult.onEndView();
        }).start();

        if (pageShow != 0) {
            vBlur.animate().alpha(0).setDuration(300).start();
        }

        new Handler().postDelayed(() -> ActionUtils.hideKeyboard(getContext(), edtSearch), 200);
    }

    /**
     * Needs addViewSearch first. Suggestions come from the first library whose category is null;
     * if there is none, viewSuggest keeps its old data.
     */
    public void setData(ArrayList<ViewLibrary> arrLib) {
        viewSearchContact.open(true);
        viewSearchApp.setData(arrLib);

        for (ViewLibrary l : arrLib) {
            if (l.getItemCategory() == null) {
                viewSuggest.setData(l.getArrApps());
                break;
            }
        }
    }

    /**
     * Setting the text fires the watcher, so the search runs; the caret then moves to the end.
     */
    public void setTextSearch(String search) {
        edtSearch.setText(search);
        edtSearch.setSelection(edtSearch.length());
    }

    private void onSearch(String search) {
        viewSuggest.onSearch(search);
        viewSearchApp.onSearch(search);
        viewSearchText.onSearch(search);
        viewSearchContact.onSearch(search);
    }

    /**
     * Created on first use and reused; the end callback detaches it from this layout so the next
     * show can add it again.
     */
    private ViewShowPhone viewShowPhone;

    private void showArrPhone(int x, int y, ArrayList<ItemPhone> arrPhone) {
        if (viewShowPhone == null) {
            viewShowPhone = new ViewShowPhone(getContext());
            viewShowPhone.setMyApp(myApp);
            viewShowPhone.setShowPhoneResult(() -> removeView(viewShowPhone));
        }
        addView(viewShowPhone, -1, -1);
        viewShowPhone.onShowView(x, y, arrPhone);
    }

    /**
     * Refreshes the child panels, then the search bar. With no theme, the bar gets the default
     * color and the bundled font. With a theme, it uses typeface 2 and tries the theme's small
     * image as background. If that yields nothing, it falls back to the theme color passed through
     * changeColor with 90, or to the default color. The background helper gets w*3/25 here rather
     * than the w*17/100 used at build time.
     */
    public void changeTheme() {

        if (tvCancel != null && myApp != null) {
            tvCancel.changeTheme(myApp);
        }

        if (viewSuggest != null)
            viewSuggest.changeTheme();

        if (viewSearchApp != null)
            viewSearchApp.changeTheme();

        if (viewSearchText != null)
            viewSearchText.changeTheme(myApp);

        if (viewSearchContact != null)
            viewSearchContact.changeTheme(myApp);

        RemiTheme remiTheme = null;

        if (myApp != null)
            remiTheme = myApp.remiTheme;

        if (remiTheme == null) {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3 / 25f));
            edtSearch.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/IOS_1.ttf"));
        } else {
            edtSearch.setTypeface(myApp.getTypeface(2));

            BitmapDrawable drawable = null;

            if (remiTheme.itemSearch != null && remiTheme.itemSearch.small != null && !remiTheme.itemSearch.small.isEmpty()) {
                try {
                    // A missing or unreadable file gives a null bitmap or an exception, and both
                    // fall through to the color background.
                    Bitmap bitmap = BitmapFactory.decodeFile(myApp.getPathImage(remiTheme.itemSearch.small));
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(getResources(), bitmap);
                    }
                } catch (Exception ignored) {

                }
            }

            if (drawable != null) {
                llSearch.setBackground(drawable);
            } else {
                int colorBg = getResources().getColor(R.color.bg_search);

                if (remiTheme.itemSearch != null && remiTheme.itemSearch.color != null && !remiTheme.itemSearch.color.isEmpty()) {
                    colorBg = OtherUtils.changeColor(remiTheme.itemSearch.color, 90);
                }

                llSearch.setBackground(OtherUtils.bgIcon(colorBg, getResources().getDisplayMetrics().widthPixels * 3 / 25f));
            }
        }
    }
}
