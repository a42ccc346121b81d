/*
 * Turns a stream of drag positions into folder events: entering and leaving the folder square,
 * repeated page swipes while the pointer rests near the left or right edge, and the 3x3 cell index
 * under the pointer. dragStatus remembers the current zone so each callback fires once per zone
 * change. Delayed Runnables on one Handler drive the edge auto-repeat (first after 650 ms, then
 * every 700 ms) and a close 500 ms after leaving. Callers feed every move to onDragMove and call
 * onEnd when the drag stops; fistOpen resets the state and the constructor calls it.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import android.os.Handler;

public class DragDropFolder {

    enum DragStatus {
        FIST_OPEN,
        OUT_FOLDER,
        LEFT_SWIPE,
        RIGHT_SWIPE,
        CHANGE_ICON
    }

    /**
     * Zone of the last move; compared before each callback so repeated moves in one zone do not
     * re-fire it or re-post runnables.
     */
    private DragStatus dragStatus;
    private final DragResult dragResult;
    /**
     * Last cell index sent to onChangeIcon, -1 for none; moving through a gap keeps it, so
     * returning to the same cell sends nothing.
     */
    private int oldNum = -1;

    public interface DragResult {
        void onDragSwipeLeft();

        void onDragSwipeRight();

        void onChangeIcon(int num);

        void onEnterFolder();

        void onExitFolder();

        void onCloseFolder();
    }

    public DragDropFolder(DragResult dragResult) {
        this.dragResult = dragResult;
        fistOpen();
    }

    public void fistOpen() {
        oldNum = -1;
        dragStatus = DragStatus.FIST_OPEN;
    }

    public void onDragMove(float x, float y, float screenHeight, float screenWidth) {

        // The folder is a square 85.7% of screen width on a side, centred vertically. Example,
        // 1000x2000 screen: side 857, offsetHeight 571.5, so the folder spans y 571.5 to 1428.5
        // and the hit test uses x 115 to 885.
        float hFolder = 85.7f * screenWidth / 100;

        float offsetHeight = (screenHeight - hFolder) / 2;

        if (x > 11.5f * screenWidth / 100 && x < 88.5f * screenWidth / 100 && y > offsetHeight && y < screenHeight - offsetHeight) {

            // Coming back inside within 500 ms of leaving cancels the pending close, so the folder
            // stays open.
            handler.removeCallbacks(rCloseFolder);

            // Any entry from outside reports onEnterFolder once and leaves the outside states.
            if (dragStatus == DragStatus.FIST_OPEN || dragStatus == DragStatus.OUT_FOLDER) {
                dragResult.onEnterFolder();
                dragStatus = DragStatus.CHANGE_ICON;
            }

            // Left strip is 11.5% to 18.5% of width; the status check keeps each move from posting
            // rLeft again.
            if (x < screenWidth * 18.5 / 100) {    //chuyen sang trai
                if (dragStatus != DragStatus.LEFT_SWIPE) {
                    dragStatus = DragStatus.LEFT_SWIPE;
                    handler.postDelayed(rLeft, 650);
                }
            } else if (x > 81.5f * screenWidth / 100) {
                if (dragStatus != DragStatus.RIGHT_SWIPE) {
                    dragStatus = DragStatus.RIGHT_SWIPE;
                    handler.postDelayed(rRight, 650);
                }
            } else {
                int newNum = -1;
                // Leaving an edge strip resets the status and stops the swipe repeat, so coming
                // back re-arms the 650 ms delay.
                dragStatus = DragStatus.CHANGE_ICON;

                handler.removeCallbacks(rLeft);
                handler.removeCallbacks(rRight);

                y = y - offsetHeight; //tinh lai diem tren folder

                // Each row band is 15% of width high, like each column; points in the gaps leave
                // newNum at -1 and report nothing.
                boolean tren = (y > 8 * screenWidth / 100 && y < 23 * screenWidth / 100);
                boolean giua = (y > 32.4f * screenWidth / 100 && y < 47.4f * screenWidth / 100);
                boolean duoi = (y > 55.8f * screenWidth / 100 && y < 70.8f * screenWidth / 100);

                // Index is row * 3 + column. Example, width 1000: x 500 falls in 425 to 575
                // (second column), relative y 400 in 324 to 474 (second band), giving 4.
                if (x > 19.5f * screenWidth / 100 && x < 34.5f * screenWidth / 100) { // cot 1
                    if (tren) newNum = 0;
                    else if (giua) newNum = 3;
                    else if (duoi) newNum = 6;
                } else if (x > 42.5f * screenWidth / 100 && x < 57.5f * screenWidth / 100) {  //cot 2
                    if (tren) newNum = 1;
                    else if (giua) newNum = 4;
                    else if (duoi) newNum = 7;
                } else if (x > 65.5f * screenWidth / 100 && x < 80.5f * screenWidth / 100) {  //cot 3
                    if (tren) newNum = 2;
                    else if (giua) newNum = 5;
                    else if (duoi) newNum = 8;
                }

                if (newNum != -1 && oldNum != newNum) {
                    oldNum = newNum;
                    dragResult.onChangeIcon(newNum);
                }
            }

        } else {
            // Before the first entry, moves outside the folder are ignored.
            if (dragStatus != DragStatus.FIST_OPEN) {

                handler.removeCallbacks(rLeft);
                handler.removeCallbacks(rRight);

                // Exit is reported once; the close follows 500 ms later unless the pointer
                // re-enters.
                if (dragStatus != DragStatus.OUT_FOLDER) {
                    dragResult.onExitFolder();
                    dragStatus = DragStatus.OUT_FOLDER;
                    handler.postDelayed(rCloseFolder, 500);
                }
            }
        }

    }

    /**
     * Only cancels pending work; dragStatus and oldNum keep their values until fistOpen.
     */
    public void onEnd() {
        handler.removeCallbacks(rRight);
        handler.removeCallbacks(rLeft);
        handler.removeCallbacks(rCloseFolder);
    }

    /**
     * Returning to FIST_OPEN makes later outside moves silent until the folder is entered again.
     */
    private final Runnable rCloseFolder = new Runnable() {
        @Override
        public void run() {
            dragStatus = DragStatus.FIST_OPEN;
            dragResult.onCloseFolder();
        }
    };

    /**
     * Re-posts itself every 700 ms until a removeCallbacks stops it; rRight works the same way.
     */
    private final Runnable rLeft = new Runnable() {
        @Override
        public void run() {
            dragResult.onDragSwipeLeft();
            handler.postDelayed(rLeft, 700);
        }
    };

    private final Runnable rRight = new Runnable() {
        @Override
        public void run() {
            dragResult.onDragSwipeRight();
            handler.postDelayed(rRight, 700);
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread constructing this object, and all
     * three runnables run there.
     */
    private final Handler handler = new Handler();
}
