/*
 * Shows an ear-back control dialog and turns taps and slider moves into EarBackEvent posts on the
 * default EventBus. The state lives in isOpen, musicVolume, personVolume and vocalType.
 * restoreState writes these fields, refreshViews copies them onto the views when initDialog runs,
 * and the listeners keep them in step with what they post. Turning the feature on needs
 * RECORD_AUDIO, and the icon click goes no further until that permission is held. showIfNotShown
 * shows the dialog under a generated tag and skips the show while a fragment with that tag is
 * already added.
 */
package cn.calnovo.karaoke.container.dialog

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.DialogEarBackCtrlBinding
import cn.calnovo.karaoke.container.model.event.EarBackEvent
import cn.calnovo.karaoke.container.toast.ToastUtil
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig
import java.util.UUID
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

class DialogEarBackControl(private val mFragmentManager: FragmentManager) : BaseDialogFragment() {
    /**
     * Fixed at 0; onRequestPermissionsResult handles only results that carry this code.
     */
    private var permissionRequestCode = 0

    private lateinit var mViewBinding: DialogEarBackCtrlBinding

    private var fragmentTag: String? = null

    /**
     * Changed only by restoreState and dismissAndReset; the icon click flips the icon's selected
     * state but not this field.
     */
    private var isOpen = false
    private var selectedVocalLayout: ViewGroup? = null
    private var musicVolume = 100
    private var personVolume = 50
    /**
     * -1 means no type has been posted yet, so the first selection of any layout always posts a
     * VOCAL_TYPE event.
     */
    private var vocalType = -1

    /**
     * Returns true when the permission is already held; otherwise starts the system request and
     * returns false, so the caller drops this tap and the user must tap again after granting.
     */
    private fun ensureRecordPermission(): Boolean {
        if (hasRecordPermission()) {
            return true
        }

        requestRecordPermission()
        return false
    }

    private fun hasRecordPermission() = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    private fun requestRecordPermission() = requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), permissionRequestCode)

    /**
     * Posts only on a real change but stores the type either way, so choosing the origin layout
     * twice posts once.
     */
    private fun postVocalTypeEvent(type: Int) {
        if (vocalType != type) {
            EventBus.getDefault().post(EarBackEvent(EarBackEvent.EarBackStep.VOCAL_TYPE, vocalType = type))
        }

        vocalType = type
    }

    /**
     * Selection is shown on the layout's children, not on the layout itself, so the old layout's
     * children are cleared before the new one's are marked.
     */
    private fun selectVocalLayout(type: Int, clickView: ViewGroup) {
        selectedVocalLayout?.children?.forEach {
            it.isSelected = false
        }

        clickView.children.forEach {
            it.isSelected = true
        }

        selectedVocalLayout = clickView
        postVocalTypeEvent(type)
    }

    private fun refreshViews() {
        mViewBinding.iconOne.isSelected = isOpen

        // A layout is marked only when the state is open. Type 2 maps to the mix layout, 3 to the
        // record layout, and any other value, including 1 and the unset -1, to the origin layout.
        if (isOpen) {
            selectedVocalLayout = when (vocalType) {
                2 -> mViewBinding.mixVocLayout
                3 -> mViewBinding.recordVocLayout
                else -> mViewBinding.originVocLayout
            }

            selectedVocalLayout?.children?.forEach {
                it.isSelected = true
            }
        }

        // Runs before initDialog attaches the seek bar listeners, so restoring progress posts no
        // volume events.
        mViewBinding.seekBarOne.progress = musicVolume
        mViewBinding.seekBarTwo.progress = personVolume
    }

    override fun getOptions() = DialogConfig()

    override fun initDialog() {
        refreshViews()

        mViewBinding.iconOne.setOnClickListener {
            if (!ensureRecordPermission()) {
                return@setOnClickListener
            }

            // INIT_AND_OPEN is posted whichever way the icon flips, and the click then goes
            // through the origin layout's listener, which selects type 1.
            mViewBinding.iconOne.isSelected = !mViewBinding.iconOne.isSelected

            EventBus.getDefault().post(EarBackEvent(EarBackEvent.EarBackStep.INIT_AND_OPEN))
            mViewBinding.originVocLayout.performClick()
        }
        mViewBinding.originVocLayout.setOnClickListener {
            selectVocalLayout(1, mViewBinding.originVocLayout)
        }
        mViewBinding.mixVocLayout.setOnClickListener {
            selectVocalLayout(2, mViewBinding.mixVocLayout)
        }
        mViewBinding.recordVocLayout.setOnClickListener {
            selectVocalLayout(3, mViewBinding.recordVocLayout)
        }

        mViewBinding.seekBarOne.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Posts only after a move of at least 10 from the last posted value. From 100,
                // reaching 91 posts nothing; 90 posts volume 0.9f.
                if (abs(musicVolume - progress) >= 10) {
                    EventBus.getDefault().post(EarBackEvent(EarBackEvent.EarBackStep.VOLUME, volume = progress / 100f))
                    musicVolume = progress
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })

        mViewBinding.seekBarTwo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Same threshold as the music slider, starting from 50: reaching 41 posts nothing,
                // while 40 posts 0.4f and becomes the new reference.
                if (abs(personVolume - progress) >= 10) {
                    EventBus.getDefault().post(EarBackEvent(EarBackEvent.EarBackStep.VOCAL_VOLUME, volume = progress / 100f))
                    personVolume = progress
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
    }

    override fun releaseResources() {
        // With the tag cleared, the next showIfNotShown generates a fresh one.
        fragmentTag = null
    }

    /**
     * Resets only the open state and the icon, so volumes and vocal type carry over to the next
     * show.
     */
    fun dismissAndReset() {
        isOpen = false
        mViewBinding.iconOne.isSelected = false
        dismiss()
    }

    /**
     * Writes fields only; the views pick them up when initDialog calls refreshViews.
     */
    fun restoreState(isOpen: Boolean, musicVolume: Int, personVolume: Int, vocalType: Int) {
        this@DialogEarBackControl.isOpen = isOpen
        this.musicVolume = musicVolume
        this.personVolume = personVolume
        this.vocalType = vocalType
    }

    /**
     * The tag is generated once and then reused, so a repeat call while the dialog is added finds
     * it and skips show.
     */
    fun showIfNotShown() {
        if (TextUtils.isEmpty(fragmentTag)) {
            fragmentTag = UUID.randomUUID().toString()
        }

        val findFragment = mFragmentManager.findFragmentByTag(fragmentTag)
        if (findFragment == null || !findFragment.isAdded) {
            this.show(mFragmentManager, fragmentTag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = DialogEarBackCtrlBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_ear_back_ctrl
    }

    override fun getStyleResId(): Int {
        return R.style.MusicLoadingDialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (permissionRequestCode != requestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // A denial, or a result array that does not hold exactly one entry, shows a toast; a grant
        // does nothing here, so the user taps the icon again.
        if (grantResults.size != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.getLazyInstance().showResource(context, R.string.music_main_toast_single_ear_back_need_record_audio_permission)
        }
    }
}
