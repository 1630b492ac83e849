/*
 * Wraps an inflated progress layout in a ConstraintLayout that callers show or hide, and setNotice
 * returns the view so calls can chain, e.g. setNotice(msg).show().
 */
package cn.calnovo.karaoke.container.view.progress

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.calnovo.karaoke.container.databinding.LayoutViewProgressBinding

/**
 * 进度界面
 */
class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views are added as children of this view
     * while it is built.
     */
    val mViewBinding = LayoutViewProgressBinding.inflate(LayoutInflater.from(context),this,true)

    fun show() {
        visibility = VISIBLE
    }
    fun hide() {
        visibility = GONE
    }

    fun setNotice(notice: String?): ProgressView {
        // A null or empty notice hides the text view rather than leaving a blank line.
        if (TextUtils.isEmpty(notice)) {
            mViewBinding.textView.visibility = GONE
        } else {
            mViewBinding.textView.text = notice
            mViewBinding.textView.visibility = VISIBLE
        }
        return this
    }
}
