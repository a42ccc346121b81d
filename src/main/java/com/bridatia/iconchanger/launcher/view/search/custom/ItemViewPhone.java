/*
 * A row for one phone number of a contact. A column holds the number's type label above the
 * number, and a message icon sits at the end. Tapping anywhere on the row starts an SMS to the
 * bound number. setPhone binds the number and applies the theme to both texts; until it is called,
 * a tap does nothing.
 */
package com.bridatia.iconchanger.launcher.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.item.ItemPhone;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;

public class ItemViewPhone extends LinearLayout {
    private final TextM tvType, tvNum;
    private ItemPhone ip;

    public ItemViewPhone(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int wSc = getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(VERTICAL);
        // A zero width with weight 1 lets the text column take all the width left of the icon.
        LayoutParams paramsL = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        int margin = wSc / 25;
        paramsL.setMargins(margin, 0, 0, 0);
        addView(linearLayout, paramsL);

        ImageView imMes = new ImageView(context);
        imMes.setImageResource(R.drawable.ic_bubble_while);
        imMes.setPadding(margin, 0, margin, 0);
        // The icon box is 12.5% by 4.5% of the width with width/25 horizontal padding: at 1080px,
        // 135x48px with 43px per side, leaving 49px for the image.
        addView(imMes, (int) (wSc * 12.5 / 100), (int) (wSc * 4.5F / 100));

        float wi = getResources().getDisplayMetrics().widthPixels;
        tvType = new TextM(context);
        tvType.setSingleLine();
        tvType.setTextColor(Color.WHITE);
        // The type text is 3.3% of the width and the number 2.8%, so about 35.6px and 30.2px at
        // 1080px.
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (wi * 3.3) / 100);
        linearLayout.addView(tvType, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tvNum = new TextM(context);
        tvNum.setSingleLine();
        tvNum.setTextColor(Color.parseColor("#b8b8b8"));
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (wi * 2.8) / 100);
        linearLayout.addView(tvNum, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setOnClickListener(v -> {
            if (ip != null) {
                ActionUtils.actionSms(getContext(), ip.getPhone());
            }
        });
    }

    public void setPhone(ItemPhone p, MyApp myApp){
        this.ip = p;
        // Requires a non-null phone. The ContactsContract phone type is mapped to a string
        // resource id, which setText(int) resolves to the localized label, for example a mobile or
        // home label.
        tvType.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(p.getType()));
        tvNum.setText(p.getPhone());
        tvNum.changeTheme(myApp);
        tvType.changeTheme(myApp);
    }
}
