/*
 * Builds a bottom sheet for configuring a widget before it is added: a dimmed backdrop plus a
 * sliding white panel, rlRun, that holds the app label, a close button, three size preview cards,
 * a dot pager, title and description text, a settings button and an add button. showView attaches
 * the sheet to ViewOrg's root, shrinks the view behind it and slides the panel up. hideView
 * reverses this and detaches the sheet. Horizontal swipes move pageShow between 0 and 2, and
 * action then syncs the card animations, dots, text and ItemWidget span to that page. itemWidget
 * must be set, and showView called, before any swipe or button press.
 */
package com.bridatia.iconchanger.launcher.widget.view.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextL;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewDotPager;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.widget.view.search.OnWidgetPiker;

public class BaseSettingWidget extends RelativeLayout {
    public ViewOrg viewOrg;
    public ItemWidget itemWidget;

    private final View vBg;
    public final RelativeLayout rlRun;
    public final ImageView imIcon;
    public final ViewDotPager viewDotPager;
    private final TextM tvIcon;
    private final LinearLayout llAdd;


    private final TextB tvTitle;
    private final TextL tvContent;
    public final ImageView imSetting;

    /**
     * These are string resource arrays. Each holds either one entry used for every page, or one
     * entry per page indexed by pageShow.
     */
    private int[] content;
    private int[] title;


    /**
     * pageShow is the current size page, from 0 to 2. The swipe handlers clamp it to this range.
     */
    public int pageShow;
    /**
     * When true, onAnimEnd jumps to the medium page once the open animation finishes.
     */
    private boolean moveToCenter;
    /**
     * Each size page has one PagePreview, built with page indexes 0, 1 and 2.
     */
    private PagePreview p1;
    private PagePreview p2;
    private PagePreview p3;
    public OnWidgetPiker onWidgetPiker;
    /**
     * isClockSetup switches action to the clock span table.
     */
    private boolean isClockSetup = false;
    /**
     * vBackEnd is the view behind the sheet. showView scales it down, and hideView restores it
     * unless removePut is true.
     */
    private View vBackEnd;


    /**
     * Replaces the three cards with clock sizes. The old cards are removed from rlRun first
     * because makeCv adds every new card to rlRun. With w=1000 the new cards are 420×420, 420×420
     * and 780×360.
     */
    public void setupForClock() {
        isClockSetup=true;
        rlRun.removeView(p1.getCardView());
        rlRun.removeView(p2.getCardView());
        rlRun.removeView(p3.getCardView());

        int w = getResources().getDisplayMetrics().widthPixels;

        int hei1 = w*42/100;
        int hei2 = w*78/100;
        int hei3 = w*36/100;

        p1 = new PagePreview(makeCv(getContext(),hei1,hei1),0,0,hei1);
        p2 = new PagePreview(makeCv(getContext(),hei1,hei1),1,0,hei1);
        p3 = new PagePreview(makeCv(getContext(),hei2,hei3),2,0,hei2);

    }

    public void updateWidget(){}
    @SuppressLint("ClickableViewAccessibility")
    public BaseSettingWidget(Context context) {
        super(context);

        vBg = new View(context);
        vBg.setBackgroundColor(Color.parseColor("#20000000"));
        vBg.setAlpha(0f);
        addView(vBg,-1,-1);
        // Gestures anywhere on the sheet, backdrop included, page the previews or drag the panel.
        setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLongClick() {

            }

            @Override
            public void onSwipeRight() {
                // While the second card is GONE, paging is disabled and every horizontal handler
                // returns early.
                if(p2.getCardView().getVisibility()==GONE) return;

                // isNext is true only when the page actually changes. At page 0 a right swipe
                // leaves pageShow unchanged and passes false.
                boolean isNext = pageShow>0;
                if(pageShow>0) pageShow--;
                action(isNext);

            }

            @Override
            public void onSwipeLeft() {
                if(p2.getCardView().getVisibility()==GONE) return;
                boolean isNext = pageShow<2;
                if(pageShow<2) pageShow++;
                action(isNext);
            }

            @Override
            public void onSwipeBottom() {
                // A downward swipe closes the sheet and restores the view behind it.
                hideView(false);
            }
            @Override
            public void onSwipeUp() {
                onCancel();
            }

            @Override
            public void onCancel() {
                // Snaps the panel back to its resting position. Calling action(false) also returns
                // any cards dragged by onMoveHorizontal to the current page.
                rlRun.animate().translationY(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator(1.3f))
                        .start();
                if(p2.getCardView().getVisibility()==GONE) return;
                action(false);
            }

            @Override
            public void onMoveHorizontal(float x) {
                if(p2.getCardView().getVisibility()==GONE) return;
                // The live horizontal drag offset is forwarded to all three cards so they move
                // together.
                p1.onTran(x);
                p2.onTran(x);
                p3.onTran(x);
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onMoveVertical(float y) {
                // Only downward drags (y >= 0) move the panel; upward movement is ignored.
                if(y>=0) rlRun.setTranslationY(y);
            }
        }));

        int w = getResources().getDisplayMetrics().widthPixels;
        rlRun = new RelativeLayout(context);
        // The panel has rounded top corners with a radius of 21% of width. Its top margin of 26%
        // of width leaves the dimmed backdrop visible above it.
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#ffffff"),w*210/1000));
        LayoutParams lpThis = new LayoutParams(-1,-1);
        lpThis.setMargins(0,w*26/100,0,0);
        addView(rlRun,lpThis);


        View vLine = new View(context);
        vLine.setBackgroundResource(R.drawable.bg_view_close);
        LayoutParams lpLine=new LayoutParams((int) (w*96/1000f),(int) (w*13/1000f));
        lpLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpLine.setMargins(0,(int) (w*24/1000f),0,0);
        rlRun.addView(vLine,lpLine);

        // size1 (5.6% of width) is both the common margin m1 and the title text size. With w=1080
        // it is 60.48, so m1 is 60.
        float size1 = w*56/1000f;
        int m1= (int) size1;
        int size2 = w*2/25;

        CardView cardView1 = new CardView(context);
        cardView1.setCardElevation(w*3/200f);
        cardView1.setRadius(size2*42/180f);
        cardView1.setId(600);

        LayoutParams lpCt = new LayoutParams(size2,size2);
        lpCt.setMargins(m1,m1,m1*3/4,0);
        rlRun.addView(cardView1,lpCt);

        imIcon = new ImageView(context);
        imIcon.setId(600);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        cardView1.addView(imIcon,-1,-1);

        tvIcon = new TextM(context);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setGravity(Gravity.CENTER_VERTICAL);
        tvIcon.setText(R.string.app_name);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,w*35/1000f);

        LayoutParams lpTV = new LayoutParams(LayoutParams.WRAP_CONTENT,-1);
        // The app label sits to the end of the icon card and is stretched to the card's top and
        // bottom so its text is vertically centred.
        lpTV.addRule(RelativeLayout.END_OF,cardView1.getId());
        lpTV.addRule(RelativeLayout.ALIGN_TOP,cardView1.getId());
        lpTV.addRule(RelativeLayout.ALIGN_BOTTOM,cardView1.getId());
        rlRun.addView(tvIcon,lpTV);

        ImageView imClose = new ImageView(context);
        imClose.setOnClickListener(view -> hideView(false));
        imClose.setBackgroundResource(R.drawable.bg_im_close);
        imClose.setImageResource(R.drawable.ic_close_widget);

        LayoutParams lpClose = new LayoutParams(w*3/50,w*3/50);
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpClose.setMargins(0,m1,m1,0);
        rlRun.addView(imClose,lpClose);

        llAdd = new LinearLayout(context);
        llAdd.setId(601);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        llAdd.setOnClickListener(view -> addWidget());
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org);
        llAdd.setGravity(Gravity.CENTER);

        LayoutParams lpLl = new LayoutParams(LayoutParams.MATCH_PARENT,w*13/100);
        // The bottom margin doubles when MyShare.isShowNavi returns true.
        if (MyShare.isShowNavi(context)) {
            lpLl.setMargins(m1,0,m1,m1*2);
        } else {
            lpLl.setMargins(m1,0,m1,m1);
        }

        lpLl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlRun.addView(llAdd,lpLl);

        ImageView imAdd = new ImageView(context);
        imAdd.setImageResource(R.drawable.ic_add_widget);
        int w1 = (int) (w*44/1000f);
        llAdd.addView(imAdd,w1,w1);

        TextM tvAdd = new TextM(context);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX,w*4/100f);
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setText(R.string.add_widget);
        int p = (int) (w*16/1000f);
        tvAdd.setPadding(p,0,p,0);
        llAdd.addView(tvAdd,-2,-2);

        viewDotPager = new ViewDotPager(context);
        viewDotPager.setId(602);
        viewDotPager.setColor(R.drawable.dot_choose_widget,R.drawable.dot_default_widget);
        viewDotPager.setPageFolder(0,3);
        LayoutParams lpDot = new LayoutParams(-1,w*3/50);
        // The dots sit above the add button, and the settings button is also placed above it at
        // the end edge.
        lpDot.addRule(RelativeLayout.ABOVE,llAdd.getId());
        lpDot.setMargins(0,0,0,w*6/100);
        rlRun.addView(viewDotPager,lpDot);

        // The default cards are a 42% square, a 78%×36% rectangle and a 78% square. These match
        // the 2×2, 4×2 and 4×4 spans that action sets for pages 0, 1 and 2.
        pageShow=0;
        int hei1 = w*42/100;
        int hei2 = w*78/100;
        int hei3 = w*36/100;

        p1 = new PagePreview(makeCv(context,hei1,hei1),0,0,hei1);
        p2 = new PagePreview(makeCv(context,hei2,hei3),1,0,hei2);
        p3 = new PagePreview(makeCv(context,hei2,hei2),2,0,hei2);


        tvTitle =new TextB(context);
        tvTitle.setId(603);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,size1);

        LayoutParams lpTv=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lpTv.addRule(RelativeLayout.BELOW,imIcon.getId());
        lpTv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTv.setMargins(w*6/100,w*6/100,w*6/100,0);
        rlRun.addView(tvTitle,lpTv);

        tvContent = new TextL(context);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.parseColor("#B4b1ab"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,w*4/100f);

        LayoutParams lpCt2=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lpCt2.addRule(RelativeLayout.BELOW,tvTitle.getId());
        lpCt2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpCt2.setMargins(w/9,w/200,w/9,0);
        rlRun.addView(tvContent,lpCt2);

        // This local p2 is a padding size, and it hides the field p2 for the rest of the
        // constructor.
        int p2 = (int) (w*46/1000f);
        imSetting = new ImageView(context);
        imSetting.setPadding(p2,p2,p2,p2);
        imSetting.setImageResource(R.drawable.ic_setting);
        imSetting.setOnClickListener(v -> onSettingClick());

        int w4 = w*17/100;
        LayoutParams lpSetting = new LayoutParams(w4,w4);
        lpSetting.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpSetting.addRule(RelativeLayout.ABOVE,llAdd.getId());
        rlRun.addView(imSetting,lpSetting);


    }
    /**
     * Relies on viewOrg, which is assigned only in showView.
     */
    public void onSettingClick(){
        viewOrg.editWidget(null,itemWidget);
    }

    /**
     * Runs after every page change. It animates the cards, moves the dot, refreshes the text, then
     * writes the span that matches pageShow into itemWidget.
     */
    public void action(boolean isSmooth){
        p1.actionAnim(pageShow);
        p2.actionAnim(pageShow);
        p3.actionAnim(pageShow);
        viewDotPager.setPageShowFolder(pageShow);
        setTextWidget();

        // Default table: page 0 is 2×2, page 1 is 4×2, page 2 is 4×4. Clock table: pages 0 and 1
        // are 2×2, page 2 is 4×2. The height stays at 2 throughout.
        if(!isClockSetup){
            if(pageShow==0){
                itemWidget.setSpanX(2);
                itemWidget.setSpanY(2);
            }
            else if(pageShow==1){
                itemWidget.setSpanX(4);
                itemWidget.setSpanY(2);
            }
            else{
                itemWidget.setSpanX(4);
                itemWidget.setSpanY(4);
            }
        }
        else {
            if(pageShow<2){
                itemWidget.setSpanX(2);
            }
            else{
                itemWidget.setSpanX(4);
            }
            itemWidget.setSpanY(2);
        }
    }
    public void showView(ViewOrg viewOrg, View vBackEnd, boolean moveToCenter, OnWidgetPiker onWidgetPiker){
        this.moveToCenter=moveToCenter;
        this.onWidgetPiker=onWidgetPiker;
        this.viewOrg=viewOrg;
        this.vBackEnd=vBackEnd;
        // The sheet is added only when it is not already a child, so a repeated showView does not
        // attach it twice.
        if(viewOrg.getRlAll().indexOfChild(this)==-1){
            viewOrg.getRlAll().addView(BaseSettingWidget.this,-1,-1);
        }
        int w = getResources().getDisplayMetrics().widthPixels;
        vBackEnd.animate().setDuration(300)
                .translationY(-w/25)
                .scaleX(0.9f)
                .scaleY(0.9f)
                .start();
        // The panel starts offset by the back view's height and eases up to 0 over 300 ms.
        rlRun.setTranslationY(vBackEnd.getHeight());
        rlRun.animate().translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();
        // Card animations wait until the 300 ms backdrop fade ends, through onAnimEnd.
        vBg.animate().alpha(1)
                .setDuration(300)
                .withEndAction(this::onAnimEnd)
                .start();
    }
    /**
     * Card animations stop first. The sheet is detached only after the 380 ms slide finishes, and
     * the indexOfChild check keeps a second hideView from removing it twice.
     */
    public void hideView(boolean removePut){
        p1.stopAnimCv();
        p2.stopAnimCv();
        p3.stopAnimCv();
        if(!removePut){
            vBackEnd.animate().setDuration(380)
                    .translationY(0)
                    .scaleX(1f)
                    .scaleY(1f)
                    .start();
        }
        vBg.animate().alpha(0).setDuration(380).start();
        rlRun.animate().translationY(rlRun.getHeight())
                .setDuration(380)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(() -> {
                    if(viewOrg.getRlAll().indexOfChild(BaseSettingWidget.this)!=-1){
                        viewOrg.getRlAll().removeView(BaseSettingWidget.this);
                    }
                }).start();
    }


    public void onAnimEnd() {
        p1.startAnimCv();
        p2.startAnimCv();
        p3.startAnimCv();
        if(moveToCenter) moveSizeMedium();
    }

    /**
     * Passes itemWidget, with the span set by action, to the picker given in showView.
     */
    public void addWidget(){
        onWidgetPiker.onWidgetResult(itemWidget);
    }

    /**
     * Adds a white card of w by h pixels centred in rlRun. The pivot is set to the card's centre
     * so any scaling happens around its middle. Elevation scales with height, so a 420 px tall
     * card gets 84.
     */
    private CardView makeCv(Context context, int w, int h){
        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setRadius(getResources().getDisplayMetrics().widthPixels*5f/90);
        cardView.setCardElevation(h/5f);
        LayoutParams lpcv=new LayoutParams(w,h);
        lpcv.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlRun.addView(cardView,lpcv);

        cardView.setPivotX(w/2f);
        cardView.setPivotY(h/2f);
        return cardView;
    }
    /**
     * Any p other than 0 or 1 returns the third card.
     */
    public CardView getCv(int p){
        if(p==0){
            return p1.getCardView();
        }
        else if(p==1){
            return p2.getCardView();
        }
        else{
            return p3.getCardView();
        }
    }
    /**
     * Sets the label text and the add-button background drawable.
     */
    public void setApp(String s, int res){
        tvIcon.setText(s);
        llAdd.setBackgroundResource(res);
    }
    /**
     * A null title hides both texts even when listCt is not null, though listCt is still stored.
     */
    public void setTextWidget(int[] listTitle, int[] listCt){
        title=listTitle;
        content=listCt;

        if(listTitle!=null){
            tvTitle.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);
            setTextWidget();
        }
        else{
            tvTitle.setVisibility(GONE);
            tvContent.setVisibility(GONE);
        }

    }
    /**
     * A multi-entry array is indexed by pageShow, so it needs three entries to cover every page.
     */
    private void setTextWidget(){
        if(title!=null){
            if(title.length==1){
                tvTitle.setText(title[0]);
            }
            else{
                tvTitle.setText(title[pageShow]);
            }
        }
        if(content!=null){
            if(content.length==1){
                tvContent.setText(content[0]);
            }
            else{
                tvContent.setText(content[pageShow]);
            }
        }
    }
    /**
     * Jumps straight to page 1, the medium size, and applies its span.
     */
    public void moveSizeMedium(){
        pageShow=1;
        action(true);
    }
}
