/*
 * Lays out one launcher page of app icons, folders and widgets on a grid four columns wide and
 * `row` rows tall, and keeps an occupancy matrix in step with the child views. New items come in
 * through addItem and addWidget, which check for free space and then place the view. Saved pages
 * come back through setupApp, which puts views at stored coordinates and leaves occupancy to
 * setMatrixApp. Removals and drag moves free cells in matrixApp, then reorganizeApps or
 * reorganizeWidget refills the free cells in arrLauncher order, and sortView keeps that list
 * largest item first. matrixApp is null until setRow or setMatrixApp runs, so one of them must
 * come before any placement.
 */
package com.bridatia.iconchanger.launcher.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.animation.LinearInterpolator;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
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
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetWeather;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ItemTouchResult;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppCalendar;
import com.bridatia.iconchanger.launcher.view.page.app.ViewAppClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetAnalogClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetBitmap;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetContact;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetWeather;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Items occupy 1, 4, 8 or 16 cells: a single cell, a 2x2 block, a block four columns wide and two
 * rows tall, or a 4x4 block. Larger items anchor only on even rows. The 2x2 block also needs an
 * even column, and the wider blocks anchor only at column 0. matrixApp stores the size value in
 * every cell an item covers, so a cell's value also tells which kind of item holds it.
 */
public class PageAppsView extends PageView {
    /**
     * The view being dragged on this page, or null. addViewDrag sets it and removeViewDrag clears
     * it, while onChangeItem, changeLocWidget and reorganizeWidget read it; reorganizeWidget
     * dereferences it, so it must be set whenever that method runs.
     */
    private BaseView viewDrag;
    /**
     * Every item view on the page. Its order is the order in which reorganizeApps and
     * reorganizeWidget hand out free cells, which is why sortView reorders it after drag moves.
     */
    private final ArrayList<BaseView> arrLauncher;
    /**
     * True when the stored width-to-height ratio is below 0.465; it raises the top margin of every
     * row from 6.4% to 7.4% of screen width.
     */
    private boolean narrowScreen;
    /**
     * Grid height in rows; the width is fixed at four columns.
     */
    private int row;
    // matrixApp[column][row] holds the size of the item occupying that cell, 0 when free
    private int[][] matrixApp;

    /**
     * Callback target handed to every view this page creates. It is also told when system widgets
     * are added or deleted, and it is asked for folder backgrounds.
     */
    private ItemTouchResult itemTouchResult;

    /**
     * Leaves matrixApp null, so setRow or setMatrixApp must run before any method that reads the
     * grid.
     */
    public PageAppsView(Context context) {
        super(context);
        arrLauncher = new ArrayList<>();
    }

    @Override
    public void onMovePage(float positionOffset, int positionOffsetPixels) {
        // The page-move effect is skipped when there are three pages or fewer.
        if (allPage <= 3)
            return;
        super.onMovePage(positionOffset, positionOffsetPixels);
    }

    /**
     * Replaces the grid with an empty one, discarding any recorded occupancy, while existing views
     * stay where they are.
     */
    public void setRow(int row) {
        this.row = row;
        matrixApp = new int[4][row];
    }

    /**
     * The first argument passed on is the marTop field, which setItemTouchResult sets, so the
     * offset used is whatever marTop holds when this runs.
     */
    public void setPageApps(int page, int allPage, int top) {
        setPage(marTop, page, allPage, top);
    }

    /**
     * marTop is the vertical offset added to every row's y position. A stored height of 0 falls
     * back to the display height, which also keeps the ratio from dividing by zero. Example: 1080
     * by 2400 gives 0.45, a narrow screen; 1080 by 1920 gives 0.5625, not narrow.
     */
    public void setItemTouchResult(int marTop, ItemTouchResult itemTouchResult) {
        this.marTop = marTop;
        this.itemTouchResult = itemTouchResult;
        int[] arr = MyShare.getSizes(getContext());
        if (arr[1] == 0)
            arr[1] = getResources().getDisplayMetrics().heightPixels;
        narrowScreen = (((float) arr[0] / (float) arr[1]) < 0.465f);
    }

    /**
     * Picks the view class from the item. An application with icon-change type 1 gets
     * ViewAppClock, type 2 gets ViewAppCalendar, and any other type gets ViewApp. A widget item
     * gets a plain ViewWidget, and anything else, such as a folder, falls back to ViewApp. The
     * view is configured and returned even when checkEmptyBox finds no room, in which case it is
     * neither placed nor added to arrLauncher.
     */
    public BaseView addItem(BaseItem apps) {
        BaseView view = null;
        if (apps instanceof ItemApplication) {
            ItemApplication item = (ItemApplication) apps;
            if (item.getAppIconChange() == 1)
                view = new ViewAppClock(getContext());
            else if (item.getAppIconChange() == 2)
                view = new ViewAppCalendar(getContext());
            else
                view = new ViewApp(getContext());
        } else if (apps instanceof ItemWidget) {
            view = new ViewWidget(getContext());
        }
        if (view == null)
            view = new ViewApp(getContext());
        view.setApps(apps, myApp);
        view.changeLabelColor(MyShare.getColorLabel(getContext()));
        if (checkEmptyBox(apps.getSizeView()))
            addItem(view);
        return view;
    }

    /**
     * Returns false without creating anything when no slot of the widget's size is free. Widget
     * types drawn as bitmaps share ViewWidgetBitmap. An ItemWidget of a type not listed leaves
     * view null, and the method still returns true without adding anything.
     */
    public boolean addWidget(ItemWidget item) {
        if (checkEmptyBox(item.getSizeView())) {
            ViewWidget view = null;
            if (item instanceof ItemWidgetCalendar || item instanceof ItemWidgetBattery ||
                    item instanceof ItemWidgetPhoto || item instanceof ItemWidgetColorClock ||
                    item instanceof ItemWidgetCountdown || item instanceof ItemWidgetDayCounter) {
                view = new ViewWidgetBitmap(getContext());
            } else if (item instanceof ItemWidgetClock) {
                view = new ViewWidgetClock(getContext());
            } else if (item instanceof ItemWidgetWeather) {
                view = new ViewWidgetWeather(getContext());
            } else if (item instanceof ItemWidgetSystem) {
                view = new ViewWidgetSystem(getContext());
            } else if (item instanceof ItemWidgetContact) {
                view = new ViewWidgetContact(getContext());
            } else if (item instanceof ItemWidgetAnalog) {
                view = new ViewWidgetAnalogClock(getContext());
            }
            if (view != null) {
                view.setApps(item, myApp);
                view.screenOnOff(true);
                addItem(view);
                // Haptic feedback follows each widget that is actually attached.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // A system widget is reported to itemTouchResult only after it is attached and
                // placed.
                if (item instanceof ItemWidgetSystem)
                    itemTouchResult.updateWidgetSystem((ViewWidgetSystem) view);
            }
            return true;
        } else
            return false;
    }

    /**
     * Registers the view and places it. Widgets go to the slot getLocEmptyWidget finds, and other
     * views go to the first free cell, scanning row by row from left to right. getLocEmptyWidget
     * also runs for single-cell views, but its result is used only by the widget branch.
     * addItem(BaseItem) and addWidget check for space before calling this, but addViewDrag does
     * not. When no cell is free, a non-widget view is added to arrLauncher but never attached.
     */
    private void addItem(BaseView view) {
        view.setItemTouchResult(itemTouchResult);
        arrLauncher.add(view);
        int[] loc = getLocEmptyWidget(view.getApps().getSizeView());
        if (view instanceof ViewWidget) {
            setLocationView(loc[0], loc[1], view, true);
        } else
            for (int i = 0; i < matrixApp[0].length; i++)
                for (int j = 0; j < 4; j++)
                    if (matrixApp[j][i] == 0)
                        if (setLocationView(j, i, view, true)) {
                            return;
                        }
    }

    /**
     * Builds a single-cell view for an application using the same icon-change mapping as addItem,
     * without placing it; changeIcon attaches and positions the result.
     */
    private ViewApp makeViewApp(ItemApplication item) {
        ViewApp view;
        if (item.getAppIconChange() == 1)
            view = new ViewAppClock(getContext());
        else if (item.getAppIconChange() == 2)
            view = new ViewAppCalendar(getContext());
        else
            view = new ViewApp(getContext());
        view.setItemTouchResult(itemTouchResult);
        view.setApps(item, myApp);
        return view;
    }

    /**
     * i is the column and j the row, and positions come from screen width alone. x is 4% of width
     * plus i cell widths of 23% each. y is marTop plus a 6.4% or 7.4% margin plus j cell heights
     * of 24.4% each. Example: at width 1080, marTop 100 and not narrow, column 2, row 1 gives x =
     * 43.2 + 496.8 = 540 and y = 100 + 69.12 + 263.52 = 432.64. The method returns false and marks
     * nothing when the anchor breaks the size's alignment or the block would pass the last row. It
     * does not check whether the covered cells are free.
     */
    private boolean setLocationView(int i, int j, BaseView view, boolean add) {
        float marLeft = (narrowScreen ? getResources().getDisplayMetrics().widthPixels * 7.4f : getResources().getDisplayMetrics().widthPixels * 6.4f) / 100f;
        float marRight = getResources().getDisplayMetrics().widthPixels * 4f / 100f;
        float widthIcon = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float heightIcon = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        float x = marRight + (i * widthIcon);
        float y = marTop + marLeft + (j * heightIcon);
        BaseItem apps = view.getApps();
        if (apps.getSizeView() == 1) {
            setInMatrix(i, j, apps.getSizeView());
            // With add false only the position and matrix change, which drag moves use for a view
            // that is already attached.
            if (add)
                addView(view, (int) widthIcon, (int) heightIcon);
            view.setLocation(x, y, false);
            return true;
        } else if (apps.getSizeView() == 4) {
            // A 2x2 block anchors at an even column and even row, and j < rows - 1 keeps its
            // second row in range. Example: with 5 rows, anchor rows 0 and 2 pass and row 4 fails
            // because 4 < 4 is false.
            if (i % 2 == 0 && j % 2 == 0) {
                if (j < matrixApp[0].length - 1) {
                    setInMatrix(i, j, apps.getSizeView());
                    if (add)
                        addView(view, (int) widthIcon * 2, (int) heightIcon * 2);
                    view.setLocation(x, y, false);
                    ((ItemWidget) view.getApps()).setLoc(i, j);
                    return true;
                }
            }
        } else if (apps.getSizeView() == 8) {
            // A 4x2 block spans all four columns, so it anchors only at column 0 on an even row.
            if (i == 0 && j % 2 == 0) {
                if (j < matrixApp[0].length - 1) {
                    setInMatrix(i, j, apps.getSizeView());
                    if (add)
                        addView(view, (int) widthIcon * 4, (int) heightIcon * 2);
                    view.setLocation(x, y, false);
                    ((ItemWidget) view.getApps()).setLoc(i, j);
                    return true;
                }
            }
        } else if (apps.getSizeView() == 16) {
            if (i == 0 && j % 2 == 0) {
                // A 4x4 block needs rows j through j+3, hence j < rows - 3. With 6 rows only
                // anchors 0 and 2 qualify; with 5 rows only anchor 0 does.
                if (j < matrixApp[0].length - 3) {
                    setInMatrix(i, j, apps.getSizeView());
                    if (add)
                        addView(view, (int) widthIcon * 4, (int) heightIcon * 4);
                    view.setLocation(x, y, false);
                    ((ItemWidget) view.getApps()).setLoc(i, j);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts free cells. Example: a 4x5 grid holding one 2x2 widget and three icons has 20 - 4 - 3
     * = 13.
     */
    public int getEmptyBox() {
        int dem = 0;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < matrixApp[i].length; j++)
                if (matrixApp[i][j] == 0) {
                    dem++;
                }
        return dem;
    }

    /**
     * The same slots as getLocEmptyWidget: for size 4, even rows are tried in columns 0-1 or 2-3.
     * Size 8 needs two free full rows from an even row. Any other size is treated as 4x4, tried
     * from rows 0 and 2, and the number of free full rows it needs depends on grid height: four
     * when there are 6 rows, three when there are 5, two otherwise.
     */
    public boolean checkEmptyBox(int size) {
        if (size == 1) {
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < matrixApp[i].length; j++) {
                    if (matrixApp[i][j] == 0) {
                        return true;
                    }
                }
        } else if (size == 4) {
            // i picks the column pair (0-1 or 2-3), and j steps over even rows, stopping before
            // the last row so that j + 1 stays in range.
            for (int i = 0; i < 2; i++)
                for (int j = 0; j < matrixApp[i].length - 1; j = j + 2)
                    if (matrixApp[i * 2][j] == 0 && matrixApp[i * 2 + 1][j] == 0 && matrixApp[i * 2][j + 1] == 0 && matrixApp[i * 2 + 1][j + 1] == 0) {
                        return true;
                    }
        } else if (size == 8) {
            for (int j = 0; j < matrixApp[0].length - 1; j = j + 2)
                if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                        matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                    return true;
        } else {
            // Example with 5 rows: the pass with j = 2 needs rows 2, 3 and 4 free across all four
            // columns.
            for (int j = 0; j < 3; j = j + 2)
                if (matrixApp[0].length == 6) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                            matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0
                            && matrixApp[0][j + 3] == 0 && matrixApp[1][j + 3] == 0 && matrixApp[2][j + 3] == 0 && matrixApp[3][j + 3] == 0)
                        return true;
                } else if (matrixApp[0].length == 5) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                            matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0)
                        return true;
                } else {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                            matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                        return true;
                }

        }
        return false;
    }

    /**
     * Returns {column, row} for the first slot of the given size, scanning rows top to bottom and,
     * for 2x2 blocks, the left pair before the right. It covers the same slots as checkEmptyBox,
     * so after that check succeeds this finds a real slot; otherwise it returns {0, 0}. Example:
     * with a 2x2 widget at column 0, row 0, the next 2x2 slot is {2, 0}.
     */
    private int[] getLocEmptyWidget(int size) {
        if (size == 4) {
            for (int j = 0; j < matrixApp[0].length - 1; j = j + 2)
                for (int i = 0; i < 2; i++)
                    if (matrixApp[i * 2][j] == 0 && matrixApp[i * 2 + 1][j] == 0 && matrixApp[i * 2][j + 1] == 0 && matrixApp[i * 2 + 1][j + 1] == 0) {
                        return new int[]{i * 2, j};
                    }
        } else if (size == 8) {
            for (int j = 0; j < matrixApp[0].length - 1; j = j + 2)
                if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                        matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0) {
                    return new int[]{0, j};
                }
        } else {
            for (int j = 0; j < 3; j = j + 2)
                if (matrixApp[0].length == 6) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                            matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0
                            && matrixApp[0][j + 3] == 0 && matrixApp[1][j + 3] == 0 && matrixApp[2][j + 3] == 0 && matrixApp[3][j + 3] == 0)
                        return new int[]{0, j};
                } else if (matrixApp[0].length == 5) {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                            matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0
                            && matrixApp[0][j + 2] == 0 && matrixApp[1][j + 2] == 0 && matrixApp[2][j + 2] == 0 && matrixApp[3][j + 2] == 0)
                        return new int[]{0, j};
                } else {
                    if (matrixApp[0][j] == 0 && matrixApp[1][j] == 0 && matrixApp[2][j] == 0 && matrixApp[3][j] == 0 &&
                            matrixApp[0][j + 1] == 0 && matrixApp[1][j + 1] == 0 && matrixApp[2][j + 1] == 0 && matrixApp[3][j + 1] == 0)
                        return new int[]{0, j};
                }
        }
        return new int[]{0, 0};
    }

    /**
     * Clears every cell whose value is at most size. resetMatrix(1) drops icon cells and keeps all
     * widgets, while resetMatrix(4) also drops 2x2 widget cells. The views themselves do not move
     * until a reorganize pass marks them again.
     */
    public void resetMatrix(int size) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < matrixApp[i].length; j++)
                if (matrixApp[i][j] <= size)
                    matrixApp[i][j] = 0;
    }

    /**
     * Strict version of resetMatrix: cells holding exactly size stay marked. So
     * resetMatrixWithoutSize(8) clears icons and 2x2 widgets but keeps every 4x2 and 4x4 widget.
     */
    public void resetMatrixWithoutSize(int size) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < matrixApp[i].length; j++)
                if (matrixApp[i][j] < size)
                    matrixApp[i][j] = 0;
    }

    /**
     * Marks the footprint anchored at column i, row j, and the tiers add up. Size 4 marks a 2x2
     * block, 8 widens it to four columns, and 16 extends that to four rows. No bounds are checked,
     * so callers run the alignment and row checks first; a footprint past the grid throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setInMatrix(int i, int j, int size) {
        matrixApp[i][j] = size;
        if (size >= 4) {
            matrixApp[i + 1][j] = size;
            matrixApp[i][j + 1] = size;
            matrixApp[i + 1][j + 1] = size;
        }
        if (size >= 8) {
            matrixApp[i + 2][j] = size;
            matrixApp[i + 3][j] = size;
            matrixApp[i + 2][j + 1] = size;
            matrixApp[i + 3][j + 1] = size;
        }
        if (size >= 16) {
            matrixApp[i][j + 2] = size;
            matrixApp[i + 1][j + 2] = size;
            matrixApp[i + 2][j + 2] = size;
            matrixApp[i + 3][j + 2] = size;
            matrixApp[i][j + 3] = size;
            matrixApp[i + 1][j + 3] = size;
            matrixApp[i + 2][j + 3] = size;
            matrixApp[i + 3][j + 3] = size;
        }
    }

    /**
     * Clears the footprint that setInMatrix marked for the same anchor and size. An anchor with -1
     * in either coordinate is skipped and clears nothing.
     */
    private void resetInMatrix(int i, int j, int size) {
        if (i == -1 || j == -1)
            return;
        matrixApp[i][j] = 0;
        if (size >= 4) {
            matrixApp[i + 1][j] = 0;
            matrixApp[i][j + 1] = 0;
            matrixApp[i + 1][j + 1] = 0;
        }
        if (size >= 8) {
            matrixApp[i + 2][j] = 0;
            matrixApp[i + 3][j] = 0;
            matrixApp[i + 2][j + 1] = 0;
            matrixApp[i + 3][j + 1] = 0;
        }
        if (size >= 16) {
            matrixApp[i][j + 2] = 0;
            matrixApp[i + 1][j + 2] = 0;
            matrixApp[i + 2][j + 2] = 0;
            matrixApp[i + 3][j + 2] = 0;
            matrixApp[i][j + 3] = 0;
            matrixApp[i + 1][j + 3] = 0;
            matrixApp[i + 2][j + 3] = 0;
            matrixApp[i + 3][j + 3] = 0;
        }
    }

    @Override
    public void pauseAndResume(boolean on) {
        super.pauseAndResume(on);
        for (BaseView view : arrLauncher)
            view.screenOnOff(on);
    }

    @Override
    public void pauseAndResume(boolean on, String packageName) {
        super.pauseAndResume(on, packageName);
        // Only the page currently shown forwards the state. Its app views also get
        // animationCloseApp with the package name.
        if (page == pageShow)
            for (BaseView view : arrLauncher) {
                view.screenOnOff(on);
                if (view instanceof ViewApp)
                    ((ViewApp) view).animationCloseApp(packageName);
            }
    }

    /**
     * type is stored as the icon-change type, which decides the view class, so a matching app's
     * view is rebuilt through makeViewApp rather than updated in place. A folder holding the app
     * has its composite icon redrawn whenever changePathIcon reports a change. Only the first
     * matching top-level app view is replaced.
     */
    public void changeIcon(int type, String pkg, String className, String pathIcon) {
        for (BaseView view : arrLauncher) {
            if (!(view.getApps() instanceof ItemApplication)) {
                if (view.getApps() instanceof ItemFolder && ((ItemFolder) view.getApps()).changePathIcon(type, pkg, className, pathIcon))
                    ((ViewApp) view).makeIconFolder();
                continue;
            }
            ItemApplication item = (ItemApplication) view.getApps();
            // Both package and class name must match, so other activities of the same package keep
            // their icons.
            if (!item.getPkg().equals(pkg) || !item.getClassName().equals(className))
                continue;
            item.setPathIcon(pathIcon);
            item.setAppIconChange(type);
            // The new view takes the old one's list index and translation at single-cell size, and
            // because it covers the same cell, matrixApp needs no update. The break right after
            // editing arrLauncher ends the enhanced for loop before it would step over the changed
            // list.
            int index = arrLauncher.indexOf(view);
            arrLauncher.remove(view);
            removeView(view);
            ViewApp viewApp = makeViewApp(item);
            arrLauncher.add(index, viewApp);
            viewApp.setLocation(view.getTranX(), view.getTranY(), false);
            addView(viewApp, (int) (getResources().getDisplayMetrics().widthPixels * 23f / 100f),
                    (int) (getResources().getDisplayMetrics().widthPixels * 24.4f / 100f));
            break;
        }
    }

    /**
     * Forwards the rename to every folder, then renames the first top-level app view that matches
     * both package and class name.
     */
    public void changeLabel(String pkg, String className, String labelNew) {
        for (BaseView view : arrLauncher) {
            if (!(view.getApps() instanceof ItemApplication)) {
                if (view.getApps() instanceof ItemFolder)
                    ((ItemFolder) view.getApps()).changeLabel(pkg, className, labelNew);
                continue;
            }
            ItemApplication item = (ItemApplication) view.getApps();
            if (item.getPkg().equals(pkg) && item.getClassName().equals(className)) {
                item.setLabelChange(labelNew);
                view.updateLabel();
                break;
            }
        }
    }

    /**
     * Two settings share one entry point and are split by magnitude. Values below 10 are label
     * sizes applied to every view, and values of 10 or more are icon sizes applied only to ViewApp
     * instances. Example: 8.5 changes labels, 60 changes icons.
     */
    public void updateSizeApp(float size) {
        for (BaseView view : arrLauncher)
            if (size < 10)
                view.changeLabelSize(size);
            else {
                if (view instanceof ViewApp)
                    ((ViewApp) view).changeSizeIcon(size);
            }
    }

    @Override
    public void removeApp(String pkg) {
        // Counts down because onAnimEndView removes the view from arrLauncher straight away, and
        // counting down keeps the indices still to be visited valid. Apps of the package are
        // animated out and folders drop the package's entries. System widgets from the package are
        // deleted through itemTouchResult, then animated out.
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem apps = arrLauncher.get(i).getApps();
            if (apps instanceof ItemApplication) {
                if (pkg.equals(((ItemApplication) apps).getPkg()))
                    onAnimEndView(arrLauncher.get(i));
            } else if (apps instanceof ItemFolder)
                ((ViewApp) arrLauncher.get(i)).removeAppInFolder(pkg);
            else if (apps instanceof ItemWidgetSystem) {
                ItemWidgetSystem widget = (ItemWidgetSystem) apps;
                if (widget.getPkg().equals(pkg)) {
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) widget.getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }

    }

    @Override
    public void hideApp(String pkg, String className) {
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem apps = arrLauncher.get(i).getApps();
            if (apps instanceof ItemApplication) {
                ItemApplication data = (ItemApplication) apps;
                if (pkg.equals(data.getPkg()) && className.equals(data.getClassName()))
                    onAnimEndView(arrLauncher.get(i));
            } else if (apps instanceof ItemFolder)
                ((ViewApp) arrLauncher.get(i)).removeAppInFolder(pkg, className);
            else if (apps instanceof ItemWidgetSystem) {
                ItemWidgetSystem widget = (ItemWidgetSystem) apps;
                if (widget.getPkg().equals(pkg)) {
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) widget.getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }

    public void removeWidget(long id) {
        // Animates out every widget with that id, counting down for the same reason as removeApp.
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem apps = arrLauncher.get(i).getApps();
            if (apps instanceof ItemWidget) {
                ItemWidget data = (ItemWidget) apps;
                if (id == data.getId())
                    onAnimEndView(arrLauncher.get(i));
            }
        }
    }

    /**
     * The view leaves arrLauncher at once, but stays a child through a 300 ms shrink and fade
     * about its centre, after its own animation is stopped. At the end it is detached and its
     * cells are freed. An app view clears every cell up to its size. A widget clears its own
     * footprint and every smaller item's cells, then reorganizeApps refills the gaps. When the
     * page has become empty, the grid is left as it was.
     */
    private void onAnimEndView(BaseView view) {
        arrLauncher.remove(view);
        view.onCancelAnim();
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).withEndAction(() -> {
            removeView(view);
            if (arrLauncher.size() == 0)
                return;
            if (view instanceof ViewApp) {
                resetMatrix(view.getApps().getSizeView());
            } else if (view.getApps() instanceof ItemWidget) {
                ItemWidget widget = (ItemWidget) view.getApps();
                resetInMatrix(widget.getLocX(), widget.getLocY(), widget.getSizeView());
                resetMatrixWithoutSize(view.getApps().getSizeView());

            }
            reorganizeApps(view.getApps());
        }).start();
    }

    /**
     * Places views again into the free cells of matrixApp, in arrLauncher order. With apps null
     * only single-cell views move. Otherwise the given item is skipped, as is every view too large
     * for the caller to have freed. Each moving view takes the first cell, row by row, whose
     * anchor value is 0 and whose alignment suits its size, with screenOn passed to setLocation. A
     * view that finds no cell keeps its position and marks nothing.
     */
    public void reorganizeApps(BaseItem apps) {
        float marLeft = (narrowScreen ? getResources().getDisplayMetrics().widthPixels * 7.4f : getResources().getDisplayMetrics().widthPixels * 6.4f) / 100f;
        float marRight = getResources().getDisplayMetrics().widthPixels * 4f / 100f;
        float widthIcon = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float heightIcon = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        for (BaseView view : arrLauncher) {
            BaseItem temp = view.getApps();
            // Example: when arrLauncher is in grid order and the icon in cell 1 of a row of icons
            // is removed, resetMatrix(1) has cleared all icon cells, so the rest refill cells 0,
            // 1, 2 and onward, and every icon after the gap moves back one cell.
            if (apps == null) {
                if (temp.getSizeView() > 1)
                    continue;
            } else if (apps == temp
                    || (apps.getSizeView() == 1 ? temp.getSizeView() > apps.getSizeView() : temp.getSizeView() >= apps.getSizeView())
                    )
                continue;
            boolean set = false;
            for (int j = 0; j < matrixApp[0].length; j++) {
                for (int i = 0; i < 4; i++) {
                    if (matrixApp[i][j] == 0) {
                        float x = marRight + (i * widthIcon);
                        float y = marTop + marLeft + (j * heightIcon);
                        if (temp.getSizeView() == 1) {
                            setInMatrix(i, j, temp.getSizeView());
                            view.setLocation(x, y, screenOn);
                            set = true;
                        } else if (temp.getSizeView() == 4) {
                            if (i % 2 == 0 && j % 2 == 0) {
                                if (j < matrixApp[0].length - 1) {
                                    setInMatrix(i, j, temp.getSizeView());
                                    view.setLocation(x, y, screenOn);
                                    ((ItemWidget) temp).setLoc(i, j);
                                    set = true;
                                }
                            }
                        } else if (temp.getSizeView() == 8) {
                            if (i == 0 && j % 2 == 0) {
                                if (j < matrixApp[0].length - 1) {
                                    setInMatrix(i, j, temp.getSizeView());
                                    view.setLocation(x, y, screenOn);
                                    ((ItemWidget) temp).setLoc(i, j);
                                    set = true;
                                }
                            }
                        } else if (temp.getSizeView() == 16) {
                            if (i == 0 && j % 2 == 0) {
                                if (j < matrixApp[0].length - 3) {
                                    setInMatrix(i, j, temp.getSizeView());
                                    view.setLocation(x, y, screenOn);
                                    ((ItemWidget) temp).setLoc(i, j);
                                    set = true;
                                }
                            }
                        }
                        if (set)
                            break;
                    }
                }
                if (set)
                    break;
            }
        }
    }

    /**
     * Reflow used during widget drags. It is like reorganizeApps, but moves every view smaller
     * than size except the dragged one, whose footprint setLocationView has already marked.
     */
    public void reorganizeWidget(int size) {
        float marLeft = (narrowScreen ? getResources().getDisplayMetrics().widthPixels * 7.4f : getResources().getDisplayMetrics().widthPixels * 6.4f) / 100f;
        float marRight = getResources().getDisplayMetrics().widthPixels * 4f / 100f;
        float widthIcon = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float heightIcon = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        for (BaseView view : arrLauncher) {
            BaseItem temp = view.getApps();
            if (temp.getSizeView() >= size || temp == viewDrag.getApps())
                continue;
            boolean set = false;
            for (int j = 0; j < matrixApp[0].length; j++) {
                for (int i = 0; i < 4; i++) {
                    if (matrixApp[i][j] == 0) {
                        float x = marRight + (i * widthIcon);
                        float y = marTop + marLeft + (j * heightIcon);
                        if (temp.getSizeView() == 1) {
                            setInMatrix(i, j, temp.getSizeView());
                            view.setLocation(x, y, screenOn);
                            set = true;
                        } else if (temp.getSizeView() == 4) {
                            if (i % 2 == 0 && j % 2 == 0) {
                                if (j < matrixApp[0].length - 1) {
                                    setInMatrix(i, j, temp.getSizeView());
                                    view.setLocation(x, y, screenOn);
                                    ((ItemWidget) temp).setLoc(i, j);
                                    set = true;
                                }
                            }
                        } else if (temp.getSizeView() == 8) {
                            if (i == 0 && j % 2 == 0) {
                                if (j < matrixApp[0].length - 1) {
                                    setInMatrix(i, j, temp.getSizeView());
                                    view.setLocation(x, y, screenOn);
                                    ((ItemWidget) temp).setLoc(i, j);
                                    set = true;
                                }
                            }
                        } else if (temp.getSizeView() == 16) {
                            if (i == 0 && j % 2 == 0) {
                                if (j < matrixApp[0].length - 3) {
                                    setInMatrix(i, j, temp.getSizeView());
                                    view.setLocation(x, y, screenOn);
                                    ((ItemWidget) temp).setLoc(i, j);
                                    set = true;
                                }
                            }
                        }
                        if (set)
                            break;
                    }
                }
                if (set)
                    break;
            }
        }
    }

    public boolean isEmpty() {
        return arrLauncher.size() == 0;
    }

    /**
     * Refreshes every view that shows the updated app. Top-level app views match on package alone,
     * so each activity of that package receives the same item. Folders are updated only when one
     * of their entries matches both package and class name. Returns true when at least one view
     * was updated.
     */
    public boolean onUpdateApp(ItemApplication app) {
        boolean exist = false;
        for (BaseView view : arrLauncher) {
            if (view instanceof ViewApp) {
                ViewApp viewApp = (ViewApp) view;
                if (viewApp.getApps() instanceof ItemApplication) {
                    ItemApplication item = (ItemApplication) viewApp.getApps();
                    if (!app.getPkg().equals(item.getPkg()))
                        continue;
                    viewApp.setApps(app, myApp);
                } else if (viewApp.getApps() instanceof ItemFolder) {
                    ItemFolder folder = (ItemFolder) viewApp.getApps();
                    ItemApplication item = null;
                    for (ItemApplication itemApp : folder.getContents())
                        if (itemApp.getPkg().equals(app.getPkg()) && itemApp.getClassName().equals(app.getClassName())) {
                            item = itemApp;
                            break;
                        }

                    if (item == null)
                        continue;
                    viewApp.updateAppInFolder(app);
                } else
                    continue;
                exist = true;
            }
        }
        return exist;
    }

    /**
     * Reads the label colour from MyShare on each call and applies it to every view.
     */
    public void changeLabelColor() {
        int color = MyShare.getColorLabel(getContext());
        for (BaseView view : arrLauncher)
            view.changeLabelColor(color);
    }

    @Override
    public void action(int action, int currentPage) {
        // Ignored with three pages or fewer, like onMovePage. In RING status the views ring when
        // action is within one page of this page, and stop otherwise. Example: on page 3, action 4
        // gives distance 1 and rings, while action 5 gives 2 and cancels.
        if (allPage <= 3)
            return;
        super.action(action, currentPage);
        if (status == StatusView.RING) {
            int nt = action - page;
            int distance = Math.abs(nt);
            if (distance < 2)
                for (BaseView view : arrLauncher)
                    view.onRing();
            else
                for (BaseView view : arrLauncher)
                    view.onCancelAnim();
        }
    }

    @Override
    public void setStatus(StatusView status) {
        super.setStatus(status);
        if (status == StatusView.DEFAULT) {
            for (BaseView view : arrLauncher)
                view.onCancelAnim();
        } else if (status == StatusView.RING) {
            int nt = pageShow - page;
            int can = Math.abs(nt);
            if (can < 2)
                for (BaseView view : arrLauncher)
                    view.onRing();
        }
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Time ticks are dropped while the screen is off.
        if (!screenOn) return;
        for (BaseView view : arrLauncher)
            view.updateTime();
    }

    /**
     * Turns a drop of one app onto another into a folder, with the target app first, the dragged
     * app second and the new-folder string as its label. The folder view takes the target's
     * translation, list index and cell, so matrixApp is unchanged, and the dragged view is not
     * removed here. Both views must hold an ItemApplication for the casts to succeed. Nothing
     * happens if the target is no longer a child.
     */
    public void replaceViewDrop(ViewApp viewApp, ViewApp viewDrag) {
        if (indexOfChild(viewApp) != -1) {
            ViewApp newViewAppTarget = new ViewApp(getContext());
            newViewAppTarget.setItemTouchResult(itemTouchResult);
            ItemFolder itemFolder = new ItemFolder((ItemApplication) viewApp.getApps(), getContext().getString(R.string.new_folder));
            itemFolder.add((ItemApplication) viewDrag.getApps());
            newViewAppTarget.setApps(itemFolder, myApp);
            addView(newViewAppTarget, (int) (getResources().getDisplayMetrics().widthPixels * 23f / 100f),
                    (int) (getResources().getDisplayMetrics().widthPixels * 24.4f / 100f));
            newViewAppTarget.setLocation(viewApp.getTranslationX(), viewApp.getTranslationY(), false);
            // The folder view matches the current screen state and starts ringing, then
            // itemTouchResult supplies its background.
            newViewAppTarget.screenOnOff(screenOn);
            newViewAppTarget.onRing();
            itemTouchResult.getBgFolder(newViewAppTarget);
            int indexOf = arrLauncher.indexOf(viewApp);
            arrLauncher.remove(viewApp);
            arrLauncher.add(indexOf, newViewAppTarget);
            removeView(viewApp);
        }
    }

    @Override
    public void removeViewDrag(BaseView view) {
        viewDrag = null;
        if (indexOfChild(view) != -1) {
            removeView(view);
            arrLauncher.remove(view);
            if (view instanceof ViewApp)
                resetMatrix(view.getApps().getSizeView());
            else if (view.getApps() instanceof ItemWidget) {
                ItemWidget widget = (ItemWidget) view.getApps();
                resetInMatrix(widget.getLocX(), widget.getLocY(), widget.getSizeView());
                resetMatrixWithoutSize(view.getApps().getSizeView());
            }
            reorganizeApps(view.getApps());
        }
    }

    @Override
    public void addViewDrag(BaseView viewDrag) {
        // Records the dragged view. A view that is not yet a child is added and placed through
        // addItem, without a space check.
        this.viewDrag = viewDrag;
        if (indexOfChild(viewDrag) == -1)
            addItem(viewDrag);
    }

    /**
     * Writes the grid to the error log, one bracketed row per line holding its four column values.
     */
    private void checkMatrix() {
        StringBuilder builder = new StringBuilder();
        builder.append("a");
        builder.append("\n");
        for (int i = 0; i < matrixApp[0].length; i++) {
            builder.append("[");
            for (int j = 0; j < 4; j++) {
                builder.append(matrixApp[j][i]);
                builder.append(" ");
            }
            builder.append("]");
            builder.append("\n");
        }
        Log.e("AAA", builder.toString());
    }

    @Override
    public void onChangeItem(int index) {
        try {
            if (viewDrag == null || indexOfChild(viewDrag) == -1) return;
            // For a single icon, resetMatrix(1) frees every icon cell, and the dragged icon claims
            // the target cell. reorganizeApps then packs the other icons around it and sortView
            // reorders the list. A second resetMatrix(1) and reorganizeApps(null) lay out every
            // icon again in the sorted order, the dragged one included.
            if (viewDrag.getApps().getSizeView() == 1) {
                int i = index % 4;
                int j = index / 4;
                if (matrixApp[i][j] <= 1) {
                    resetMatrix(1);
                    setLocationView(i, j, viewDrag, false);
                    reorganizeApps(viewDrag.getApps());
                    sortView();
                    resetMatrix(1);
                    reorganizeApps(null);
                }
            } else if (viewDrag.getApps().getSizeView() == 4) {
                int i, j;
                // Each 2x2 slot is matched by the four cell indices it covers: 0, 1, 4, 5 is the
                // block at column 0, row 0; 2, 3, 6, 7 is the block at column 2, row 0; and so on
                // down to 18, 19, 22, 23 at column 2, row 4.
                if (checkPos(index, 0, 1, 4, 5)) {
                    i = 0;
                    j = 0;
                    if (matrixApp[i][j] <= 4) {
                        // When a 2x2 widget covers the target, the two swap: changeLocWidget sends
                        // it to the dragged widget's old slot, and both footprints stay marked 4,
                        // so no reset is needed. Otherwise the dragged widget's old footprint is
                        // freed. The widget is then marked at the target,
                        // resetMatrixWithoutSize(4) frees every icon cell, reorganizeWidget
                        // refills them, and sortView restores the list order.
                        if (matrixApp[i][j] == 4) {
                            changeLocWidget(i, j);
                        } else
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        setLocationView(i, j, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        // Returning here limits each call to at most one slot move.
                        return;
                    }
                }
                if (checkPos(index, 2, 3, 6, 7)) {
                    i = 2;
                    j = 0;
                    if (matrixApp[i][j] <= 4) {
                        if (matrixApp[i][j] == 4) {
                            changeLocWidget(i, j);
                        } else
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        setLocationView(i, j, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }
                }
                if (checkPos(index, 8, 9, 12, 13)) {
                    i = 0;
                    j = 2;
                    if (matrixApp[i][j] <= 4) {
                        if (matrixApp[i][j] == 4) {
                            changeLocWidget(i, j);
                        } else
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        setLocationView(i, j, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }
                }
                if (checkPos(index, 10, 11, 14, 15)) {
                    i = 2;
                    j = 2;
                    if (matrixApp[i][j] <= 4) {
                        if (matrixApp[i][j] == 4) {
                            changeLocWidget(i, j);
                        } else
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        setLocationView(i, j, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }
                }
                if (checkPos(index, 16, 17, 20, 21)) {
                    i = 0;
                    j = 4;
                    if (matrixApp[i][j] <= 4) {
                        if (matrixApp[i][j] == 4) {
                            changeLocWidget(i, j);
                        } else
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        setLocationView(i, j, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }
                }
                if (checkPos(index, 18, 19, 22, 23)) {
                    i = 2;
                    j = 4;
                    if (matrixApp[i][j] <= 4) {
                        if (matrixApp[i][j] == 4) {
                            changeLocWidget(i, j);
                        } else
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        setLocationView(i, j, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                    }
                }
            } else if (viewDrag.getApps().getSizeView() == 8) {
                // A 4x2 widget snaps by row band: indices 0 to 7 mean rows 0-1, 8 to 15 mean rows
                // 2-3, and 16 or more mean rows 4-5. Smaller cells are freed before the widget is
                // marked. resetMatrixWithoutSize(8) also frees 2x2 widgets, so reorganizeWidget
                // moves both icons and 2x2 widgets around it.
                if (index < 8 && matrixApp[0][0] <= 8) {
                    if (matrixApp[0][0] == 8) {
                        changeLocWidget(0, 0);
                    } else
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 0, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                } else if (index >= 8 && index < 16 && matrixApp[0][2] <= 8) {
                    if (matrixApp[0][2] == 8) {
                        changeLocWidget(0, 2);
                    } else
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 2, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                } else if (index >= 16 && matrixApp[0][4] <= 8) {
                    if (matrixApp[0][4] == 8) {
                        changeLocWidget(0, 4);
                    } else
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 4, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                }
            } else if (viewDrag.getApps().getSizeView() == 16) {
                // A 4x4 widget never swaps, and its footprint is always freed first. It anchors at
                // row 0 for indices below 8 and at row 2 otherwise, and every smaller item is
                // freed and reflowed around it.
                resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                if (index < 8) {
                    resetMatrixWithoutSize(16);
                    setLocationView(0, 0, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                } else {
                    resetMatrixWithoutSize(16);
                    setLocationView(0, 2, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                    sortView();
                }
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
    }

    /**
     * Finds the first widget anchored at column i, row j, gives it the dragged widget's anchor and
     * animates it to the dragged view's translation. onChangeItem calls this before
     * setLocationView, so the anchor read here is still the dragged widget's previous one.
     */
    private void changeLocWidget(int i, int j) {
        int iOld = ((ItemWidget) viewDrag.getApps()).getLocX();
        int jOld = ((ItemWidget) viewDrag.getApps()).getLocY();
        for (BaseView view : arrLauncher) {
            if (view.getApps() instanceof ItemWidget) {
                ItemWidget widget = (ItemWidget) view.getApps();
                if (widget.getLocX() == i && widget.getLocY() == j) {
                    widget.setLoc(iOld, jOld);
                    view.setLocation(viewDrag.getTranX(), viewDrag.getTranY(), true);
                    break;
                }
            }
        }
    }

    /**
     * Orders larger items first, and equal sizes by getLoc ascending. Example: an icon with loc 3,
     * a 2x2 widget with loc 0 and an icon with loc 1 sort to widget, icon 1, icon 3. Reorganize
     * passes fill cells in list order, so widgets claim their slots before icons.
     */
    private void sortView() {
        Collections.sort(arrLauncher, (object1, object2) -> {
            if (object1.getApps().getSizeView() == object2.getApps().getSizeView())
                return object1.getLoc() - object2.getLoc();
            else
                return object2.getApps().getSizeView() - object1.getApps().getSizeView();
        });
    }

    /**
     * True when value equals any listed position; an empty list gives false.
     */
    private boolean checkPos(int value, int... positions) {
        for (int pos : positions) {
            if (value == pos)
                return true;
        }
        return false;
    }

    public void changeBgFolder(Bitmap bitmap, float alpha, int color) {
        // Only this page and its direct neighbours of the shown page redraw folder backgrounds;
        // page and allPage are passed through to makeBgFolder.
        if (Math.abs(page - pageShow) < 2)
            for (BaseView view : arrLauncher) {
                BaseItem apps = view.getApps();
                if (view instanceof ViewApp && apps instanceof ItemFolder)
                    ((ViewApp) view).makeBgFolder(bitmap, page, allPage, alpha, color);
            }
    }

    /**
     * Removes the app from the first folder that holds it and redraws that folder's icon; later
     * folders are left alone.
     */
    public void removeAppInFolder(ItemApplication app) {
        for (BaseView view : arrLauncher) {
            if (view.getApps() instanceof ItemFolder && ((ItemFolder) view.getApps()).removeApp(app.getPkg(), app.getClassName())) {
                ((ViewApp) view).makeIconFolder();
                break;
            }
        }

    }

    /**
     * Forwards the package and count to every app view, folder views included.
     */
    public void changeNotification(String pkg, int number) {
        for (BaseView view : arrLauncher)
            if (view instanceof ViewApp)
                ((ViewApp) view).changeNotification(pkg, number);
    }

    public void removeNotification() {
        for (BaseView view : arrLauncher)
            if (view instanceof ViewApp)
                ((ViewApp) view).removeNotification();
    }

    /**
     * Forwards to widget views only; app views get nothing here.
     */
    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (BaseView page : arrLauncher)
            if (page instanceof ViewWidget)
                ((ViewWidget) page).screenTurnOn();
    }

    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();
        for (BaseView page : arrLauncher)
            if (page instanceof ViewWidgetWeather)
                ((ViewWidgetWeather) page).screenTurnOn();
    }

    /**
     * Returns the live list, so callers that add or remove entries change what this page lays out.
     */
    public ArrayList<BaseView> getArrLauncher() {
        return arrLauncher;
    }

    /**
     * Returns the grid array itself, so edits by the caller change this page's occupancy.
     */
    public int[][] getMatrixApp() {
        return matrixApp;
    }

    /**
     * Calls setScrollEna(true) on the host view of every system widget.
     */
    public void disTouchWidgetSystem() {
        for (BaseView view : arrLauncher)
            if (view instanceof ViewWidgetSystem)
                ((ViewWidgetSystem) view).getAppWidgetHostView().setScrollEna(true);
    }

    @Override
    public void changeTheme() {
        for (BaseView view : arrLauncher)
            view.changeTheme();
    }

    /**
     * The array is kept, not copied, so the caller and this page share it. A null array gives an
     * empty grid built from row, which setRow must already have set. Icon cells are then cleared
     * and icons laid out again in list order, while widget cells stay as given.
     */
    public void setMatrixApp(int[][] matrixApp) {
        this.matrixApp = matrixApp;
        if (this.matrixApp == null)
            this.matrixApp = new int[4][row];
        resetMatrix(1);
        reorganizeApps(null);
    }

    /**
     * Restores views at their stored coordinates; a null list does nothing. Apps and folders are
     * decoded against arrItemApplications, and records that decode to null are skipped. Neither
     * path writes matrixApp, so occupancy has to come separately, for example through
     * setMatrixApp.
     */
    public void setupApp(ArrayList<ItemDataSave> arrItemDataSaves, ArrayList<ItemApplication> arrItemApplications) {
        if (arrItemDataSaves == null)
            return;
        for (ItemDataSave item : arrItemDataSaves) {
            if (item.itemDataApp != null) {
                ItemApplication app = MyDatabase.decodeApp(item.itemDataApp, arrItemApplications);
                if (app != null)
                    addItemWithDatabase(app).setLocation(item.x, item.y, false);
            } else if (item.itemDataFolder != null) {
                ItemFolder folder = MyDatabase.decodeFolder(item.itemDataFolder, arrItemApplications);
                if (folder != null)
                    addItemWithDatabase(folder).setLocation(item.x, item.y, false);
            } else {
                // A widget record is taken from the first non-null widget field, in this fixed
                // order; a record with none is skipped.
                ItemWidget widget = null;
                if (item.itemWidgetBattery != null) widget = item.itemWidgetBattery;
                else if (item.itemWidgetCalendar != null) widget = item.itemWidgetCalendar;
                else if (item.itemWidgetClock != null) widget = item.itemWidgetClock;
                else if (item.itemWidgetColorClock != null) widget = item.itemWidgetColorClock;
                else if (item.itemWidgetPhoto != null) widget = item.itemWidgetPhoto;
                else if (item.itemWidgetWeather != null) widget = item.itemWidgetWeather;
                else if (item.itemWidgetSystem != null) widget = item.itemWidgetSystem;
                else if (item.itemWidgetContact != null) widget = item.itemWidgetContact;
                else if (item.itemWidgetCountdown != null) widget = item.itemWidgetCountdown;
                else if (item.itemWidgetDayCounter != null) widget = item.itemWidgetDayCounter;
                else if (item.itemWidgetAnalog != null) widget = item.itemWidgetAnalog;
                if (widget != null) {
                    ViewWidget view = addWidgetWithDatabase(widget);
                    if (view != null)
                        view.setLocation(item.x, item.y, false);
                }
            }
        }
    }

    /**
     * Chooses the view the same way as addItem(BaseItem), but with no space check and no matrix
     * update. The view is attached at its size, and the caller sets its position.
     */
    private BaseView addItemWithDatabase(BaseItem apps) {
        BaseView view = null;
        if (apps instanceof ItemApplication) {
            ItemApplication item = (ItemApplication) apps;
            if (item.getAppIconChange() == 1)
                view = new ViewAppClock(getContext());
            else if (item.getAppIconChange() == 2)
                view = new ViewAppCalendar(getContext());
            else
                view = new ViewApp(getContext());
        } else if (apps instanceof ItemWidget) {
            view = new ViewWidget(getContext());
        }
        if (view == null)
            view = new ViewApp(getContext());
        view.setApps(apps, myApp);
        view.setItemTouchResult(itemTouchResult);
        arrLauncher.add(view);
        addViewWithDatabase(view);
        return view;
    }

    /**
     * Sizes the child from its footprint: 1 is one cell, 4 is two by two, 8 is four cells wide and
     * two tall, and 16 is four by four. The cell size is truncated before multiplying: at width
     * 1080 a cell of 248.4 by 263.52 becomes 248 by 263, so a 2x2 widget is 496 by 526. Views of
     * any other size are not attached.
     */
    private void addViewWithDatabase(BaseView view) {
        float widthIcon = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float heightIcon = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        BaseItem item = view.getApps();
        if (item.getSizeView() == 1) {
            addView(view, (int) widthIcon, (int) heightIcon);
        } else if (item.getSizeView() == 4) {
            addView(view, (int) widthIcon * 2, (int) heightIcon * 2);
        } else if (item.getSizeView() == 8) {
            addView(view, (int) widthIcon * 4, (int) heightIcon * 2);
        } else if (item.getSizeView() == 16) {
            addView(view, (int) widthIcon * 4, (int) heightIcon * 4);
        }
    }

    /**
     * Like addWidget, but with no haptic feedback, placement or matrix update. It checks
     * checkEmptyBox against the current matrixApp, which database restores do not fill in, then
     * attaches the widget at its size. It returns null when there is no room or the widget type
     * has no view class.
     */
    public ViewWidget addWidgetWithDatabase(ItemWidget item) {
        ViewWidget view = null;
        if (checkEmptyBox(item.getSizeView())) {
            if (item instanceof ItemWidgetCalendar || item instanceof ItemWidgetBattery ||
                    item instanceof ItemWidgetPhoto || item instanceof ItemWidgetColorClock ||
                    item instanceof ItemWidgetCountdown || item instanceof ItemWidgetDayCounter) {
                view = new ViewWidgetBitmap(getContext());
            } else if (item instanceof ItemWidgetClock) {
                view = new ViewWidgetClock(getContext());
            } else if (item instanceof ItemWidgetWeather) {
                view = new ViewWidgetWeather(getContext());
            } else if (item instanceof ItemWidgetSystem) {
                view = new ViewWidgetSystem(getContext());
            } else if (item instanceof ItemWidgetContact) {
                view = new ViewWidgetContact(getContext());
            } else if (item instanceof ItemWidgetAnalog) {
                view = new ViewWidgetAnalogClock(getContext());
            }
            if (view != null) {
                view.setApps(item, myApp);
                view.screenOnOff(true);
                view.setItemTouchResult(itemTouchResult);
                arrLauncher.add(view);
                addViewWithDatabase(view);
                if (item instanceof ItemWidgetSystem)
                    itemTouchResult.updateWidgetSystem((ViewWidgetSystem) view);
            }
        }
        return view;
    }

}
