/*
 * Shows a floating overlay window that starts as a small anchor ball and grows into a pie-menu
 * ball when tapped. One shared instance holds the inflated binding, the window manager and the
 * layout params. showBall inflates the view once, wires the menu and touch listeners, then adds
 * the window or updates it if it is already attached. A drag past 10 px moves the window, and a
 * tap enlarges it and swaps the anchor for the pie ball. Menu position -2 shrinks it back, and
 * removeBall detaches the view and drops the binding so the next showBall inflates again.
 */
package cn.calnovo.karaoke.container.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import cn.calnovo.karaoke.container.databinding.ViewLevitationBallBinding
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.util.AccessibilityServiceUtil
import cn.calnovo.karaoke.container.view.PieFloatBall
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

class LevitationBallHelper {

    private var binding: ViewLevitationBallBinding? = null

    /**
     * Obtained in createLayoutParams on first use and reused after that.
     */
    private var windowManager: WindowManager? = null

    // 手指移动距离大于10可认为是滑动
    private var startX: Int = 0
    private var startY: Int = 0
    /**
     * Latest raw pointer position, compared against startX/startY to tell a drag from a tap.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * Lets showBall choose updateViewLayout over addView, so the root is not added twice.
     */
    private var attached = false

    /**
     * Taken from the root on ACTION_DOWN, so edits here change the params the window actually
     * uses; the menu's collapse branch edits the same object.
     */
    var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Collapsed size (100) and expanded pie size (200), in AutoSize mm units converted to px in
     * createLayoutParams.
     */
    private var ballSize: Int = 0
    private var expandedSize: Int = 0

    companion object {
        /**
         * Created on first access under a lock, then shared.
         */
        val instance: LevitationBallHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LevitationBallHelper() }
    }

    private fun createLayoutParams(context: Context?): WindowManager.LayoutParams {
        if (windowManager == null) {
            windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        // 2. 创建窗口布局参数
        val params = WindowManager.LayoutParams().apply {
            // Picks the overlay type by SDK level: TYPE_TOAST below N, TYPE_PHONE on N, and
            // TYPE_APPLICATION_OVERLAY from O on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                type = WindowManager.LayoutParams.TYPE_TOAST
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_PHONE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
            // Not focusable, so key input stays with the app behind; not touch-modal, so touches
            // outside the window pass through.
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

            ballSize = AutoSizeUtils.mm2px(context, 100f)
            expandedSize = AutoSizeUtils.mm2px(context, 200f)

            format = PixelFormat.TRANSLUCENT
            height = ballSize
            width = ballSize
            // With END gravity, x is the distance from the right edge and y the distance from the
            // top.
            gravity = Gravity.END or Gravity.TOP
            x = AutoSizeUtils.mm2px(context, 30f)
            y = AutoSizeUtils.mm2px(context, 920f)
        }
        return params
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        binding?.root?.setOnTouchListener { view, motionEvent ->
            try {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        layoutParams = binding?.root?.layoutParams as WindowManager.LayoutParams
                        startX = motionEvent.rawX.toInt()
                        startY = motionEvent.rawY.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        lastX = motionEvent.rawX.toInt()
                        lastY = motionEvent.rawY.toInt()
                        // Start (500,900) and move to (505,915): dy is 15 > 10, so this counts as
                        // a drag.
                        if (abs(lastX - startX) > 10 || abs(lastY - startY) > 10) {
                            // x is measured from the right edge, so it is converted: screenWidth
                            // 1080 and rawX 900 give margin 180, and a width of 100 gives x = 130,
                            // which centres the ball under the finger.
                            val margin = AutoSizeConfig.getInstance().screenWidth - motionEvent.rawX.toInt()
                            layoutParams?.x = margin - binding?.root?.measuredWidth!! / 2
                            layoutParams?.y = (motionEvent.rawY).toInt() - binding?.root?.measuredHeight!! / 2
                            windowManager?.updateViewLayout(binding?.root, layoutParams)
                            // Consuming the move keeps the view from also treating it as a click.
                            return@setOnTouchListener true
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        lastX = motionEvent.rawX.toInt()
                        lastY = motionEvent.rawY.toInt()
                        // An UP after a drag is only forwarded to floatBall and consumed, so the
                        // window does not expand.
                        if (abs(lastX - startX) > 10 || abs(lastY - startY) > 10) {
                            binding?.floatBall?.onTouchEvent(motionEvent)
                            return@setOnTouchListener true
                        } else {
                            // On a tap, the window is enlarged before the pie ball is shown so the
                            // ball has room to draw.
                            layoutParams?.width = expandedSize
                            layoutParams?.height = expandedSize
                            windowManager?.updateViewLayout(binding?.root, layoutParams)

                            binding?.anchorView?.visibility = View.GONE
                            binding?.floatBall?.visibility = View.VISIBLE

                            binding?.floatBall?.onTouchEvent(motionEvent)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // DOWN, and moves within the threshold, return false.
            return@setOnTouchListener false
        }
    }


    /**
     * Each call builds fresh params, so the ball returns to its default position and collapsed
     * size.
     */
    fun showBall(context: Context?) {
        if (context == null) {
            return
        }
        if (binding == null) {
            // Inflated only when no binding exists; removeBall clears it, so the next call
            // inflates again.
            binding = ViewLevitationBallBinding.inflate(LayoutInflater.from(context))
            binding?.floatBall?.setPieMenuListener(object : PieFloatBall.PieMenuListener {
                override fun onItemSelected(position: Int) {
                    when (position) {
                        -2 -> {
                            binding?.floatBall?.visibility = View.GONE

                            layoutParams?.width = ballSize
                            layoutParams?.height = ballSize
                            windowManager?.updateViewLayout(binding?.root, layoutParams)

                            binding?.anchorView?.visibility = View.VISIBLE
                        }

                        0 -> {
                            // Sends Home through the accessibility helper; position 2 sends Back
                            // the same way.
                            AccessibilityServiceUtil.instance.sendKeyAsync(KeyEvent.KEYCODE_HOME)
                        }

                        1 -> {
                            // Positions 1 and 3 post EventFunction codes 20 and 21 to EventBus
                            // subscribers.
                            EventBus.getDefault().post(EventFunction(20))
                        }

                        2 -> {
                            AccessibilityServiceUtil.instance.sendKeyAsync(KeyEvent.KEYCODE_BACK)
                        }

                        3 -> {
                            EventBus.getDefault().post(EventFunction(21))
                        }
                    }
                }
            })
            setupTouchListener()
        }
        val params = createLayoutParams(context)
        if (attached) {
            windowManager?.updateViewLayout(binding?.root, params)
        } else {
            attached = true
            windowManager?.addView(binding?.root, params)
        }
    }

    fun removeBall() {
        try {
            // Cleared before removeView, so any exception it throws is caught and ignored and the
            // binding is not cleared.
            attached = false
            windowManager?.removeView(binding?.root)
            binding = null
        } catch (e: Exception) {
        }
    }

}
