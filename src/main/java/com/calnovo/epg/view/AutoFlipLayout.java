/*
 * Shows its children as pages in a horizontal strip and draws each page rotated about a vertical
 * edge, so paging looks like a turning cube. A Handler flips one page every flipInterval
 * milliseconds. Children are laid out side by side and the layout scrolls across them.
 * currentIndex is never reassigned; instead, scrollToPage and handleWrapScroll move a child from
 * one end of the child list to the other, so the strip wraps without end. Drags scroll through
 * handleWrapScroll, a release picks a page by fling speed or nearest position, and the Scroller
 * animates the rest through computeScroll.
 */
package com.calnovo.epg.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.IntRange;

/**
 * 自动轮播的3D翻页布局
 */
public class AutoFlipLayout extends ViewGroup {

    /**
     * 当前的页面下标
     */
    private int currentIndex = 1;

    /**
     * 每一页的宽度
     */
    private int pageWidth;

    /**
     * 每一页的高度
     */
    private int pageHeight;

    /**
     * 滚动的辅助类
     */
    private Scroller scroller;

    /**
     * 拖拽的比率
     */
    private float dragRatio = 1.8f;

    /**
     * 3D翻转的角度
     */
    private final float maxAngle = 90f;

    /**
     * 3D变换的辅助类
     */
    private Camera camera;

    /**
     * 3D变换的矩阵
     */
    private Matrix matrix;

    /**
     * X of the previous touch event; each ACTION_MOVE scrolls by the difference from it and then
     * replaces it.
     */
    private float lastTouchX;

    /**
     * 是否自动开始播放翻页动画
     */
    private boolean autoStart = true;

    /**
     * 自动播放的方向
     * right为true表示向右、false表示向左
     */
    private boolean moveDirectionRight = true;

    /**
     * 自动播放的时间间隔
     */
    private int flipInterval = 3000;

    /**
     * This is the only constructor, so the helpers are built here; pageWidth stays 0 until the
     * first onMeasure.
     */
    public AutoFlipLayout(Context context) {
        super(context);
        initHelpers(context);
    }

    /**
     * Child index sits at scroll offset index * pageWidth. Children more than one page away from
     * the scroll position are skipped, and the rest are rotated in proportion to how far the
     * scroll has moved past them.
     */
    private void drawFlipChild(Canvas canvas, int index, long drawingTime) {
        float deltaX = index * pageWidth;
        if (getScrollX() + pageWidth < deltaX) {
            return;
        }
        if (deltaX < getScrollX() - pageWidth) {
            return;
        }
        float centerX = deltaX;
        float centerY = pageHeight / 2f;
        // A child that has scrolled off to the left turns about its right edge, and one coming in
        // from the right turns about its left edge, so neighbouring pages meet at a shared edge
        // like the faces of a cube.
        if (getScrollX() > deltaX) {
            centerX = deltaX + pageWidth;
        }
        // Example: with pageWidth 400, a child at 400 and scrollX 600, the angle is (600 - 400) *
        // 90 / 400 = 45 degrees.
        float degree = (getScrollX() - deltaX) * maxAngle / pageWidth;
        if (degree > 90 || degree < -90) {
            return;
        }
        canvas.save();
        // The camera state is saved and restored around rotateY so the rotation does not add up
        // across children or frames.
        camera.save();
        camera.rotateY(-degree);
        camera.getMatrix(matrix);
        camera.restore();
        // Translating by -center before the rotation and by +center after it makes the rotation
        // pivot on (centerX, centerY) instead of the canvas origin.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        canvas.concat(matrix);
        drawChild(canvas, getChildAt(index), drawingTime);
        canvas.restore();
    }

    /**
     * Drag distance is divided by dragRatio, so a 36 px finger move scrolls 20 px. Any single jump
     * larger than a quarter page is dropped.
     */
    private void handleWrapScroll(int deltaX) {
        int moveX = (int) ((deltaX % pageWidth) / dragRatio);
        if (Math.abs(moveX) > pageWidth / 4) {
            return;
        }
        scrollBy(moveX, 0);
        // Within 5 px of either end, a child is moved over from the far end and the scroll shifts
        // by one page in the same step. What is on screen stays put, while the strip gains room to
        // keep scrolling.
        if (getScrollX() < 5 && currentIndex != 0) {
            shiftLastToFirst();
            scrollBy(pageWidth, 0);
        } else if (getScrollX() > (getChildCount() - 1) * pageWidth - 5) {
            shiftFirstToLast();
            scrollBy(-pageWidth, 0);
        }
    }

    /**
     * Falls back to the current width when a page request arrives before onMeasure has set
     * pageWidth.
     */
    private void ensurePageWidth() {
        if (pageWidth == 0) {
            pageWidth = getWidth();
        }
    }

    /**
     * Moves the last child to position 0, which shifts every other child one page to the right;
     * does nothing when there are no children.
     */
    private void shiftLastToFirst() {
        int lastIndex = getChildCount();
        if (lastIndex > 0) {
            lastIndex--;
            View child = getChildAt(lastIndex);
            removeViewAt(lastIndex);
            addView(child, 0);
        }
    }

    /**
     * Moves child 0 to the end, which shifts every other child one page to the left.
     */
    private void shiftFirstToLast() {
        int lastIndex = getChildCount();
        if (lastIndex > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            lastIndex--;
            addView(child, lastIndex);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the scroll position one step and asks for
        // another frame, until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Every child is drawn through drawFlipChild instead of the default pass, so the 3D
        // rotation applies and pages far from the scroll position are skipped.
        long drawingTime = getDrawingTime();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            drawFlipChild(canvas, i, drawingTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the parent is told not to intercept, so horizontal drags reach this
        // layout; the block is lifted on ACTION_UP or ACTION_CANCEL.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void initHelpers(Context context) {
        scroller = new Scroller(context);
        camera = new Camera();
        matrix = new Matrix();
    }

    /**
     * Rounds to the nearest page. With pageWidth 400, scrollX 180 gives (180 + 200) / 400 = 0,
     * while scrollX 200 gives 1.
     */
    public void snapToNearestPage() {
        ensurePageWidth();
        int desIndex = (getScrollX() + pageWidth / 2) / pageWidth;
        scrollToPage(desIndex);
    }

    /**
     * The index is clamped to the child range. When a move is needed, a child is first moved so
     * the target page sits next to the page on screen, and then the Scroller animates to it.
     */
    public void scrollToPage(int index) {
        int scrollIndex = index;
        scrollIndex = Math.min(scrollIndex, getChildCount() - 1);
        scrollIndex = Math.max(0, scrollIndex);
        ensurePageWidth();
        int actualDelta;
        int actualScollX;
        int desScollX = pageWidth * scrollIndex;
        int startXForScroll = getScrollX();
        if (startXForScroll != desScollX) {
            // Example with pageWidth 400, currentIndex 1, scrollX 400 and target 2: child 0 moves
            // to the end, which puts the visible page at offset 0. The scroll then runs from 0 by
            // +400 back to 400, where the new page now sits.
            if (scrollIndex > currentIndex) {
                shiftFirstToLast();
                // because shiftFirstToLast called, the startXForScroll and desScollX changed
                actualDelta = desScollX - startXForScroll;
                actualScollX = startXForScroll + pageWidth - desScollX;
            } else if (scrollIndex < currentIndex) {
                // Example for target 0 from scrollX 400: the last child moves to the front, which
                // puts the visible page at 800, and the scroll runs from 800 by -400 to 400.
                shiftLastToFirst();
                // because shiftLastToFirst called, the startXForScroll and desScollX changed
                actualDelta = -startXForScroll;
                actualScollX = startXForScroll + pageWidth;
            } else {
                actualScollX = startXForScroll;
                actualDelta = desScollX - startXForScroll;
            }
            // The duration is 4 ms per pixel, so a 400 px page takes 1600 ms. The start position
            // takes effect only when computeScroll runs on the next frame.
            scroller.startScroll(actualScollX, 0, actualDelta, 0,
                    Math.abs(actualDelta) * 4);
            invalidate();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts auto-flip ticks again after a reattach; the first start is left to onMeasure.
        if (pageWidth != 0 && autoStart && getChildCount() >= 3 && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, flipInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing every queued message stops auto-flip ticks while the view is off the window.
        super.onDetachedFromWindow();

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at their measured sizes, starting at x = 0; GONE
        // children take no space.
        final int childCount = getChildCount();
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Page size and the starting scroll are set once, on the first measure; scrolling to
        // currentIndex * pageWidth puts child 1 on screen.
        if (pageWidth == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            pageWidth = width;
            pageHeight = height;
            scrollTo(currentIndex * pageWidth, 0);
        }

        // Auto-flip is queued only when there are at least three children, no touch is in progress
        // and no tick is already pending, so repeated measures do not stack up ticks.
        if (autoStart && getChildCount() >= 3 && velocityTracker == null
                && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, flipInterval);
        }
    }

    /**
     * Non-null only from the first touch event until the release or cancel that recycles it;
     * onMeasure reads it as a sign that a touch is in progress.
     */
    private VelocityTracker velocityTracker;

    /**
     * Taking every touch away from the children lets this layout handle all drags and flings
     * itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Where the gesture began; used on release to tell a drag from a tap.
     */
    private float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        float e1X = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops the auto-flip tick, and a running page animation is halted where
                // it is, so the finger takes over from that spot.
                if (autoStart) {
                    handler.removeMessages(1);
                }
                if (!scroller.isFinished()) {
                    scroller.setFinalX(scroller.getCurrX());
                    scroller.abortAnimation();
                    scrollTo(getScrollX(), 0);
                }
                lastTouchX = e1X;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float e2X = ev.getX();
                int deltaX = (int) (lastTouchX - e2X);
                lastTouchX = e2X;
                // While a page animation is still running, the delta is applied directly, without
                // damping or wrapping.
                if (scroller.isFinished()) {
                    handleWrapScroll(deltaX);
                } else {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                VelocityTracker vt = velocityTracker;
                // Velocity is in pixels per second. Beyond 500 in either direction the gesture
                // counts as a fling to the previous or next page; otherwise the nearest page is
                // chosen.
                vt.computeCurrentVelocity(1000);
                int velocityX = (int) vt.getXVelocity();
                if (velocityX > 500 && currentIndex > 0) {
                    scrollToPage(currentIndex - 1);
                } else if (velocityX < -500 && currentIndex < getChildCount() - 1) {
                    scrollToPage(currentIndex + 1);
                } else {
                    snapToNearestPage();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // After every release the auto-flip tick is rescheduled, one full flipInterval
                // after the finger lifts.
                if (autoStart) {
                    handler.sendEmptyMessageDelayed(1, flipInterval);
                }
                // A move of more than 15 px on either axis consumes the event, so the base class
                // does not treat the gesture as a click.
                if (Math.abs(downX - ev.getX()) > 15 || Math.abs(downY - ev.getY()) > 15) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The Handler is bound to the looper of the thread that creates the view. Each tick flips one
     * page in the set direction and queues the next tick. Once autoStart is false, a pending tick
     * is neither handled nor requeued.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && autoStart) {
                // Moving right scrolls to the page before the current one, so new content slides
                // in from the left.
                if (moveDirectionRight) {
                    scrollToPage(currentIndex - 1);
                } else {
                    scrollToPage(currentIndex + 1);
                }
                handler.sendEmptyMessageDelayed(1, flipInterval);
            }
        }
    };

    public void setAutoStart(boolean autoStart) {
        if (this.autoStart == autoStart) {
            return;
        }
        this.autoStart = autoStart;
        // Turning auto-flip on flips a page at once and then keeps ticking; turning it off leaves
        // any pending tick for the handler to ignore.
        if (autoStart) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * The new interval applies from the next scheduled tick; a tick already queued keeps its old
     * delay.
     */
    public void setFlipInterval(@IntRange(from = 0) int flipInterval) {
        this.flipInterval = flipInterval;
    }

    /**
     * The direction is read on each tick, so a change takes effect on the next flip.
     */
    public void setMoveDirectionRight(boolean moveDirectionRight) {
        if (this.moveDirectionRight == moveDirectionRight) {
            return;
        }
        this.moveDirectionRight = moveDirectionRight;
    }
}
