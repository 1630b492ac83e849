/*
 * A ListView for key-driven navigation that keeps the selected row at a fixed offset from the top,
 * about half the visible rows down. The constructor installs a wrapping item-selected listener
 * that records selectedPosition. D-pad up and down, focus gain and setSelection all go through the
 * overridden setSelection, which multiplies the cached row height from measureItemHeight by the
 * cached half count from getScreenPosition. Touch handling asks parents not to intercept vertical
 * drags unless the list already sits at its top or bottom edge, and every registered focus
 * listener is told of each focus change.
 */
package com.calnovo.epg.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.calnovo.epg.model.EpgMusicListStyle;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FocusListView extends ListView {
    private float lastTouchY = 0;

    private List<OnFocusChangeListener> focusChangeListeners;

    private float widthScale = 1f;
    private float heightScale = 1f;
    /**
     * Cached row height plus divider height, in pixels; 0 means it has not been measured yet.
     */
    private int itemHeight = 0;

    /**
     * Cached by getScreenPosition; while it stays 0 it is recomputed on every call.
     */
    private int halfVisibleCount = 0;

    /**
     * Last position reported to the wrapping item-selected listener; D-pad moves step from here.
     */
    private int selectedPosition = 0;

    public FocusListView(Context context) {
        super(context);

        focusChangeListeners = new ArrayList<>();

        initSelectionListener();
    }

    /**
     * Measures only once, so the height of the first position asked for is reused for every row. A
     * view not yet laid out reports 0, so the style's default item height, given in mm, is
     * converted to pixels instead.
     */
    private int measureItemHeight(int position) {
        if (itemHeight <= 0) {
            View view = getItemView(position);
            int measuredHeight = view.getHeight();
            if (measuredHeight == 0) {
                measuredHeight = AutoSizeUtils.mm2px(getContext(), EpgMusicListStyle.getDefaultParams().getItemHeight());
            }
            itemHeight = measuredHeight + getDividerHeight();
        }
        return itemHeight;
    }

    private void initSelectionListener() {
        // Passing null still installs the wrapper, so selectedPosition is tracked even with no
        // external listener.
        setOnItemSelectedListener(null);
    }

    // Number of rows above the selection that keeps it in the middle of the visible area.
    private int getScreenPosition() {
        // visibleCount is last minus first: first 3 and last 10 give 7, which is odd, so the
        // result is 7 / 2 + 1 = 4, while 6 would give 3.
        if (halfVisibleCount == 0) {
            int firstVisible = getFirstVisiblePosition();
            int lastVisible = getLastVisiblePosition();
            int visibleCount = lastVisible - firstVisible;
            int restCount = visibleCount % 2;
            halfVisibleCount = restCount == 0 ? visibleCount / 2 : (visibleCount / 2 + 1);
        }
        return halfVisibleCount;
    }

    public void addFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListeners.add(listener);
    }

    /**
     * A visible position returns its on-screen child; any other position makes the adapter build a
     * fresh view with no recycled one, which is neither attached nor laid out.
     */
    public View getItemView(int index) {
        int start = getFirstVisiblePosition();
        int end = start + getChildCount() - 1;
        if (index >= start && index <= end) {
            int indexChild = index - start;
            return getChildAt(indexChild);
        } else {
            return getAdapter().getView(index, null, this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events move the selection; at the first or last row the event falls
        // through to super, which may move focus elsewhere.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (selectedPosition - 1 >= 0) {
                        setSelection(selectedPosition - 1);
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (getAdapter() != null && selectedPosition + 1 < getAdapter().getCount()) {
                        setSelection(selectedPosition + 1);
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    protected boolean checkAtTop() {
        Adapter adapter = getAdapter();
        // A missing or empty adapter counts as being at the top, and likewise at the bottom.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }

        int firstPos = getFirstVisiblePosition();
        // At the top only when row 0 is the first child and its top edge has not scrolled above
        // the top padding.
        if (firstPos == 0) {
            View firstView = getChildAt(firstPos);
            if (firstView == null)
                return false;
            return firstView.getTop() >= this.getPaddingTop();
        }

        return false;
    }

    protected boolean checkAtBottom() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastPos = adapter.getCount() - 1;
        int lastVisible = getLastVisiblePosition();
        // Check the bottom only once one of the last two items is visible.
        if (lastVisible >= lastPos - 1) {
            // Clamped to the last child so the last-visible position cannot index past the
            // attached children.
            int indexItem = Math.min(lastVisible - this.getFirstVisiblePosition(), getChildCount() - 1);
            View lastView = this.getChildAt(indexItem);
            if (lastView == null)
                return false;
            return lastView.getBottom() <= this.getHeight() - this.getPaddingBottom();
        }
        return false;
    }

    public boolean isAtBottom() {
        return checkAtBottom();
    }

    public boolean isAtTop() {
        return checkAtTop();
    }

    public void setItemScale(float wScale, float hScale) {
        this.widthScale = wScale;
        this.heightScale = hScale;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Regaining focus places the remembered selection at its offset again.
        if (gainFocus && selectedPosition >= 0) {
            setSelection(selectedPosition);
        }
        if (focusChangeListeners != null && focusChangeListeners.size() > 0) {
            for (OnFocusChangeListener focusChangeListener : focusChangeListeners) {
                focusChangeListener.onFocusChange(this, gainFocus);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
            requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float y = ev.getY();
            // lastTouchY is set only on ACTION_DOWN, so moves are measured from the touch-down
            // point with a 5 px dead zone. Dragging up scrolls toward the end, and once the bottom
            // is reached the parent may take the gesture; a move inside the dead zone leaves the
            // last request in place.
            if (lastTouchY > y + 5) {
                if (isAtBottom()) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
            } else if (lastTouchY + 5 < y) {
                if (isAtTop()) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastTouchY = 0;
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnItemSelectedListener(
            @Nullable AdapterView.OnItemSelectedListener externalListener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Recorded before forwarding, so an external listener already sees the new
                // selectedPosition.
                selectedPosition = i;
                if (externalListener != null) {
                    externalListener.onItemSelected(adapterView, view, i, l);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (externalListener != null) {
                    externalListener.onNothingSelected(adapterView);
                }
            }
        });
    }

    @Override
    public void setSelection(int position) {
        // Positions at or beyond the item count are ignored. The row is placed getScreenPosition()
        // rows down: with an 80 px row and a half count of 4 it sits 320 px below the top.
        if (getAdapter() != null && position < getAdapter().getCount()) {
            int itemHeight = measureItemHeight(position);
            setSelectionFromTop(position, getScreenPosition() * itemHeight);
        }
    }
}
