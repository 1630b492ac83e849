/*
 * Shows one message in full. The MESSAGE_NS, MESSAGE_TYPE and MESSAGE_ID arguments set by
 * FragmentMineMessage are sent to getMessages, and the response fills the title, the time and the
 * content. The loading starts from initView, and when there are no arguments no request is made.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMineMessageDetailsBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.MessageBean
import cn.calnovo.karaoke.container.util.DateUtils
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

class FragmentMineMessageDetails : FragmentBase<FragmentMineMessageDetailsBinding>() {
    override fun inflateBinding(inflater: LayoutInflater,
                                viewGroup: ViewGroup?): FragmentMineMessageDetailsBinding {
        return FragmentMineMessageDetailsBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView() {
        loadDetail()
    }

    private fun loadDetail() {
        val bundle = arguments
        if (null != bundle) {
            // The three strings are passed on as read, so a missing key reaches getMessages as
            // null.
            val ns = bundle.getString("MESSAGE_NS")
            val type = bundle.getString("MESSAGE_TYPE")
            val id = bundle.getString("MESSAGE_ID")
            disposables?.add(ApiService.instance.getMessages(ns, type, id,
                    object : ErrorCallback<CacheResult<MessageBean>>() {
                        override fun onSuccess(messageBeanCacheResult: CacheResult<MessageBean>) {
                            // data is used without a null check. The time is formatted by
                            // DateUtils.formatRelativeTime with the extra argument 2, and the
                            // content is parsed from HTML before display.
                            mViewBinding.titleView.setText(messageBeanCacheResult.data.msgTitle)
                            mViewBinding.timeView.setText(DateUtils.instance.formatRelativeTime(requireContext(),
                                    messageBeanCacheResult.data.msgTime, 2))
                            mViewBinding.contentView.setText(
                                    Html.fromHtml(messageBeanCacheResult.data.msgContent)
                            )
                        }

                        // Only the base ErrorCallback handling runs, and no view is changed here.
                        override fun onError(e: ApiException) {
                            super.onError(e)
                        }
                    })
            )
        }
    }
}
