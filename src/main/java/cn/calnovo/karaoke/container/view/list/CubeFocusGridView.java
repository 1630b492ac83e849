/*
 * Grid view that enlarges the selected child to 1.11 times its size and shrinks it back when
 * selection moves, focus leaves or touch mode starts. It registers itself as the grid's own click
 * and selection listener and forwards events to the listeners callers supply. selectedPosition and
 * focusedView hold the last selected adapter position and the child currently enlarged, and focus,
 * selection, click and touch-mode handlers all read and update them. Outside touch mode, a click
 * on an unselected item only selects it; clicking it again forwards the click.
 */
package cn.calnovo.karaoke.container.view.list;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.calnovo.karaoke.container.R;

public class CubeFocusGridView extends GridView implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener {

    /**
     * Adapter position of the last selection; -1 until something is selected.
     */
    private int selectedPosition = -1;
    private boolean animateFocus;
    /**
     * Child currently enlarged, shrunk back when another child takes over or focus leaves.
     */
    private View focusedView;
    private OnItemClickListener clickListener;
    private OnItemSelectedListener selectedListener;

    public CubeFocusGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeFocusGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CubeFocusGridView);
            // Defaults to true when the attribute is missing; with attrs null the field keeps
            // false and no scaling animates.
            animateFocus = a.getBoolean(R.styleable.CubeFocusGridView_animateFocus, true);
            a.recycle();
        }
        // Without clipping, an enlarged child can draw past its cell and the grid's padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Passing null still registers this view underneath, so selection scaling works before any
        // caller sets a listener.
        setOnItemSelectedListener(null);
    }

    private void scaleUp(View view) {
        if (!animateFocus) return;
        float from = 1.0F;
        float to = 1.11F;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to)
        );
        // Both axes animate together over 350 ms.
        set.setDuration(350).start();
    }

    private void scaleDown(View view) {
        if (!animateFocus) return;
        // Starts from 1.11 whatever the view's current scale, matching where scaleUp ends.
        float from = 1.11F;
        float to = 1.0F;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to)
        );
        set.setDuration(350).start();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            View view;
            // Regaining focus with the selection unchanged only re-enlarges that child instead of
            // reselecting.
            if (selectedPosition == getSelectedItemPosition() && selectedPosition >= 0) {
                // getChildAt indexes visible children, so the position is offset; position 12 with
                // first visible 8 gives child 4, or null if off screen.
                view = this.focusedView = getChildAt(selectedPosition - getFirstVisiblePosition());
                if (view != null) scaleUp(view);
                return;
            }
            selectedPosition = getSelectedItemPosition();
            // With nothing selected (-1), focus lands on the first item.
            if (selectedPosition < 0) selectedPosition = 0;
            setSelection(selectedPosition);
        } else {
            if (focusedView != null) scaleDown(focusedView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In touch mode a tap goes straight to the caller's listener.
        if (isInTouchMode()) {
            clickListener.onItemClick(parent, view, position, id);
        } else if (selectedPosition != position) {
            onItemSelected(parent, view, position, id);
        } else {
            clickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
        // Stored first so the posted lookup below reads the newest position when it runs.
        selectedPosition = position;
        if (view != null) {
            // Enlarges only while the grid holds focus; on regaining focus onFocusChanged enlarges
            // it.
            if (isFocused()) scaleUp(view);
            // The previously enlarged child shrinks unless it is the same view.
            if (focusedView != null && focusedView != view) scaleDown(focusedView);
            focusedView = view;
        } else {
            // the selected child may not be laid out yet; look it up after layout
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs on a later pass of the message queue, reading selectedPosition then, so
                    // the latest selection is the one looked up.
                    View view = getChildAt(selectedPosition - getFirstVisiblePosition());
                    if (view != null) {
                        scaleUp(view);
                        if (focusedView != null && focusedView != view) scaleDown(focusedView);
                        focusedView = view;
                    }
                }
            });
        }
        if (selectedListener != null) {
            selectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (selectedListener != null) {
            selectedListener.onNothingSelected(parent);
        }
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        super.onTouchModeChanged(isInTouchMode);
        // Entering touch mode drops the enlarged state so no item stays magnified under touch.
        if (isInTouchMode && focusedView != null) {
            scaleDown(focusedView);
            focusedView = null;
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
        // The caller's listener is kept aside and this view registered, so each click passes
        // through onItemClick first.
        super.setOnItemClickListener(this);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        selectedListener = l;
        // Same wrapping for selection: this view scales children, then forwards to the stored
        // listener if any.
        super.setOnItemSelectedListener(this);
    }
}
