/*
 * Shows a waiting dialog with an optional message and tells a listener when it closes. Callers set
 * the fragment manager, notice and cancel listener, then call showIfNotAdded. That call shows the
 * dialog under a random tag unless a fragment with that tag is already added. The notice reaches
 * the view only in onViewCreated, so it must be set before showing. On each dismissal, the
 * listener gets the isCancelled() result.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.DialogProgressWaittingBinding
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig
import java.util.UUID

class DialogProgressWaitTing : BaseDialogFragment() {
    private lateinit var binding: DialogProgressWaittingBinding
    private var fragmentManager: FragmentManager? = null
    /**
     * Generated once and cleared by releaseResources, so the next showIfNotAdded after a release
     * creates a fresh tag.
     */
    private var tag: String? = null
    private var notice: String? = null
    private var cancelListener: DestroyListener? = null

    /**
     * Whether the dialog can be canceled when touched outside its window.
     */
    private var cancelOnTouchOutside = false

    override fun getOptions(): DialogConfig {
        return DialogConfig()
    }

    override fun releaseResources() {
        this.tag = null
    }

    override fun initDialog() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_progress_waitting
    }

    override fun getStyleResId(): Int {
        return R.style.CustomDialogEmptyBackground
    }

    fun setCancelListener(cancelListener: DestroyListener?) {
        this.cancelListener = cancelListener
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }


    fun setNotice(notice: String?) {
        this.notice = notice
    }

    private fun updateNotice() {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the message view.
        if (TextUtils.isEmpty(this.notice)) {
            binding.messageText.setVisibility(View.GONE)
        } else {
            binding.messageText.setText(this.notice)
            binding.messageText.setVisibility(View.VISIBLE)
        }
    }

    fun showIfNotAdded() {
        // Reusing the stored tag lets repeated calls find the fragment that is already added and
        // skip a second show.
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = UUID.randomUUID().toString()
        }
        // If no fragment manager was set, this call does nothing.
        fragmentManager?.let {
            val fragment = it.findFragmentByTag(this.tag)
            if (fragment == null || !fragment.isAdded()) {
                show(it, this.tag);
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            // Applies the outside-touch flag, which starts as false, to the dialog if one exists.
            dialog?.setCanceledOnTouchOutside(this.cancelOnTouchOutside)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        binding = DialogProgressWaittingBinding.inflate(inflater, container, false)

        return binding.getRoot()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (cancelListener != null) {
            // Passes the isCancelled() result on every dismissal, whatever caused it.
            cancelListener?.onDestroyed(isCancelled())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateNotice()
    }
}
