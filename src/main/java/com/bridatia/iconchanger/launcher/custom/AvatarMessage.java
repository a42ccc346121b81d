/*
 * Shows a contact avatar by stacking an image over a text label and showing only one of them.
 * setImage loads a photo URI through Glide with a circular crop, shows initials on a background
 * when only a name exists, or else shows a default icon. Touches report the stored idPhone to an
 * optional listener.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.ContactUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class AvatarMessage extends RelativeLayout {
    private ImageView im;
    private TextView tv;
    /**
     * Not used for display; it is only reported to the listener on touch.
     */
    private String idPhone;

    private PhoneClickResult phoneClickResult;

    public void setPhoneClickResult(PhoneClickResult phoneClickResult) {
        this.phoneClickResult = phoneClickResult;
    }

    public AvatarMessage(Context context) {
        super(context);
        init();
    }

    public AvatarMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        im = new ImageView(getContext());
        tv = new TextView(getContext());
        tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SpotMono_1.otf"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        // The default text size is 7% of the screen width, for example 75.6 px on a 1080 px
        // screen; setTextSize overrides it.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 7f / 100);
        LayoutParams params;
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The text is added after the image so it draws on top; visibility picks which one is
        // seen.
        addView(im, params);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tv, params);
    }

    public void setIdPhone(String idPhone) {
        this.idPhone = idPhone;
    }

    public String getIdPhone() {
        return idPhone;
    }

    public void setTextSize(float tx) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx);
    }

    /**
     * A null or empty uri falls back to initials when a name is present, or to the default icon
     * when it is not. A non-empty uri shows the image and hides the text.
     */
    public void setImage(String uri, String nameContact) {
        if (uri == null || uri.isEmpty()) {
            if (nameContact == null || nameContact.isEmpty()) {
                setImageContact();
            } else {
                im.setVisibility(GONE);
                tv.setVisibility(VISIBLE);
                tv.setBackgroundResource(R.drawable.bg_no_contacts);
                tv.setText(ContactUtils.getFist(nameContact));
            }
            return;
        }

        im.setVisibility(VISIBLE);
        tv.setVisibility(GONE);

        try {
            // CenterInside runs before CircleCrop, and the image is decoded at 200x200 px.
            RequestOptions options = new RequestOptions().transforms(new CenterInside(), new CircleCrop());
            Glide.with(getContext()).load(Uri.parse(uri)).override(200, 200).apply(options).into(im);
        } catch (IllegalArgumentException e) {
            setImageContact();
        }
    }

    private void setImageContact() {
        im.setVisibility(VISIBLE);
        tv.setVisibility(GONE);
        im.setImageResource(R.drawable.icon_no_contact);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The listener is called on every touch event, not only on down, before normal handling
        // continues.
        if (phoneClickResult != null)
            phoneClickResult.onTouchDown(idPhone);
        return super.onTouchEvent(ev);
    }

    public interface PhoneClickResult {
        void onTouchDown(String id);
    }
}
