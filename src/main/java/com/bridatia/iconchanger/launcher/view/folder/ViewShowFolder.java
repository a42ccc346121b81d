/*
 * Shows an opened launcher folder as an overlay: a card holding a ViewFolder grid, an editable
 * ViewTitle above it, and a blur layer behind it. setFolderResult must run first, then setFolder
 * animates the card out of the tapped folder icon, and onHideFolder animates it back into the icon
 * before reporting the title and completion to FolderResult. While the folder is open, drag
 * positions from onDragMove go to DragDropFolder, whose callbacks add the dragged ViewApp, swipe
 * pages, or close the folder. The edit/ring status is kept in step among this view, the title and
 * the grid.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.MyViewBlur;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;

/**
 * The folder card's close animation returns to the stored icon position in loc, so setFolder must
 * run before onHideFolder. addToFolder is true only between a DragDropFolder enter callback and
 * the next exit or the next setFolder.
 */
public class ViewShowFolder extends RelativeLayout implements ViewFolder.TouchResult {
    private CardView cardView;
    private ViewFolder viewFolder;
    private ViewTitle viewTitle;
    private int width;
    private int[] loc;
    private StatusView statusView;
    private BaseView baseView;
    private MyViewBlur vBlur;
    private FolderResult folderResult;
    private ViewApp vDragIn;
    private float xMove, yMove;
    private int hScreen;
    private DragDropFolder dragDropFolder;
    private MyApp myApp;
    private boolean addToFolder;

    public void setFolderResult(FolderResult folderResult, MyApp myApp) {
        this.folderResult = folderResult;
        this.myApp = myApp;
        viewFolder.setFolderResult(folderResult, this, myApp);
    }

    public ViewShowFolder(Context context) {
        super(context);
        int wS = getResources().getDisplayMetrics().widthPixels;
        // With wS = 1000 the card is 770 by 857 px. The icon scale factors used below are 15/77 ≈
        // 0.1948 and 15/85.7 ≈ 0.1750 of these sizes.
        width = (int) (77f * wS / 100f);
        int h = (int) (wS * 85.7f / 100f);
        //cardview
        cardView = new CardView(context);
        cardView.setId(8889);
        cardView.setCardElevation(0);
        // width height rect
        addView(cardView, new LayoutParams(width, h));
        // folder
        viewFolder = new ViewFolder(context);
        cardView.addView(viewFolder, -1, -1);
        // A centre pivot makes the scaled-down card shrink toward its middle, so the translations
        // below place the card's centre and not its corner.
        cardView.setPivotX(width / 2f);
        cardView.setPivotY(h / 2f);
        // start scaled down to the size of the folder icon
        cardView.setScaleX(0.19480519f);
        cardView.setScaleY(0.17502917f);
        cardView.setAlpha(0);
        setHapticFeedbackEnabled(false);

        // A click on this full-screen layout's own area, outside whatever its children consume,
        // closes the folder.
        setOnClickListener(view -> {
            onHideFolder();
        });
        setOnLongClickListener(view -> {
            // A long press only switches from DEFAULT to RING. It returns true so the click
            // listener does not also fire and close the folder.
            if (statusView == StatusView.DEFAULT) {
                viewFolder.changeStatusWithResult(StatusView.RING);
            }
            return true;
        });

        dragDropFolder = new DragDropFolder(new DragDropFolder.DragResult() {
            @Override
            public void onEnterFolder() {
                // vDragIn can be null here. The grid is still told about the enter, but
                // FolderResult hears only about a real dragged view.
                addToFolder = true;
                viewFolder.onEnterFolder(vDragIn);
                if (vDragIn != null) {
                    folderResult.onAppInAddToFolder(vDragIn);
                }
            }

            @Override
            public void onExitFolder() {
                addToFolder = false;
            }

            @Override
            public void onCloseFolder() {
                onHideFolder();
            }

            @Override
            public void onChangeIcon(int key) {
                viewFolder.onChangeIcon(key);
            }

            @Override
            public void onDragSwipeLeft() {
                viewFolder.onDragSwipeLeft();
            }

            @Override
            public void onDragSwipeRight() {
                viewFolder.onDragSwipeRight();
            }
        });
    }

    public void setFolder(BaseView baseView, StatusView statusView, MyViewBlur vBlur, int hScreen) {
        // Resets the per-opening drag state, so a drop inside a previous opening does not count
        // toward this one.
        addToFolder = false;
        dragDropFolder.fistOpen();
        this.hScreen = hScreen;
        this.statusView = statusView;
        this.baseView = baseView;

        // Only the first blur view passed in is kept; later calls animate the argument but hide
        // the stored one on close.
        if (this.vBlur == null) {
            this.vBlur = vBlur;
        }
        // indexOfChild returns -1 for a null title as well, so the title is built and themed once,
        // on the first opening. Its top margin is a quarter of the space left above and below the
        // card: with hScreen = 2000 and wS = 1000 that is (2000 − 857) / 4 ≈ 285 px.
        if (indexOfChild(viewTitle) == -1) {
            viewTitle = new ViewTitle(getContext());
            viewTitle.changeTheme(myApp);
            viewTitle.setAlpha(0);
            int wS = getResources().getDisplayMetrics().widthPixels;
            LayoutParams params = new LayoutParams((int) (75f * wS / 100f), wS * 3 / 20);
            params.addRule(CENTER_HORIZONTAL);
            int h = (int) (wS * 85.7f / 100f);
            params.setMargins(0, (hScreen - h) / 4, 0, 0);
            addView(viewTitle, params);
        }
        // show view
        if (getAlpha() < .2f) {
            setAlpha(1);
        }
        vBlur.setAlpha(0f);
        viewTitle.setTextTitle(baseView.getApps().getLabel());
        viewTitle.setStatus(statusView == StatusView.RING);
        int wS = getResources().getDisplayMetrics().widthPixels;
        loc = new int[2];
        baseView.getLocationInWindow(loc);
        // The starting offset is the icon's window position shifted left by 24.6% and up by 28% of
        // screen width. An icon at (300, 1500) with wS = 1000 starts the card at (54, 1220). loc
        // keeps this for the close animation.
        loc[0] = loc[0] - (int) (24.6f * wS / 100f);
        loc[1] = loc[1] - wS * 7 / 25;
        cardView.setTranslationX(loc[0]);
        cardView.setTranslationY(loc[1]);
        // The cast requires the tapped view to hold an ItemFolder.
        viewFolder.setApps(statusView, ((ItemFolder) baseView.getApps()).getContents());

        if (vBlur.getVisibility() == GONE) {
            vBlur.setVisibility(View.VISIBLE);
        }
        vBlur.animate().setDuration(250).alpha(1).start();
        // The target translationX, 11.5% of wS, is (100 − 77) / 2, so the card is centred
        // horizontally. translationY likewise centres the 85.7% tall card in hScreen.
        cardView.animate().alpha(1).scaleX(1).scaleY(1).translationX(11.5f * wS / 100f).translationY((hScreen - 85.7f * wS / 100f) / 2f).setDuration(250).start();
        viewTitle.animate().alpha(1).setDuration(250).start();
        if (baseView.isHideLabel()) {
            baseView.animate().alpha(0).setDuration(250).start();
        } else {
            // The icon grows by 77/15, the inverse of the card's starting scale, while it fades,
            // so it seems to become the card.
            baseView.animate().alpha(0).scaleX(77f / 15f).scaleY(77f / 15f).translationX(38.7f * wS / 100f).translationY(hScreen - wS * 110.6f / 100f).setDuration(250).start();
        }
    }

    public void setViewDrag(ViewApp vDragIn) {
        this.vDragIn = vDragIn;
        if (vDragIn != null) {
            viewFolder.checkViewDragIsEmpty(vDragIn);
        }
    }

    public void onHideFolder() {
        // This reads loc, vBlur, baseView and viewTitle, all of which setFolder sets.
        ActionUtils.hideKeyboard(getContext(), viewTitle.getEdtTitle());
        vBlur.animate().setDuration(250).alpha(0).start();
        cardView.animate().alpha(0).scaleX(0.19480519f).scaleY(0.17502917f).translationX(loc[0]).translationY(loc[1]).setDuration(250).start();
        if (baseView.isHideLabel()) {
            baseView.animate().alpha(1).setDuration(250).start();
        } else {
            baseView.animate().alpha(1).scaleX(1).scaleY(1).translationX(baseView.getTranX()).translationY(baseView.getTranY()).setDuration(250).start();
        }
        // The end action waits for the 250 ms fade, so FolderResult gets the final title and then
        // completion only after the close animation.
        viewTitle.animate().alpha(0).setDuration(250).withEndAction(() -> {
            vBlur.setVisibility(View.GONE);
            folderResult.onTitleChange(viewTitle.getTitle());
            folderResult.onHideFolderComplete();
        }).start();

    }

    public void editTitle() {
        viewTitle.getEdtTitle().setSelectAllOnFocus(true);
        viewTitle.getEdtTitle().requestFocus();
        viewTitle.setSelected(true);
        ActionUtils.showKeyboard(getContext(), viewTitle.getEdtTitle());
    }

    @Override
    public void onChangeStatusView(StatusView status) {
        // Called back from ViewFolder. It records the new status, updates the title, and forwards
        // the status to FolderResult. changeStatus below pushes a status down into the grid
        // instead and does not notify FolderResult.
        statusView = status;
        viewTitle.setStatus(status == StatusView.RING);
        folderResult.onChangeStatus(status);
    }

    @Override
    public void onHideView() {
        onHideFolder();
    }

    public void changeStatus(StatusView status) {
        statusView = status;
        viewTitle.setStatus(status == StatusView.RING);
        viewFolder.changeStatus(status);
    }

    public void removeApp() {
        viewFolder.removeApp();
    }

    public void onDragMove(float xMove, float yMove) {
        // The last pointer position is stored so onEndDragDrop can place the drop.
        this.xMove = xMove;
        this.yMove = yMove;
        dragDropFolder.onDragMove(xMove, yMove, hScreen, getResources().getDisplayMetrics().widthPixels);
    }

    public boolean isAddToFolder() {
        return addToFolder;
    }

    public void onEndDragDrop() {
        ((ViewApp) baseView).changeAllApp(viewFolder.getArrApp());
        dragDropFolder.onEnd();
        int[] pos = new int[2];
        cardView.getLocationInWindow(pos);
        // The window coordinates are made relative to the card. A drop at (500, 1200) over a card
        // at (115, 571) becomes (385, 629).
        viewFolder.onDropEnd(xMove - pos[0], yMove - pos[1]);
    }

    public void hideApp(String pk, String title) {
        viewFolder.hideApp(pk, title);
        // When fewer than two apps remain, the folder closes after the removal.
        if (viewFolder.getArrApp().size() < 2) {
            onHideFolder();
        }
    }

    public ViewApp getAppDragInFolder() {
        return viewFolder.getViewAppTouch();
    }

    public void resetViewTouch() {
        viewFolder.resetViewAppTouch();
    }

    public void changeTheme() {
        if (viewTitle != null) {
            viewTitle.changeTheme(myApp);
        }
        RemiTheme remiTheme = myApp != null ? myApp.remiTheme : null;
        // A theme folder image wins when it decodes. The card then turns transparent, and its
        // corner radius is the theme's percentage of the card width.
        if (remiTheme != null && remiTheme.itemFolder != null && remiTheme.itemFolder.big != null && !remiTheme.itemFolder.big.isEmpty()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(myApp.getPathImage(myApp.remiTheme.itemFolder.big));
                if (bitmap != null) {
                    viewFolder.setBackground(new BitmapDrawable(getResources(), bitmap));
                    cardView.setRadius(width * remiTheme.itemFolder.radius / 100f);
                    cardView.setCardBackgroundColor(0);
                    return;
                }
            } catch (Exception e) {
            }
        }
        if (remiTheme != null && remiTheme.itemFolder != null && remiTheme.itemFolder.colorBig != null && !remiTheme.itemFolder.colorBig.isEmpty()) {
            // The radius is 16% of the card width, for example 123.2 px when width is 770.
            cardView.setRadius(width * 16f / 100f);
            cardView.setCardBackgroundColor(OtherUtils.changeColor(remiTheme.itemFolder.colorBig, 84));
            viewFolder.setBackgroundColor(0);
        } else {
            cardView.setRadius(width * 16f / 100f);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.bg_layout));
            viewFolder.setBackgroundColor(0);
        }
    }


}
