/*
 * Radio button that reports every setChecked call, including programmatic ones, to up to two
 * custom listeners held in separate fields. Both are notified after the platform state is updated,
 * with the flow listener called first.
 */
package cn.calnovo.karaoke.container.view.button

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * 重写setChecked 使得选中状态被设置时触发回调事件
 */
open class FlowRadioButton constructor(context: Context?, attrs: AttributeSet?) :
    AppCompatRadioButton(
        context, attrs
    ) {
    private var checkedChangeListener: CheckedChangeListener? = null
    private var checkedChangeFlowListener: CheckedChangeListener? = null

    fun setOnCheckedChangeFlowListener(checkedChangeFlowListener: CheckedChangeListener?) {
        this.checkedChangeFlowListener = checkedChangeFlowListener
    }

    /**
     * This overload takes CheckedChangeListener, so it is separate from the platform
     * OnCheckedChangeListener setter and does not replace it.
     */
    fun setOnCheckedChangeListener(checkedChangeListener: CheckedChangeListener?) {
        this.checkedChangeListener = checkedChangeListener
    }


    /**
     * The listeners fire even when the state does not change, and receive isChecked as read after
     * super, with the third argument always true.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        checkedChangeFlowListener?.onCheckedChanged(this, isChecked, true)
        checkedChangeListener?.onCheckedChanged(this, isChecked,true)

    }

    /**
     * 替换setOnCheckedChangeListener接口
     */
    interface CheckedChangeListener {
        fun onCheckedChanged(
            buttonView: CompoundButton?,
            isChecked: Boolean,
            formUiSet: Boolean
        )
    }
}
