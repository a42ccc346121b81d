/*
 * Builds the contacts section of a search screen: a title, a permission button and three contact
 * rows. open checks the contacts permission. Without it, open shows only the button. With it, open
 * reloads the contact list through a callback that re-runs the stored query. onSearch fills up to
 * three rows with contacts whose name contains the query, with or without diacritics, and clears
 * the rest. requestPer asks for the permission and, on either answer, calls open(false), so the
 * section reflects the new state. changeTheme styles the rows and the content background.
 */
package com.bridatia.iconchanger.launcher.view.search.layout;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.item.ItemPhone;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.ContactUtils;
import com.bridatia.iconchanger.launcher.utils.NinePatchUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemSearch;
import com.bridatia.iconchanger.launcher.view.search.custom.ItemContactSearch;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.Normalizer;
import java.util.ArrayList;

public class ViewSearchContact extends LinearLayout {

    /**
     * Callback passed through to every contact row; this class only forwards it and never calls
     * it.
     */
    public interface ContactResult {
        void onShowNumber(int category, int max, ArrayList<ItemPhone> arrPhone);
    }

    private final TextB tvTitle;
    private final LinearLayout llContent;
    private final TextM tvPer;

    private final ItemContactSearch[] contacts;
    private final ArrayList<ItemContact> arrContacts = new ArrayList<>();

    /**
     * Last query, kept so the reload callback in open can re-run it. It may still be null if
     * open(false) runs before any search, and onSearch treats null like empty.
     */
    private String search;

    /**
     * Forwards the handler to all three rows, so it takes effect on rows already built.
     */
    public void setContactResult(ContactResult contactResult) {
        for (ItemContactSearch c : contacts) {
            c.setContactResult(contactResult);
        }
    }

    public ViewSearchContact(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;

        tvTitle = new TextB(context);
        int pLR = (int) (width * 4.5f / 100);
        tvTitle.setPadding(pLR, (int) (width * 1.5f / 100), pLR, width * 2 / 100);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(R.string.contacts);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5.0f / 100);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        llContent = new LinearLayout(context);
        llContent.setOrientation(VERTICAL);
        int mgLR = width / 50;
        LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.setMargins(mgLR, 0, mgLR, 0);
        addView(llContent, ll);

        // Margin is 1/25 of screen width, 43 px at 1080, and the button padding half of that, 21
        // px.
        int mg = width / 25;
        tvPer = new TextM(context);
        tvPer.setTextColor(Color.WHITE);
        tvPer.setGravity(Gravity.CENTER_HORIZONTAL);
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5.0f / 100);
        tvPer.setBackgroundResource(R.drawable.bg_tv_per);
        tvPer.setText(R.string.request_per);
        tvPer.setOnClickListener(view -> requestPer());
        int dd = mg / 2;
        tvPer.setPadding(dd, dd, dd, dd);
        LayoutParams ll2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll2.setMargins(mg, mg, mg, mg);
        // The permission button sits inside llContent above the rows, so it shares the themed
        // background.
        llContent.addView(tvPer, ll2);

        // Exactly three rows, matching the limit of 3 in onSearch.
        contacts = new ItemContactSearch[3];
        for (int i = 0; i < 3; i++) {
            contacts[i] = new ItemContactSearch(context);
            contacts[i].setContact(null);
            // The last row hides its divider.
            if (i == 2) {
                contacts[i].hideDivider();
            }
            // Each row is 23% of screen width tall, 248 px at 1080.
            llContent.addView(contacts[i], LayoutParams.MATCH_PARENT, width * 23 / 100);
        }
    }

    /**
     * update true starts afresh: it clears the query and hides the section. The permission
     * callbacks pass false so the current query is kept.
     */
    public void open(boolean update) {
        if (update) {
            search = "";
            setVisibility(GONE);
        }
        if (!CheckUtils.checkPer(getContext(), Manifest.permission.READ_CONTACTS)) {
            tvPer.setVisibility(VISIBLE);
            for (ItemContactSearch c : contacts) {
                c.setVisibility(GONE);
            }
        } else {
            tvPer.setVisibility(GONE);
            // Cleared before loading so that repeated open calls do not stack duplicate contacts.
            arrContacts.clear();
            // The callback appends the loaded contacts and re-runs the stored query, so results
            // appear once the list arrives.
            ContactUtils.getAllContact(getContext(), arr -> {
                arrContacts.addAll(arr);
                onSearch(search);
            });
        }
    }

    public void onSearch(String s) {
        search = s;
        if (s == null || s.isEmpty()) {
            setVisibility(GONE);
        } else {
            // While the permission button is showing, any non-empty query shows just the button
            // and skips matching.
            if (tvPer.getVisibility() != GONE) {
                setVisibility(VISIBLE);
                return;
            }
            int i = 0;
            for (ItemContact contact : arrContacts) {
                String s1 = Normalizer.normalize(contact.getName(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                if (contact.getName().toLowerCase().contains(s.toLowerCase()) || (s1 != null && s1.toLowerCase().contains(s.toLowerCase()))) {
                    if (getVisibility() == GONE)
                        setVisibility(VISIBLE);

                    // Rows are filled in list order. For query "an" over Ana, Dan, Jane and Ivan,
                    // the first three fill the rows and Ivan is left out.
                    contacts[i].setContact(contact);

                    i++;
                    if (i == 3)
                        break;
                }
            }
            if (i == 0) {
                setVisibility(GONE);
            } else {
                // Clears the rows after the last match so names from an earlier query do not
                // remain.
                for (int j = i; j < 3; j++) {
                    contacts[j].setContact(null);
                }
            }
        }
    }

    /**
     * Both granted and denied call open(false), which shows either the contacts or the button
     * again. The rationale case continues the request without showing an explanation.
     */
    private void requestPer() {
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        open(false);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        open(false);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Restyles the title and rows, then picks the content background. A themed image with a chunk
     * wins. Otherwise the theme colour passed through changeColor with 90 is used, and otherwise
     * the default search colour.
     */
    public void changeTheme(MyApp myApp) {
        tvTitle.changeTheme(myApp);
        for (ItemContactSearch c : contacts) {
            c.changeTheme(myApp);
        }
        ItemSearch itemSearch = null;
        if (myApp != null && myApp.remiTheme != null) {
            itemSearch = myApp.remiTheme.itemSearch;
        }
        if (itemSearch == null) {
            llContent.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3f / 25));
        } else {
            Drawable dr = null;
            if (itemSearch.other != null && !itemSearch.other.isEmpty() && itemSearch.chunk != null && !itemSearch.chunk.isEmpty())
                dr = NinePatchUtils.makeBubble(getContext(), myApp.getPathImage(itemSearch.other), itemSearch.chunk);

            if (dr != null) {
                llContent.setBackground(dr);
            } else {
                int color = getResources().getColor(R.color.bg_search);
                if (itemSearch.color != null && !itemSearch.color.isEmpty())
                    color = OtherUtils.changeColor(itemSearch.color, 90);

                llContent.setBackground(OtherUtils.bgIcon(color, getResources().getDisplayMetrics().widthPixels * 3f / 25));
            }
        }
    }

}
