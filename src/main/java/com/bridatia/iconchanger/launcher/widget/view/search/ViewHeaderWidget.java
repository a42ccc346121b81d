/*
 * Builds a grid of preview cards, each a rounded image with a caption below it, stacked by
 * RelativeLayout rules so that each card sits under an earlier caption's id. Tapping a card
 * reports that preview's caption string resource to the PreviewClickResult, or 0 for the ad card.
 * The ad card and its caption are kept in their own fields so setAdd can show or hide them. The
 * other captions are collected so setTheme can recolour them together.
 */
package com.bridatia.iconchanger.launcher.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.widget.view.setting.PreviewClickResult;

import java.util.ArrayList;

public class ViewHeaderWidget extends RelativeLayout {

    /**
     * Holds the caption of every preview except the ad, which is the set setTheme recolours.
     */
    private final ArrayList<TextB> arrText=new ArrayList<>();
    private PreviewClickResult previewClickResult;

    public void setPreviewClickResult(PreviewClickResult previewClickResult) {
        this.previewClickResult = previewClickResult;
    }

    private CardView cvAds;
    private TextB tvAds;

    /**
     * Uses GONE rather than INVISIBLE so a hidden ad takes no space. cvAds and tvAds are assigned
     * only when addPreview runs with txt 0, which the constructor does first.
     */
    public void setAdd(boolean isPurchase) {
        if(isPurchase) {
            cvAds.setVisibility(GONE);
            tvAds.setVisibility(GONE);

        }else {
            cvAds.setVisibility(VISIBLE);
            tvAds.setVisibility(VISIBLE);
        }
    }

    public ViewHeaderWidget(Context context) {
        super(context);
        int w = context.getResources().getDisplayMetrics().widthPixels;

        // text 0 marks the ad preview
        addPreview(277,R.drawable.im_preview_widget_ad,0,-1,false,false);

        // The "under" argument names a caption id, not a card id. Countdown goes below the ad
        // caption 277, and calendar goes below caption 28. Each row holds either one wide card, or
        // a left square card (circle) paired with a right square card (circle and end).
        addPreview(27,R.drawable.im_preview_countdown,R.string.countdown,277,false,false);
        addPreview(28,R.drawable.im_preview_analog_clock,R.string.analog_clock,27,true,false);
        addPreview(29,R.drawable.im_preview_daycounter,R.string.day_counter,27,true,true);
        addPreview(30,R.drawable.im_preview_calendar,R.string.calendar,28,false,false);
        addPreview(31,R.drawable.im_preview_photo,R.string.photo,30,true,false);
        addPreview(32,R.drawable.im_preview_pin,R.string.battery,30,true,true);
        addPreview(33,R.drawable.im_preview_weather,R.string.weather,31,false,false);
        addPreview(34,R.drawable.im_preview_clock,R.string.clock,33,true,false);
        addPreview(35,R.drawable.im_preview_color_clock,R.string.color_clock,33,true,true);
        addPreview(36,R.drawable.im_preview_contact,R.string.contacts,35,false,false);



        // A one-pixel divider placed below caption 36, the last preview, to close the grid.
        View vLV = new View(context);
        vLV.setBackgroundColor(Color.parseColor("#40333333"));
        LayoutParams lpVL = new LayoutParams(LayoutParams.MATCH_PARENT,1);
        lpVL.setMargins(w*49/200,w*6/100,w*3/50,0);
        lpVL.addRule(RelativeLayout.BELOW,36);
        addView(vLV,lpVL);

    }
    private void addPreview(int id,int res,int txt,int under,boolean circle,boolean end) {
        int w = getResources().getDisplayMetrics().widthPixels;

        CardView cardView = new CardView(getContext());
        // The card takes id+100 so it never collides with its caption, which takes the bare id.
        // For example, preview 27 gives card 127 and caption 27.
        cardView.setId(id+100);
        cardView.setCardElevation(w*7/200f);
        cardView.setRadius(w*5/90);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(res);
        cardView.addView(imageView,-1,-1);

        // All sizes are fractions of screen width. With w=1000, m=61 and the card height is 413. A
        // circle card is 413 wide (square) and any other card is 877 wide. The first LayoutParams
        // argument is the width.
        int m = (int) (w*61/1000f);
        int radius = (int) (w*413/1000f);
        int hei = circle?radius:w*877/1000;

        LayoutParams lp = new LayoutParams(hei,radius);
        // End cards anchor to the right edge with a right margin, while the others take a left
        // margin, so a pair shares one row.
        if(end) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(0,m,m,0);
        }else {
            lp.setMargins(m,m,0,0);
        }
        if(under!=-1) {
            lp.addRule(RelativeLayout.BELOW,under);
        }

        addView(cardView,lp);

        TextB tvTitle = new TextB(getContext());
        tvTitle.setId(id);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,w*34/1000f);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        // txt 0 marks the ad preview, which gets a literal label in orange instead of a resource
        // string.
        if(txt!=0) {
            tvTitle.setText(txt);
            tvTitle.setTextColor(Color.BLACK);

        }else {
            tvTitle.setText("Ad");
            tvTitle.setTextColor(Color.parseColor("#EC8C25"));
        }
        // The caption height is 7% of width. Aligning its start and end to the card lets
        // CENTER_HORIZONTAL centre the text under the card.
        LayoutParams lpTV=new LayoutParams(LayoutParams.WRAP_CONTENT,w*7/100);
        lpTV.addRule(RelativeLayout.BELOW,cardView.getId());
        lpTV.addRule(RelativeLayout.ALIGN_START,cardView.getId());
        lpTV.addRule(RelativeLayout.ALIGN_END,cardView.getId());
        lpTV.setMargins(0,(int) (m/4f),0,0);
        addView(tvTitle,lpTV);

        if(txt!=0) {
            arrText.add(tvTitle);
        }else {
            cvAds = cardView;
            tvAds = tvTitle;
        }

        // The lambda captures txt, so the ad card reports 0. Clicks before setPreviewClickResult
        // is called are ignored by the null check.
        cardView.setOnClickListener(view -> {
            if(previewClickResult!=null) {

                previewClickResult.onPreviewClick(txt);
            }
        });
    }
    /**
     * Only the captions in arrText change, so the ad caption keeps its orange colour.
     */
    public void setTheme(boolean isBlack) {
        for (TextB textB:arrText) {
            if(isBlack) {
                textB.setTextColor(Color.BLACK);
            }else {
                textB.setTextColor(Color.WHITE);

            }
        }
    }
}
