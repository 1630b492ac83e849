/*
 * Draws a text view's text itself, centred, with a vertical gradient from a start color to an end
 * color read from attributes. onDraw replaces TextView's own drawing entirely by never calling
 * super, so only the single drawText call reaches the canvas.
 */
package cn.calnovo.karaoke.container.view.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.R

/**
 * 渐变色 textView
 */
class GradientTextView constructor(
    context: Context,
    attrs: AttributeSet?
) : TextView(context, attrs) {
    private var measuredWidth: Int = 0
    private var startColor: Int = 0
    private var endColor: Int = 0

    private val textBounds:Rect = Rect()

    private val gradientColors = intArrayOf(
        ContextCompat.getColor(getContext(), R.color.color_FE2C2C),
        ContextCompat.getColor(getContext(), R.color.color_FFB522)
    )

    init {
        initAttributes(context, attrs)
    }

    /**
     * Missing attributes default to white; with no attribute set at all, both colors stay 0.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a = attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.GradientTextView)
        }
        if (a != null) {
            startColor = a.getColor(R.styleable.GradientTextView_color_start, ContextCompat.getColor(context, R.color.white))
            endColor = a.getColor(R.styleable.GradientTextView_color_end, ContextCompat.getColor(context, R.color.white))
            a.recycle()
        }
    }


    override fun onDraw(canvas: Canvas) {
        measuredWidth = getMeasuredWidth()
        val mPaint: TextPaint = getPaint()
        val text:String = getText().toString()
        // Bounds of the actual glyphs, recomputed on each draw and used below to centre the text.
        mPaint.getTextBounds(text, 0, text.length, textBounds)

        // 纵向渐变着色
        mPaint.setShader(
            LinearGradient(
                0F,
                0F,
                0F,
                getMeasuredHeight().toFloat(),
                intArrayOf(startColor, endColor),
                null,
                Shader.TileMode.REPEAT
            )
        )
        // These coordinates centre the glyph box; e.g. a 200x60 view with 80x20 bounds gives x 60
        // and baseline y 40.
        canvas.drawText(
            text,
            (getMeasuredWidth() / 2f - textBounds.width()/ 2f),
            (getMeasuredHeight() / 2f + textBounds.height() / 2f),
            mPaint
        )
    }


}
