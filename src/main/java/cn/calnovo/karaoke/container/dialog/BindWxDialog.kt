/*
 * Builds a dialog view in one of two modes: a bind prompt when no user is passed, or the bound
 * user's avatar, nickname and masked phone number when one is. createView inflates the layout and
 * fills it through bindViews. Tapping the title runs the button callback, and tapping tvJump or
 * the divider runs the link callback; each then dismisses the dialog.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.DialogLoginBindWxBinding
import cn.calnovo.karaoke.container.model.net.BeanUser
import com.bumptech.glide.request.RequestOptions
import com.calnovo.ui.dialog.DialogHolder

/**
 * A null user selects prompt mode and a non-null user selects info mode. The check is made only
 * once, when the view is bound.
 */
class BindWxDialog(private val user: BeanUser?, onBtn: () -> Unit, onLink: () -> Unit) : DialogHolder<String>() {
    private lateinit var mViewBinding: DialogLoginBindWxBinding
    val btnCallback = onBtn
    val linkCallback = onLink
    private lateinit var context: Context
    private fun bindViews(context: Context) {
        // The title, the prompt views (tvBindNull, tvJump) and tvBindInfo all depend on the same
        // null check. As a result, either the prompt views show or tvBindInfo shows, never both.
        mViewBinding.titleText.text = context.getString(if (user == null) R.string.activity_bind_wx_title else R.string.activity_mine_user_relieve_bind)
        mViewBinding.tvBindNull.visibility = if (user == null) View.VISIBLE else View.GONE
        mViewBinding.tvJump.visibility = if (user == null) View.VISIBLE else View.GONE
        mViewBinding.tvBindInfo.visibility = if (user == null) View.GONE else View.VISIBLE
        if (user != null) {
            // The avatar is cropped to a circle and loads asynchronously, so the icon can fill in
            // after the dialog appears.
            GlideUtil.withContext(context).load(user?.headerImg).apply(RequestOptions.circleCropTransform()).into(mViewBinding.iconView)
            mViewBinding.textThree.text = user?.nickName
            // Masks the middle digits of the phone number
            if (!TextUtils.isEmpty(user?.phoneNumber) && user?.phoneNumber!!.length > 8) {
                // For "13812345678", characters 3 to 6 ("1234") give "138****5678". Numbers of 8
                // or fewer characters leave textFour unchanged.
                mViewBinding.textFour.text = user?.phoneNumber.toString().replaceRange(3, 7, "****")
            }
        }
        // If the layout sets marquee ellipsizing on the title, this selected state is what lets
        // the title scroll.
        mViewBinding.titleText.isSelected = true
        mViewBinding.titleText.setOnClickListener {
            // The callback runs before dismiss, so it runs while the dialog is still showing.
            btnCallback()
            dialog.dismiss()
        }
        mViewBinding.tvJump.setOnClickListener {
            linkCallback()
            dialog.dismiss()
        }
        // The divider forwards to tvJump's listener, so tapping it runs the link callback and
        // dismisses the dialog as well.
        mViewBinding.dividerView.setOnClickListener { mViewBinding.tvJump.performClick() }
    }

    override fun createView(context: Context, parent: ViewGroup) : View{
        // The binding must be assigned before bindViews, because reading an unset lateinit
        // property throws.
        mViewBinding = DialogLoginBindWxBinding.inflate(LayoutInflater.from(context), parent, false)
        bindViews(context)
        this.context = context
        return mViewBinding.root
    }

    override fun setup() {

    }

    /**
     * Returning false leaves every key event unconsumed, so the dialog's default key handling
     * applies.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

}
