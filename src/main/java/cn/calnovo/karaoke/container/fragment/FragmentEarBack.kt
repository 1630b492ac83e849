package cn.calnovo.karaoke.container.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.LiveEffectLayoutBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.record.earback.AudioDeviceItem
import cn.calnovo.karaoke.container.record.earback.AudioDeviceSpinner

import com.calnovo.audiolibrary.AudioLib

import com.pelmezo.android.stb.util.log.Logger

/**
 *  耳返
 */
class FragmentEarBack : FragmentBase<LiveEffectLayoutBinding>(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * onRequestPermissionsResult matches on this code. Other codes go to the superclass.
     */
    private val permissionRequestCode = 0
    private val apiDefault = 0
    private val logTag: String = FragmentEarBack::class.java.name
    private lateinit var statusText: TextView
    private lateinit var recordingDeviceSpinner: AudioDeviceSpinner
    private lateinit var playbackDeviceSpinner: AudioDeviceSpinner
    private lateinit var toggleEffectButton: Button
    private var effectRunning = false
    private val apiAlternate = 1
    private var apiMode = apiDefault
    private var aAudioRecommended = true

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): LiveEffectLayoutBinding {
        return LiveEffectLayoutBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * Enable or disable the various options for selecting the API, input and output devices.
     *
     * If AAudio is not recommended for the device, the AAudio API option will be disabled.
     *
     * @param enable `true` to enable, `false` to disable the options
     */
    private fun setControlsEnabled(enable: Boolean) {
        // This runs on every resume before setAPI, so AudioLib never receives the default API when
        // AAudio is not recommended. The radio group below is then checked to match.
        if (apiMode == apiDefault && !aAudioRecommended) {
            // Fall back to the alternate API when AAudio is not recommended.
            apiMode = apiAlternate
        }
        binding.secondRadioButton.isEnabled = enable

        // Only enable the AAudio API if it is recommended for the device
        if (!aAudioRecommended) {
            binding.firstRadioButton.isEnabled = false
        } else {
            binding.firstRadioButton.isEnabled = enable
        }
        binding.radioGroup.check(if (apiMode == apiDefault) R.id.first_radio_button else R.id.second_radio_button)
        setDeviceSpinnersEnabled(enable)
    }

    /**
     * Convenience method for getting the ID of the audio device selected by the user.
     *
     * @return the ID of the playback device selected
     */
    private fun selectedPlaybackDeviceId(): Int = (playbackDeviceSpinner.selectedItem as AudioDeviceItem).id

    /**
     * Convenience method for getting the ID of the audio device selected by the user.
     *
     * @return the ID of the recording device selected
     */
    private fun selectedRecordingDeviceId(): Int = (recordingDeviceSpinner.selectedItem as AudioDeviceItem).id

    /**
     * Binds the views, sets up their listeners and initializes the audio library.
     */
    private fun initViews() {
        statusText = binding.statusViewText
        toggleEffectButton = binding.buttonToggleEffect
        toggleEffectButton.setOnClickListener { toggleEffect() }
        toggleEffectButton.text = getString(R.string.ear_back_text)
        recordingDeviceSpinner = binding.recordingDevicesSpinner
        // The GET_DEVICES_* flags need API 23. Below that the spinners have no listener, and no
        // device IDs reach AudioLib.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recordingDeviceSpinner.setDirectionType(AudioManager.GET_DEVICES_INPUTS)
            recordingDeviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                    // The selected item is cast directly, so a spinner holding anything but
                    // AudioDeviceItem throws here.
                    AudioLib.setRecordingDeviceId(selectedRecordingDeviceId())
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
        }
        playbackDeviceSpinner = binding.playbackDevicesSpinner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playbackDeviceSpinner.setDirectionType(AudioManager.GET_DEVICES_OUTPUTS)
            playbackDeviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                    AudioLib.setPlaybackDeviceId(selectedPlaybackDeviceId())
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
        }
        // This is the initial state only. onResume's setControlsEnabled re-checks it from apiMode.
        binding.radioGroup.check(R.id.first_radio_button)
        binding.firstRadioButton.setOnClickListener { view ->
            if ((view as RadioButton).isChecked) {
                apiMode = apiDefault
                setDeviceSpinnersEnabled(true)
            }
        }
        binding.secondRadioButton.setOnClickListener { view ->
            if ((view as RadioButton).isChecked) {
                apiMode = apiAlternate
                setDeviceSpinnersEnabled(false)
            }
        }
        AudioLib.init(requireContext())
    }

    /**
     * Checks to see if the app currently has permission to record audio.
     *
     * @return `true` if the app has record permission already.
     */
    private fun hasRecordPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Requests permission to record audio.
     */
    private fun requestRecordPermission() = requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), permissionRequestCode)

    /**
     * Sets the view to show when the effect is stopped.
     */
    private fun showStoppedStatus() = statusText.setText(R.string.stopped_status)

    /**
     * Enables or disables the device spinners. While the alternate API is selected,
     * the first devices are selected and the spinners stay disabled.
     */
    private fun setDeviceSpinnersEnabled(enabled: Boolean) {
        var varEnabled = enabled
        // This reads the checked radio button rather than apiMode, so any caller must check the
        // radio group first, as setControlsEnabled does.
        val legacy = findView(R.id.second_radio_button) as RadioButton
        if (legacy.isChecked) {
            // Choose the first device
            playbackDeviceSpinner.setSelection(0)
            recordingDeviceSpinner.setSelection(0)
            varEnabled = false
        }
        recordingDeviceSpinner.isEnabled = varEnabled
        playbackDeviceSpinner.isEnabled = varEnabled
    }

    /**
     * Starts the effect, requesting record permission first if it is missing.
     */
    private fun startEffect() {
        Logger.log(logTag, "Attempting to start")
        // Without permission, the effect is not started here. A granted result calls toggleEffect
        // again, which reapplies setAPI before starting.
        if (!hasRecordPermission()) {
            requestRecordPermission()
            return
        }
        // On failure, effectRunning stays false and the controls stay enabled, so another tap
        // retries the start.
        val result: Boolean = AudioLib.setEffectOn(true)
        if (result) {
            statusText.setText(R.string.started_status)
            toggleEffectButton.setText(R.string.stop_ear_back_text)
            effectRunning = true
            // Device and API choices are locked while the effect runs. stopEffect unlocks them.
            setControlsEnabled(false)
        } else {
            statusText.setText(R.string.start_error_status)
            effectRunning = false
        }
    }

    /**
     * Stops the running effect.
     */
    private fun stopEffect() {
        Logger.log(logTag, "Playing, attempting to stop")
        AudioLib.setEffectOn(false)
        showStoppedStatus()
        toggleEffectButton.setText(R.string.ear_back_text)
        effectRunning = false
        setControlsEnabled(true)
    }

    /**
     * Starts or stops the effect.
     */
    fun toggleEffect() {
        if (effectRunning) {
            // If playing, stop the playback.
            stopEffect()
        } else {
            // Apply the selected audio API
            AudioLib.setAPI(apiMode)
            // The mode is pushed before each start, so a radio change takes effect on the next
            // start.
            startEffect()
        }
    }

    override fun initView() {
        initViews()
    }

    override fun onPause() {
        // This runs even when the effect is idle, so setEffectOn(false) must tolerate that.
        // delete() pairs with create() in onResume.
        stopEffect()
        AudioLib.delete()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (permissionRequestCode != requestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // Only one permission is requested, so exactly one result is expected. An empty array, as
        // on a cancelled request, counts as denied.
        if (grantResults.size != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            statusText.setText(R.string.denied_status)
            showToast(R.string.runtime_permissions)
        } else {
            toggleEffect()
        }
    }

    override fun onResume() {
        super.onResume()
        // create() must come before the AAudio query and setAPI, which read and configure this
        // instance.
        AudioLib.create()

        // Only enable AAudio if it is recommended
        aAudioRecommended = AudioLib.isAAudioRecommended()
        setControlsEnabled(true)
        // setControlsEnabled may have switched apiMode, so the API is applied after it.
        AudioLib.setAPI(apiMode)
    }

    override fun onStart() {
        super.onStart()
        // While the fragment is started, the volume keys adjust the music stream.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC
    }
}
