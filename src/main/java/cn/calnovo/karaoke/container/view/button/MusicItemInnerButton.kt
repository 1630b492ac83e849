/*
 * Compound view that pairs an icon with a one-line label and switches both between a normal and a
 * checked drawable and text read from XML attributes. Only setCheckStatus changes the checked flag
 * and the visuals together; setChecked changes the flag alone. A layout position is stored for
 * callers and is not used inside the class.
 */
package cn.calnovo.karaoke.container.view.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ViewMusicInnerButtonBinding

class MusicItemInnerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var normalDrawable: Drawable? = null
    private var checkedDrawable: Drawable? = null


    private var normalText: String? = ""
    private var checkedText: String? = ""
    private var textColor: Int = -0x1

    private var layoutPosition = 0
    fun setLayoutPosition(position: Int) { layoutPosition = position }
    fun getLayoutPosition() = layoutPosition
    private var checked = false

    var mViewBinding: ViewMusicInnerButtonBinding

    init {
        setWillNotDraw(false)
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated views to this layout, so the binding fields exist before the
        // attribute block writes to them.
        mViewBinding = ViewMusicInnerButtonBinding.inflate(inflater, this, true)
        // Without attributes, both drawables stay null and the label keeps the default text from
        // its layout.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MusicItemInnerButton
            )
            normalDrawable = a.getDrawable(R.styleable.MusicItemInnerButton_normalDrawable)
            checkedDrawable = a.getDrawable(R.styleable.MusicItemInnerButton_checkedDrawable)

            // getString yields null for an attribute missing from the XML, which replaces the
            // empty-string default.
            normalText = a.getString(R.styleable.MusicItemInnerButton_normalText)
            checkedText = a.getString(R.styleable.MusicItemInnerButton_checkedText)
            // The typed array must be recycled only after every attribute has been read.
            a.recycle()
            mViewBinding.icon.setImageDrawable(normalDrawable)
            mViewBinding.label.text = normalText
            mViewBinding.label.maxLines = 1
        }
    }

    fun isChecked(): Boolean {
        return checked
    }

    /**
     * Changes only the flag; the icon and label keep showing the previous state.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }
    fun setCheckStatus(checked: Boolean) {
        if (checked) {
            this.checked = true
            mViewBinding.icon.setImageDrawable(checkedDrawable)
            mViewBinding.label.text = checkedText

        } else {
            this.checked = false
            mViewBinding.icon.setImageDrawable(normalDrawable)
            mViewBinding.label.text = normalText

        }
    }
}
