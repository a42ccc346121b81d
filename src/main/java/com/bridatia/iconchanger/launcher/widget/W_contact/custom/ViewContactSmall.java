/*
 * Shows a single contact, taken from getOneContact, as one avatar above its name. Sizes come from
 * screen width: on a 1080 px screen the avatar is 243 px square, the name text is 34.56 px and the
 * gap above the name is 27 px.
 */
package com.bridatia.iconchanger.launcher.widget.W_contact.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.bridatia.iconchanger.launcher.custom.AvatarMessage;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;

public class ViewContactSmall extends BaseViewContact {

    private final AvatarMessage avatar;
    private final TextB tvName;

    public ViewContactSmall(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        avatar = new AvatarMessage(context);
        avatar.setTextSize(((float) 10.5 * widthScreen / 100));
        tvName = new TextB(context);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        int padding = widthScreen / 50;
        tvName.setPadding(padding, 0, padding, 0);
        tvName.setTextColor(Color.BLACK);

        int sizeAvatar = (int) ((widthScreen * 22.5f) / 100);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) 3.2 * widthScreen / 100));

        addView(avatar, sizeAvatar, sizeAvatar);
        LayoutParams lparams = new LayoutParams(-2, -2);
        lparams.setMargins(0, widthScreen/40, 0, 0);
        addView(tvName, lparams);
        // This avatar has no click callback, unlike the larger views. Instead the touch listener
        // copies its phone id into phoneClick and returns false, so the avatar still handles the
        // touch itself.
        avatar.setOnTouchListener((v, event) -> {
            phoneClick = avatar.getIdPhone();
            return false;
        });
    }

    @Override
    public void setData(ItemWidgetContact data) {
        setupView(avatar, tvName, data.getOneContact());
    }
}
