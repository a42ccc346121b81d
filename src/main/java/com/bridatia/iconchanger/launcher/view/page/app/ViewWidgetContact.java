/*
 * Shows a contact widget: setApps picks a small, medium or big contact view from the item's size,
 * binds the item to it, routes its touches to itemTouchResult and applies the card color. Taps go
 * through onClick, which dials the number the inner view reports and then clears it. The inner
 * view exists only after setApps, so updateView, onClick and resetPhoneClick depend on that call
 * having run.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.BaseViewContact;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactBig;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactMedium;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactSmall;

public class ViewWidgetContact extends ViewWidgetAds {
    private BaseViewContact baseViewContact;

    public ViewWidgetContact(Context context) {
        super(context);
    }

    @Override
    public void setApps(BaseItem apps, MyApp s) {
        super.setApps(apps, s);
        ItemWidgetContact contact = (ItemWidgetContact) apps;
        // Size 4 gives the small view and 8 the medium one; any other value falls back to the big
        // view.
        if (contact.getSizeView() == 4) {
            baseViewContact = new ViewContactSmall(getContext());
        } else if (contact.getSizeView() == 8) {
            baseViewContact = new ViewContactMedium(getContext());
        } else {
            baseViewContact = new ViewContactBig(getContext());
        }
        baseViewContact.setData(contact);
        baseViewContact.setItemTouchResult(() -> itemTouchResult.onTouchDown(this));
        rlView.addView(baseViewContact, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        changeTheme();
    }

    /**
     * Rebinds the current item to the existing view, so changed item data shows without rebuilding
     * it.
     */
    public void updateView() {
        baseViewContact.setData((ItemWidgetContact) apps);
    }

    @Override
    public Drawable getDrawableIm() {
        // The drag icon is a bitmap snapshot of the whole card cv.
        Bitmap bitmap = OtherUtils.loadBitmapFromView(cv);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void makeClipData() {
        // The drag carries an empty plain-text clip, and cv is both the shadow source and the
        // local state handed to drop targets.
        ClipData.Item item = new ClipData.Item("");
        String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData clipData = new ClipData("", clipDescription, item);
        startDrag(clipData, new View.DragShadowBuilder(cv), cv, 0);
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
        // The color is set only once the contact view exists, because baseViewContact is null
        // until setApps runs.
        if (baseViewContact != null) {
            cv.setCardBackgroundColor(Color.parseColor("#f2ffffff"));
        }
    }

    public void onClick() {
        String phone = baseViewContact.getPhoneClick();
        // No call is placed when no number was picked. After a call the picked number is reset, so
        // a later tap does not dial it again.
        if (phone == null || phone.isEmpty()) {
            return;
        }
        ActionUtils.actionCall(getContext(), phone);
        baseViewContact.resetPhone();
    }

    public void resetPhoneClick() {
        baseViewContact.resetPhone();
    }

    public BaseViewContact getBaseViewContact() {
        return baseViewContact;
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        checkAds();
    }
}
