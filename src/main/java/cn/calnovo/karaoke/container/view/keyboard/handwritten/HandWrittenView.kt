/*
 * Hosts a handwriting pad above a horizontal list of candidate strings and passes the user's pick
 * to a caller. The pad reports recognised candidates through setCandidate, which fills the
 * adapter. Tapping a candidate sends it to handWriteChooseCallBack, then clears the pad strokes
 * and the list. The pad also calls reset() when asked to drop results, which empties the list.
 */
package cn.calnovo.karaoke.container.view.keyboard.handwritten

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmezo.android.stb.util.log.Logger
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterHandWrite
import org.byteam.superadapter.OnItemClickListener

class HandWrittenView:FrameLayout,HandwrittenPad.HandwritingListener {

    private lateinit var handwrittenPad: HandwrittenPad
    lateinit var handWrittenAdapter: AdapterHandWrite
    lateinit var recyclerView: RecyclerView

    /**
     * Optional receiver of the chosen candidate; when it is null, a tap still clears the pad and
     * the list.
     */
    var handWriteChooseCallBack: HandWriteChooseCallBack? = null

    interface HandWriteChooseCallBack {
        fun onCandidateChosen(candidate: String)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Because attachToRoot is true, the returned root is this view itself, so the lookups in
        // initViews search its inflated children.
        var rootView = LayoutInflater.from(context)
            .inflate(R.layout.key_board_hand_write, this, true)
        initViews(context,rootView)
    }


    private fun initViews(context: Context,rootView:View){
        recyclerView = rootView.findViewById<RecyclerView>(R.id.handwritten_recycler_view)
        recyclerView.isFocusable=false
        handwrittenPad = rootView.findViewById<HandwrittenPad>(R.id.handwritten_pad)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        var list = ArrayList<String>()
        handWrittenAdapter = AdapterHandWrite(context,list)
        recyclerView.layoutManager=linearLayoutManager
        recyclerView.adapter=handWrittenAdapter
        handWrittenAdapter.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
                var data = handWrittenAdapter.data
                // Ignores taps that arrive after the list was cleared; position is used directly
                // as an index into data.
                if (data.isNotEmpty()){
                    handWriteChooseCallBack?.onCandidateChosen(data[position])
                    // Passing false clears the strokes without calling back into reset(), since
                    // the list is cleared on the next line anyway.
                    handwrittenPad.reset(false)
                    handWrittenAdapter.clear()
                }
            }
        })
        handwrittenPad.setHandwritingListener(this)
    }


    override fun reset() {
        Logger.e("HandWrittenView,reset()")
        handWrittenAdapter.clear()
    }

    fun clearPad(){
        handwrittenPad.reset(true)
    }

    /**
     * Copies the recogniser's array into a fresh list, replaces the adapter data and scrolls back
     * so the first candidate, at position 0, is visible.
     */
    override fun setCandidate(result: Array<String>) {
        Logger.e("HandWrittenView,result--size:${result.size}--${result}")
        var list = ArrayList<String>()
        result.forEach {
            list.add(it)
        }
        handWrittenAdapter.setData(list)
        handWrittenAdapter.notifyDataSetHasChanged()
        recyclerView.scrollToPosition(0)
    }

}
