/*
 * Shows a text box with an on-screen key grid, a clear button and a delete button, and reports the
 * text to inputCallBack one second after it last changes. Key labels come from a string array and
 * fill a four-column grid. Tapping a key inserts its input text at the cursor. Every change to the
 * box, whether by key, button or typing, passes through the TextWatcher into scheduleCallback,
 * which cancels any pending report and starts a new one.
 */
package cn.calnovo.karaoke.container.view.keyboard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterKeyboardFullScreen
import cn.calnovo.karaoke.container.databinding.LayoutKeyboardFullScreenBinding
import cn.calnovo.karaoke.container.model.bean.BeanKeyboardLabel
import cn.calnovo.karaoke.container.observer.SimpleObserver
import cn.calnovo.karaoke.container.toast.ToastUtil
import com.calnovo.sdk.util.StringUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.byteam.superadapter.OnItemClickListener
import java.util.concurrent.TimeUnit

class FullScreenKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnItemClickListener, View.OnClickListener {
    var mViewBinding: LayoutKeyboardFullScreenBinding
    var adapterKeyboard: AdapterKeyboardFullScreen
    /**
     * Holds the pending delayed report so that the next edit can cancel it.
     */
    var mDisposable: Disposable? = null
    var inputCallBack: InputCallBack? = null

    init {
        mViewBinding = LayoutKeyboardFullScreenBinding.inflate(LayoutInflater.from(context), this, true)
        adapterKeyboard = AdapterKeyboardFullScreen(context, loadLabels())
        adapterKeyboard.setOnItemClickListener(this)
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        mViewBinding.recyclerView.adapter = adapterKeyboard
        mViewBinding.firstButton.setOnClickListener(this)
        mViewBinding.secondButton.setOnClickListener(this)
        initTextWatcher();
    }

    private fun initTextWatcher() {
        mViewBinding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                scheduleCallback(s?.toString() ?: "");
            }
        })
    }

    private fun loadLabels(): List<BeanKeyboardLabel> {
        val list = arrayListOf<BeanKeyboardLabel>()

        // Each entry is either "shown" or "shown:input". "A:a" shows A and inserts a, while "A"
        // shows and inserts A; anything after a second colon is ignored.
        resources.getStringArray(R.array.keyboard_full_labels).forEach {
            val beanKeyboardLabel = BeanKeyboardLabel()
            val split = it.split(":")
            beanKeyboardLabel.showLabel = split[0]
            if (split.size > 1) {
                beanKeyboardLabel.inputLabel = split[1]
            } else {
                beanKeyboardLabel.inputLabel = split[0]
            }
            list.add(beanKeyboardLabel)
        }
        return list
    }

    // 输入停止 1 秒后再回调，之前未完成的回调会被取消
    private fun scheduleCallback(text: String) {
        // Each edit restarts the one-second wait. Typing "a" and then "ab" half a second later
        // delivers only "ab", one and a half seconds after the first key. The text is captured
        // when the report is scheduled, and onInput runs on the main thread. Its second argument
        // is whatever StringUtil.containsChinese returns for that text.
        mDisposable?.dispose()
        mDisposable = Observable.just(true).delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<Boolean>() {
                override fun onNext(ok: Boolean) {
                    super.onNext(ok)
                    inputCallBack?.onInput(text, StringUtil.containsChinese(text))
                }
            })
    }


    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        // The limit is checked on the current length before inserting, so a key is refused once
        // the box holds 15 or more characters. Typed text is not checked here.
        if (mViewBinding.inputEdit.text.length >= 15) {
            ToastUtil.instance.showResource(context, R.string.input_has_max_length)
            return
        }
        // The insertion goes through the Editable, so the watcher fires and a report is scheduled.
        mViewBinding.inputEdit.text.insert(
            mViewBinding.inputEdit.selectionStart,
            (adapterKeyboard.getItem(position) as BeanKeyboardLabel).inputLabel
        )
    }

    fun clearInput() {
        // Clearing also fires the watcher, so an empty string is reported a second later.
        mViewBinding.inputEdit.text.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.first_button -> {
                mViewBinding.inputEdit.text.clear()
            }
            R.id.second_button -> {
                // Deletes the single character before the cursor; when the cursor is at position
                // 0, nothing happens.
                if (mViewBinding.inputEdit.selectionStart > 0) {
                    mViewBinding.inputEdit.text.delete(
                        mViewBinding.inputEdit.selectionStart - 1,
                        mViewBinding.inputEdit.selectionStart
                    )
                }
            }
        }
    }

    interface InputCallBack {
        fun onInput(text: String, isValid: Boolean)
    }

    fun setTextSize(size: Float) {
        // The size is taken in pixels, not scaled units.
        mViewBinding.inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
