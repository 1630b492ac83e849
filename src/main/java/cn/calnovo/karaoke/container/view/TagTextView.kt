/*
 * Paints a vertical red gradient behind the text, in a tag shape whose bottom edge comes to a
 * point. onDraw rebuilds the gradient and path from the current size and roundPx, fills the path,
 * then lets the text view draw the text on top.
 */
package cn.calnovo.karaoke.container.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TagTextView : AppCompatTextView {

    private val gradientPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    private var roundPx = 10f

    fun getGradientPaint(): Paint = gradientPaint

    fun getPath(): Path = clipPath

    fun getRound(): Float = roundPx

    /**
     * Takes effect when onDraw next builds the path.
     */
    fun setRound(r: Float) {
        roundPx = r
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Shows a default label when no text comes from the layout.
        if (text.isNullOrEmpty()) text = "优惠活动啊"

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    override fun onDraw(canvas: Canvas?) {
        // The tip sits a quarter of the height below where the side edges end: height 40 gives
        // sides ending at 30 and the tip at 40.
        val len = height / 4f

        val cx = width / 2f
        // 渐变 实现
        gradientPaint.setShader(LinearGradient(cx, 0F, cx, height.toFloat(), Color.parseColor("#D4440C"), Color.parseColor("#F01405"), Shader.TileMode.CLAMP))

        clipPath.reset()
        clipPath.moveTo(3f, 0f)
        // Corner arc in a roundPx-sized oval; arcTo first adds a line from (3,0) to the arc's
        // start.
        clipPath.arcTo(RectF(0f, 0f, roundPx, roundPx), -45f, -120f)

        clipPath.lineTo(0f, height - len)
        clipPath.lineTo(width / 2f, height.toFloat())
        clipPath.lineTo(width.toFloat(), height - len)
        clipPath.lineTo(width.toFloat(), 0f)

        clipPath.close()

        canvas?.drawPath(clipPath, gradientPaint)

        // Called after the fill so the text lands on top of the shape.
        super.onDraw(canvas)
    }
}
