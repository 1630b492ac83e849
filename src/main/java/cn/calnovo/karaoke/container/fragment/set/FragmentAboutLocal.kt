/*
 * Shows a read-only device information page. initView fills text views from DeviceInfoUtil,
 * DateUtils and AppInfoUtil. initData starts a background read of free storage and wires a tap
 * counter that reveals two views. The storage size is read on an RxJava io thread, bound to the
 * fragment lifecycle through bindLifecycle, and written to textView11 on the main thread. In
 * portrait, back presses are consumed and the host's goBack runs after a short delay.
 */
package cn.calnovo.karaoke.container.fragment.set

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentAboutLocalBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.BeanSetItem
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.storage.StorageUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.sdk.util.AppInfoUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class FragmentAboutLocal : FragmentBase<FragmentAboutLocalBinding>() {

    private var setItems = mutableListOf<BeanSetItem>()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadStorageSize()
        setClickListeners()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAboutLocalBinding {
        return FragmentAboutLocalBinding.inflate(inflater, container, false)
    }

    private fun setClickListeners() {
        //快速连续点击5次显示隐藏信息
        var mCurTime: Long = 0
        var j = 0
        binding.contentLayout.setOnClickListener {
            var mOldTime = System.currentTimeMillis()
            if (mCurTime == 0L) {
                mCurTime = mOldTime
                j++
            } else {
                // A tap within 300 ms of the previous one adds one. A slower tap clears both
                // values, so that tap counts as zero and the next tap starts again at one.
                // Example: taps at 0, 200, 400, 600 and 800 ms give j = 1 to 5 and reveal the
                // views, while a pause of 300 ms or more starts the sequence over.
                j = if ((mOldTime - mCurTime) < 300) {
                    mCurTime = mOldTime
                    j + 1
                } else {
                    mCurTime = 0
                    0
                }
            }
            // Only the exact value 5 reveals the views. Later fast taps raise j above 5 and change
            // nothing, and nothing here hides the views again.
            if (j == 5) {
                binding.textView3.visibility = View.VISIBLE
                binding.textView4.visibility = View.VISIBLE
            }

        }
    }

    override fun initView() {
        binding.titleWithNum.titleText.setText(R.string.aboutLocal)

        if (isPortrait) {
            binding.titleWithNum.root.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        }
        var deviceInfo = DeviceInfoUtil.instance
        binding.textView1.text = deviceInfo.getDeviceModel()
        binding.textView17.text = deviceInfo.getSystemVersion()
        binding.textView15.text = DateUtils.instance.formatTime(deviceInfo.getPackageTime(), "yyyy/MM/dd")
        binding.textView7.text = deviceInfo.getHardwareVersion()
        binding.textView5.text = deviceInfo.getFormattedEthMac()
        binding.textView13.text = deviceInfo.getSn()
        binding.textView9.text = AppInfoUtil.getVersionName(context)
        // textView3 is one of the two views the five-tap sequence in setClickListeners makes
        // visible.
        binding.textView3.text = deviceInfo.getDeviceId()
    }

    private fun loadStorageSize() {
        Observable.create<Any> { emitter ->
            val size: Long = StorageUtil.instance.getLeftSizeBytes(requireContext())
            emitter.onNext(size)
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindLifecycle())
            .subscribe(object : FinishingObserver<Any>() {
                override fun onNext(o: Any) {
                    // The emitter is typed Any, so the value is cast back through Number before
                    // being formatted with the host activity as context.
                    val size = (o as Number).toLong()
                    super.onNext(size)
                    binding.textView11.text = Formatter.formatFileSize(hostActivity, size)
                }
            })
    }

    override fun onBackPressed(): Boolean {
        if (isPortrait) {
            // In portrait the press is reported as handled at once, and navigation happens 230 ms
            // later through the host. In landscape the base class decides.
            binding.root.postDelayed({
                hostActivity?.goBack()
            }, 230)
            return true
        } else {
            return super.onBackPressed()
        }
    }
}
