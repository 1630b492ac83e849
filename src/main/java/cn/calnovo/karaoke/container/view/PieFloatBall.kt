/*
 * Draws a round four-sector pie menu with a central button and reports taps on it to a listener.
 * onDraw fills the disc, draws the dividers, highlights the pressed part, draws the centre circle,
 * then four icons and a centre image. It also stores the centre point that touch handling reads,
 * so the view must be drawn before it gets touches. onTouchEvent finds the touched region with
 * sectorAt and angleOf and maps it to a button id with mapSectorToButton. It keeps that id in
 * pressedSector for onDraw to highlight, and reports it only when press and release land on the
 * same button.
 */
package cn.calnovo.karaoke.container.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.calnovo.karaoke.container.R
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Pie 效果的 悬浮球
 */
class PieFloatBall : View {

    interface PieMenuListener {
        /**
         * Receives button ids: 0 top, 1 right, 2 bottom, 3 left, -2 centre.
         */
        fun onItemSelected(buttonId: Int)
    }

    private var pieMenuListener: PieMenuListener? = null

    private var downRawX = 0
    private var downRawY = 0

    private var upRawX = 0
    private var upRawY = 0

    private val sectorCount = 4

    /**
     * Button id held down: -1 for none, -2 for the centre, 0..3 for the sectors; onDraw highlights
     * it.
     */
    private var pressedSector = -1

    private val fillColor = this.resources.getColor(R.color.pieFillColor)
    private val selectedColor = this.resources.getColor(R.color.pieSelectedColor)
    private val strokeColor = this.resources.getColor(R.color.pieStrokeColor)
    private val idleColor = this.resources.getColor(R.color.pieFillColor)

    /**
     * Centre of the view, set on every onDraw and read by onTouchEvent.
     */
    private lateinit var dot: PointF
    private val paint = Paint()

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.isAntiAlias = true // 抗齿
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG  // 位图过滤
        paint.color = fillColor // 画笔的颜色
        paint.style = Paint.Style.FILL
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setPieMenuListener(pieMenuListener: PieMenuListener?) {
        this.pieMenuListener = pieMenuListener
    }

    /**
     * Returns 0 inside the axis-aligned square of half-side r around (cx, cy), otherwise the
     * sector by angle: 1 left, 2 right, 3 top, 4 bottom. Example: centre (150,150), r 50:
     * (150,120) gives 0; (150,20) gives 90° and so 3.
     */
    private fun sectorAt(x: Float, y: Float, cx: Float, cy: Float, r: Float): Int {
        // 圆圈区域 1
        if (x > cx - r && y > cy - r && x < cx + r && y < cy + r)
            return 0

        // 扇区 2
        val angle = angleOf(cx, cy, x, y)
        when {
            angle >= 45f && angle < 135f -> return 3
            angle >= 135f && angle < 225f -> return 1
            angle >= 225f && angle < 315f -> return 4
            angle >= 0f && angle < 45f || angle >= 315f && angle <= 360f -> return 2
            else -> return -1
        }
    }

    /**
     * Angle of (x, y) around (radiusX, radiusY) in degrees, counter-clockwise from the positive x
     * axis with screen y flipped: right 0, up 90, left 180, down 270. asin only spans -90..90, so
     * the sign of deltaX picks the half-plane; e.g. dx -1, dy -1 gives asin(-0.707)+π = 135°.
     */
    private fun angleOf(radiusX: Float, radiusY: Float, x: Float, y: Float): Float {

        val deltaX = x - radiusX
        val deltaY = y - radiusY

        val dist = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble())
        var angle: Double = deltaY / dist

        when {
            deltaX > 0 -> {
                when {
                    deltaY > 0 -> angle = 2 * Math.PI - asin(angle)
                    else       -> angle = -asin(angle)
                }
            }
            else       -> {
                when {
                    deltaY > 0 -> angle = asin(angle) + Math.PI
                    else       -> angle = asin(angle) + Math.PI
                }
            }
        }

        return (((angle * 180) / Math.PI) % 360).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 中心点
        dot = PointF(width / 2f, height / 2f)

        // Half the shorter side, so the disc fits inside the view.
        val radius = if (height > width) width / 2f else height / 2f
        val sectorAngle = 360f / sectorCount

        // Reset every frame because the centre outline leaves the paint in STROKE mode.
        paint.color = fillColor
        paint.style = Paint.Style.FILL

        // 绘制整个饼
        canvas.drawCircle(dot.x, dot.y, radius, paint)

        paint.color = strokeColor

        // 绘制 中心点到每个扇区的分隔线
        var s = 0
        if (s < sectorCount) {
            do {
                // Dividers sit at 45°, 135°, 225° and 315° clockwise from the top, between the
                // four quadrants; sin gives x and minus cos gives y because screen y grows
                // downward.
                val sectorLineX = dot.x + sin(Math.toRadians((s * sectorAngle + sectorAngle / 2).toDouble())) * radius.toDouble()
                val sectorLineY = dot.y - cos(Math.toRadians((s * sectorAngle + sectorAngle / 2).toDouble())) * radius.toDouble()
                canvas.drawLine(dot.x, dot.y, sectorLineX.toFloat(), sectorLineY.toFloat(), paint)
                s++
            } while (s < sectorCount)
        }

        // 绘制选中的块
        if (pressedSector > -1 && pressedSector < sectorCount) {
            paint.color = selectedColor
            // drawArc counts degrees clockwise from three o'clock, so button b spans b*90-135 to
            // b*90-45: 0 covers -135..-45 (top), then 1 right, 2 bottom, 3 left, matching
            // mapSectorToButton.
            canvas.drawArc(RectF(dot.x - radius, dot.y - radius, dot.x + radius, dot.y + radius),
                    pressedSector * sectorAngle - 90f - sectorAngle / 2,
                    sectorAngle, true, paint)
        }

        // 绘制中间控制区
        if (pressedSector == -2) {
            // 绘制 中心的 点
            paint.color = selectedColor
            // The centre button has half the pie radius and is highlighted only when pressedSector
            // is -2.
            canvas.drawCircle(dot.x, dot.y, radius / 2f, paint)
        } else {
            // 设置空闲的 颜色
            paint.color = idleColor
            // 绘制 圆圈
            canvas.drawCircle(dot.x, dot.y, radius / 2f, paint)
            // 绘制 圆圈的外圈
            paint.style = Paint.Style.STROKE
            paint.color = strokeColor
            canvas.drawCircle(dot.x, dot.y, radius / 2f, paint)
        }

        // 绘制 4个按钮, 之后再 覆盖 中间控制区
        var i = 0
        // Icons follow button order (top, right, bottom, left), each placed radius/1.35 from the
        // centre.
        for (icon in intArrayOf(
                R.drawable.ktv_playlist_white,
                R.drawable.ktv_controller_white,
                R.drawable.ktv_songs_white,
                R.drawable.ktv_origin_white,
        )) {
            val sectorIconX = dot.x + sin(Math.toRadians((i * sectorAngle).toDouble())) * radius.toDouble() / 1.35
            val sectorIconY = dot.y - cos(Math.toRadians((i * sectorAngle).toDouble())) * radius.toDouble() / 1.35

            // Icon size is 30 mm converted to pixels, and the square is centred on the icon point.
            val dx = AutoSizeUtils.mm2px(context, 30f)

            val rect = Rect()
            rect.left = sectorIconX.toFloat().toInt() - dx / 2
            rect.top = sectorIconY.toFloat().toInt() - dx / 2
            rect.right = rect.left + dx
            rect.bottom = rect.top + dx

            // The resource is decoded on every draw and scaled into rect.
            canvas.drawBitmap(BitmapFactory.decodeResource(this.resources, icon), null, rect, null)

            ++i
            // After the fourth icon, i is reused as the pixel size (50 mm) of the centre image,
            // which is drawn last over the centre circle before the method returns.
            if (i > 3) {
                i = AutoSizeUtils.mm2px(context, 50f)

                val c = Rect()
                c.left = dot.x.toInt() - i / 2
                c.top = dot.y.toInt() - i / 2
                c.right = c.left + i
                c.bottom = c.top + i

                canvas.drawBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.ktv_circle_white), null, c, null)
                return
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The centre hit area uses a sixth of the shorter side, while the drawn centre circle uses
        // a quarter: in a 300x300 view the centre answers within 100..200 on each axis, and its
        // circle reaches 75..225.
        val radius = if (height > width) width / 6f else height / 6f

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
                // 获取 点击的 区域
                val sector = sectorAt(event.x, event.y, this.dot.x, this.dot.y, radius)

                pressedSector = mapSectorToButton(sector)
                // Schedules a redraw so the pressed part shows highlighted.
                postInvalidate()
            }

            MotionEvent.ACTION_UP -> {
                upRawX = event.rawX.toInt()
                upRawY = event.rawY.toInt()

                // Counts as a tap only if the finger moved under 10 screen pixels on each axis,
                // measured with raw coordinates.
                if (Math.abs(upRawX - downRawX) < 10 && Math.abs(upRawY - downRawY) < 10) {
                    val wasPressedSector = sectorAt(event.x, event.y, this.dot.x, this.dot.y, radius)
                    val buttonId = mapSectorToButton(wasPressedSector)

                    // Fires only when release is on the pressed button, so sliding to another part
                    // cancels.
                    if (buttonId == pressedSector) {
                        pieMenuListener?.onItemSelected(buttonId)
                    }
                }

                // Cleared after every release, tap or not, to remove the highlight.
                pressedSector = -1
                postInvalidate()
            }
        }

        // Returns View's default result; the UP event reaches this view only if DOWN was consumed,
        // which the default does when the view is clickable.
        return super.onTouchEvent(event)
    }

    /**
     * Region to button id: 0 centre -> -2, 1 left -> 3, 2 right -> 1, 3 top -> 0, 4 bottom -> 2,
     * anything else -> -1.
     */
    private fun mapSectorToButton(touchId: Int): Int {
        when (touchId) {
            0    -> return -2
            1    -> return 3
            2    -> return 1
            3    -> return 0
            4    -> return 2
            else -> return -1
        }
    }
}
