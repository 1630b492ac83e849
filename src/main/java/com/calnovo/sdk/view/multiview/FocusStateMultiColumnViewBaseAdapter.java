/*
 * Tracks which inner child of a row in a list or grid is highlighted, so the left and right keys
 * can move between several sub-views inside one item. onBind scans the first bound row once to
 * seed a default inner view. onFocusChange and onItemSelected rescan the focused or selected row
 * to choose currentSelectView, and onKeyDown steps to neighbours by the ids that inner view
 * reports. currentSelectViewId remembers a preferred inner view across rows, under the two flags
 * set by setStateInnerViewFocus and setFollowStateInnerFocus. The focus, selection and key methods
 * act only when the host calls them, after setCurrentAbsListView has attached the list.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.annotation.LayoutRes;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * One adapter instance is the click listener for every inner view; clicks are forwarded through
 * innerViewClickListener.
 */
public abstract class FocusStateMultiColumnViewBaseAdapter<T> extends SuperAdapter<T> implements View.OnClickListener {
    /**
     * Public, so it can also be assigned directly; null turns the click callback off.
     */
    public InnerViewClickListener innerViewClickListener;
    /**
     * Set by the first onBind with a ViewGroup item so the seeding scan runs once;
     * setCurrentSelectViewId clears it to force another scan on the next bind.
     */
    private boolean innerViewInit = false;
    /**
     * -1 means no remembered inner view; any other value is the view id that innerViewFindMethod
     * prefers when it scans a row.
     */
    private int currentSelectViewId = -1;
    /**
     * Inner view that currently carries the highlight; null until a scan finds a visible inner
     * view, and again after clearCurrentSelectView.
     */
    private IFocusStateItemInnerView currentSelectView;
    /**
     * Result of the latest innerViewFindMethod call; restored into currentSelectView on focus loss
     * when isStateInnerFocus is false.
     */
    private IFocusStateItemInnerView defaultInnerView;
    /**
     * When true, onFocusChange rescans through innerViewFindMethod, so the remembered id is
     * honoured, and keeps currentSelectView when focus leaves.
     */
    private boolean isStateInnerFocus = false;//false grid 跟随父视图获得焦点，true grid 记录的剧不能获得焦点
    /**
     * When false, followFocusRecord returns at once, so only onFocusChange and
     * setCurrentSelectViewId change currentSelectViewId.
     */
    private boolean isFollowStateInnerFocus = false;//false 默认选择不获得焦点，true 默认选择记录重新获得焦点
    /**
     * Used to map adapter positions to child views; while it is null the focus and key paths end
     * in their catch blocks or null checks.
     */
    private AbsListView absListView;

    /**
     * 初始化
     *
     * @param context  上下文
     * @param dataList 数据集合
     * @param layoutId 视图Id
     */
    public FocusStateMultiColumnViewBaseAdapter(Context context, List<T> dataList, @LayoutRes int layoutId) {
        super(context, dataList, layoutId);
    }

    public void setCurrentAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }

    @Override
    public void notifyDataSetHasChanged() {
        // After the superclass refresh, an empty data set resets the list selection to -1 so no
        // stale row stays selected.
        super.notifyDataSetHasChanged();
        //数据为空时清除列表选中
        if (getCount() == 0 && absListView != null) {
            absListView.setSelection(-1);
        }
    }

    /**
     * 查找默认内嵌view
     *
     * @param innerView ；外层View
     */
    private void defaultInnerViewFind(ViewGroup innerView) {
        if (innerView == null) return;
        // Looks up the remembered id anywhere under the row. A hidden match counts as no match,
        // and the depth-first search below takes the first visible inner view instead; if nothing
        // visible exists, currentSelectView keeps its old value.
        IFocusStateItemInnerView view = (IFocusStateItemInnerView) innerView.findViewById(currentSelectViewId);
        if (view != null && view.getView().getVisibility() == View.VISIBLE) {
            currentSelectView = view;
        } else {
            innerViewFind(innerView);
        }
    }

    /**
     * Acts only while following is on. initialize true with a view records that view's id; true
     * with null changes nothing; false resets the id to -1, so the next scan starts from the first
     * visible inner view.
     */
    private void followFocusRecord(boolean initialize, View recordView) {
        //不跟随焦点则直接跳出不执行下面的
        if (!isFollowStateInnerFocus) return;
        if (initialize) {
            if (recordView != null) {
                currentSelectViewId = recordView.getId();
            }
        } else {
            currentSelectViewId = -1;
        }
    }

    /**
     * getViewById
     *
     * @param viewId id
     * @return IFocusStateItemInnerView
     */
    private IFocusStateItemInnerView getViewById(int viewId) {
        // Searches only under the parent group of the current inner view, so left and right moves
        // stay inside that group. The caller must ensure currentSelectView is non-null, as
        // onKeyDown does.
        IFocusStateItemInnerView view = (IFocusStateItemInnerView) ((ViewGroup) currentSelectView.getView().getParent()).findViewById(viewId);
        if (view != null && view.getView().getVisibility() == View.VISIBLE) {
            followFocusRecord(true, view.getView());
            return view;
        }
        return null;

    }

    /**
     * 查找内嵌view
     *
     * @param innerView ；外层View
     */
    private boolean innerViewFind(ViewGroup innerView) {
        if (innerView == null) return false;
        // Depth-first search in child order. An inner view is treated as a leaf, so its own
        // children are not searched. The first visible inner view wins and stops the walk; a miss
        // returns false and leaves currentSelectView unchanged.
        for (int i = 0; i < innerView.getChildCount(); i++) {
            View child = innerView.getChildAt(i);
            if (child instanceof IFocusStateItemInnerView) {
                IFocusStateItemInnerView view = (IFocusStateItemInnerView) child;
                if (view.getView().getVisibility() == View.VISIBLE) {
                    currentSelectView = view;
                    return true;
                }
            } else if (child instanceof ViewGroup) {
                if (innerViewFind((ViewGroup) child)) return true;
            }
        }
        return false;
    }

    private void innerViewFindMethod(ViewGroup viewGroup) {
        // The remembered id picks the search. Because neither search clears currentSelectView on a
        // miss, defaultInnerView may still point into a row that was scanned earlier.
        if (currentSelectViewId != -1) {
            defaultInnerViewFind(viewGroup);
        } else {
            innerViewFind(viewGroup);
        }
        defaultInnerView = currentSelectView;
        if (defaultInnerView != null) {
            followFocusRecord(true, defaultInnerView.getView());
        }
    }

    public View getCurrentSelectView() {
        if (currentSelectView != null) {
            return currentSelectView.getView();
        } else {
            return null;
        }
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, final int layoutPosition, final T item) {
        //第一次获取第一个view的内部view
        if (!innerViewInit && viewHolder.itemView instanceof ViewGroup) {
            // Only the first ViewGroup item bound after construction or after
            // setCurrentSelectViewId is scanned; later binds skip the scan.
            innerViewInit = true;
            innerViewFindMethod((ViewGroup) viewHolder.itemView);
        }

        // Runs on every bind, so recycled item views get their inner views' row reference and
        // position refreshed.
        innerViewBindClickListener(viewHolder.itemView, viewHolder.itemView, layoutPosition);
    }

    /**
     * 为内部view绑定点击事件
     *
     * @param itemView       ; 条目view
     * @param innerView      ; 内部view
     * @param innerViewIndex ；条目位置
     */
    protected void innerViewBindClickListener(View itemView, View innerView, int innerViewIndex) {
        // Walks the item recursively. Each inner view found gets the row view, the row position
        // and this adapter as click listener; like innerViewFind, it does not descend into an
        // inner view's own children.
        if (innerView instanceof IFocusStateItemInnerView) {
            IFocusStateItemInnerView view = (IFocusStateItemInnerView) innerView;
            view.setItemView(itemView);
            view.setPosition(innerViewIndex);
            view.getView().setOnClickListener(this);//绑定点击
        } else if (innerView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) innerView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                innerViewBindClickListener(itemView, viewGroup.getChildAt(i), innerViewIndex);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Only clicks on inner views are handled. The old highlight is reset to its default
        // drawable before the listener gets the row view, position and clicked view;
        // currentSelectView itself is not changed here.
        if (v instanceof IFocusStateItemInnerView) {
            IFocusStateItemInnerView innerView = (IFocusStateItemInnerView) v;
            Log.i("onClick--xx", v + "\tposition:" + innerView.getPosition());
            if (currentSelectView != null) {
                currentSelectView.setDefaultDrawable();
            }
            if (innerViewClickListener != null) {
                innerViewClickListener.onInnerClick(innerView.getItemView(), innerView.getPosition(), innerView.getView());//回调
            }
        }
    }

    /**
     * 焦点获取变化
     *
     * @param hasFocus     是否获取
     * @param layoutPosition 位置
     */
    public void onFocusChange(boolean hasFocus, int layoutPosition) {
        //焦点获取，寻找可以获取焦点的inner view
        if (hasFocus) {
            //开始查找
            try {
                //不允许外层Grid获取焦点
                if (isStateInnerFocus) {
                    // Turns the adapter position into a child index. For example, position 7 with
                    // first visible position 4 gives child 3. A row that is off screen yields
                    // null, which the scans ignore; a missing list or a non-ViewGroup child throws
                    // and is caught below.
                    innerViewFindMethod((ViewGroup) absListView.getChildAt(layoutPosition - absListView.getFirstVisiblePosition()));
                } else {//GridView焦点跟随父级视图，当有内部视图则显示内部视图焦点
                    // Without inner-focus state the remembered id is ignored and the first visible
                    // inner view is taken.
                    innerViewFind((ViewGroup) absListView.getChildAt(layoutPosition - absListView.getFirstVisiblePosition()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentSelectView != null) {
            if (hasFocus) {
                //跟随父级视图
                currentSelectViewId = currentSelectView.getView().getId();
                if (currentSelectView.getView().getVisibility() == View.VISIBLE) {
                    // The focus drawable is shown only outside touch mode, which is when keys
                    // drive navigation.
                    if (!currentSelectView.getView().isInTouchMode()) {
                        currentSelectView.setFocusDrawable();
                    }
                } else {
                    if (absListView != null && absListView.getChildCount() > 0) {
                        // A hidden highlighted view falls back to selecting position 0 and running
                        // onItemSelected on the first child, so a visible inner view is found at
                        // once.
                        absListView.setSelection(0);
                        onItemSelected(absListView.getChildAt(0), 0);//同步回调
                    }

                }
            } else {
                // With isStateInnerFocus false the highlight returns to the stored default. With
                // it true the current view is kept, so focus can come back to it.
                currentSelectView.setDefaultDrawable();//清除默认焦点效果
                //不允许获取焦点
                if (!isStateInnerFocus) {
                    currentSelectView = defaultInnerView;
                }
            }

        }
    }

    /**
     * 设置内部view是否获得焦点
     */
    public void setStateInnerViewFocus(boolean stateInnerFocus) {
        isStateInnerFocus = stateInnerFocus;
    }

    public void setFollowStateInnerFocus(boolean followStateInnerFocus) {
        isFollowStateInnerFocus = followStateInnerFocus;
    }

    /**
     * 清除
     */
    public void clearCurrentSelectView() {
        if (currentSelectView != null) {
            // Resets the drawable before dropping the reference. The remembered id and
            // defaultInnerView are kept.
            currentSelectView.setDefaultDrawable();
            currentSelectView = null;
        }
    }

    /**
     * 相关变化
     *
     * @param view   view
     * @param layoutPosition 位置
     */
    public void onItemSelected(View view, int layoutPosition) {
        // Clears the old highlight first. A row that is not a ViewGroup ends here, leaving
        // currentSelectView pointing at the old view.
        if (currentSelectView != null) {
            currentSelectView.setDefaultDrawable();
        }
        if (!(view instanceof ViewGroup))
            return;
        innerViewFindMethod((ViewGroup) view);
        if (currentSelectView != null) {
            // The focus drawable appears only if the row's parent currently has focus and the view
            // is not in touch mode; otherwise the newly found view shows its default drawable.
            if (((ViewGroup) view.getParent()).hasFocus()) {//选择同时也存在焦点时设置焦点样式
                if (!currentSelectView.getView().isInTouchMode()) {
                    currentSelectView.setFocusDrawable();
                }
            } else {
                currentSelectView.setDefaultDrawable();
            }
        }

    }


    /**
     * 设置焦点
     *
     * @param keyCode 按键码
     * @return  true\false 是否拦截
     */
    public boolean onKeyDown(int keyCode) {
        if (currentSelectView == null) {
            // With no highlighted inner view, every key is left to the list.
            return false;
        }
        switch (keyCode) {
            //右键
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // A neighbour id of -1 means there is none that way, so the key falls through to
                // the row-end check below and is not consumed.
                if (currentSelectView.getRightViewId() != -1) {
                    IFocusStateItemInnerView view = getViewById(currentSelectView.getRightViewId());
                    // A missing or hidden neighbour returns false, so the list handles the key
                    // normally.
                    if (view == null) {
                        return false;
                    }
                    currentSelectView.setDefaultDrawable();
                    view.setFocusDrawable();
                    currentSelectView = view;
                    return true;
                }
                break;
            //左键
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Mirrors the right-key case using the left neighbour id.
                if (currentSelectView.getLeftViewId() != -1) {
                    IFocusStateItemInnerView view = getViewById(currentSelectView.getLeftViewId());

                    if (view == null) {
                        return false;
                    }
                    currentSelectView.setDefaultDrawable();
                    view.setFocusDrawable();
                    currentSelectView = view;
                    return true;
                }
                break;
        }
        boolean isLastAtLast = false;
        try {

            // True when the selected item is the last one or ends a grid row. For example, with 4
            // columns, position 7 gives (7+1)%4 == 0. With no selection the position is -1, which
            // gives 0 and is also true. A list that is not a GridView, or no list at all, throws
            // here and leaves the flag false.
            if ((absListView.getSelectedItemPosition() + 1) == absListView.getCount()
                    || (absListView.getSelectedItemPosition() + 1) % ((GridView) absListView).getNumColumns() == 0) {
                isLastAtLast = true;
            }
        } catch (Exception ignored) {

        }
        //选中项位于行尾或最后一项
        if (isLastAtLast) {
            // At a row end nothing changes: followFocusRecord with true and null keeps the id, and
            // with following off it returns early. Any other unhandled key resets the id when
            // following is on. Keys on this path are not consumed.
            followFocusRecord(isFollowStateInnerFocus, null);//跟随父级，回到有焦点的地方
        } else {
            followFocusRecord(false, null);
        }

        return false;
    }

    public void setInnerViewClickListener(InnerViewClickListener innerViewClickListener) {
        this.innerViewClickListener = innerViewClickListener;
    }

    public void setCurrentSelectViewId(int currentSelectViewId) {
        // Also re-arms the one-time scan in onBind, so the next bound row picks the inner view
        // with this id; -1 falls back to the first visible inner view.
        this.currentSelectViewId = currentSelectViewId;
        innerViewInit = false;
    }

    public interface InnerViewClickListener {
        /**
         * view is the row view, position its bound adapter position, and innerView the clicked
         * inner view.
         */
        void onInnerClick(View view, int position, View innerView);
    }
}
