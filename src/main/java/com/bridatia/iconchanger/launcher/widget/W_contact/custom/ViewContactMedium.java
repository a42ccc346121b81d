/*
 * Lays out four contact slots as one row of avatars over one row of names, sized from the screen
 * width in pixels. setData fills the slots from the first four contacts of the widget item. Avatar
 * taps store the phone number in phoneClick through one shared callback.
 */
package com.bridatia.iconchanger.launcher.widget.W_contact.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.custom.AvatarMessage;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.item.ItemContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;

public class ViewContactMedium extends BaseViewContact {

    private final AvatarMessage[] avatars;
    private final TextB[] tvName;

    public ViewContactMedium(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        avatars = new AvatarMessage[4];
        tvName = new TextB[4];


        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(HORIZONTAL);
        this.addView(row1, -1, -2);

        LinearLayout row2 = new LinearLayout(context);
        row2.setOrientation(HORIZONTAL);
        // The name row's side margin is 2.08% of width, 22 px on a 1080 px screen.
        int rowMg = (int) (getResources().getDisplayMetrics().widthPixels * 2.08f / 100);

        LayoutParams paramsRow2 = new LayoutParams(-1, -2);
        paramsRow2.setMargins(rowMg, widthScreen / 42, rowMg, 0);
        this.addView(row2, paramsRow2);


        // Avatars are 16.1% of screen width, 173 px at 1080 px. Avatar text is 8% (86.4) and names
        // are 2.75% (29.7 px).
        int sizeAvatar = (int) ((widthScreen * 16.1f) / 100);
        AvatarMessage.PhoneClickResult clickResult = phoneNumber -> phoneClick = phoneNumber;
        for (int i = 0; i < 4; i++) {
            AvatarMessage avatarMessage = new AvatarMessage(context);
            avatarMessage.setPhoneClickResult(clickResult);
            avatarMessage.setTextSize(((float) 8 * widthScreen / 100));
            avatars[i] = avatarMessage;

            TextB textView = new TextB(context);
            textView.setSingleLine();
            textView.setTextColor(Color.BLACK);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) 2.75 * widthScreen / 100));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = widthScreen / 50;
            textView.setPadding(padding, 0, padding, 0);
            tvName[i] = textView;

            // A weight 1 spacer before each avatar, plus the closing one below, gives five equal
            // gaps across the row. Each name gets an equal quarter of the name row.
            row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            row1.addView(avatarMessage, sizeAvatar, sizeAvatar);
            row2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1f));
        }

        row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
    }

    @Override
    public void setData(ItemWidgetContact data) {
        for (int i = 0; i < 4; i++) {
            ItemContact e = null;
            // Missing entries stay null and setupView shows them as unknown.
            if (i < data.getArrContact().size())
                e = data.getArrContact().get(i);
            setupView(avatars[i], tvName[i], e);
        }
    }
}
