/*
 * Builds a scrollable layout settings screen with a navigation bar switch, seekbars for icon size
 * and label size, and a label color picker, with a ViewAppPreviewSize at the top. Sizes live in
 * sIcon and sText. While a seekbar is dragged, onChangeProgress turns progress into a size and
 * updates only the preview. On release, onUp broadcasts that size and saves it. Every change
 * broadcasts the setting_change action with a numeric id: 7 for the navigation bar, 4 for either
 * size and 6 for label color.
 */
package com.bridatia.iconchanger.launcher.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterColor;
import com.bridatia.iconchanger.launcher.custom.MyScrollView;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewSeekbar;
import com.bridatia.iconchanger.launcher.ui.custom.LayoutSwitchSetting;
import com.bridatia.iconchanger.launcher.ui.custom.ViewAppPreviewSize;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ActivityChangeLayout extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewLayoutSetting(this));

    }

    class ViewLayoutSetting extends RelativeLayout implements ViewSeekbar.OnSeekBarChange {
        private final ViewAppPreviewSize viewPreview;
        private float sIcon;
        private float sText;

        public ViewLayoutSetting(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            int wS = OtherUtils.getWidthScreen(context);
            // On a 1080 px wide screen h is 154, sizeMargin 43, the preview 248 by 263 px and the
            // back button 150 px.
            int h = wS / 7;
            int sizeMargin = wS / 25;
            int wP = (int) (23 * wS / 100f);
            int hP = (int) (24.4f * wS / 100f);
            int imSize = (int) (sizeMargin * 3.5f);

            ImageView imBack = new ImageView(context);
            // The fixed id anchors the title and the scroll view through relative layout rules.
            imBack.setId(333);
            imBack.setImageResource(R.drawable.ic_back_gray);
            imBack.setPadding(sizeMargin, 0, sizeMargin, 0);
            imBack.setOnClickListener(v -> onBackPressed());
            addView(imBack, imSize, imSize);

            TextB textB = new TextB(context);
            textB.setText(R.string.layout);
            textB.setGravity(Gravity.CENTER_VERTICAL);
            textB.setupText(Color.parseColor("#4D4D4D"), 4.5f);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.addRule(ALIGN_TOP, imBack.getId());
            layoutParams.addRule(ALIGN_BOTTOM, imBack.getId());
            addView(textB, layoutParams);

            MyScrollView scrollView = new MyScrollView(context);
            // Filling the viewport with a wrap-content child lets short content still stretch to
            // the screen while longer content scrolls.
            scrollView.setFillViewport(true);
            scrollView.setVerticalScrollBarEnabled(false);
            // Adds the overscroll library's bounce effect to the scroll view.
            OverScrollDecoratorHelper.setUpOverScroll(scrollView);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(BELOW, imBack.getId());
            addView(scrollView, lp);

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setGravity(Gravity.CENTER_HORIZONTAL);
            scrollView.addView(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            //preview Size icon
            viewPreview = new ViewAppPreviewSize(context);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(wP, hP);
            lp1.setMargins(0, sizeMargin, 0, sizeMargin);
            parent.addView(viewPreview, lp1);


            //layout show navigation
            LayoutSwitchSetting viewNavi = new LayoutSwitchSetting(context);
            // The switch starts from the saved navigation bar preference.
            viewNavi.setStatus(R.string.show_navigation_bar, MyShare.isShowNavi(context));
            viewNavi.setStatusResult(this::changeNavigationBar);
            // The switch row is 14 percent of screen width tall, 151 px on a 1080 px screen.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, wS * 14 / 100);
            lp2.setMargins(0, 0, sizeMargin / 2, sizeMargin / 2);
            parent.addView(viewNavi, lp2);

            //icon size
            TextM textM = new TextM(context);
            textM.setText(R.string.icon_size);
            textM.setTextColor(Color.parseColor("#959595"));
            textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.5f / 100f);
            textM.setPadding(sizeMargin, wS / 80, sizeMargin, 0);
            parent.addView(textM, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // The seekbar holds the offset from 14 in hundredths, so max 250 covers icon sizes
            // 14.00 to 16.50. A saved 15.2 gives progress 120, and rounding absorbs any
            // float error.
            sIcon = MyShare.getIconSize(context) - 14;
            ViewSeekbar sIconSize = new ViewSeekbar(context);
            sIconSize.setMyScrollView(scrollView);
            // Id 123 is how onChangeProgress and onUp tell the icon seekbar apart; any other id is
            // handled as the label seekbar.
            sIconSize.setId(123);
            sIconSize.setMax(250);
            sIconSize.setProgress(Math.round(100 * sIcon));
            sIconSize.setOnSeekBarChange(this);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            lp3.setMargins(sizeMargin, 0, sizeMargin, 0);
            parent.addView(sIconSize, lp3);

            //label s
            TextM labelS = new TextM(context);
            labelS.setText(R.string.label_s);
            labelS.setTextColor(Color.parseColor("#959595"));
            labelS.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.5f / 100f);
            labelS.setPadding(sizeMargin, wS / 40, sizeMargin, 0);
            parent.addView(labelS, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // The label seekbar holds the offset from 2.5 in hundredths, so max 150 covers sizes
            // 2.50 to 4.00; a saved 3.1 gives progress 60.
            sText = MyShare.getLabelSize(context) - 2.5f;
            ViewSeekbar sText1 = new ViewSeekbar(context);
            sText1.setMyScrollView(scrollView);
            sText1.setId(124);
            sText1.setMax(150);
            sText1.setProgress(Math.round(100 * sText));
            sText1.setOnSeekBarChange(this);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            lp4.setMargins(sizeMargin, 0, sizeMargin, 0);
            parent.addView(sText1, lp4);

            //label color
            TextM labelColor = new TextM(context);
            labelColor.setText(R.string.color_label);
            labelColor.setTextColor(Color.parseColor("#959595"));
            labelColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, wS * 3.5f / 100f);
            labelColor.setPadding(sizeMargin, wS / 40, sizeMargin, wS / 30);
            parent.addView(labelColor, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            RecyclerView rv = new RecyclerView(context);
            rv.setId(998);
            // The adapter starts from the saved label color; a pick saves the color and broadcasts
            // id 6 with no color extra, so the value is only in MyShare.
            rv.setAdapter(new AdapterColor(ActivityChangeLayout.this, MyShare.getColorLabel(context), color -> {
                MyShare.putColorLabel(getContext(), color);
                Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
                intent.putExtra("data_id_notification", 6);
                getContext().sendBroadcast(intent);
            }));
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            parent.addView(rv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        /**
         * The preference is saved before the broadcast with id 7 goes out.
         */
        private void changeNavigationBar(boolean b) {
            MyShare.putShowNavi(getContext(), b);
            Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
            intent.putExtra("data_id_notification", 7);
            getContext().sendBroadcast(intent);
        }

        @Override
        public void onChangeProgress(View view, long l) {
            if (view.getId() == 123) {
                // Inverse of the setup mapping: progress 120 gives icon size 15.2.
                sIcon = (l / 100f) + 14;
                viewPreview.setIconSize(sIcon);
            } else {
                // Progress 60 gives label size 3.1.
                sText = (l / 100f) + 2.5f;
                viewPreview.setTextSize(sText);
            }
        }

        @Override
        public void onUp(ViewSeekbar seekbar) {
            // On release the current size is broadcast first, then saved; the extra carries the
            // value, so the broadcast does not read it from MyShare.
            if (seekbar.getId() == 123) {
                sendData(sIcon);
                MyShare.putIconSize(getContext(), sIcon);
            } else {
                sendData(sText);
                MyShare.putLabelSize(getContext(), sText);
            }
        }

        /**
         * Both sizes use id 4 and the same data_show_app float extra, so the broadcast does not
         * say which size changed.
         */
        private void sendData(float size) {
            Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
            intent.putExtra("data_id_notification", 4);
            intent.putExtra("data_show_app", size);
            getContext().sendBroadcast(intent);
        }
    }
}
