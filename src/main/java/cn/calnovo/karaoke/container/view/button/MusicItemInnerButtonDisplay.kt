/*
 * Display variant of the inner button, using the same MusicItemInnerButton attributes with its own
 * binding. It forces the label colour to white and sets no line limit. setCheckStatus swaps
 * drawable and text together with the flag, while setChecked changes the flag only.
 */
package cn.calnovo.karaoke.container.view.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ViewMusicInnerButtonDissplayBinding

class MusicItemInnerButtonDisplay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var normalDrawable: Drawable? = null
    private var checkedDrawable: Drawable? = null


    private var normalText: String? = ""
    private var checkedText: String? = ""
    /**
     * -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white, and it is applied to the label at
     * init.
     */
    private var textColor: Int = -0x1

    private var layoutPosition = 0
    fun setLayoutPosition(position: Int) { layoutPosition = position }
    private var checked = false

    var mViewBinding: ViewMusicInnerButtonDissplayBinding

    init {
        setWillNotDraw(false)
        val inflater = LayoutInflater.from(context)
        mViewBinding = ViewMusicInnerButtonDissplayBinding.inflate(inflater, this, true)
        // With no attributes, the drawables stay null, the label keeps its default text and the
        // white colour is not applied.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MusicItemInnerButton
            )
            normalDrawable = a.getDrawable(R.styleable.MusicItemInnerButton_normalDrawable)
            checkedDrawable = a.getDrawable(R.styleable.MusicItemInnerButton_checkedDrawable)

            // A missing text attribute gives null here, so that state shows an empty label.
            normalText = a.getString(R.styleable.MusicItemInnerButton_normalText)
            checkedText = a.getString(R.styleable.MusicItemInnerButton_checkedText)
            a.recycle()
            mViewBinding.icon.setImageDrawable(normalDrawable)
            mViewBinding.label.setTextColor(textColor)
            mViewBinding.label.text = normalText
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }
    /**
     * If the checked attributes are missing, the checked state shows no icon and an empty label.
     */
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
