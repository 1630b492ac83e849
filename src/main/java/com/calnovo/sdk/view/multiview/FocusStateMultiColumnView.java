/*
 * A GridView that registers itself as its own item-select and item-click listener, then forwards
 * events to listeners the caller sets through the overridden setters. When the adapter is a
 * FocusStateMultiColumnViewBaseAdapter, selection, focus, key and inner-click events are also
 * passed to it. In center-selected mode with one column, setSelection scrolls so the selected row
 * sits near the middle, and up/down keys move one row at a time. On focus gain the selection is
 * restored from a ColumnEnquire or from the previous selection. A touch-mode listener, added on
 * attach and removed on detach, clears the adapter's current view when touch mode starts.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

public class FocusStateMultiColumnView extends GridView implements FocusStateMultiColumnViewBaseAdapter.InnerViewClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private boolean isCenterSelected = false;
    /**
     * The last selected position. It is written by selection, focus and
     * setCurrentSelectItemPosition, and read for up/down moves and focus restore.
     */
    private int lastSelectItem;
    /**
     * Row height plus vertical spacing; 0 means not yet measured.
     */
    private int mItemHeight = 0;
    /**
     * How many rows fit between the top and the middle of the view.
     */
    private int mCenterSelection = 0;
    private FocusStateMultiColumnViewBaseAdapter adapter;
    private ColumnEnquire columnEnquire;
    private AdapterView.OnItemSelectedListener mListener;
    private AdapterView.OnItemClickListener listener;
    private OnKeyListener onKeyListener;
    private ItemInnerClickListener itemInnerClickListener;
    /**
     * Created once and kept final so that the same instance is removed on detach.
     */
    private final ViewTreeObserver.OnTouchModeChangeListener touchModeChangeListener;

    public FocusStateMultiColumnView(Context context) {
        this(context, null);
    }

    public FocusStateMultiColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public FocusStateMultiColumnView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        // Registers through super because the public setters are overridden to store the caller's
        // listener instead.
        setViewOnItemSelectedListener();
        setViewOnItemClickListener();

        touchModeChangeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
            public void onTouchModeChanged(boolean touchMode) {
                if (touchMode && adapter != null) {
                    adapter.clearCurrentSelectView();
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnTouchModeChangeListener(touchModeChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before detaching, keeping it paired with the add in onAttachedToWindow.
        getViewTreeObserver().removeOnTouchModeChangeListener(touchModeChangeListener);
        super.onDetachedFromWindow();
    }

    /**
     * 测量子View的高度
     */
    private void measureItemHeight() {
        // Measured only once, so later changes to row or view height are not picked up.
        if (mItemHeight != 0)
            return;
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0)
            return;
        // Needs a laid-out child. Before layout this returns early and mCenterSelection stays 0.
        View view = getChildAt(0);
        if (view == null)
            return;
        mItemHeight = view.getMeasuredHeight() + getVerticalSpacing();
        // Example: a 60px child plus 10px spacing gives 70. A 700px tall view then gives 700/70/2
        // = 5 rows to the middle.
        mCenterSelection = getMeasuredHeight() / mItemHeight / 2;
    }

    /**
     * 本GridView里的Item点击监听
     */
    private void setViewOnItemClickListener() {
        super.setOnItemClickListener(this);
    }

    /**
     * 本GridView里的Item选择监听
     */
    private void setViewOnItemSelectedListener() {
        super.setOnItemSelectedListener(this);
    }

    public boolean isCenterSelected() {
        return isCenterSelected;
    }

    @Override
    public boolean isInTouchMode() {
        // Reports touch mode whenever the grid lacks focus, so GridView logic that checks this
        // acts as in touch mode until focused.
        return !hasFocus() || super.isInTouchMode();
    }

    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        if (!gainFocus) {
            if (getSelectedView() != null) {
                // The selected child is disabled on focus loss. onItemSelected enables it again on
                // the next selection.
                getSelectedView().setEnabled(false);
            }
        } else {
            // A ColumnEnquire takes priority over the current selection. The result is clamped to
            // count-1, then to at least 0. Example: with 5 items and a request for 8 it becomes 4,
            // and -1 becomes 0.
            int position = 0;
            if (columnEnquire != null) {
                position = columnEnquire.selectedPosition();
            } else {
                position = getSelectedItemPosition();
            }
            if (position >= getCount()) {
                position = getCount() - 1;
            }
            setSelection(position > 0 ? position : 0);

            if (getSelectedView() != null)
                getSelectedView().setEnabled(true);
        }
        try {
            // The selection is saved before the platform focus handling runs and is set again
            // afterwards.
            lastSelectItem = getSelectedItemPosition();
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            if (gainFocus && lastSelectItem >= 0) {
                setSelection(lastSelectItem);
                // For position 0 the caller's listener is invoked directly with a null parent, a
                // null view and id 0, so it must accept nulls.
                if (mListener != null && lastSelectItem == 0) {
                    mListener.onItemSelected(null, null, lastSelectItem, 0);
                }
            }
            if(adapter != null){
                adapter.onFocusChange(gainFocus, lastSelectItem);
            }
        } catch (Exception e) {
            // Any exception from the focus handling or the adapter is printed and swallowed, so a
            // focus change never throws.
            e.printStackTrace();
        }

    }

    @Override
    public void onInnerClick(View view, int inViewId, View innerView) {
        if(adapter == null || itemInnerClickListener == null){
            return;
        }
        // The inner view id is passed as both the position and the id arguments.
        itemInnerClickListener.onItemInnerClick(this, view, inViewId, inViewId, innerView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller's click listener runs first, then the inner-click listener with the adapter's
        // current view.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        if(adapter == null || itemInnerClickListener == null){
            return;
        }
        itemInnerClickListener.onItemInnerClick(parent, view, position, id, adapter.getCurrentSelectView());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null && !view.isEnabled()) {
            // Re-enables a child that onFocusChanged disabled when focus was lost.
            view.setEnabled(true);
        }
        lastSelectItem = position;
        if (mListener != null) {
            mListener.onItemSelected(parent, view, position, id);
        }
        if(adapter != null){
            adapter.onItemSelected(view, position);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A custom key listener gets first chance, and returning true consumes the key.
        if (onKeyListener != null && onKeyListener.onKey(this, keyCode, event)) {
            return true;
        }

        if(adapter != null){
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch(keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Left and right go entirely to the adapter, whose result decides;
                            // GridView never sees these keys.
                            return adapter.onKeyDown(keyCode);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Only in center mode does up/down move one row here. At either end the
                        // key falls through to GridView.
                        if (isCenterSelected) {
                            if(lastSelectItem - 1 >= 0){
                                setSelection(lastSelectItem - 1);
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isCenterSelected && getAdapter() != null) {
                            if (lastSelectItem + 1 < getAdapter().getCount()) {
                                setSelection(lastSelectItem + 1);
                                return true;
                            }
                        }
                        break;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mListener != null) {
            mListener.onNothingSelected(parent);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only adapters of this base type are linked back to this view and receive its inner-click
        // callback.
        if(adapter instanceof FocusStateMultiColumnViewBaseAdapter) {
            this.adapter = (FocusStateMultiColumnViewBaseAdapter) adapter;
            this.adapter.setCurrentAbsListView(this);
            this.adapter.setInnerViewClickListener(this);
        }
    }

    public void setCenterSelected(boolean centerSelected) {
        isCenterSelected = centerSelected;
    }

    public void setColumnEnquire(ColumnEnquire columnEnquire) {
        this.columnEnquire = columnEnquire;
    }

    public void setCurrentSelectItemPosition(int position){
        lastSelectItem = position;
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Re-registers this view so that its forwarding stays in place, and keeps the caller's
        // listener separately.
        super.setOnItemClickListener(this);
        this.listener = listener;
    }
    public void setOnItemInnerClickListener(@Nullable ItemInnerClickListener listener){
        itemInnerClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        // Does not call super, so this view stays the platform listener set in the constructor.
        mListener = listener;
    }

    public void setOnKeyListener(OnKeyListener listener) {
        onKeyListener = listener;
    }

    public void setSelection(int position) {
        super.setSelection(position);
        if (!isCenterSelected) {
            return;
        }
        // Centering applies only to single-column grids in center mode.
        if (getNumColumns() != 1) {
            return;
        }
        measureItemHeight();
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (position >= adapter.getCount()) {
            return;
        }
        int first = getFirstVisiblePosition();
        int dest = first;
        // Example: with mCenterSelection 5, position 12 gives dest 7, which puts row 12 five rows
        // below the top. A position below 5 keeps the current first visible row.
        if (position >= mCenterSelection) {
            dest = position - mCenterSelection;
        }

        // A duration of 0 makes the scroll immediate.
        smoothScrollToPositionFromTop(dest, 0, 0);
    }

    /**
     * Supplies the position restored when the grid gains focus.
     */
    public interface ColumnEnquire {
        int selectedPosition();
    }

    /**
     * Receives both whole-item clicks and inner-view clicks.
     */
    public interface ItemInnerClickListener{
        void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, View innerView);
    }
}
