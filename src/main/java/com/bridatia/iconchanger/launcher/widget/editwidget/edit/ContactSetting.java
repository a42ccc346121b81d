/*
 * Settings panel for the contacts widget: a list of the widget's contacts at the bottom of the
 * card, a section label above it, and explanatory text between the header and that label.
 * setViewWidget picks a list style from the widget's current view type and builds the adapter.
 * Tapping an entry records its position and asks the host for a contact, which comes back through
 * updateContact. onClose copies the adapter's list into the widget item and refreshes the widget
 * view, so edits stay in the adapter until then.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetContact;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactBig;
import com.bridatia.iconchanger.launcher.widget.W_contact.custom.ViewContactSmall;
import com.bridatia.iconchanger.launcher.widget.editwidget.adapter.AdapterContact;
import com.bridatia.iconchanger.launcher.widget.editwidget.adapter.SimpleItemTouchContact;

public class ContactSetting extends BaseSetting {
    private final TextM tvContactLabel;
    private final RecyclerView rvContact;
    private AdapterContact adapterContact;
    /**
     * Row the user last tapped; the tap callback sets it before asking the host, and updateContact
     * replaces the entry at this index.
     */
    private int posClick;

    public ContactSetting(@NonNull Context context) {
        super(context);

        int w = getResources().getDisplayMetrics().widthPixels;
        int padding = (int) (3.7f * w / 100);

        rvContact = new RecyclerView(context);
        rvContact.setId(155);
        rvContact.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        int h = (int) (49.5f * w / 100);
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(-1, h);
        int ll = (int) (3.8f * w / 100);
        rll.setMargins(ll, 0, ll, (int) (4.4f * w / 100));
        rll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(rvContact, rll);

        //textView
        tvContactLabel = new TextM(context);
        tvContactLabel.setId(134);
        tvContactLabel.setText(context.getString(R.string.contacts).toUpperCase());
        tvContactLabel.setTextColor(Color.parseColor("#98989e"));
        tvContactLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        rll = new RelativeLayout.LayoutParams(-2, -2);
        rll.addRule(RelativeLayout.ABOVE, rvContact.getId());
        rll.setMargins((int) (8.2f * w / 100), 0, 0, (int) (2.2f * w / 100));
        rootLayout.addView(tvContactLabel, rll);

        TextM tvContactContent = new TextM(context);
        tvContactContent.setText(R.string.contact_content);
        tvContactContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContactContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        tvContactContent.setTextColor(Color.parseColor("#8e8e8f"));
        rll = new RelativeLayout.LayoutParams(-1, -1);
        rll.setMargins(padding, 0, padding, 0);
        rll.addRule(RelativeLayout.BELOW, 121);
        // The text fills the space between the header row, id 121, and the contacts label.
        rll.addRule(RelativeLayout.ABOVE, tvContactLabel.getId());
        rootLayout.addView(tvContactContent, rll);

    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.contact_icon, viewWidget.getApps().getLabel(), R.string.contacts);
        int style;
        // The cast requires that the widget given to this panel is a ViewWidgetContact.
        if (((ViewWidgetContact) viewWidget).getBaseViewContact() instanceof ViewContactSmall) {
            tvContactLabel.setVisibility(View.GONE);
            style = 1;
        } else {
            tvContactLabel.setVisibility(View.VISIBLE);
            // A small view gives style 1 with the label hidden, a big view gives 6, and any other
            // view gives 4 with the label shown.
            style = ((ViewWidgetContact) viewWidget).getBaseViewContact() instanceof ViewContactBig ? 6 : 4;
        }
        setData(style);
    }

    private void setData(int s) {
        if (s != 1) {
            // Style 1, the small view, gets no rounded background behind the list.
            rvContact.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), getResources().getDisplayMetrics().widthPixels * 12.4f / 100));
        }
        // The adapter is built over the widget item's contact list, and onClose later reads the
        // list back from the adapter.
        adapterContact = new AdapterContact(((ItemWidgetContact) viewWidget.getApps()).getArrContact(), s, posClick -> {
            // Stored before the host callback so that updateContact knows which row to replace.
            this.posClick = posClick;
            onWidgetSetting.onPickContact(ContactSetting.this);
        });
        rvContact.setAdapter(adapterContact);
        rvContact.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The touch callback works on this adapter and list, so row gestures change the adapter's
        // data before onClose saves it.
        ItemTouchHelper.Callback callback = new SimpleItemTouchContact(adapterContact, rvContact);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvContact);
    }

    public void updateContact(ItemContact itemContact) {
        // setViewWidget must have run first, since that is where the adapter is created.
        adapterContact.changeData(posClick, itemContact);
    }

    @Override
    public void onClose() {
        // Runs after the base hook: the adapter's list goes into the widget item first, then the
        // view refreshes from it.
        super.onClose();
        ((ItemWidgetContact) viewWidget.getApps()).updateList(adapterContact.getArrContact());
        ((ViewWidgetContact) viewWidget).updateView();
    }
}
