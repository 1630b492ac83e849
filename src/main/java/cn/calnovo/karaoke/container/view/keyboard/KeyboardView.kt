/*
 * A search-style input box with a six-column key grid and a handwriting pad that can take the
 * grid's place, reporting the text to inputCallBack one second after it last changes. Keys and
 * handwriting candidates both insert at the cursor. Every change to the box reaches the
 * TextWatcher, which shows the clear icon only while text is present. The watcher also calls
 * scheduleCallback, which cancels any pending report and starts a new one. App.isPortrait decides
 * whether the search action hides the keyboard and whether the clear action empties the box or
 * deletes one character.
 */
package cn.calnovo.karaoke.container.view.keyboard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterKeyboardFull
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.databinding.LayoutKeyboardBinding
import cn.calnovo.karaoke.container.model.bean.BeanKeyboardLabel
import cn.calnovo.karaoke.container.observer.SimpleObserver
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.view.keyboard.handwritten.HandWrittenView
import com.calnovo.sdk.util.StringUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.byteam.superadapter.OnItemClickListener
import java.util.concurrent.TimeUnit

class KeyboardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnItemClickListener, View.OnClickListener, HandWrittenView.HandWriteChooseCallBack {
    var mViewBinding: LayoutKeyboardBinding
    var adapterKeyboard: AdapterKeyboardFull
    var mDisposable: Disposable? = null
    var inputCallBack: InputCallBack? = null

    init {
        mViewBinding = LayoutKeyboardBinding.inflate(LayoutInflater.from(context), this, true)
        adapterKeyboard = AdapterKeyboardFull(context, loadLabels())
        adapterKeyboard.setOnItemClickListener(this)
        // Registers this view to receive candidates picked on the handwriting pad, through
        // onCandidateChosen.
        mViewBinding.handWrittenView.handWriteChooseCallBack = this
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(context, 6, RecyclerView.VERTICAL, false)
        mViewBinding.recyclerView.adapter = adapterKeyboard
        mViewBinding.imageView.setOnClickListener(this)
        mViewBinding.titleView.setOnClickListener(this)
        mViewBinding.textView.setOnClickListener(this)
        initTextWatcher();

        // The box starts enabled, and textView and titleView start hidden even though they carry
        // click listeners.
        mViewBinding.inputEdit.isEnabled = true
        mViewBinding.textView.visibility = View.GONE
        mViewBinding.titleView.visibility = View.GONE
    }

    private fun initTextWatcher() {
        // The orientation is read only once, when the view is built, so the search-action listener
        // exists only on views created in portrait.
        if (App.isPortrait()) {
            mViewBinding.inputEdit.setOnEditorActionListener { v, actionId, event ->
                return@setOnEditorActionListener handleEditorAction(this@KeyboardView,v, actionId, event)
            }
        }
        mViewBinding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the box holds text, and it hides again as
                // soon as the box is empty.
                mViewBinding.imageView.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                scheduleCallback(s?.toString() ?: "");
            }
        })
    }

    private fun loadLabels(): List<BeanKeyboardLabel> {
        val list = arrayListOf<BeanKeyboardLabel>()

        // Each entry is either "shown:input" or a single label used for both, parsed the same way
        // as in the full-screen keyboard.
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
        mDisposable?.dispose()
        // Each edit disposes the previous wait, so only the last text before a one-second pause
        // reaches onInput. The call runs on the main thread, with StringUtil.containsChinese's
        // result as the flag.
        mDisposable = Observable.just(true).delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<Boolean>() {
                    override fun onNext(ok: Boolean) {
                        super.onNext(ok)
                        inputCallBack?.onInput(text, StringUtil.containsChinese(text))
                    }
                })
    }


    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        // Key presses are refused once the box holds 15 or more characters; the check runs before
        // the insert.
        if (mViewBinding.inputEdit.text.length >= 15) {
            ToastUtil.instance.showResource(context, R.string.input_has_max_length)
            return
        }
        mViewBinding.inputEdit.text.insert(mViewBinding.inputEdit.selectionStart, (adapterKeyboard.getItem(position) as BeanKeyboardLabel).inputLabel)
    }

    override fun onCandidateChosen(value: String) {
        // Handwriting candidates are inserted at the cursor with no length check. The insert fires
        // the watcher like any other edit.
        mViewBinding.inputEdit.text.insert(mViewBinding.inputEdit.selectionStart, value)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // In portrait this clears the whole box. In landscape it acts as backspace, deleting
            // the character before the cursor and doing nothing at position 0.
            R.id.input_clear -> {
                if (App.isPortrait()) {
                    mViewBinding.inputEdit.text.clear()
                } else {
                    if (mViewBinding.inputEdit.selectionStart > 0) {
                        mViewBinding.inputEdit.text.delete(mViewBinding.inputEdit.selectionStart - 1, mViewBinding.inputEdit.selectionStart)
                    }
                }
            }

            R.id.title_view_2 -> {
                // Switching back to the key grid hides the pad and wipes its strokes through
                // clearPad.
                mViewBinding.recyclerView.visibility = View.VISIBLE
                mViewBinding.handWrittenView.visibility = View.GONE
                mViewBinding.handWrittenView.clearPad()
            }

            R.id.text_view_3 -> {
                mViewBinding.inputEdit.text.clear()
            }

            R.id.btn_clear_all -> {
                // Shows the handwriting pad in place of the key grid.
                mViewBinding.recyclerView.visibility = View.GONE
                mViewBinding.handWrittenView.visibility = View.VISIBLE
            }
        }
    }

    interface InputCallBack {
        fun onInput(text: String, isValid: Boolean)
    }

    fun setHint(s: String) {
        mViewBinding.inputEdit.hint = s;
    }

    fun setText(text: String) {
        // Replacing the text goes through the watcher, so a report follows a second later.
        mViewBinding.inputEdit.setText(text)
    }
}

/**
 * 处理输入框动作
 */
private fun KeyboardView.handleEditorAction(
    keyboardView: KeyboardView,
    v: TextView,
    actionId: Int,
    event: KeyEvent?
): Boolean {
    // Only the search action is consumed: the keyboard is hidden after a delay, and returning true
    // stops further handling. Any other action returns false, so the default handling runs. The
    // KeyboardView arrives both as the receiver and as keyboardView, and only the parameter is
    // used.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        AppUtil.getInstanceLazy().hideKeyboardDelayed(keyboardView.mViewBinding.inputEdit)
        return true
    }
    return false;
}
