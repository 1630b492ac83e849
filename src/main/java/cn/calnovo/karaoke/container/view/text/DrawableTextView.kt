/*
 * Rasterizes the first compound drawable of a text view and rebuilds it at a size given in XML,
 * then draws the left drawable and text shifted so the pair sits centred. The constructor reads
 * the size and enable flag from attributes before applyDrawable runs, because the scaling needs
 * them, and toBitmap and scaleBitmap serve only applyDrawable. onDraw is separate from that setup
 * and only translates the canvas around the normal TextView drawing.
 */
package cn.calnovo.karaoke.container.view.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.calnovo.karaoke.container.R

/**
 * 复合图标按指定尺寸缩放，左侧图标与文字整体居中绘制
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read from the enable attribute; false skips the centring in onDraw but not the resizing.
     */
    private var showDrawable = true

    /**
     * Target size in pixels; if either value stays 0 the drawable keeps its intrinsic size.
     */
    private var drawableWidth = 0
    private var drawableHeight = 0

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.DrawableTextView)
            drawableWidth =
                a.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_width, 0)
            drawableHeight =
                a.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_height, 0)
            showDrawable =
                a.getBoolean(R.styleable.DrawableTextView_enable, true)
            a.recycle()
        }
        applyDrawable()
    }

    private fun applyDrawable() {
        val drawables: Array<Drawable?> = compoundDrawables
        var drawable: Drawable? = null
        // Checks left, top, right and bottom in that order and keeps only the first non-null
        // drawable; with none, drawable ends null and nothing is replaced.
        var index = 4
        for (i in 0..3) {
            drawable = drawables[i]
            if (drawable != null) {
                index = i
                break
            }
        }
        drawable?.let {
            val bitmap = it.toBitmap()
            drawables[index] = if (drawableWidth != 0 && drawableHeight != 0) {
                val scaledBitmap = bitmap.scaleBitmap(it, drawableWidth, drawableHeight)
                BitmapDrawable(resources, scaledBitmap)
            } else {
                BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true))
            }
            // Re-applied with intrinsic bounds so the new bitmap's pixel size becomes the drawn
            // size.
            setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
            )
        }
    }

    private fun Drawable.toBitmap(): Bitmap {
        val width = intrinsicWidth
        val height = intrinsicHeight

        // Translucent drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565, which needs
        // half the memory per pixel.
        val bitmap = Bitmap.createBitmap(
            width, height, if (opacity != PixelFormat.OPAQUE)
                Bitmap.Config.ARGB_8888
            else
                Bitmap.Config.RGB_565
        )

        val canvas = Canvas(bitmap)
        setBounds(0, 0, width, height)
        draw(canvas)

        return bitmap
    }

    private fun Bitmap.scaleBitmap(drawable: Drawable, w: Int, h: Int): Bitmap {
        val sourceWidth = drawable.intrinsicWidth
        val sourceHeight = drawable.intrinsicHeight
        val sw = sourceWidth.toFloat()
        val sh = sourceHeight.toFloat()
        // The ratio of the bitmap's width scaled to the display density over the intrinsic width;
        // dividing by it cancels any density scaling so the result lands at w by h. For a 48x48
        // source, a ratio of 1 and a 24x24 target, the matrix scales by 0.5 each way.
        val originalDensity: Float =
            getScaledWidth(resources.displayMetrics.densityDpi) / sw
        val targetDensity: Float =
            getScaledHeight(resources.displayMetrics.densityDpi) / sh
        val matrix = Matrix()
        matrix.postScale(w / sw / originalDensity, h / sh / targetDensity)
        return Bitmap.createBitmap(this, 0, 0, sourceWidth, sourceHeight, matrix, true)
    }

    override fun onDraw(canvas: Canvas) {
        val drawableSize: Int
        val textSize: Int
        val drawables = compoundDrawables
        val drawableLeft = drawables[0] // 从左数起第一个图标
        if (drawableLeft == null || !showDrawable) {  // 是否需要居中处理
            super.onDraw(canvas)
            return
        }
        // 图标宽度
        drawableSize = drawableLeft.intrinsicWidth
        val textPaint = paint
        val text = text.toString()
        // 文字宽度（去掉首尾空白）
        textSize = textPaint.measureText(text.trim()).toInt()
        // 图标 + 文字 + 中间间隔 == 需要显示出来的宽度
        var restWidth = drawableSize + compoundDrawablePadding + textSize
        // 空出左右边距
        if (restWidth > width - paddingLeft - paddingRight) {
            restWidth = width - paddingLeft - paddingRight
        }
        // 要移动过去的 x 轴位置 = （控件宽度  - 文字图标宽度）/2 - 左边距
        val paddingStart = (width - restWidth) / 2 - paddingLeft
        // 保存画布
        canvas.save()
        // 移动坐标系
        canvas.translate(paddingStart.toFloat(), 0f)
        super.onDraw(canvas)
        canvas.restore()
    }

}
