/*
 * Draws the image with any of its four corners cut away as transparent quarter-circles. Each
 * frame, onDraw renders the normal image into an offscreen bitmap. It then erases every corner
 * whose radius is above zero by filling a corner-to-arc shape with maskPaint, whose DST_OUT mode
 * clears pixels. Finally it copies the bitmap onto the real canvas with bitmapPaint. The four
 * radius fields, set once in init from XML attributes, are the only state the drawing methods read
 * besides the view's width and height.
 */
package cn.calnovo.karaoke.container.view.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.calnovo.karaoke.container.R

class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var topLeftRadius = 0 // 顶部左侧圆角大小
    private var topRightRadius = 0 // 顶部右侧圆角大小
    private var bottomLeftRadius = 0// 底部左侧圆角大小
    private var bottomRightRadius = 0// 底部右侧圆角大小
    private val maskPaint = Paint()
    private val bitmapPaint = Paint()

    init {
        attrs?.let {
            // 获得我们所定义的自定义样式属性
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RoundedImageView)
            var leftTop = 0
            var rightTop = 0
            var leftBottom = 0
            var rightBottom = 0

            // The shared radius fills all four corners first, and any per-corner attribute above
            // zero then replaces its own corner. For example, radius 10px with leftTopRadius 20px
            // gives 20 at top left and 10 elsewhere. A value of 0 counts as unset, so a corner
            // attribute of 0 cannot remove a shared radius.
            val radiusDimen = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_radius, 0)
            if (radiusDimen > 0) {
                bottomRightRadius = radiusDimen
                bottomLeftRadius = radiusDimen
                topRightRadius = radiusDimen
                topLeftRadius = radiusDimen
            }
            leftTop = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_leftTopRadius, 0)
            rightTop = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_rightTopRadius, 0)
            leftBottom = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_leftBottomRadius, 0)
            rightBottom = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_rightBottomRadius, 0)
            if (leftTop > 0) {
                topLeftRadius = leftTop
            }
            if (rightTop > 0) {
                topRightRadius = rightTop
            }
            if (leftBottom > 0) {
                bottomLeftRadius = leftBottom
            }
            if (rightBottom > 0) {
                bottomRightRadius = rightBottom
            }
            typedArray.recycle()
        }

        // 初始化画笔
        maskPaint.color = 0xFFFFFFFF.toInt()
        // The opaque color matters because DST_OUT keeps destination times one minus source alpha,
        // so full alpha erases the covered pixels completely. Anti-aliasing softens the arc edge.
        maskPaint.isAntiAlias = true
        // 这里设置 Xfermode 为 DST_OUT，表示只保留下层与画笔不相交的部分。
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        bitmapPaint.isAntiAlias = true
        // A null xfermode means the default source-over blend, so the cleared corners let whatever
        // lies behind the view show through.
        bitmapPaint.xfermode = null
    }

    /**
     * 左下角
     */
    private fun drawBottomLeftCorner(canvas: Canvas) {
        // 左下角
        val path = Path()
        // The path runs from (0, h-r) down to the corner and across to (r, h). It then follows the
        // quarter arc of a 2r-wide circle from 90 to 180 degrees, back to its start, enclosing
        // only the sliver outside the rounded edge. With h=100 and r=10, the arc's box is
        // (0,80)-(20,100).
        path.moveTo(0f, (height - bottomLeftRadius).toFloat())
        path.lineTo(0f, height.toFloat())
        path.lineTo(bottomLeftRadius.toFloat(), height.toFloat())
        val rect = RectF(
            0f,
            (height - bottomLeftRadius * 2).toFloat(),
            (bottomLeftRadius * 2).toFloat(),
            height.toFloat()
        )
        path.arcTo(rect, 90f, 90f)
        path.close()
        canvas.drawPath(path, maskPaint)
    }

    /**
     * 右下角
     */
    private fun drawBottomRightCorner(canvas: Canvas) {
        val path = Path()
        // 右下角
        path.moveTo((width - bottomRightRadius).toFloat(), height.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(width.toFloat(), (height - bottomRightRadius).toFloat())
        val rect = RectF(
            (width - bottomRightRadius * 2).toFloat(),
            (height - bottomRightRadius * 2).toFloat(),
            width.toFloat(),
            height.toFloat()
        )
        // The arc from 0 to 90 degrees runs from (w, h-r) to (w-r, h), the point where the path
        // began.
        path.arcTo(rect, 0f, 90f)
        path.close()
        canvas.drawPath(path, maskPaint)
    }

    /**
     * 左上角
     */
    private fun drawTopLeftCorner(canvas: Canvas) {
        val path = Path()
        // 左上角
        path.moveTo(0f, topLeftRadius.toFloat())
        path.lineTo(0f, 0f)
        path.lineTo(topLeftRadius.toFloat(), 0f)
        val rect = RectF(
            0f, 0f, (topLeftRadius * 2).toFloat(), (topLeftRadius * 2).toFloat()
        )
        // Starting at -90 and sweeping -90 goes counterclockwise from (r, 0) to (0, r), so the
        // closed shape is the corner region outside the circle. With r=12 the arc's box spans
        // 0..24 on both axes.
        path.arcTo(rect, -90f, -90f)
        path.close()
        canvas.drawPath(path, maskPaint)
    }

    /**
     * 右上角
     */
    private fun drawTopRightCorner(canvas: Canvas) {
        val path = Path()
        // 右上角
        path.moveTo(width.toFloat(), topRightRadius.toFloat())
        path.lineTo(width.toFloat(), 0f)
        path.lineTo((width - topRightRadius).toFloat(), 0f)
        val rectF = RectF(
            (width - topRightRadius * 2).toFloat(),
            0f, width.toFloat(), (topRightRadius * 2).toFloat()
        )
        // The arc from -90 to 0 degrees runs from (w-r, 0) to (w, r), closing back to where the
        // path began.
        path.arcTo(rectF, -90f, 90f)
        path.close()
        canvas.drawPath(path, maskPaint)
    }

    override fun onDraw(canvas: Canvas) {
        // In the layout editor nothing at all is drawn, not even the image.
        if (isInEditMode) {
            return
        }

        // 每次绘制时都更新Bitmap
        val dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val dobCanvas = Canvas(dest)
        // The image is rendered into the offscreen canvas first, because the corners can only be
        // erased after it is there.
        super.onDraw(dobCanvas)

        // 只绘制需要的圆角
        if (topLeftRadius > 0) drawTopLeftCorner(dobCanvas)
        if (topRightRadius > 0) drawTopRightCorner(dobCanvas)
        if (bottomLeftRadius > 0) drawBottomLeftCorner(dobCanvas)
        if (bottomRightRadius > 0) drawBottomRightCorner(dobCanvas)

        canvas.drawBitmap(dest, 0f, 0f, bitmapPaint)
        // Each frame makes its own bitmap. A software canvas has drawn it already, so it is released
        // here; a hardware canvas replays the draw later, so the bitmap is left to be collected.
        if (!canvas.isHardwareAccelerated) dest.recycle()
    }
}
