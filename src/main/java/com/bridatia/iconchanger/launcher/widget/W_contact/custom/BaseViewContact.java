/*
 * Shared base for the contact widget views. It fills one avatar and name pair from a contact and
 * keeps the phone id of the last touched avatar in phoneClick until resetPhone clears it. It also
 * forwards touches to an optional TouchDownView listener, and subclasses call setupView from
 * setData.
 */
package com.bridatia.iconchanger.launcher.widget.W_contact.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.AvatarMessage;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;

public abstract class BaseViewContact extends LinearLayout {
    /**
     * Subclasses set this from avatar touch callbacks; it is null before any touch and after
     * resetPhone.
     */
    String phoneClick;

    public BaseViewContact(Context context) {
        super(context);
    }

    public abstract void setData(ItemWidgetContact data);

    void setupView(AvatarMessage avatarMessage, TextView tvName, ItemContact itemContact) {

        // A null contact, used for empty slots, shows a "?" avatar with no phone id and the
        // unknown label.
        if (itemContact == null) {
            avatarMessage.setImage(null, "?");
            avatarMessage.setIdPhone(null);
            tvName.setText(R.string.unknown);
        } else {
            avatarMessage.setImage(itemContact.getPhoto(), itemContact.getName());
            avatarMessage.setIdPhone(itemContact.getId());
            // A blank name is still passed to the avatar, but the label falls back to the unknown
            // string.
            if (itemContact.getName() == null || itemContact.getName().isEmpty()) {
                tvName.setText(R.string.unknown);
            } else
                tvName.setText(itemContact.getName());
        }
    }

    private BaseViewContact.TouchDownView itemTouchResult;

    public void setItemTouchResult(BaseViewContact.TouchDownView itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public interface TouchDownView {
        void onTouchDown();
    }

    public String getPhoneClick() {
        return phoneClick;
    }

    public void resetPhone() {
        phoneClick = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener fires for every event that reaches this view, whatever its action, before
        // the normal LinearLayout handling whose result is returned.
        if (itemTouchResult != null)
            itemTouchResult.onTouchDown();
        return super.onTouchEvent(event);
    }
}
