/*
 * Captures finger strokes, draws them as smoothed paths and sends the recorded points to a
 * handwriting recogniser, handing the returned candidate strings to a HandwritingListener. Touch
 * events go to startStroke, moveStroke and endStroke, which extend the drawn path and append raw
 * coordinates to the tracks buffer; each stroke end submits the whole buffer. The recogniser is
 * reached either through a bound AIDL service, whose proxy PadServiceConnection stores in
 * handWriteInfo, or through broadcasts answered by ResultReceiver. Since ACTION_USE equals
 * ACTION_AIDL, the binding path is the one taken. The connection opens on attach and closes on
 * detach, and strokes are cleared by the debouncer after a pen-up or by reset.
 */
package cn.calnovo.karaoke.container.view.keyboard.handwritten

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.handwrite.aidl.HandWriteInfo
import com.pelmezo.android.stb.util.log.Logger
import cn.calnovo.karaoke.container.R
import com.calnovo.sdk.util.Debouncer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class HandwrittenPad : View {


    private var lastX = 0f
    private var lastY = 0f
    private  var path = Path()

    private  var strokePaint = Paint()

    private  var textPaint = Paint()
    /**
     * Used both as the debouncer delay and as the threshold in the pen-down check, in
     * milliseconds.
     */
    private val delayMillis: Long = 3000

    /**
     * Its run() wipes the drawing and the buffer; schedule() is called on every pen-up and
     * cancel() on some pen-downs, as decided in onTouchEvent.
     */
    private var actionDelayTool = object : Debouncer(delayMillis) {
        override fun run() {
            clearStrokes()
        }
    }

    // 笔画颜色
    private var strokeColor = 0

    // 笔画粗细
    private var strokeWidth = 0f

    // 候选字个数
    private var candidateNum = 10

    // 候选字字体大小

    private var textSize = 20

    /**
     * Flat buffer of x,y pairs stored as shorts: each point takes two slots, and a stroke end is
     * written as the pair (-1, 0); trackIndex is the next free slot.
     */
    private lateinit var tracks:ShortArray

    private var trackIndex = 0

    private var lastDownTime = 0L
    private var lastUpTime = 0L

    private var resultReceiver: ResultReceiver? =null

    private var handwritingListener: HandwritingListener?=null


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Attributes are read before initPaint because it copies strokeColor and strokeWidth into the
     * paint; the defaults are 10 candidates, black and 10f.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textSize = 20
        val typedArray=context?.obtainStyledAttributes(attrs,R.styleable.HandwritingPad)
        candidateNum=typedArray!!.getInt(R.styleable.HandwritingPad_candidate_num,10)
        strokeColor=typedArray!!.getColor(R.styleable.HandwritingPad_hw_color,Color.BLACK)
        strokeWidth=typedArray!!.getDimension(R.styleable.HandwritingPad_hw_strokeWidth,10f)
        typedArray!!.recycle()
        initPaint()
    }

    /**
     * Set by PadServiceConnection once the service connects; while it is null, submitTrajectory
     * and reset return early in AIDL mode.
     */
    internal var handWriteInfo: HandWriteInfo? =null

    private val serviceConnection: ServiceConnection = PadServiceConnection(this)

    fun setHandwritingListener(l: HandwritingListener?) {
        handwritingListener = l
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun connectService() {
        // ACTION_USE is the same constant as ACTION_AIDL, so this branch always runs, and the
        // broadcast branch is reachable only by changing ACTION_USE.
        if (ACTION_USE == ACTION_AIDL) {
            val intent = Intent()
            intent.action = ACTION_AIDL_eng
            intent.setPackage(ACTION_AIDL_pgkname_eng)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Binding through the application context with the same serviceConnection object lets
            // disconnectService unbind it with the matching pair.
            val flag =
                context.applicationContext.bindService(
                    intent,
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
                )

            Logger.e("dev-HandwrittenPad, 是否绑定成功:$flag")
        } else {
            val intent = Intent()
            intent.action = ACTION_BR_INIT

            context.sendBroadcast(intent)

            registerResultReceiver()
        }
    }

    private fun registerResultReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_BR_RESULT)
        // Reuses a single receiver instance so that unregisterResultReceiver removes the one that
        // was registered.
        if (null == resultReceiver) {
            resultReceiver = ResultReceiver()
        }
        context.registerReceiver(resultReceiver, intentFilter)
    }

    inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == null) {
                return
            } else {
                // Only the result action is handled; a missing "result" extra or an absent
                // listener drops the message.
                if (action == ACTION_BR_RESULT) {
                    val result = intent?.getStringArrayExtra("result")
                    if (handwritingListener != null && result != null) {
                        handwritingListener?.setCandidate(result)
                    }
                    return
                }
            }
        }
    }


    /**
     * Only the index and the path are reset; old values stay in tracks beyond trackIndex until
     * later points overwrite them.
     */
    private fun clearStrokes() {
        trackIndex = 0
        path.reset();
        invalidate();
    }

    private fun unregisterResultReceiver() {
        if (null != resultReceiver) {
            context.unregisterReceiver(resultReceiver);
        }
    }

    private fun disconnectService() {
        if (ACTION_USE == ACTION_AIDL) {
            context.applicationContext.unbindService(serviceConnection)
        } else {
            val intent = Intent()
            intent.action = ACTION_BR_RESET
            context.sendBroadcast(intent)

            unregisterResultReceiver()
        }
    }

    private fun initPaint(){
        tracks = ShortArray(5 * 1024);
        trackIndex = 0;
        path = Path();
        strokePaint = Paint();
        strokePaint.isAntiAlias = true; // 抗锯齿
        strokePaint.isDither = true; // 防抖动
        strokePaint.color = strokeColor;
        strokePaint.style = Paint.Style.STROKE; // 仅描边，不填充
        strokePaint.strokeJoin = Paint.Join.ROUND; // 圆形结合处
        strokePaint.strokeCap = Paint.Cap.ROUND; // 圆形线帽
        strokePaint.setStrokeWidth(strokeWidth) // 笔画宽度

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.color = Color.RED;
        textPaint.textSize = textSize.toFloat();
        textPaint.textAlign = Paint.Align.LEFT;
    }

    /**
     * Example: after one stroke of two points, tracks begins 10,20,15,25,-1,0 and trackIndex is 6,
     * so the copy gets -1,-1 in slots 6 and 7 while the live buffer keeps collecting.
     */
    private fun submitTrajectory() {
        // 在副本上追加结束标记，原轨迹保持不变
        val temp = tracks.clone()

        temp[trackIndex] = -1;
        temp[trackIndex + 1] = -1;

        try {
            if (ACTION_USE == ACTION_AIDL) {
                if (handWriteInfo==null||handwritingListener==null){
                    return
                }
                // The whole 5120-slot copy is sent rather than just the used part, and candidates
                // are fetched right after writing, so each pen-up yields a fresh candidate list.
                handWriteInfo!!.writeData(toByteArray(temp), candidateNum, 0xffff);

                if (null != handwritingListener) {
                    handwritingListener!!.setCandidate(handWriteInfo!!.getCandidate(candidateNum));
                }
            } else {
                // In broadcast mode the results arrive asynchronously through ResultReceiver
                // rather than as a return value.
                val intent = Intent()
                intent.action = ACTION_BR_ANALYSIS
                intent.putExtra("trajectory", toByteArray(temp))
                context.sendBroadcast(intent)

                val intent2 = Intent()
                intent2.action = ACTION_BR_ACTION

                intent.putExtra("num", 10)
                context.sendBroadcast(intent2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each attach opens a connection and each detach closes it, so they pair one-to-one over the
     * view's window lifetime.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.e("dev-HandwrittenPad,onAttachedToWindow")
        connectService()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.e("dev-HandwrittenPad,onDetachedFromWindow")
        disconnectService()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path,strokePaint)
    }

    /**
     * Always returns true so the view keeps receiving MOVE and UP after DOWN; other actions, such
     * as cancel, are consumed without effect.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var x = event.getX();
        var y = event.getY();
        when (event.action){
            MotionEvent.ACTION_DOWN->{
                startStroke(x, y);
                invalidate();
                // Compares the previous stroke's down and up times, not the time since pen-up.
                // Example: a stroke from 1000 to 1800 ms gives 800, which is below 3000, so
                // cancel() runs before the new stroke. At start both times are 0, so the first
                // touch also cancels.
                if (lastUpTime - lastDownTime < delayMillis) {
                    actionDelayTool.cancel()
                }
                lastDownTime=System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE->{
                moveStroke(x, y);
                invalidate();
            }

            MotionEvent.ACTION_UP->{
                endStroke();
                invalidate();
                lastUpTime = System.currentTimeMillis()
                actionDelayTool.schedule()
            }
        }
        return true;
    }

    private fun startStroke(x: Float, y: Float) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        // Coordinates are truncated to whole pixels and stored as shorts, so x=123.7 is stored as
        // 123.
        tracks[trackIndex++]=x.toInt().toShort()
        tracks[trackIndex++]=y.toInt().toShort()
    }

    private fun moveStroke(x: Float, y: Float) {
        var dx = Math.abs(x - lastX)
        var dy = Math.abs(y - lastY)

        // Movements under 4 pixels on both axes don't bend the drawn path, but the point is still
        // recorded for recognition. For example, a move from (100,100) to (102,103) leaves the
        // path unchanged while tracks gets 102,103. The curve ends at the midpoint between the
        // last accepted point and this one and uses the last point as control, which smooths the
        // corners.
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
        // Once the buffer is full (5120 slots, 2560 points) the write throws and is caught here,
        // so the point is still drawn but not recorded.
        try {
            tracks[trackIndex++]=x.toInt().toShort()
            tracks[trackIndex++]=y.toInt().toShort()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun endStroke() {
        // Draws the tail from the last midpoint to the last accepted point, because quadTo stops
        // halfway.
        path.lineTo(lastX, lastY)
        try {
            // Writes the stroke-end marker (-1, 0), then submits the whole buffer so far, so the
            // recogniser sees every stroke since the last clear.
            tracks[trackIndex++]=-1
            tracks[trackIndex++]=0
            submitTrajectory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells the recogniser to drop its state, optionally asks the listener to clear its
     * candidates, and wipes the strokes. In AIDL mode, with no proxy or no listener, the early
     * return inside try also skips clearStrokes at the end. HandWrittenView passes false after a
     * pick and clears its list itself.
     */
    fun reset(isResetResult:Boolean) {
        // 重置环境
        try {
            if (ACTION_USE == ACTION_AIDL) {
                if (handWriteInfo==null||handwritingListener==null){
                    return
                }
                handWriteInfo!!.reset()
            } else {
                val intent = Intent()
                intent.action = ACTION_BR_RESET
                context.sendBroadcast(intent)
            }
            if (isResetResult){
                handwritingListener!!.reset()
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
        clearStrokes();
    }

    /**
     * Packs each short into two little-endian bytes, so 5120 shorts become 10240 bytes; for
     * example, 300 becomes 0x2C,0x01 and -1 becomes 0xFF,0xFF.
     */
    private  fun toByteArray(shorts: ShortArray?): ByteArray? {
        if (shorts == null) return null
        val bytes = ByteArray(shorts.size * 2) // length*2, 因为一个short占2个字节
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts)
        return bytes
    }

    /**
     * Receives candidate arrays from either recogniser path, and receives reset() only when
     * reset(true) is called.
     */
    interface HandwritingListener{

        fun setCandidate(candidates: Array<String>)

        fun reset()
    }

    /**
     * The BR constants are action names for the broadcast mode; the AIDL pair names the service
     * action and the package the bind intent targets.
     */
    companion object {
        const val ACTION_AIDL = "aidl"
        const val ACTION_USE = ACTION_AIDL
        const val ACTION_AIDL_eng = "cn.calnovo.handwrite.aidl"
        const val ACTION_AIDL_pgkname_eng = "cn.calnovo.handwrite"
        const val ACTION_BR_INIT = "action_init_calnovo_hand_write"
        const val ACTION_BR_RESULT = "action_calnovo_hand_write_analysis_result"
        const val ACTION_BR_RESET = "action_reset_calnovo_hand_write"
        const val ACTION_BR_ANALYSIS = "action_analysis_calnovo_hand_trajectory"
        const val ACTION_BR_ACTION = "action_get_calnovo_hand_write_result"
    }

}
