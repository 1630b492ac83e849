/*
 * Scrolls an absolutely positioned set of children vertically, with an OverScroller, whenever a
 * child gains focus or the user drags or flings. It also draws one shared border view over the
 * focused child and reports whether an optional "magical" view lies fully inside the viewport.
 * onLayout installs this layout as focus listener on every child and records the content bounds
 * that touch scrolling and scrollToBottom clamp against. A focus change styles the border and
 * calls autoScrollY, which picks a delta, bends it around the magical view and hands it to
 * startScrollY. computeScroll then animates the scroll and, once the scroller has finished, fires
 * the visible or invisible callback. The key code saved in dispatchKeyEvent steers which
 * upward-scroll rule autoScrollY applies.
 */
package com.calnovo.sdk.view.bomb;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import com.calnovo.sdk.ui.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class BoundaryLessLayout extends AbsoluteLayout implements View.OnFocusChangeListener {
    /**
     * mediumSpeed and heightSpeed are fling distances in pixels, converted by AutoSizeUtils from
     * 550 and 800 mm units. maxSpeed is a velocity threshold that chooses between them.
     */
    private int mediumSpeed;               //中等速度
    private int heightSpeed;               //快速
    private int maxSpeed;                  //最大速度(过大无法控制)
    /**
     * Both come from ViewConfiguration: maximumVelocity caps computeCurrentVelocity, and a fling
     * must exceed minimumVelocity.
     */
    private int minimumVelocity;           //最小速度
    private int maximumVelocity;           //最大速度

    /**
     * May be null; each magical-view check then returns early (unchanged delta, false, or no
     * callback).
     */
    private View magicalView;                                    //魔术View 用于测量 visibility是否可见

    /**
     * borderRight and borderBottom start at 0 and are only ever raised by Math.max in onLayout,
     * while borderTop restarts from boundMarginTop on each layout.
     */
    private int borderRight, borderBottom, borderTop;                      //边界
    /**
     * Filled from the bound_margin_top and bound_margin_bottom attributes, with bound_margin as
     * the shared fallback.
     */
    private int boundMarginTop = 0, boundMarginBottom = 0;       //向上向下边界距离
    private BorderLineView borderLineView;                       //边界View
    /**
     * A vertical move must exceed this distance before onInterceptTouchEvent takes the gesture
     * from a child.
     */
    private int touchSlop;
    /**
     * Duration in milliseconds passed to every scrollerY.startScroll call.
     */
    private int animatorDuration = 350;                          //滚动时间
    private OverScroller scrollerY;
    /**
     * Obtained in init and again on attach if null, recycled and nulled on detach; onTouchEvent
     * uses it without a null check.
     */
    private VelocityTracker velocityTracker;
    private View.OnFocusChangeListener onItemFocusChangeListener;
    /**
     * Starts true and is cleared by onLayout once any child's bottom passes the measured height;
     * while true, onTouchEvent ignores touches.
     */
    private boolean isInAScreenHeight = true;                    //当前View是否在屏幕之内
    private MagicalViewVisibleListener magicalViewVisibleListener;
    /**
     * Last state reported to the listener; null at first, so the first visible() or invisible()
     * call always notifies.
     */
    private MagicalViewVisibility Visibility = null;
    /**
     * Set by autoScrollY when the magical view will be fully visible after the planned scroll;
     * computeScroll then reports visible even if its stricter check fails. A touch move clears it.
     */
    private boolean needVisible = false;

    public void setForceCallbackMagicViewVisible(boolean forceCallbackMagicViewVisible) {
        this.forceCallbackMagicViewVisible = forceCallbackMagicViewVisible;
    }

    /**
     * When true, the next visible() or invisible() notifies even if the state is unchanged; both
     * reset it afterwards.
     */
    private boolean forceCallbackMagicViewVisible = false;

    private BoundaryNextFocusNullListener boundaryNextFocusNullListener;
    /**
     * Last key code seen in dispatchKeyEvent; autoScrollY reads it to tell arrow-key focus moves
     * apart.
     */
    private int keyCode;
    /**
     * Child index of the last focused child, or -1 when it was not a direct child.
     */
    private int focusViewIndex = -1;

    public BoundaryLessLayout(@NonNull Context context) {
        this(context, null);
    }

    public BoundaryLessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first, so the border view is added before any children inflated from XML and
        // starts at index 0.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoundaryLessLayout);
        // getDimension yields pixels as a float, truncated to int for each margin.
        final float boundMargin = typedArray.getDimension(R.styleable.BoundaryLessLayout_bound_margin, 0);

        boundMarginTop = (int) typedArray.getDimension(R.styleable.BoundaryLessLayout_bound_margin_top, boundMargin);
        boundMarginBottom = (int) typedArray.getDimension(R.styleable.BoundaryLessLayout_bound_margin_bottom, boundMargin);

        typedArray.recycle();
    }

    private void addBorderView() {
        //新建BorderLineView 边框View
        borderLineView = new BorderLineView(getContext());
        // Keeps focus search from ever landing on the border view, although it still counts as a
        // child in onLayout and in the visibility loops.
        borderLineView.setFocusable(false);
        //设置 边框的layoutParams
        updateBorderParams(0, 0, 1, 1);
        addView(borderLineView);
    }

    /**
     * 自动控制滚动 获取焦点的View
     */
    private void autoScrollY(View child) {
        //初始化值
        int scrollY = 0;
        //判断是否要强制滚动View(如果当前对象获取焦点的范围在指定的位置内  任然需要滑动到指定位置
        boolean startScroll = false;
        //获取View的Y轴位置
        int startY = (int) child.getY();
        //获取View底部的Y轴位置
        int endY = startY + child.getHeight();
        //获取当前屏幕最顶部的位置
        int scrollTopY = getScrollY();
        //获取当前屏幕最底部的位置(容器高度+容器到整个屏幕顶部的高度 )
        int scrollBottomY = getHeight() + getScrollY();
        // Case 1: the item's top is below the viewport top but its bottom plus the bottom margin
        // passes the viewport bottom, so scroll down. Example: height 1000, scrollY 0, margin 40,
        // item at 900 with height 200 gives a delta of 100, checked as 140.
        if (
                startY > scrollTopY && endY + boundMarginBottom > scrollBottomY  //当前选中Item的顶部要大于当前屏幕顶部 并且 当前选中Item的底部加边界距离大于屏幕底部
        ) {
            startScroll = true;
            scrollY = endY - scrollBottomY;                          //需要滑动的位置需要是减去边界距离的距离
            scrollY = magicalViewLocationCheckY(scrollY + boundMarginBottom);
            // The margin is added again only when the magical-view clamp returns exactly the
            // unpadded distance. An unchanged result (distance plus margin, 140 versus 100 above)
            // is used as is.
            if (scrollY == endY - scrollBottomY) {
                scrollY += boundMarginBottom;
            }
        } else
        if (startY - boundMarginTop >= scrollTopY) {
            int scrollDistance = 0 + getScrollY() - boundMarginTop;
            if (scrollDistance > 0) {
                int[] viewLocation = new int[2];
                // Window coordinates, so the threshold below is measured from the window top, not
                // from this layout's top.
                child.getLocationInWindow(viewLocation);
                boolean isDPAD = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        isDPAD = true;
                        break;
                }
                // Example: height 900 and margin 30 give a threshold of 330; an item at window y
                // 300 scrolls the content up by 900/5 = 180, subject to the magical-view clamp.
                if (isDPAD && viewLocation[1] < getHeight() / 3 + boundMarginTop) {
                    startScroll = true;
                    scrollY = magicalViewLocationCheckY(0 - getHeight() / 5);
                }
            }
        } else {
            // Case 3: the item's top is above the viewport top plus the margin, so scroll up until
            // its top sits boundMarginTop below the viewport top.
            startScroll = true;
            scrollY = (startY - scrollTopY) - boundMarginTop;
            scrollY = magicalViewLocationCheckY(scrollY);
            // Example: scrollY 500, item at 520, margin 40 gives -20. If the clamp leaves that
            // unchanged and 520 > 80, a height of 800 adds a quarter height, for -220.
            if (scrollY == (startY - scrollTopY) - boundMarginTop && startY > boundMarginTop * 2)
                scrollY = (startY - scrollTopY) - boundMarginTop - getHeight() / 4;
        }
        // Tests the magical view at the planned offset, since scrollY is still a delta from the
        // current position. A hidden result is reported at once, and a visible one is deferred to
        // computeScroll.
        boolean fullVisible = magicViewIsFullVisible(scrollY);
        needVisible = false;
        if (fullVisible) {
            needVisible = true;
        } else {
            invisible();
        }
        if (startScroll) {
            // Set after invisible() has reset it, so computeScroll reports the magical view's
            // state once the animation finishes, even if it is unchanged.
            forceCallbackMagicViewVisible = true;
            startScrollY(scrollTopY, scrollY);
        }
    }

    private boolean executeKeyEvent(KeyEvent event) {
        boolean handled = false;
        keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = getScrollY() > 0 && !(FocusFinder.getInstance().findNextFocus(this, this, FOCUS_UP) instanceof ColorBorder) && arrowScroll(FOCUS_UP);
                    break;
            }
        }
        return handled;
    }

    private void init() {
        // Touch slop, fling velocities and the AutoSizeUtils distances are all read once here.
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        this.maximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.minimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.mediumSpeed = AutoSizeUtils.mm2px(getContext(), 550f);
        this.heightSpeed = AutoSizeUtils.mm2px(getContext(), 800f);
        this.maxSpeed = AutoSizeUtils.mm2px(getContext(), 4000f);

        addBorderView();

        scrollerY = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();

        // The layout takes focus itself only when no child accepts it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS); //ViewGroup中的子控件获取焦点
    }

    private void invisible() {
        // Notifies only on a change of state, unless a callback is forced or a touch is in
        // progress; while touching, every call notifies.
        if (magicalViewVisibleListener != null && (this.Visibility != MagicalViewVisibility.INVISIBLE || forceCallbackMagicViewVisible || touching)) {
            magicalViewVisibleListener.magicalViewInVisible(magicalView);
        }
        this.Visibility = MagicalViewVisibility.INVISIBLE;
        forceCallbackMagicViewVisible = false;
    }

    /**
     * 检测当前的View距离和MagicView 距离 (防止滚动到MagicView里面)
     */
    private int magicalViewLocationCheckY(int scrollY) {
        // scrollY is a delta from the current getScrollY(); the returned value is also a delta.
        if (magicalView == null) return scrollY;
        int magicalViewTop = (int) magicalView.getY();
        int magicalViewBottom = magicalViewTop + magicalView.getHeight();
        int scrollTopY = getScrollY() + scrollY;
        int scrollBottomY = getHeight() + scrollTopY;
        // The magical view straddles the new top edge. Scrolling down moves the top just past its
        // bottom so it leaves entirely. Scrolling up moves the top to its top minus
        // boundMarginTop, so it shows in full.
        if (magicalViewTop < scrollTopY && magicalViewBottom > scrollTopY) {
            //MagicalView 在可滑动View的顶部外面
            if (scrollY > 0) {
                scrollY = magicalViewBottom - getScrollY();
                invisible();
            } else if (scrollY < 0) {
                scrollY = (magicalViewTop - getScrollY()) - boundMarginTop;
            }
        } else if (magicalViewTop < scrollBottomY && magicalViewBottom > scrollBottomY) {
            if (scrollY < 0) {
                scrollY = magicalViewTop - (getScrollY() + getHeight());
                invisible();
            }
        }
        return scrollY;
    }

    /**
     * 开始滚动手动刷新视图
     *
     * @param startY 开始的Y
     * @param scrollY 距离开始的Y滚动多少
     */
    private void startScrollY(int startY, int scrollY) {
        // Display hints are sent for the final viewport, not for intermediate frames. Children
        // overlapping the target range get VISIBLE and all others INVISIBLE.
        float baseScrollY = startY + scrollY;                    //滑动后的位置  滑动到相当于View的什么位置  高度还是0开始的需要+getScrollY();
        float scrollTopY = baseScrollY;                          //当前屏幕顶部位置 也可以理解为已经被滑动后的距离
        float scrollBottomY = baseScrollY + getMeasuredHeight(); //当前屏幕底部位置 也可以理解为已经被滑动到哪里
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            float childTop = childView.getY();
            float childBottom = childTop + childView.getMeasuredHeight();
            if (childTop <= scrollBottomY && childBottom >= scrollTopY) {
                childView.dispatchDisplayHint(View.VISIBLE);
            } else {
                childView.dispatchDisplayHint(View.INVISIBLE);
            }
        }
        int startX = getScrollX();
        // abortAnimation jumps the scroller to its old final position; the new animation still
        // starts from the startY argument.
        if (!scrollerY.isFinished())
            scrollerY.abortAnimation();//强制结束动画
        // An upward scroll that would end above 0 is shortened to stop exactly at the top.
        if (scrollY < 0 && baseScrollY < 0)
            scrollY = -startY;
        // Only configures the scroller; the movement happens in computeScroll, which the following
        // invalidate triggers.
        scrollerY.startScroll(startX, startY, 0, scrollY, animatorDuration);

        //刷新 绘制此 View。
        invalidate();
    }

    /**
     * 更新 边框的layoutParams
     */
    private void updateBorderParams(int x, int y, int width, int height) {
        LayoutParams lp = new LayoutParams(width, height, x, y);
        borderLineView.setLayoutParams(lp);
    }

    private void visible() {
        if (magicalViewVisibleListener != null && (this.Visibility != MagicalViewVisibility.VISIBLE || forceCallbackMagicViewVisible || touching)) {
            magicalViewVisibleListener.magicalViewVisible(magicalView);
        }
        this.Visibility = MagicalViewVisibility.VISIBLE;
        forceCallbackMagicViewVisible = false;
    }

    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        if (currentFocused == this) currentFocused = null;

        // Always scrolls up, by half the height. For FOCUS_UP the distance is capped at the
        // current scroll, and a zero distance returns false without scrolling.
        int scrollYDeviation = getHeight() / 2;
        if (direction == FOCUS_UP && getScrollY() < scrollYDeviation)
            scrollYDeviation = getScrollY();

        if (scrollYDeviation == 0) return false;

        startScrollY(getScrollY(), -scrollYDeviation);

        // Lowering descendant focusability for the moment makes requestFocus land on this layout
        // instead of being passed back to a child. The old setting is then restored.
        if (currentFocused != null && currentFocused.isFocused()) {
            // 防止子元素抢走焦点
            int descendantFocusability = getDescendantFocusability();
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            requestFocus();
            setDescendantFocusability(descendantFocusability);
        }
        return true;
    }

    public int checkFocusViewIndex(View curOnFocusView) {
        // Linear search over direct children only, so a nested descendant yields -1.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) == curOnFocusView)
                return i;
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each frame applies its position and posts another invalidate,
        // which calls this method again.
        if (scrollerY.computeScrollOffset()) {
            scrollTo(scrollerY.getCurrX(), scrollerY.getCurrY());
            postInvalidate();
        }

        // Runs on every draw after the scroller finishes. All four edges are tested with strict
        // inequalities, so a view touching an edge counts as not fully visible, unlike
        // magicViewIsFullVisible.
        if (magicalView != null && magicalViewVisibleListener != null && scrollerY.isFinished()) {
            int magicViewLeft = (int) magicalView.getX();
            int magicViewRight = magicViewLeft + magicalView.getWidth();
            int scrollLeft = getScrollX();
            int scrollRight = getWidth() + getScrollX();

            int magicViewTop = (int) magicalView.getY();
            int magicViewBottom = magicViewTop + magicalView.getHeight();
            int scrollTop = getScrollY();
            int scrollBottom = getHeight() + getScrollY();

            boolean fullVisible = magicViewLeft > scrollLeft && magicViewRight < scrollRight && magicViewTop > scrollTop && magicViewBottom < scrollBottom;
            if (fullVisible || needVisible) {
                visible();
            } else {
                invisible();
            }
        }
    }

    /**
     * 检测MagicalView是否全部显示在屏幕内
     */
    public boolean magicViewIsFullVisible() {
        return magicViewIsFullVisible(0);
    }

    /**
     * @param y 预览 滚到这个位置 检测MagicalView是否全部显示在屏幕内
     */
    private boolean magicViewIsFullVisible(int y) {
        // y is a planned delta from the current scroll; only vertical edges are tested, inclusive.
        if (magicalView == null) return false;
        int magicViewTop = (int) magicalView.getY();
        int magicViewBottom = magicViewTop + magicalView.getHeight();
        int scrollTop = getScrollY() + y;
        int scrollBottom = getHeight() + scrollTop;

        return magicViewTop >= scrollTop && magicViewBottom <= scrollBottom;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //遍历 绘制子View
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Recorded before focus navigation runs, so autoScrollY, triggered by the resulting focus
        // change, sees the key that caused it.
        keyCode = event.getKeyCode();
        // While a scroll animation is running, every key is consumed and super never sees it, so
        // focus cannot move mid-scroll.
        return !scrollerY.isFinished() || super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    public int getAnimatorDuration() {
        return animatorDuration;
    }

    public int getBorderBottom() {
        return borderBottom;
    }

    public int getBorderRight() {
        return borderRight;
    }

    public int getBoundMarginBottom() {
        return boundMarginBottom;
    }

    public int getBoundMarginTop() {
        return boundMarginTop;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    public View getLastFocusView() {
        // Returns the child just before the recorded index (index 0 when the index is 0), or null
        // when no index is recorded.
        return focusViewIndex >= 0 && focusViewIndex <= getChildCount() ? getChildAt(focusViewIndex > 0 ? focusViewIndex - 1 : 0) : null;
    }

    /**
     * 获取魔术View
     */
    public View getMagicalView() {
        return magicalView;
    }

    public View.OnFocusChangeListener getOnItemFocusChangeListener() {
        // Created once and cached. It scrolls first and then reports missing up, left and right
        // neighbours, but it neither moves the border nor records the focus index.
        if (onItemFocusChangeListener == null)
            onItemFocusChangeListener = new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && v != null) {
                        autoScrollY(v);
                        View upView = FocusFinder.getInstance().findNextFocus(BoundaryLessLayout.this, v, FOCUS_UP);
                        View leftView = FocusFinder.getInstance().findNextFocus(BoundaryLessLayout.this, v, FOCUS_LEFT);
                        View rightView = FocusFinder.getInstance().findNextFocus(BoundaryLessLayout.this, v, FOCUS_RIGHT);
                        if (boundaryNextFocusNullListener != null) {
                            if (upView == null) boundaryNextFocusNullListener.boundaryNullUp(v);
                            if (leftView == null) boundaryNextFocusNullListener.boundaryNullLeft(v);
                            if (rightView == null) boundaryNextFocusNullListener.boundaryNullRight(v);
                        }
                    }
                }
            };
        return onItemFocusChangeListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-obtains the tracker after a detach has recycled it.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            borderLineView.setWillDrawBorder(true);
            // Clearing explicit next-focus ids makes FocusFinder choose neighbours geometrically.
            v.setNextFocusDownId(View.NO_ID);
            v.setNextFocusUpId(View.NO_ID);
            v.setNextFocusLeftId(View.NO_ID);
            v.setNextFocusRightId(View.NO_ID);
            try {
                if (boundaryNextFocusNullListener != null) {
                    // A null result means this layout has no focusable view in that direction; any
                    // exception from the search or the listener is printed and ignored.
                    View upView = FocusFinder.getInstance().findNextFocus(this, v, FOCUS_UP);
                    View leftView = FocusFinder.getInstance().findNextFocus(this, v, FOCUS_LEFT);
                    View rightView = FocusFinder.getInstance().findNextFocus(this, v, FOCUS_RIGHT);
                    if (upView == null) boundaryNextFocusNullListener.boundaryNullUp(v);
                    if (leftView == null) boundaryNextFocusNullListener.boundaryNullLeft(v);
                    if (rightView == null) boundaryNextFocusNullListener.boundaryNullRight(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            focusViewIndex = checkFocusViewIndex(v);
            autoScrollY(v);
            // For a child that is not a ColorBorder, border drawing is still switched on, but the
            // border keeps its previous position and style.
            if (v instanceof ColorBorder) {
                ColorBorder colorButton = (ColorBorder) v;
                //设置边框类  声明边框的圆角...颜色
                borderLineView.setCornerType(colorButton.getCornerType());
                borderLineView.setBorderColor(colorButton.getBorderColor());
                // Radius and margin come in mm units and are converted to pixels here.
                borderLineView.setRadius(AutoSizeUtils.mm2px(getContext(), colorButton.getRadius()));
                borderLineView.setMargin(AutoSizeUtils.mm2px(getContext(), colorButton.getMargin()));
                // Shares the child's own LayoutParams instance, so AbsoluteLayout places the
                // border at the same x, y and size.
                borderLineView.setLayoutParams(v.getLayoutParams());
                // Moves the border to the last child index so it draws above the focused child.
                borderLineView.bringToFront();
                borderLineView.animatorClean();
                Animator anim2 = colorButton.getBorderViewLargeAnim();
                if (anim2 != null) {
                    // The child supplies the animator and the border becomes its target. Without
                    // one, the scale is reset so an earlier animation does not leave it enlarged.
                    anim2.setTarget(borderLineView);
                    anim2.start();
                    borderLineView.setAnimator(anim2);
                } else {
                    borderLineView.setScaleX(1f);
                    borderLineView.setScaleY(1f);
                }
            }
        } else {
            borderLineView.setWillDrawBorder(false);
        }
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it forces visibility callbacks while
     * set.
     */
    boolean touching;

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, and updated on each move to hold the
     * previous y.
     */
    float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement is checked; horizontal drags stay with the children.
                if (Math.abs(event.getY() - lastY) > touchSlop)
                    return true;
                break;
        }
        //调用 拦截方法 是否拦截事件
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        borderTop = boundMarginTop;
        //遍历出每个子View的大小 得到父布局的大小
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View childView = getChildAt(i);
                // Re-registered on each layout pass, replacing any focus listener set on a child
                // before.
                childView.setOnFocusChangeListener(this);
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth();
                int childX = layoutParams.x;
                int childY = layoutParams.y;
                int childHeight = childView.getMeasuredHeight();
                borderRight = Math.max(childX + childWidth, borderRight);
                borderBottom = Math.max(childY + childHeight, borderBottom);
                // Never exceeds boundMarginTop, because it starts from that value on each pass.
                borderTop = Math.min(childY, borderTop);

                // Once any child's bottom passes the measured height, touch scrolling is enabled.
                if (isInAScreenHeight && ((LayoutParams) childView.getLayoutParams()).y + childView.getMeasuredHeight() > getMeasuredHeight())
                    isInAScreenHeight = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the touch unconsumed when all content fits.
        if (isInAScreenHeight) return false;
        int yDeviation = 0;
        int direction = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dis = 0;
                lastY = event.getY();
                touching = true;
                break;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float motionY = event.getY();
                // Positive when the finger moves up, which scrolls the content down. Example:
                // lastY 500, y 470 gives dis 30, direction 1.
                dis = lastY - motionY;
                lastY = motionY;
                touching = true;
                needVisible = false;
                if (!scrollerY.isFinished())
                    scrollerY.abortAnimation();

                //判断触摸方向
                direction = dis > 0 ? 1 : -1;
                yDeviation = (int) Math.abs(dis);                    //以Y轴移动距离作为拉动动画距离
                float widgetScrollY = getScrollY();
                // Inside the range, the step is clamped to [0, borderBottom - height]. Example:
                // scrollY 1150, height 800, borderBottom 2000, step 80 is cut to 50, landing at
                // 1200.
                if (widgetScrollY >= 0 && widgetScrollY + getHeight() <= borderBottom) {
                    //滑动距离不超出上下边界
                    if (direction == 1 && widgetScrollY + getHeight() + yDeviation > borderBottom)
                        yDeviation = (int) Math.abs(borderBottom - (widgetScrollY + getHeight()));
                    else if (direction == -1 && widgetScrollY - yDeviation < 0)
                        yDeviation = (int) Math.abs(widgetScrollY);
                    // Hints are computed for the position after this step.
                    final float heightLimit = direction == 1 ? getScrollY() + yDeviation : getScrollY() - yDeviation;
                    for (int i = 0; i < getChildCount(); i++) {
                        View childView = getChildAt(i);
                        float childTop = childView.getY();
                        float childBottom = childTop + childView.getMeasuredHeight();
                        float scrollTopY = heightLimit;
                        float scrollBottomY = heightLimit + getMeasuredHeight();
                        if (childTop <= scrollBottomY && childBottom >= scrollTopY) {
                            childView.dispatchDisplayHint(View.VISIBLE);
                        } else {
                            childView.dispatchDisplayHint(View.INVISIBLE);
                        }
                    }
                    scrollBy(getScrollX(), yDeviation * direction);
                } else if (widgetScrollY < 0) {
                    //已超出顶部 只允许向下回滚
                    if (dis > 0)
                        scrollBy(getScrollX(), (int) dis);
                } else if (widgetScrollY + getHeight() > borderBottom) {
                    //已超出底部 只允许向上回滚
                    if (dis < 0)
                        scrollBy(getScrollX(), (int) dis);
                }
                break;
            // A fling moves a fixed distance: mediumSpeed when the speed lies strictly between
            // minimumVelocity and maxSpeed, heightSpeed when it is above maxSpeed, and no fling
            // otherwise.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int initialVelocity = (int) (velocityTracker.getYVelocity());
                int absInitialVelocity = Math.abs(initialVelocity);
                if (absInitialVelocity > minimumVelocity && absInitialVelocity < maxSpeed)
                    yDeviation = mediumSpeed;
                else if (absInitialVelocity > maxSpeed)
                    yDeviation = heightSpeed;
                else
                    break;
                // Direction comes from the sign of the last move's dis, not from the velocity.
                direction = dis > 0 ? 1 : -1;
                //如果当前Y轴的滚动位置 为负数 或者 是控件里面的最大滚动值(当前控件的底部高度 减去 childView的高度) 就不需要处理
                widgetScrollY = getScrollY();
                // No fling while the content is already beyond either bound.
                if (widgetScrollY < 0 || widgetScrollY + getHeight() > borderBottom) {
                    break;
                } else {
                    //如果操作过大，则禁止滚动到下一个View
                    if (direction == 1 && widgetScrollY + getHeight() + yDeviation > borderBottom)
                        yDeviation = (int) Math.abs(borderBottom - (widgetScrollY + getHeight()));
                    else if (direction == -1 && widgetScrollY - yDeviation < 0)
                        yDeviation = (int) Math.abs(widgetScrollY - 0);
                    if (!scrollerY.isFinished())
                        scrollerY.abortAnimation();
                    //开始动画
                    scrollerY.startScroll(getScrollX(), getScrollY(), 0, yDeviation * direction, animatorDuration);
                    final float heightLimit = direction == 1 ? widgetScrollY + yDeviation : widgetScrollY - yDeviation;
                    for (int i = 0; i < getChildCount(); i++) {
                        View childView = getChildAt(i);
                        float childTop = childView.getY();
                        float childBottom = childTop + childView.getMeasuredHeight();
                        float scrollTopY = heightLimit;
                        float scrollBottomY = heightLimit + getMeasuredHeight();
                        if (childTop <= scrollBottomY && childBottom >= scrollTopY) {
                            childView.dispatchDisplayHint(View.VISIBLE);
                        } else {
                            childView.dispatchDisplayHint(View.INVISIBLE);
                        }
                    }
                    //刷新 绘制此 View。
                    invalidate();
                    break;
                }
        }
        // Every event is consumed once the content is taller than the view.
        return true;
    }

    public void removeAllViewAddBorder() {
        // Removing all children also removes the border view, so a new one is created and becomes
        // the referenced border.
        removeAllViews();
        addBorderView();
    }

    public void scrollToBottom() {
        // Target top is borderBottom + boundMarginBottom - height. Example: 2000 + 40 - 800 =
        // 1240.
        startScrollY(getScrollY(), borderBottom + boundMarginBottom - getHeight() - getScrollY());//滚动到最底部
    }

    public void scrollToTop() {
        startScrollY(getScrollY(), -getScrollY());//滚动到最顶部
    }

    public void setAnimatorDuration(int animatorDuration) {
        this.animatorDuration = animatorDuration;
    }

    public void setBoundMarginBottom(int boundMarginBottom) {
        this.boundMarginBottom = boundMarginBottom;
    }

    public void setBoundMarginTop(int boundMarginTop) {
        this.boundMarginTop = boundMarginTop;
    }

    public void setBoundaryNextFocusNullListener(BoundaryNextFocusNullListener boundaryNextFocusNullListener) {
        this.boundaryNextFocusNullListener = boundaryNextFocusNullListener;
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    /**
     * 设置魔术View
     */
    public void setMagicalView(View magicalView) {
        // No callback happens here; the state is reported on the next draw after the scroller
        // finishes.
        this.magicalView = magicalView;
    }

    public void setMagicalViewVisibleListener(MagicalViewVisibleListener magicalViewVisibleListener) {
        this.magicalViewVisibleListener = magicalViewVisibleListener;
    }

    public enum MagicalViewVisibility {
        VISIBLE, INVISIBLE
    }

    /**
     * Called with the focused view for each direction (up, left, right) in which it has no
     * focusable neighbour inside this layout.
     */
    public interface BoundaryNextFocusNullListener {
        void boundaryNullUp(View view);

        void boundaryNullLeft(View view);

        void boundaryNullRight(View view);
    }

    /**
     * Implemented by children that style the focus border; radius and margin are given in mm
     * units.
     */
    public interface ColorBorder {
        int getMargin();

        int getRadius();

        String getBorderColor();

        String getCornerType();

        Animator getBorderViewLargeAnim();

        Animator getBorderViewSmallAnim();
    }

    /**
     * Both methods receive the current magical view.
     */
    public interface MagicalViewVisibleListener {
        void magicalViewVisible(View v);

        void magicalViewInVisible(View v);
    }

    /**
     * Last move's delta (previous y minus current y); reset on ACTION_DOWN and read on ACTION_UP
     * for the fling direction.
     */
    float dis;

}
