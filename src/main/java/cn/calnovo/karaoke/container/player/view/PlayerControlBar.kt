/*
 * Slides the bar out of view and back by animating its own vertical scroll offset with a Scroller.
 * hide and show start the animation and invalidate, and computeScroll then applies each step with
 * scrollTo and posts another invalidate until the Scroller finishes. The hidden offset is the
 * height captured in onLayout.
 */
package cn.calnovo.karaoke.container.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Scroller

class PlayerControlBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val duration: Int = 500
    private val scroller: Scroller
    private var scrolling: Boolean = false
    private var barHeight: Int = 0

    init {
        this.setWillNotDraw(false)
        scroller = Scroller(getContext(), AccelerateDecelerateInterpolator())
    }

    private fun abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation()
        }
    }


    fun hide() {
        if (!isOpen()) {
            return
        }
        abortScroll()
        // Ends at a scrollY of minus the height, for example -120 for a 120px bar, which shifts
        // the content down out of the bounds.
        scroller.startScroll(0, 0, 0, -barHeight, duration)
        invalidate()
    }

    fun show() {
        abortScroll()
        // Starts at the current offset and moves to 0, so a bar that is already shown does not jump.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), duration)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrolling = true
            scrollTo(scroller.getCurrX(), scroller.getCurrY())
            postInvalidate()
        } else {
            scrolling = false
        }
    }

    fun isScrolling(): Boolean {
        return scrolling
    }

    fun isOpen(): Boolean {
        // Only an offset of exactly -barHeight counts as closed, so a bar mid-animation is open;
        // before any layout both values are 0, and hide returns early.
        return getScrollY() != -barHeight
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        barHeight = getMeasuredHeight()
    }


}
