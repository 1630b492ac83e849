/*
 * Draws a ticket-like shape under the children: a rounded rectangle with a dashed horizontal line
 * at notchY and two half-circle cut-outs on that line at the left and right edges. Sizes and
 * colors come from XML attributes, with mm-based defaults converted to pixels. dispatchDraw paints
 * this shape first, so the children draw above it.
 */
package cn.calnovo.karaoke.container.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.calnovo.karaoke.container.R
import me.jessyan.autosize.utils.AutoSizeUtils

class HalfCircleLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private var notchRadius = 8f
    private var notchY = 50f
    private var backgroundColor: Int = Color.WHITE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dashColor: Int = Color.GRAY
    private var cornerRadius = 6f.toFloat()


    init {
        cornerRadius = AutoSizeUtils.mm2px(context, 6f).toFloat()
        notchRadius = AutoSizeUtils.mm2px(context, 12f).toFloat() // px

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.HalfCircleLayout)
            // Corner and notch radii are read with getFloat, so no dimension unit conversion is
            // applied to them. notchY uses getDimension and is converted to pixels.
            cornerRadius =  typedArray.getFloat(R.styleable.HalfCircleLayout_circleCornerRadius, cornerRadius)
            notchY =  typedArray.getDimension(R.styleable.HalfCircleLayout_notchY, notchY)
            notchRadius =  typedArray.getFloat(R.styleable.HalfCircleLayout_notchRadius, notchRadius)
            backgroundColor = typedArray.getColor(R.styleable.HalfCircleLayout_circleBackgroundColor, backgroundColor)
            dashColor = typedArray.getColor(R.styleable.HalfCircleLayout_dashColor, dashColor)
            typedArray.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.let {
            drawWithNotches(it)
        }
        // Children are drawn after the shape, so they sit on top and are not cut by the notches.
        super.dispatchDraw(canvas)
    }

    private fun drawWithNotches(canvas: Canvas) {
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        // The offscreen layer keeps the CLEAR circles below inside this shape. Without it they
        // would also erase whatever the parent already drew beneath.
        val layer = canvas.saveLayer(0f, 0f, width, height, null, Canvas.ALL_SAVE_FLAG)

        // 绘制背景
        paint.color = backgroundColor
        val radius = cornerRadius
        canvas.drawRoundRect(RectF(0f, 0f, this.width.toFloat(), this.height.toFloat()), radius, radius, paint)

        // 绘制虚线
        paint.color = dashColor
        // The shared paint is switched to STROKE here and back to FILL before returning, so the
        // next call's background fill starts from FILL.
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        val path = Path()
        // The dash runs between the inner edges of the two notches; for example, width 300 and
        // radius 12 give x from 12 to 288.
        val startX = notchRadius
        val endX = this.width - notchRadius
        path.moveTo(startX, notchY)
        path.lineTo(endX, notchY)
        canvas.drawPath(path, paint)
        paint.pathEffect = null

        // 清除缺口
        paint.style = Paint.Style.FILL
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = Color.TRANSPARENT
        // Circles centred on the edges leave only their inner halves inside the view, which forms
        // the half-circle notches.
        canvas.drawCircle(0f, notchY, notchRadius, paint) // 左缺口
        canvas.drawCircle(this.width.toFloat(), notchY, notchRadius, paint) // 右缺口
        // Reset so later draws with this paint blend normally again.
        paint.xfermode = null

        canvas.restoreToCount(layer)
    }
}
