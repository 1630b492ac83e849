/*
 * Lets a frame layout be dragged by touch when it is shorter than a height limit, keeps at least
 * half of it on screen after release, and treats a near-still touch as a click. The limit is
 * checked on each ACTION_DOWN in onInterceptTouchEvent. onTouchEvent then moves the view with
 * layout(). Each move or snap copies the new left and top into the margins, so later layout passes
 * keep the position.
 */
package cn.calnovo.karaoke.container.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout
import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils
import kotlin.math.abs

/**
 * 可拖动的布局
 */
class DragFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Touch point at ACTION_DOWN, in view coordinates. It is not updated on moves: the view itself
     * shifts by each delta, so the finger's local position comes back near this point.
     */
    private var downX = 0
    private var downY = 0

    /**
     * Sum of all move deltas since ACTION_DOWN, close to the finger's travel on screen. A tap
     * allows at most 5 px on each axis.
     */
    private var totalDx = 0
    private var totalDy = 0

    private var clickListener: OnClickListener? = null
    /**
     * Views this tall or taller are not dragged and keep the default touch handling.
     */
    private var maxDragHeight = AutoSizeUtils.mm2px(context, 700f)
    private var dragEnabled = false // 是否启用拖动

    /**
     * Screen size is read once at construction, and snapToBounds clamps against it.
     */
    private var screenWidth: Int
    private var screenHeight: Int

    init {
        val screenSize = ScreenUtils.getScreenSize(context)
        screenWidth = screenSize[0]
        screenHeight = screenSize[1]
    }


    private fun performClickIfTap() {
        if (clickListener != null && abs(totalDx) <= 5 && abs(totalDy) <= 5) {
            clickListener?.onClick(this)
        }
    }

    private fun moveBy(offX: Int, offY: Int) {
        Log.d("layout", "left: ${left + offX}, top: ${top + offY}, right:${right + offX}, bottom:${bottom + offY}")
        layout(left + offX, top + offY, right + offX, bottom + offY)
        updateMargins()
    }

    private fun snapToBounds() {
        val halfWidth = width / 2
        val halfHeight = height / 2

        val currentTop = top
        val currentLeft = left
        val currentBottom = bottom
        val currentRight = right

        // 最多只允许一半移出屏幕
        val newTop = when {
            // Example: height 200, screenHeight 1000, bottom 1150 is over 1100, so top becomes 900
            // and half the view hangs below the screen.
            currentBottom > halfHeight + screenHeight -> screenHeight - halfHeight
            currentTop < -halfHeight -> -halfHeight
            else -> currentTop
        }
        val newLeft = when {
            currentRight > halfWidth + screenWidth -> screenWidth - halfWidth
            currentLeft < -halfWidth -> -halfWidth
            else -> currentLeft
        }

        // 重新设置布局边界
        layout(newLeft, newTop, newLeft + (currentRight - currentLeft), newTop + (currentBottom - currentTop))
        updateMargins()
    }

    private fun updateMargins() {
        // The cast throws unless the parent supplies margin-capable params. Right and bottom are
        // zeroed, so only left and top place the view.
        val lp = layoutParams as MarginLayoutParams
        Log.d("setMargin", "left: $left, top: $top, right:${right}, bottom:${bottom}")
        lp.leftMargin = left
        lp.topMargin = top
        lp.rightMargin = 0
        lp.bottomMargin = 0
        layoutParams = lp
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            dragEnabled = height < maxDragHeight
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With dragging off, the default handling applies, including the registered click
        // listener.
        if (!dragEnabled) return super.onTouchEvent(event)

        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                totalDx = 0
                totalDy = 0
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - downX
                val dy = y - downY

                totalDx += dx
                totalDy += dy

                moveBy(dx, dy)
            }

            MotionEvent.ACTION_UP -> {
                snapToBounds()
                // Super is not called while dragging, so the stored listener is fired here
                // instead.
                performClickIfTap()
            }
        }
        return true
    }

    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        // Super still registers the listener, which makes the view clickable and lets clicks work
        // when dragging is off.
        super.setOnClickListener(l)
    }


}
