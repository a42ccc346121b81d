/*
 * Connects drag-to-reorder on a RecyclerView to AdapterContact. A long press starts a drag, and
 * each onMove forwards the two layout positions to onItemMove. A touch listener on the
 * RecyclerView calls onUp when the finger lifts, so the adapter repaints after a move.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchContact extends ItemTouchHelper.Callback {
    private final AdapterContact mAdapter;

    @SuppressLint("ClickableViewAccessibility")
    public SimpleItemTouchContact(AdapterContact adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        // Returning false lets the touch still reach the RecyclerView and the drag helper.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                adapter.onUp();
            }
            return false;
        });
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe directions are declared, but isItemViewSwipeEnabled returns false, so no swipe
        // starts and onSwiped stays empty.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getLayoutPosition(), target.getLayoutPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
