/*
 * Lays out six contact slots as two rows of three avatars, each row followed by a row of names.
 * Every size and gap is derived from the screen width in pixels. Avatar taps store the phone
 * number in phoneClick through one shared callback, and setData fills the slots in order from the
 * item's contact list.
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

public class ViewContactBig extends BaseViewContact {

    private final AvatarMessage[] avatars;
    private final TextB[] tvName;

    public ViewContactBig(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        avatars = new AvatarMessage[6];
        tvName = new TextB[6];

        // The side margin is 2.21% of screen width; on a 1080 px screen, (int) 23.868 gives 23 px.
        int margin = (int) (getResources().getDisplayMetrics().widthPixels * 2.21f / 100);

        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(HORIZONTAL);
        this.addView(row1, -1, -2);

        LinearLayout row11 = new LinearLayout(context);
        row11.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(-1, -2);
        // Names sit widthScreen / 42 below the avatars, which is 25 px at 1080 px wide.
        params.setMargins(margin, widthScreen / 42, margin, 0);
        this.addView(row11, params);


        LinearLayout row2 = new LinearLayout(context);
        row2.setOrientation(HORIZONTAL);
        LayoutParams paramRow2 = new LayoutParams(-1, -2);
        // The second avatar row starts widthScreen / 16 lower, which is 67 px at 1080 px.
        paramRow2.setMargins(0, widthScreen / 16, 0, 0);
        this.addView(row2, paramRow2);

        LinearLayout row22 = new LinearLayout(context);
        row22.setOrientation(HORIZONTAL);
        LayoutParams params2 = new LayoutParams(-1, -2);
        params2.setMargins(margin, widthScreen / 42, margin, 0);
        this.addView(row22, params2);

        // Square avatars are 22.5% of screen width, 243 px at 1080 px.
        int sizeAvatar = (int) ((widthScreen * 22.5f) / 100);

        // One callback serves all six avatars and writes into the phoneClick field inherited from
        // BaseViewContact.
        AvatarMessage.PhoneClickResult clickResult = phoneNumber -> phoneClick = phoneNumber;

        for (int i = 0; i < 6; i++) {
            AvatarMessage avatarMessage = new AvatarMessage(context);
            avatarMessage.setPhoneClickResult(clickResult);
            // Avatar text size is 10.5% of screen width, 113.4 at 1080 px; the name labels use
            // 3.2%, about 34.6 px.
            avatarMessage.setTextSize(((float) 10.5 * widthScreen / 100));
            avatars[i] = avatarMessage;

            TextB textView = new TextB(context);
            textView.setSingleLine();
            textView.setTextColor(Color.BLACK);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) 3.2 * widthScreen / 100));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = widthScreen / 50;
            textView.setPadding(padding, 0, padding, 0);
            tvName[i] = textView;

            // Slots 0 to 2 go to the first pair of rows and slots 3 to 5 to the second. Each
            // avatar is preceded by a weight 1 spacer, and each name takes an equal weight 1 share
            // of its row.
            if (i < 3) {
                row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
                row1.addView(avatarMessage, sizeAvatar, sizeAvatar);
                row11.addView(textView, new LinearLayout.LayoutParams(0, -2, 1f));
            } else {
                row2.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
                row2.addView(avatarMessage, sizeAvatar, sizeAvatar);
                row22.addView(textView, new LinearLayout.LayoutParams(0, -2, 1f));
            }

            // At i == 3 the first row already holds its three avatars, so its closing spacer is
            // added here; at i == 5 the second row gets its own. Each avatar row then has four
            // equal spacers, which spreads its three avatars evenly.
            if (i == 3) {
                row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            } else if (i == 5) {
                row2.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }

    @Override
    public void setData(ItemWidgetContact data) {
        for (int i = 0; i < 6; i++) {
            ItemContact e = null;
            // If the list has fewer than six entries, the remaining slots stay null and setupView
            // shows them as unknown.
            if (i < data.getArrContact().size())
                e = data.getArrContact().get(i);
            setupView(avatars[i], tvName[i], e);
        }
    }
}
