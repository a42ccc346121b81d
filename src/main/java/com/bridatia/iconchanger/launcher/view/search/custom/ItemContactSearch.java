/*
 * A search-result row for one contact, showing an avatar, a name of up to two lines, and SMS and
 * call buttons at the end, with a divider along the bottom. setContact binds the contact. The call
 * button dials by contact id. The SMS button reads the contact's numbers on each tap: a single
 * number goes straight to an SMS action, and several numbers are handed to the ContactResult
 * callback together with the button's position in the window. setContactResult must therefore be
 * called before the SMS button is tapped for a contact with more than one number. hideDivider
 * removes the bottom line.
 */
package com.bridatia.iconchanger.launcher.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.AvatarMessage;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.item.ItemPhone;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.ContactUtils;
import com.bridatia.iconchanger.launcher.view.search.layout.ViewSearchContact;

import java.util.ArrayList;

public class ItemContactSearch extends RelativeLayout {
    private final TextM tvName;
    private final AvatarMessage av;
    private final ImageView imSms;
    private final View vDivider;
    /**
     * This callback is only used when the tapped contact has more than one phone number.
     */
    private ViewSearchContact.ContactResult contactResult;
    private ItemContact itemContact;

    public void setContactResult(ViewSearchContact.ContactResult contactResult) {
        this.contactResult = contactResult;
    }

    public ItemContactSearch(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        av = new AvatarMessage(context);
        av.setId(44);
        LayoutParams params = new LayoutParams(w * 15 / 100, w * 15 / 100);
        int margin = w / 24;
        params.setMargins(margin, margin, margin, margin);
        addView(av, params);


        // Both buttons are squares w/10 wide with 2.8% padding inside: at 1080px, 108px boxes with
        // 30px padding.
        int paddingIm = (int) (w * 2.8F / 100);
        ImageView imCall = new ImageView(context);
        imCall.setId(45);
        imCall.setOnClickListener(v -> actionCall());
        imCall.setBackgroundResource(R.drawable.sel_item_contact);
        imCall.setImageResource(R.drawable.ic_call);
        imCall.setPadding(paddingIm, paddingIm, paddingIm, paddingIm);
        LayoutParams paramIC = new LayoutParams(w / 10, w / 10);
        // Laid out from the end edge: the call button, then the SMS button to its start, then the
        // name to the start of that.
        paramIC.addRule(ALIGN_PARENT_END);
        int margin2 = w / 25;
        paramIC.setMargins(margin2, 0, margin2, 0);
        paramIC.addRule(CENTER_VERTICAL);
        addView(imCall, paramIC);

        imSms = new ImageView(context);
        imSms.setId(46);
        imSms.setOnClickListener(v -> actionSms());
        imSms.setBackgroundResource(R.drawable.sel_item_contact);
        imSms.setImageResource(R.drawable.ic_sms);
        imSms.setPadding(paddingIm, paddingIm, paddingIm, paddingIm);
        LayoutParams paramsIS = new LayoutParams(w / 10, w / 10);
        paramsIS.addRule(START_OF, imCall.getId());
        paramsIS.setMargins(margin2, 0, 0, 0);
        paramsIS.addRule(CENTER_VERTICAL);
        addView(imSms, paramsIS);

        tvName = new TextM(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (w * 3.5) / 100);
        tvName.setTextColor(Color.WHITE);
        tvName.setPadding(0, 0, margin2, 0);
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams paramsTV = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The name spans from the avatar to the SMS button and is stretched to the avatar's
        // height; it wraps to at most two lines before being ellipsized.
        paramsTV.addRule(START_OF, imSms.getId());
        paramsTV.addRule(ALIGN_TOP, av.getId());
        paramsTV.addRule(ALIGN_BOTTOM, av.getId());
        paramsTV.addRule(END_OF, av.getId());
        addView(tvName, paramsTV);


        vDivider = new View(getContext());
        vDivider.setBackgroundColor(getResources().getColor(R.color.divider));
        LayoutParams paramsVD = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The divider's start margin of 23% of the width roughly matches where the name begins: at
        // 1080px it is 248px, against 45 + 162 + 45 = 252px for the avatar and its margins.
        paramsVD.setMargins(w * 23 / 100, 0, margin2, 0);
        paramsVD.addRule(ALIGN_PARENT_BOTTOM);
        addView(vDivider, paramsVD);
    }

    private void actionCall() {
        // Nothing happens until a contact with a non-null id is bound.
        if (itemContact != null && itemContact.getId() != null)
            ActionUtils.actionCall(getContext(), itemContact.getId());
    }

    private void actionSms() {
        if (itemContact != null && itemContact.getId() != null) {
            // The numbers are queried again on every tap rather than kept from setContact.
            ArrayList<ItemPhone> arr = ContactUtils.getPhone(getContext().getContentResolver(), itemContact.getId());
            // A contact with no numbers makes the tap do nothing.
            if (arr.size() == 0) return;
            if (arr.size() == 1) {
                ActionUtils.actionSms(getContext(), arr.get(0).getPhone());
            } else {
                int[] location = new int[2];
                // The window coordinates of the button's top-left corner are passed on, so the
                // number list can be placed near the button.
                imSms.getLocationInWindow(location);
                contactResult.onShowNumber(location[0], location[1], arr);
            }
        }
    }

    public void setContact(ItemContact ic) {
        this.itemContact = ic;
        if (ic == null) {
            setVisibility(GONE);
            return;
        }
        // Only GONE is switched back to VISIBLE, so a row set INVISIBLE elsewhere stays invisible.
        if (getVisibility() == GONE)
            setVisibility(VISIBLE);
        tvName.setText(ic.getName());
        // The name is passed along with the photo, which may be used when no photo is present.
        av.setImage(ic.getPhoto(), ic.getName());
    }

    public void hideDivider() {
        this.vDivider.setVisibility(GONE);
    }

    public void changeTheme(MyApp myApp) {
        tvName.changeTheme(myApp);
    }
}
