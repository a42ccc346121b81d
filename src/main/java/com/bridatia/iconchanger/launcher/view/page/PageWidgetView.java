/*
 * Shows a vertically scrolling column of widget views, with a search bar and blur strip fixed over
 * its top and an edit ("ring") mode that reveals add and done buttons and puts every widget into
 * its ring state. Widgets are built from ItemWidget models by makeView and kept in arrWidget,
 * whose order is the layout order; sortArr places them in rlWidget and resizes it, and save stores
 * that order through MyDatabase. Dragging works in three steps: startDrag records vDrag, the
 * drag-enter callback reorders arrWidget and re-lays it out, and the drag-ended event on llSearch
 * shows the widget again and saves. setWidgetPageResult must be called before taps or drags reach
 * the callbacks, and setPage attaches the blur, add and done views.
 */
package com.bridatia.iconchanger.launcher.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.custom.ViewAddWidget;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetWeather;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetAnalogClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetContact;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetWeather;
import com.bridatia.iconchanger.launcher.view.page.widget.ItemWidgetDragResult;
import com.bridatia.iconchanger.launcher.view.page.widget.WidgetPageResult;
import com.github.mmin18.widget.RealtimeBlurView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

// Màn widget
public class PageWidgetView extends PageBeltView {
    /**
     * Order here is the on-screen order; sortArr rewrites it so the two small widgets of a shared
     * row sit next to each other, and save stores it as is.
     */
    private final ArrayList<ViewWidget> arrWidget = new ArrayList<>();
    private final RelativeLayout rlWidget;
    private final LinearLayout llSearch;
    private final ViewAddWidget imAddWidget;
    private final ViewAddWidget imDone;
    private StatusView mStatus = StatusView.DEFAULT;
    private ItemTouchResult itemTouchResult;
    private WidgetPageResult widgetPageResult;
    /**
     * Widget being dragged, set by startDrag and read by the drag-enter callback; cleared once the
     * drag ends.
     */
    private ViewWidget vDrag;
    /**
     * Last height given to rlWidget, so sortArr sets new layout params only when the height really
     * changes.
     */
    private int heightRl;
    private final TextM tvSearch;
    private final TextB tvEdit;
    private ViewOrg viewOrg;
    private final View vTop;
    /**
     * Search bar height in pixels, set in setPage before changeTheme runs, and passed to
     * OtherUtils.bgIcon for its background; it is 0 until setPage.
     */
    private int sizeSearch;

    /**
     * Builds a scroll view holding the column (spacer, widget area, Edit button), and puts the
     * search bar over it as a direct child; the add and done buttons are only created here and are
     * attached later in setPage.
     */
    public PageWidgetView(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Base unit for padding and margins, 8% of screen width: 1080 px gives 86.
        int w8 = width * 8 / 100;

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout llPage = new LinearLayout(context);
        llPage.setOrientation(LinearLayout.VERTICAL);
        llPage.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(llPage, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        vTop = new View(context);
        // Two-pixel placeholder; setPage gives it the height of the area under the search bar, so
        // the first widget starts below it.
        llPage.addView(vTop, LayoutParams.MATCH_PARENT, 2);

        rlWidget = new RelativeLayout(getContext());
        // Returning true for every event, ACTION_DRAG_STARTED included, makes the widget area keep
        // receiving the events of a drag.
        rlWidget.setOnDragListener((v, event) -> true);
        llPage.addView(rlWidget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvEdit = new TextB(context);
        tvEdit.setOnClickListener(v -> onRing());
        tvEdit.setText(R.string.edit);
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.8f / 100);
        int padding = w8 / 2;
        int padding2 = w8 / 10;
        tvEdit.setPadding(padding, padding2, padding, padding2);
        tvEdit.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), width / 5));
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        par.setMargins(0, w8, 0, w8 * 4 / 3);
        llPage.addView(tvEdit, par);

        llSearch = new LinearLayout(context);
        // Leaves edit mode before asking widgetPageResult to show search, so search never opens
        // with widgets still in ring state.
        llSearch.setOnClickListener(v -> {
            onCancelRing();
            widgetPageResult.showSearch();
        });
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);
        ImageView imSearch = new ImageView(context);
        imSearch.setImageResource(R.drawable.ic_search);
        int sizeIm = (int) (width * 4.9f / 100);
        llSearch.addView(imSearch, sizeIm, sizeIm);

        tvSearch = new TextM(context);
        tvSearch.setTextColor(Color.WHITE);
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        tvSearch.setText(R.string.search);
        LinearLayout.LayoutParams parTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parTv.setMargins(w8 / 3, 0, 0, 0);
        llSearch.addView(tvSearch, parTv);

        addView(llSearch);

        imAddWidget = new ViewAddWidget(context);
        imAddWidget.setImageDefault(R.drawable.ic_add);
        imAddWidget.setOnClickListener(v -> onPickAddWidget());
        imAddWidget.setVisibility(View.GONE);
        // Both buttons start at scale 0 and GONE; the scale animations then pivot around this
        // point.
        imAddWidget.setPivotX(width * 7.5f / 100);
        imAddWidget.setPivotY(width * 3.2f / 100);
        imAddWidget.setScaleX(0);
        imAddWidget.setScaleY(0);

        imDone = new ViewAddWidget(context);
        imDone.setImageDefault(R.drawable.ic_tv_done);
        imDone.setOnClickListener(v -> onCancelRing());
        imDone.setPivotX(width * 7.5f / 100);
        imDone.setPivotY(width * 3.2f / 100);
        imDone.setScaleX(0);
        imDone.setScaleY(0);
        imDone.setVisibility(View.GONE);

        // Because this listener also returns true for every event, it receives the
        // ACTION_DRAG_ENDED that ends any drag. It then shows the dragged widget again, tells
        // itemTouchResult, clears vDrag, and saves 300 ms later even when no widget was dragged.
        llSearch.setOnDragListener((v, event) -> {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                if (vDrag != null) {
                    // vDrag is read again inside the posted task, so it is only cleared after the
                    // view is made visible and itemTouchResult is notified.
                    vDrag.post(() -> {
                        vDrag.setVisibility(View.VISIBLE);
                        itemTouchResult.onDragEnd();
                        vDrag = null;
                    });
                }
                Handler mHandler = new Handler();
                mHandler.postDelayed(this::save, 300);
            }
            return true;
        });
    }

    /**
     * Stores the three callbacks used by clicks, drags and the add button; the drag and search
     * handlers assume these are non-null.
     */
    public void setWidgetPageResult(ViewOrg viewOrg, ItemTouchResult itemTouchResult, WidgetPageResult widgetPageResult) {
        this.viewOrg = viewOrg;
        this.widgetPageResult = widgetPageResult;
        this.itemTouchResult = itemTouchResult;
    }

    @Override
    public void setPage(int top0, int top, int width, int height) {
        super.setPage(top0, top, width, height);
        // A stored height of 0 is replaced by the display height, which keeps the ratio below from
        // dividing by zero.
        int[] sizeMax = MyShare.getSizes(getContext());
        if (sizeMax[1] == 0) {
            sizeMax[1] = getResources().getDisplayMetrics().heightPixels;
        }
        // Example: 1080/2400 = 0.45 counts as a long screen, while 1080/1920 = 0.5625 does not.
        boolean isLongScreen = ((float) sizeMax[0]) / sizeMax[1] < 0.465f;

        int widthSc = getResources().getDisplayMetrics().widthPixels;
        // Margin unit for this layout, 8.4% of width on long screens and 7.4% otherwise: 1080 px
        // gives 90 or 79.
        int w8 = (int) ((isLongScreen ? 8.4f : 7.4f) * widthSc / 100);

        // At 1080 px the search bar is 138 px tall, placed top0 + w8 below the top with w8 on each
        // side.
        sizeSearch = (int) (widthSc * 12.8f / 100);
        RelativeLayout.LayoutParams parSearch = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, sizeSearch);
        parSearch.setMargins(w8, top0 + w8, w8, 0);
        llSearch.setLayoutParams(parSearch);
        // Called after sizeSearch is set, so the search bar background gets the real height rather
        // than 0.
        changeTheme();

        // Inserted at the search bar's index so the blur draws underneath it. With top0 = 0, 1080
        // px and a long screen, its height is 138 + 90*17/8 = 329.
        vBlurTop = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        vBlurTop.setGradient(true, true);
        vBlurTop.setOverlayColor(Color.TRANSPARENT);
        addView(vBlurTop, indexOfChild(llSearch), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, top0 + sizeSearch + w8 * 17 / 8));
        // Same example gives the spacer 138 + 90*16/9 = 298, so the blur reaches 31 px past the
        // point where widgets begin.
        vTop.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, top0 + sizeSearch + w8 * 16 / 9));

        // Add button sits top-left, 15% of width wide and 6.4% tall; the done button below has the
        // same size but is aligned to the end edge.
        RelativeLayout.LayoutParams parIm = new RelativeLayout.LayoutParams(widthSc * 3 / 20, (int) (widthSc * 6.4f / 100));
        parIm.setMargins(widthSc / 25, top0, 0, 0);
        addView(imAddWidget, parIm);

        parIm = new RelativeLayout.LayoutParams(widthSc * 3 / 20, (int) (widthSc * 6.4f / 100));
        parIm.addRule(RelativeLayout.ALIGN_PARENT_END);
        parIm.setMargins(0, top0, widthSc / 25, 0);
        addView(imDone, parIm);
    }

    /**
     * RING while edit mode is on, DEFAULT otherwise.
     */
    public StatusView getStatus() {
        return mStatus;
    }

    public void onRing() {
        mStatus = StatusView.RING;
        // INVISIBLE rather than GONE keeps the Edit button's space in the column, so widgets below
        // it do not shift.
        tvEdit.animate().scaleY(0).scaleX(0).setDuration(200).withEndAction(() -> tvEdit.setVisibility(INVISIBLE)).start();
        ActionUtils.playAnim(imAddWidget, true);
        ActionUtils.playAnim(imDone, true);
        for (ViewWidget v : arrWidget) {
            v.onRing();
        }
    }

    public void onCancelRing() {
        mStatus = StatusView.DEFAULT;
        // Made visible before scaling back up so the growth animation can be seen.
        tvEdit.setVisibility(VISIBLE);
        tvEdit.animate().scaleY(1).scaleX(1).setDuration(200).start();
        ActionUtils.playAnim(imAddWidget, false);
        ActionUtils.playAnim(imDone, false);
        for (ViewWidget v : arrWidget) {
            v.onCancelAnim();
        }
    }

    private void onPickAddWidget() {
        viewOrg.onPickAddWidget();
    }

    /**
     * Maps each model type to a view class, with six types sharing ViewWidgetBitmap. Any other
     * type returns null, and callers skip it.
     */
    private ViewWidget makeView(ItemWidget item) {
        ViewWidget view = null;
        if (item instanceof ItemWidgetCalendar || item instanceof ItemWidgetBattery || item instanceof ItemWidgetPhoto
                || item instanceof ItemWidgetColorClock || item instanceof ItemWidgetCountdown || item instanceof ItemWidgetDayCounter) {
            view = new ViewWidgetBitmap(getContext());
        } else if (item instanceof ItemWidgetClock) {
            view = new ViewWidgetClock(getContext());
        } else if (item instanceof ItemWidgetWeather) {
            view = new ViewWidgetWeather(getContext());
        } else if (item instanceof ItemWidgetContact) {
            view = new ViewWidgetContact(getContext());
        } else if (item instanceof ItemWidgetAnalog) {
            view = new ViewWidgetAnalogClock(getContext());
        }
        // Every view gets the same touch and drag callbacks and the page's myApp, and starts in
        // the screen-on state.
        if (view != null) {
            view.hideLabel();
            view.setItemTouchResult(itemTouchResult);
            view.setItemWidgetDragResult(itemWidgetDragResult);
            view.setApps(item, myApp);
            view.screenOnOff(true);
        }
        return view;
    }

    /**
     * Appends to the end of the list, lays out without animation, puts the new widget straight
     * into ring and drag mode, then saves.
     */
    public void addWidget(ItemWidget apps) {
        ViewWidget v = makeView(apps);
        if (v != null) {
            arrWidget.add(v);
            sortArr(false);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            v.onRing();
            v.onSetDrag();
            save();
        }
    }

    /**
     * Places widgets top to bottom from a grid unit of 23% by 24.4% of width. Sizes 8 and 16 take
     * a full row; any other size is paired, the first at left and the next at left + 2*itemWidth
     * on the first one's y. maxLeft is the running y.
     */
    private void sortArr(boolean ani) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        float left = widthScreen * 4f / 100;
        float itemWidth = widthScreen * 23f / 100;
        float itemHeight = widthScreen * 24.4f / 100;
        int maxLeft = 0;

        ArrayList<ViewWidget> arr = new ArrayList<>();
        int indexSmall = -1;

        for (ViewWidget v : arrWidget) {
            int sizeV = v.getApps().getSizeView();
            // A view is attached with its span size only the first time; later calls just move it.
            if (rlWidget.indexOfChild(v) == -1) {
                rlWidget.addView(v, new RelativeLayout.LayoutParams((int) (itemWidth * v.getApps().getSpanX()), (int) (itemHeight * v.getApps().getSpanY())));
            }
            // Example at 1080 px with spanY 2 at y = 0: 0 + 527.04 = 527, minus 16.2 gives 510.
            // Size 16 first subtracts 34.56, giving 492, then 475.
            if (sizeV == 8 || sizeV == 16) {
                v.setLocation(left, maxLeft, ani);
                int y = (int) (maxLeft + itemHeight * v.getApps().getSpanY());
                if (sizeV == 16) {
                    y -= widthScreen * 3.2f / 100;
                }
                y -= widthScreen * 1.5f / 100;
                maxLeft = y;
                arr.add(v);
            } else {
                if (indexSmall == -1) {
                    v.setLocation(left, maxLeft, ani);
                    int y = (int) (maxLeft + itemHeight * v.getApps().getSpanY());
                    y -= widthScreen * 1.5f / 100;
                    maxLeft = y;
                    arr.add(v);
                    // Remembers the slot just after the first small widget, so the next small one
                    // is inserted there even if full-width widgets came between them in the list.
                    indexSmall = arr.size();
                } else {
                    v.setLocation(left + itemWidth * 2, arr.get(indexSmall - 1).getTranY(), ani);
                    arr.add(indexSmall, v);
                    indexSmall = -1;
                }
            }
        }
        // Adds 2% of width below the last widget.
        maxLeft += widthScreen / 50;
        arrWidget.clear();
        arrWidget.addAll(arr);
        if (heightRl != maxLeft) {
            heightRl = maxLeft;
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxLeft);
            if (!ani) {
                rlWidget.setLayoutParams(par);
            } else {
                // When animating, the new container height is applied 350 ms later, while widgets
                // move to their new places.
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> rlWidget.setLayoutParams(par), 350);
            }
        }
    }

    public void removeWidget(ItemWidget apps) {
        for (ViewWidget v : arrWidget) {
            // Matches by id and only among views still attached to rlWidget; only the first match
            // is removed.
            if (((ItemWidget) v.getApps()).getId() == apps.getId() && rlWidget.indexOfChild(v) != -1) {
                onAnimEndView(v);
                break;
            }
        }
    }

    private void onAnimEndView(ViewWidget v) {
        // Taken out of the list at once so drags and sorts ignore it. The view stays attached
        // until the 300 ms shrink and fade end, then the rest reflow with animation and the list
        // is saved.
        arrWidget.remove(v);
        v.setPivotX(v.getWidth() / 2f);
        v.setPivotY(v.getHeight() / 2f);
        v.animate().setInterpolator(new LinearInterpolator()).scaleY(0).scaleX(0).alpha(0).setDuration(300).withEndAction(() -> {
            rlWidget.removeView(v);
            sortArr(true);
            save();
        }).start();
    }

    private final ItemWidgetDragResult itemWidgetDragResult = new ItemWidgetDragResult() {
        @Override
        public void onDragEnter(ViewWidget v) {
            // Ignored when nothing is being dragged or when the widget entered has the same id as
            // the dragged one.
            if (vDrag != null && ((ItemWidget) vDrag.getApps()).getId() != ((ItemWidget) v.getApps()).getId()) {
                int index = arrWidget.indexOf(v);
                if (vDrag.getApps().getSizeView() == 4) {
                    if (v.getApps().getSizeView() != 4) {
                        int indexVDrag = arrWidget.indexOf(vDrag);
                        // Dragged small widget in the right column over a larger one: the larger
                        // one is moved just before the dragged one's index. For [A, D, B] with D
                        // dragged over B, this gives [B, A, D], so B rises above the pair.
                        if (vDrag.getTranX() > getResources().getDisplayMetrics().widthPixels / 3) {
                            arrWidget.remove(v);
                            arrWidget.add(indexVDrag - 1, v);
                            sortArr(true);
                            return;
                        } else {
                            ViewWidget otherWd = null;
                            // Widget right after the dragged one is taken as its row partner only
                            // if it is also small.
                            if (indexVDrag < arrWidget.size() - 1) {
                                ViewWidget tempV = arrWidget.get(indexVDrag + 1);
                                if (tempV.getApps().getSizeView() == 4) {
                                    otherWd = tempV;
                                }
                            }
                            if (otherWd != null) {
                                arrWidget.remove(vDrag);
                                arrWidget.remove(otherWd);
                                // Moves the pair together. [A, C, B] dragged down over B gives [B,
                                // A, C]; [B, A, C] dragged up over B gives [A, C, B].
                                if (indexVDrag < index) {
                                    arrWidget.add(index - 1, vDrag);
                                    arrWidget.add(index, otherWd);
                                } else {
                                    arrWidget.add(index, otherWd);
                                    arrWidget.add(index, vDrag);
                                }
                                sortArr(true);
                                return;
                            }
                        }
                    }
                } else {
                    // Dragged large widget entering a right-column widget above it is put before
                    // that widget's partner: [A, C, D] with D over C gives [D, A, C].
                    if (v.getTranX() > getResources().getDisplayMetrics().widthPixels / 3 && arrWidget.indexOf(vDrag) > index) {
                        arrWidget.remove(vDrag);
                        arrWidget.add(index - 1, vDrag);
                        sortArr(true);
                        return;
                    }
                }
                // Every other case, including small over small or a small widget with no partner,
                // is a plain move to the target's index.
                replace(index);
            }
        }
    };

    /**
     * Calls setScrollEna(true) on the host view of each ViewWidgetSystem in the list; other widget
     * types are left as they are.
     */
    public void disTouchWidgetSystem() {
        for (ViewWidget viewWidget : arrWidget) {
            if (viewWidget instanceof ViewWidgetSystem) {
                ((ViewWidgetSystem) viewWidget).getAppWidgetHostView().setScrollEna(true);
            }
        }
    }

    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();
        for (ViewWidget view : arrWidget) {
            // Only weather widgets are refreshed, through their screenTurnOn.
            if (view instanceof ViewWidgetWeather) {
                ((ViewWidgetWeather) view).screenTurnOn();
            }
        }
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (ViewWidget view : arrWidget) {
            view.screenTurnOn();
        }
    }

    @Override
    public void pauseAndResume(boolean isResume) {
        super.pauseAndResume(isResume);
        for (ViewWidget v : arrWidget) {
            // Passes the resume state to every widget, the same call makeView uses with true.
            v.screenOnOff(isResume);
        }
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Time ticks are not passed to widgets while screenOn is false.
        if (!screenOn) return;
        for (ViewWidget view : arrWidget) {
            view.updateTime();
        }
    }

    public void startDrag(ViewWidget v) {
        // vDrag is set here, so drag-enter callbacks only react to drags begun through this
        // method.
        v.startDrag();
        vDrag = v;
    }

    private void replace(int i) {
        // Removing first shifts later indexes: [A, B, C] with A dragged to 2 gives [B, C, A].
        arrWidget.remove(vDrag);
        arrWidget.add(i, vDrag);
        sortArr(true);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the layout order and
     * what save stores.
     */
    public ArrayList<ViewWidget> getArrWidget() {
        return arrWidget;
    }

    /**
     * Stores the whole list in its current order.
     */
    public void save() {
        MyDatabase.putPageWidget(getContext(), arrWidget);
    }

    public void readDatabase() {
        ArrayList<ItemDataSave> arrData = MyDatabase.getArrWidget(getContext());
        if (arrData == null || arrData.size() == 0) return;
        // For each saved entry, the first non-null model in this fixed order is used; entries
        // holding none are skipped. Unlike addWidget, loaded widgets are not put in ring mode and
        // nothing is saved.
        for (ItemDataSave data : arrData) {
            ItemWidget item = null;
            if (data.itemWidgetWeather != null) {
                item = data.itemWidgetWeather;
            } else if (data.itemWidgetClock != null) {
                item = data.itemWidgetClock;
            } else if (data.itemWidgetBattery != null) {
                item = data.itemWidgetBattery;
            } else if (data.itemWidgetColorClock != null) {
                item = data.itemWidgetColorClock;
            } else if (data.itemWidgetCalendar != null) {
                item = data.itemWidgetCalendar;
            } else if (data.itemWidgetPhoto != null) {
                item = data.itemWidgetPhoto;
            } else if (data.itemWidgetContact != null) {
                item = data.itemWidgetContact;
            } else if (data.itemWidgetCountdown != null) {
                item = data.itemWidgetCountdown;
            } else if (data.itemWidgetDayCounter != null) {
                item = data.itemWidgetDayCounter;
            } else if (data.itemWidgetAnalog != null) {
                item = data.itemWidgetAnalog;
            }
            if (item != null) {
                ViewWidget v = makeView(item);
                if (v != null) {
                    arrWidget.add(v);
                    v.onSetDrag();
                }
            }
        }
        // Layout runs once, without animation, and only if at least one widget exists.
        if (arrWidget.size() > 0) {
            sortArr(false);
        }
    }

    @Override
    public void changeTheme() {
        // With no app or no theme, both backgrounds fall back to the default colours.
        RemiTheme theme = myApp != null ? myApp.remiTheme : null;
        for (ViewWidget v : arrWidget) {
            v.changeTheme();
        }
        imAddWidget.applyTheme(myApp);
        imDone.applyTheme(myApp);
        tvEdit.changeTheme(myApp);
        tvSearch.changeTheme(myApp);

        if (theme == null) {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), sizeSearch));
            tvEdit.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), ((float) getResources().getDisplayMetrics().widthPixels / 5)));
        } else {

            Drawable draw = null;
            // A theme image is used only when a non-empty path is set and decodes to a bitmap; a
            // null result or any exception falls back to a colour.
            if (theme.itemSearch != null && theme.itemSearch.big != null && !theme.itemSearch.big.isEmpty()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(myApp.getPathImage(theme.itemSearch.big));
                    if (bitmap != null) {
                        draw = new BitmapDrawable(getResources(), bitmap);
                    }
                } catch (Exception ignored) {
                }
            }
            if (draw != null) {
                llSearch.setBackground(draw);
            } else {
                int color = getResources().getColor(R.color.bg_search);
                if (theme.itemSearch != null && theme.itemSearch.color != null && !theme.itemSearch.color.isEmpty()) {
                    // The theme search colour, passed through OtherUtils.changeColor with 90,
                    // overrides the default search colour.
                    color = OtherUtils.changeColor(theme.itemSearch.color, 90);
                }
                llSearch.setBackground(OtherUtils.bgIcon(color, sizeSearch));
            }

            // The Edit button uses the same theme colour when set, otherwise the default layout
            // colour.
            if (theme.itemSearch != null && theme.itemSearch.color != null && !theme.itemSearch.color.isEmpty()) {
                tvEdit.setBackground(OtherUtils.bgIcon(OtherUtils.changeColor(theme.itemSearch.color, 90), ((float) getResources().getDisplayMetrics().widthPixels / 5)));
            } else {
                tvEdit.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), ((float) getResources().getDisplayMetrics().widthPixels / 5)));
            }
        }
    }
}
