/*
 * A bottom sheet for customizing a home-screen widget: it builds its whole view tree in code,
 * slides up over a parent ViewOrg, and is dismissed by a tap, a downward swipe, the close button
 * or the change button. setData must run before showView or hideView, since both read viewOrg,
 * vBlur and customWidgetResult. Taps on the ViewTab arrive in onTapItemClick, which swaps the
 * RecyclerView between background, font and avatar pickers. A picker result of null goes to
 * requestPer, which asks the callback to pick an image, behind the storage permission before
 * Android 10. The picked uri comes back through pickImageResult.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterAvatar;
import com.bridatia.iconchanger.launcher.adapter.AdapterBackground;
import com.bridatia.iconchanger.launcher.adapter.AdapterFonts;
import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewTab;
import com.bridatia.iconchanger.launcher.item.ItemBg;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Implements ViewTab.DateResult so that ViewTab can report tab taps through onTapItemClick.
 */
public class ViewCustomWidget extends RelativeLayout implements ViewTab.DateResult {
    final ImageView imIcon;
    final TextM tvIcon;
    final LinearLayout llAdd;
    final CardView cvPreview;
    final ImageView imPreview;
    final ViewTab viewTab;
    final RelativeLayout rlRun;
    /**
     * Shared list whose adapter and layout manager onTapItemClick replaces for each tab.
     */
    final RecyclerView rv;
    /**
     * Created on the first avatar tap and kept, so pickImageResult can add a picked image to it.
     */
    private AdapterAvatar adapterAvatar;


    /**
     * vBlur, viewOrg and customWidgetResult are set only by setData; viewWidget stays null unless
     * showView(ViewWidget) was used, and changeWidget depends on that.
     */
    MyViewBlur vBlur;
    ViewOrg viewOrg;
    ViewWidget viewWidget;
    CustomWidgetResult customWidgetResult;
    ItemWidget itemWidget;

    public ViewCustomWidget(Context context) {
        super(context);
        // Dragging down moves the sheet, releasing or swiping up snaps it back, and a tap or a
        // swipe down dismisses it.
        setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onTouchUp() {

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onMoveVertical(float deltaY) {
                // Only a downward offset follows the finger, so the sheet can never be pulled
                // above its resting position.
                if (deltaY>=0)
                    rlRun.setTranslationY(deltaY);
            }

            @Override
            public void onMoveHorizontal(float deltaX) {

            }

            @Override
            public void onCancel() {
                // Uses the same 400 ms decelerating animation as opening, returning the sheet to
                // offset 0.
                rlRun.animate()
                        .translationY(0)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator(1.3f))
                        .start();
            }

            @Override
            public void onClick() {
                hideView();
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onLongClick() {

            }

            @Override
            public void onSwipeBottom() {
                hideView();
            }

            @Override
            public void onSwipeUp() {
                onCancel();
            }
        }));
        // Every size below is a fraction of screen width; for a width of 1080 the corner radius is
        // 21*1080/100 = 226 and the top gap is 180.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;



        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.WHITE, 21*widthPixels/100));
        addView(rlRun, new LayoutParams(-1, -1));
        MarginLayoutParams params1 = (MarginLayoutParams) rlRun.getLayoutParams();
        // Leaves a gap of one sixth of the width above the sheet.
        params1.setMargins(0, widthPixels / 6, 0, 0);

        // For a width of 1080, space = 60 and the icon is 1080*2/25 = 86 px square.
        int space = (int) (widthPixels * 5.6f/100);
        int wIcon = widthPixels*2/25;
        CardView cvIcon = new CardView(context);
        cvIcon.setCardElevation(widthPixels * 1.5f/100);
        // The corner radius is 42/180 of the icon size, about 20 px for an 86 px icon.
        cvIcon.setRadius(wIcon * 42f/180);
        // Fixed ids let the RelativeLayout rules below (END_OF, BELOW, ABOVE) refer to these
        // siblings.
        cvIcon.setId(600);
        rlRun.addView(cvIcon,wIcon,wIcon);
        MarginLayoutParams params2 = (MarginLayoutParams) cvIcon.getLayoutParams();
        params2.setMargins(space,space,space*3/4,widthPixels*3/100);


        imIcon = new ImageView(context);
        imIcon.setId(599);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        cvIcon.addView(imIcon,-1,-1);

        tvIcon = new TextM(context);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setGravity(Gravity.CENTER_VERTICAL);
        tvIcon.setText(R.string.app_name);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,(widthPixels*3.5f/100));
        rlRun.addView(tvIcon,-2,-1);
        // Aligning to the icon's top and bottom gives the label the icon's height, and its
        // vertical gravity centers the text against the icon.
        LayoutParams params = (LayoutParams) tvIcon.getLayoutParams();
        params.addRule(END_OF, cvIcon.getId());
        params.addRule(ALIGN_TOP, cvIcon.getId());
        params.addRule(ALIGN_BOTTOM, cvIcon.getId());



        ImageView imClose = new ImageView(context);
        imClose.setOnClickListener(view -> hideView());
        imClose.setBackgroundResource(R.drawable.bg_im_close);
        imClose.setImageResource(R.drawable.ic_close_widget);
        rlRun.addView(imClose, widthPixels*3/50, widthPixels*3/50);
        LayoutParams params3 = (LayoutParams) imClose.getLayoutParams();
        params3.addRule(ALIGN_PARENT_END);
        params3.setMargins(0,space,space,0);


        llAdd = new LinearLayout(context);
        llAdd.setId(601);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        llAdd.setOnClickListener(view -> changeWidget());
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org);
        llAdd.setGravity(Gravity.CENTER);
        rlRun.addView(llAdd, new LayoutParams(-1, widthPixels*13/100));
        LayoutParams paramsAdd = (LayoutParams) llAdd.getLayoutParams();
        int left = space, top = widthPixels*3/100;
        // When the navigation bar is reported as shown, the bottom margin doubles to 2*space so
        // the button stays clear of it.
        if (MyShare.isShowNavi(context))
            paramsAdd.setMargins(left, top, left, 2*space);
        else paramsAdd.setMargins(left,top,left,space);
        // Pinned to the bottom; rv is later placed ABOVE it, so the list ends where this button
        // begins.
        paramsAdd.addRule(ALIGN_PARENT_BOTTOM);


        ImageView imEdit = new ImageView(context);
        imEdit.setImageResource(R.drawable.ic_edit);
        int wIm = (int) (widthPixels*4.4f/100);
        llAdd.addView(imEdit, wIm, wIm);


        TextM tvAdd = new TextM(context);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX,(widthPixels*4f/100));
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setText(R.string.change_widget);
        int padding = (int) (widthPixels*1.6f/100);
        tvAdd.setPadding(padding,0,padding,0);
        llAdd.addView(tvAdd,-2,-2);


        RelativeLayout rlPreview = new RelativeLayout(context);
        rlPreview.setId(602);
        // The preview area is half the width tall; cvPreview's own size is set per widget in
        // showView.
        rlRun.addView(rlPreview, -1, widthPixels/2);
        LayoutParams params4 = (LayoutParams) rlPreview.getLayoutParams();
        params4.addRule(BELOW, cvIcon.getId());

        cvPreview = new CardView(context);
        cvPreview.setCardBackgroundColor(Color.WHITE);
        cvPreview.setRadius(widthPixels/21.6f);
        cvPreview.setCardElevation(widthPixels/17f);
        rlPreview.addView(cvPreview,-2,-2);

        imPreview = new ImageView(context);
        imPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cvPreview.addView(imPreview,-1,-1);


        // space is reused at 2% of width for the tab margins; views added earlier keep the margins
        // they already received.
        space = widthPixels/50;
        viewTab = new ViewTab(context);
        viewTab.setId(603);
        viewTab.setBackground(OtherUtils.bgIcon(Color.parseColor("#eeeeee"), widthPixels/4f));
        rlRun.addView(viewTab,-1,widthPixels*11/100);
        LayoutParams paramsTab = (LayoutParams) viewTab.getLayoutParams();
        paramsTab.addRule(BELOW, rlPreview.getId());
        paramsTab.setMargins(space,0,space,space);


        rv = new RecyclerView(context);
        // With BELOW the tab bar and ABOVE the change button, the list fills the height left
        // between them.
        rlRun.addView(rv, -1, -1);
        LayoutParams paramsRv = (LayoutParams) rv.getLayoutParams();
        paramsRv.addRule(BELOW, viewTab.getId());
        paramsRv.addRule(ABOVE, llAdd.getId());
    }


    /**
     * Must be called before either showView overload.
     */
    public void setData(ViewOrg viewOrg, MyViewBlur vBlur, CustomWidgetResult customWidgetResult) {
        this.viewOrg = viewOrg;
        this.vBlur = vBlur;
        this.customWidgetResult = customWidgetResult;
    }

    public void showView(ViewWidget viewWidget){
        this.viewWidget = viewWidget;
        // The cast expects the ViewWidget to hold an ItemWidget; storing viewWidget makes
        // changeWidget skip updateWidgetSetup.
        this.itemWidget = (ItemWidget) viewWidget.getApps();
        showView();
    }
    /**
     * Does not clear a viewWidget stored by an earlier call.
     */
    public void showView(ItemWidget itemWidget){
        this.itemWidget = itemWidget;
        showView();
    }
    private void showView() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Size 8 gives a wide preview and size 16 a larger square; any other size gets a 35%
        // square. For a width of 1080 that is 817x378, 486x486 and 378x378.
        float w = width*3.5f/10, h = w;
        // preview size depends on the widget size
        if (itemWidget.getSizeView()==8){
            w = 7.57f*width/10;
        }else if (itemWidget.getSizeView()==16){
            w = width*4.5f/10;
            h = w;
        }

        LayoutParams params = new LayoutParams((int) w, (int) h);
        params.addRule(CENTER_IN_PARENT);
        cvPreview.setLayoutParams(params);

        // Starts a full viewOrg height below its place and slides up to 0.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate()
                .translationY(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();

        // The blur is used only when the shown page is not 0; it is made visible and faded in from
        // transparent.
        if (viewOrg.getPageShow() != 0) {
            if (vBlur.getVisibility() == View.GONE) vBlur.setVisibility(View.VISIBLE);
            vBlur.setAlpha(0f);
            vBlur.animate().alpha(1)
                    .setDuration(400)
                    .start();
        }
    }

    public void hideView() {
        if (viewOrg.getPageShow() != 0) {
            vBlur.animate().alpha(0)
                    .setDuration(400)
                    .start();
        }

        // Also resets any scale, then slides the sheet down by the viewOrg height before cleanup
        // runs.
        rlRun.animate().scaleX(1f).scaleY(1f)
                .translationY(viewOrg.getHeight())
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(() -> {
                    // Removes the sheet only if it is still a child of the root layout; onEnd and
                    // hiding the blur run in either case.
                    if (viewOrg.getRlAll().indexOfChild(ViewCustomWidget.this) != -1)
                        viewOrg.getRlAll().removeView(ViewCustomWidget.this);
                    customWidgetResult.onEnd();
                    if (viewOrg.getPageShow() != 0) vBlur.setVisibility(View.GONE);
                }).start();
    }
    public void changeWidget(){
        // The sheet hides first; updateWidgetSetup runs only when no ViewWidget was supplied.
        hideView();
        if (viewWidget == null){
            viewOrg.updateWidgetSetup();
        }
    }


    /**
     * Request code 299 always feeds the avatar; any other code is routed by the current tab, and
     * tabs other than background color and avatar ignore the uri.
     */
    public void pickImageResult(String uri,int requestCode) {
        if (requestCode==299)
            onAvatar(uri);
        else if (key == R.string.bg_color) {
            // A picked background image is wrapped as an ItemBg with a null first argument and
            // type 0.
            onBackgroundResult(0,new ItemBg(null, uri));
        } else if (key == R.string.avatar) {
            onAvatar(uri);
            if (adapterAvatar!=null)
                adapterAvatar.onAddImage(uri);
        }
    }


    /**
     * Passes the tab labels to ViewTab and registers this view to receive its taps.
     */
    void setTextToTab(int[] arr) {
        viewTab.setData(arr, this);
    }
    /**
     * Holds the string resource id of the current tab; it starts at 0, so the first tap is always
     * handled.
     */
    int key;
    @Override
    public void onTapItemClick(int key) {
        // Tapping the current tab again does nothing, which keeps the list and its scroll
        // position.
        if (this.key == key) return;
        this.key = key;
        // The background-color tab and the three color tabs share one adapterBackground, so the
        // boolean passed here applies only if this tab creates it first.
        if (key == R.string.bg_color) {
            if (adapterBackground==null)
                adapterBackground = new AdapterBackground(getContext(), false, this::onBackgroundResult);
            // The adapter and a 5-column grid are set only when a different adapter is showing; a
            // switch between color tabs only changes the filter.
            if (rv.getAdapter()!=adapterBackground) {
                rv.setAdapter(adapterBackground);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
            }
            // The background tab lists every entry, while the color tabs call showColor instead.
            adapterBackground.showAll();
        } else if (key == R.string.tv_color || key == R.string.today || key == R.string.other) {
            if (adapterBackground==null)
                adapterBackground = new AdapterBackground(getContext(), true, this::onBackgroundResult);
            if (rv.getAdapter()!=adapterBackground) {
                rv.setAdapter(adapterBackground);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
            }
            adapterBackground.showColor();
        }else if (key == R.string.font || key == R.string.font_2){
            if (adapterFonts == null) {
                adapterFonts = new AdapterFonts(getContext(), "AG", this::onFont);
            }
            // Fonts use a 3-column grid and are always reattached, unlike the background adapter.
            rv.setAdapter(adapterFonts);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        }else if (key == R.string.avatar){
            if (adapterAvatar == null){
                adapterAvatar = new AdapterAvatar(getContext(), this::onAvatar);
            }
            rv.setAdapter(adapterAvatar);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        }
    }
    private AdapterFonts adapterFonts;
    private AdapterBackground adapterBackground;

    public void onFont(String itemFont) {
    }

    /**
     * A null itemBg is the adapter's request for a custom image, sent to requestPer with id 301.
     */
    public void onBackgroundResult(int type,ItemBg itemBg) {
        if (itemBg==null){
            requestPer(301, itemWidget.getSizeView());
        }
    }
    public void onAvatar(String url){
        // A null url asks for a new avatar image, sent with id 302.
        if (url==null){
            requestPer(302, itemWidget.getSizeView());
        }
    }
    public void requestPer(int id_what, int sizeWidget){
        // From Android 10 the image is requested directly; older versions first ask for
        // WRITE_EXTERNAL_STORAGE through Dexter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            customWidgetResult.onPickImage(id_what, sizeWidget);
        }else {
            Dexter.withContext(getContext())
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            customWidgetResult.onPickImage(id_what, sizeWidget);
                        }
                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            // On denial only a toast is shown, and no image is requested.
                            OtherUtils.myToast(getContext(),R.string.permission_denied);
                        }
                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            // Continues straight to the system dialog instead of showing a
                            // rationale.
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();
        }
    }
}
