/*
 * Full-screen overlay for picking a contact for a contact widget. It uses the same backdrop,
 * bottom sheet, search bar and list as the city picker. Unlike that picker, the constructor loads
 * no data itself; AdapterPickContact receives the Context instead. Each keystroke passes a
 * lowercased query to the adapter. A tapped contact goes to ContactSetting.updateContact and the
 * overlay slides away. showView must run before hideView, the swipe dismissal or any row tap,
 * since it sets the viewOrg and contactSetting those use.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget;

import android.content.Context;
import android.graphics.Color;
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
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.widget.editwidget.adapter.AdapterPickContact;
import com.bridatia.iconchanger.launcher.widget.editwidget.edit.ContactSetting;

public class ViewPickContact extends RelativeLayout {
    private final EditText edtSearch;
    private final RelativeLayout rlRun;
    private final AdapterPickContact adapterPickContact;
    private final ImageView imDel;

    private ViewOrg viewOrg;
    private ContactSetting contactSetting;


    public ViewPickContact(Context context) {
        super(context);
        // A tap on the exposed backdrop hides the overlay.
        setOnClickListener(view -> hideView());

        int w = getResources().getDisplayMetrics().widthPixels;
        // Dimensions are percentages of screen width; at 1080 px, sp25 is 48.
        int sp25 = (int) (4.5f * w / 100);

        rlRun = new RelativeLayout(context);
        // Being clickable, the sheet consumes its own taps, so only taps outside it reach the
        // backdrop's hide listener.
        rlRun.setClickable(true);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#1c1c1e"), w * 21 / 100));
        LayoutParams lrlRun = new LayoutParams(-1, -1);
        lrlRun.setMargins(0, w * 26 / 100, 0, 0);
        addView(rlRun, lrlRun);

        TextM tvLang = new TextM(context);
        // Numeric ids exist so the relative layout rules below can reference these views.
        tvLang.setId(343);
        tvLang.setText(R.string.contacts);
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
        // The search bar sits on Cancel's row, matching its top and bottom and ending where Cancel
        // begins.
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

        // A fixed 2 * sp25 slot for the clear button keeps the text field's width stable whether
        // the button shows or not.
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
                // Empty text hides the clear button; every edit, clearing included, refilters the
                // list.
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
        adapterPickContact = new AdapterPickContact(context, new AdapterPickContact.ContactResult() {
            @Override
            public void onItemClick(ItemContact itemContact) {
                // Uses the ContactSetting passed to the latest showView.
                contactSetting.updateContact(itemContact);
                hideView();
            }
        });
        rvTimeZone.setAdapter(adapterPickContact);
        rvTimeZone.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        LayoutParams lRvTimeZone = new LayoutParams(-1, -1);
        lRvTimeZone.addRule(BELOW, tvCancel.getId());
        lRvTimeZone.setMargins(0, sp25, 0, 0);
        rlRun.addView(rvTimeZone, lRvTimeZone);

        // Swiping the list past its edge removes the overlay from rlAll directly.
        new ScrollOverRv(rvTimeZone, rlRun, true, () -> viewOrg.getRlAll().removeView(this));
    }

    public void showView(ViewOrg viewOrg, ContactSetting contactSetting) {
        // The overlay is attached only when missing, so showing it again reuses the same child.
        if (viewOrg.getRlAll().indexOfChild(this) == -1)
            viewOrg.getRlAll().addView(this, -1, -1);
        this.viewOrg = viewOrg;
        this.contactSetting = contactSetting;
        // Resetting the text also resets the filter and the clear button through the watcher.
        edtSearch.setText("");
        // Slides the sheet up from a full viewOrg height below over 350 ms.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).start();

    }

    public void hideView() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
        // Removal runs after the 350 ms slide-down and is skipped if the overlay has already left
        // rlAll.
        rlRun.animate().scaleX(1).scaleY(1).translationY(viewOrg.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(() -> {
            if (viewOrg.getRlAll().indexOfChild(this) != -1)
                viewOrg.getRlAll().removeView(this);
        }).start();
    }

    private void search(String charSequence) {
        // Lowercases the query before handing it to the adapter.
        adapterPickContact.search(charSequence.toLowerCase());
    }
}
