/*
 * Full-screen overlay for picking a city time zone for a clock widget. The constructor builds
 * everything in code: a backdrop that hides on tap, and a bottom sheet rlRun holding a title, a
 * Cancel button, a search bar with a clear button, and a list. initData reads country.json on a
 * worker thread, flattens every country's time zones into rows and hands them to the adapter
 * through a Handler. Typing passes a lowercased query to the adapter. Tapping a row sends it to
 * ClockSetting.updateCity and hides the overlay. showView supplies the viewOrg and clockSetting
 * that hideView, the swipe dismissal and row taps rely on.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ScrollOverRv;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemCountry;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeZone;
import com.bridatia.iconchanger.launcher.widget.editwidget.adapter.AdapterTimezone;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ClockSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ViewPickCity extends RelativeLayout {
    private final EditText edtSearch;
    private final RelativeLayout rlRun;
    private final AdapterTimezone adapterTimezone;
    private final ImageView imDel;

    private ViewOrg viewOrg;
    private ClockSetting clockSetting;


    public ViewPickCity(Context context) {
        super(context);
        // Taps on the backdrop hide the overlay; rlRun is made clickable below so taps inside the
        // sheet are consumed there and do not reach this listener.
        setOnClickListener(view -> hideView());

        int w = getResources().getDisplayMetrics().widthPixels;
        // All sizes scale with screen width. For example, at 1080 px, sp25 = (int)(4.5 * 1080 /
        // 100) = 48.
        int sp25 = (int) (4.5f * w / 100);

        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#1c1c1e"), w * 21 / 100));
        rlRun.setClickable(true);
        LayoutParams lrlRun = new LayoutParams(-1, -1);
        // The sheet starts 26% of the width down (280 px at 1080), which leaves part of the
        // backdrop exposed above it.
        lrlRun.setMargins(0, w * 26 / 100, 0, 0);
        addView(rlRun, lrlRun);

        TextM tvLang = new TextM(context);
        // Fixed ids let the RelativeLayout rules below (BELOW, START_OF, END_OF, ALIGN_*) refer to
        // these views.
        tvLang.setId(343);
        tvLang.setText(R.string.title_clock);
        tvLang.setTextColor(Color.WHITE);
        tvLang.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * w / 100);

        LayoutParams ltvLang = new LayoutParams(-2, -2);
        ltvLang.setMargins(0, w / 50, 0, w / 25);
        ltvLang.addRule(CENTER_HORIZONTAL);
        rlRun.addView(tvLang, ltvLang);

        TextM tvCancel = new TextM(context);
        tvCancel.setId(344);
        tvCancel.setOnClickListener(view -> hideView());
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * w / 100);
        tvCancel.setTextColor(Color.parseColor("#e6a651"));
        tvCancel.setPadding(sp25, sp25 / 2, sp25, sp25 / 2);

        LayoutParams ltvCancel = new LayoutParams(-2, -2);
        ltvCancel.addRule(ALIGN_PARENT_END);
        ltvCancel.addRule(BELOW, tvLang.getId());
        rlRun.addView(tvCancel, ltvCancel);

        RelativeLayout rlSearch = new RelativeLayout(context);
        rlSearch.setFocusableInTouchMode(true);
        rlSearch.setBackground(OtherUtils.bgIcon(Color.parseColor("#30ffffff"), 13.5f * w / 100));
        LayoutParams lrlSearch = new LayoutParams(-1, -1);
        // The search bar spans from the start edge to the Cancel button and copies Cancel's top
        // and bottom, so the two share one row.
        lrlSearch.addRule(ALIGN_TOP, tvCancel.getId());
        lrlSearch.addRule(START_OF, tvCancel.getId());
        lrlSearch.addRule(ALIGN_BOTTOM, tvCancel.getId());
        lrlSearch.setMargins(sp25, 0, 0, 0);
        rlRun.addView(rlSearch, lrlSearch);

        ImageView imSearch = new ImageView(context);
        imSearch.setId(345);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setColorFilter(Color.parseColor("#a0a0a7"));
        imSearch.setPadding(sp25 / 2, sp25 / 2, sp25 / 2, sp25 / 2);
        // The search icon is 2 * sp25 wide (96 px at 1080) and fills the bar's height.
        rlSearch.addView(imSearch, 2 * sp25, -1);

        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setText("");
            }
        });
        imDel.setVisibility(GONE);
        imDel.setImageResource(R.drawable.ic_del);
        imDel.setColorFilter(Color.parseColor("#a0a0a7"));
        imDel.setId(346);
        imDel.setVisibility(INVISIBLE);
        imDel.setPadding(sp25 / 2, sp25 / 2, sp25 / 2, sp25 / 2);

        // The clear button keeps its 2 * sp25 slot even while invisible, so edtSearch, pinned
        // START_OF it, keeps the same width as text comes and goes.
        LayoutParams limDel = new LayoutParams(2 * sp25, -1);
        limDel.addRule(ALIGN_PARENT_END);
        rlSearch.addView(imDel, limDel);

        edtSearch = new EditText(context);
        edtSearch.setBackgroundColor(0);
        edtSearch.setTextColor(-1);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.8f / 100);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHintTextColor(Color.parseColor("#a0a0a7"));
        edtSearch.setHint(R.string.search);

        LayoutParams lEdtSearch = new LayoutParams(-1, -1);
        lEdtSearch.addRule(END_OF, imSearch.getId());
        lEdtSearch.addRule(START_OF, imDel.getId());
        rlSearch.addView(edtSearch, lEdtSearch);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the clear button. Every change, clearing included, reruns
                // search, so an empty query also reaches the adapter.
                boolean isListVisible = charSequence.toString().isEmpty();
                if (isListVisible) imDel.setVisibility(INVISIBLE);
                else imDel.setVisibility(View.VISIBLE);
                search(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        RecyclerView rvTimeZone = new RecyclerView(context);
        adapterTimezone = new AdapterTimezone(new AdapterTimezone.TimezoneResult() {
            @Override
            public void onItemClick(ItemTimeShow itemTimeShow) {
                // Uses the ClockSetting passed to the most recent showView call.
                clockSetting.updateCity(itemTimeShow);
                hideView();
            }
        });
        rvTimeZone.setAdapter(adapterTimezone);
        rvTimeZone.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        LayoutParams lRvTimeZone = new LayoutParams(-1, -1);
        lRvTimeZone.addRule(BELOW, tvCancel.getId());
        lRvTimeZone.setMargins(0, sp25, 0, 0);
        rlRun.addView(rvTimeZone, lRvTimeZone);

        // Swiping the list past its edge removes this overlay from rlAll without the slide-down
        // animation.
        new ScrollOverRv(rvTimeZone, rlRun, true, () -> viewOrg.getRlAll().removeView(this));
        // Starts loading the time zone list as soon as the view is constructed.
        initData();
    }

    private void initData() {
        ArrayList<ItemTimeShow> arrayList = new ArrayList<>();
        // The Handler belongs to the constructing thread's Looper, so setData runs there. The
        // message code is ignored.
        Handler handler = new android.os.Handler(msg -> {
            adapterTimezone.setData(arrayList);
            return true;
        });
        // The worker fills arrayList completely and only then signals the Handler, which passes
        // the list to the adapter.
        Thread thread = new Thread(() -> {
            String json = "";
            try {
                InputStream is = getContext().getAssets().open("country.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                json = new String(buffer);
            } catch (IOException ignored) {
            }
            // If reading the asset throws, json stays empty and no parsing happens. The message is
            // still sent, so the adapter receives an empty list.
            if (!json.isEmpty()) {
                Type type = new TypeToken<ArrayList<ItemCountry>>() {
                }.getType();
                ArrayList<ItemCountry> items = new Gson().fromJson(json, type);
                // Each country contributes one row per time zone. A country with 3 time zones
                // yields 3 rows, all sharing its alpha3 and name.
                if (items != null && items.size() > 0) {
                    for (ItemCountry item : items)
                        for (ItemTimeZone in : item.timezones)
                            arrayList.add(new ItemTimeShow(item.alpha3, item.name, in.name, in.offset, in.shortname));
                }
            }
            handler.sendEmptyMessage(1);
        });
        thread.start();
    }

    public void showView(ViewOrg viewOrg, ClockSetting clockSetting) {
        // The view is added only if it is not already a child, so repeated showView calls do not
        // attach it twice. The -1, -1 sizes make it fill rlAll.
        if (viewOrg.getRlAll().indexOfChild(this) == -1)
            viewOrg.getRlAll().addView(this, -1, -1);
        this.viewOrg = viewOrg;
        this.clockSetting = clockSetting;
        // Clearing the text fires the TextWatcher, which resets the filter and hides the clear
        // button for a fresh pick.
        edtSearch.setText("");
        // The sheet starts one full viewOrg height below its place and slides up over 350 ms.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).start();

    }

    public void hideView() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
        // Scale is reset to 1 while the sheet slides down. Removal waits for the animation to end
        // and is skipped if the overlay is no longer a child of rlAll, for instance after a swipe
        // dismissal.
        rlRun.animate().scaleX(1).scaleY(1).translationY(viewOrg.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(() -> {
            if (viewOrg.getRlAll().indexOfChild(this) != -1)
                viewOrg.getRlAll().removeView(this);
        }).start();
    }

    private void search(String charSequence) {
        // The query is lowercased here; the matching itself is done by the adapter.
        adapterTimezone.search(charSequence.toLowerCase());
    }
}
