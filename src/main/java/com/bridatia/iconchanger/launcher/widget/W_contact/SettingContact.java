/*
 * Sets up the contacts widget preview: a 2 by 2 ItemWidgetContact and three contact views of
 * growing size, one per preview cell, all fed from the same item. Contacts come from ContactUtils
 * and are shuffled, and up to six are stored in the item. Each view then reads as many contacts as
 * it can show.
 */
package com.bridatia.iconchanger.launcher.widget.W_contact;

import android.content.Context;
import android.view.View;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.utils.ContactUtils;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactBig;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactMedium;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactSmall;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

import java.util.Collections;

public class SettingContact extends BaseSettingWidget {
    private final ViewContactSmall viewContactSmall;
    private final ViewContactMedium viewContactMedium;
    private final ViewContactBig viewContactBig;

    public SettingContact(Context context) {
        super(context);
        setApp(getResources().getString(R.string.contacts), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.contact_icon);
        setTextWidget(new int[]{R.string.contacts}, new int[]{R.string.content_contact});

        itemWidget = new ItemWidgetContact(2, 2, context.getString(R.string.contacts));

        viewContactSmall = new ViewContactSmall(context);
        getCv(0).addView(viewContactSmall, -1, -1);

        viewContactMedium = new ViewContactMedium(context);
        getCv(1).addView(viewContactMedium, -1, -1);

        viewContactBig = new ViewContactBig(context);
        getCv(2).addView(viewContactBig, -1, -1);

        // Loading runs only after all three views exist, since the callback calls setData on each
        // of them.
        loadContact();
        imSetting.setVisibility(View.GONE);
    }

    private void loadContact() {
        ContactUtils.getAllContact(getContext(), list -> {
            // With no contacts, setData is never called, so the views keep the state they were
            // built with.
            if (list.size() == 0)
                return;

            // The received list is shuffled in place so the preview shows a random pick; 10
            // contacts give 6 random ones, while 4 contacts give all 4 in random order.
            Collections.shuffle(list);

            for (int i = 0; i < 6 && i < list.size(); i++) {
                ((ItemWidgetContact) itemWidget).addItemContact(list.get(i));
            }

            // The same item goes to all three views. The small view uses getOneContact, the medium
            // view reads the first four entries and the big view the first six.
            viewContactSmall.setData((ItemWidgetContact) itemWidget);
            viewContactMedium.setData((ItemWidgetContact) itemWidget);
            viewContactBig.setData((ItemWidgetContact) itemWidget);
        });
    }
}
