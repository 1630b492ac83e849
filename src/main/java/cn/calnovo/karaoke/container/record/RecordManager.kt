/*
 * RecordManager is a process-wide Recorder that forwards every recording call to one RecorderHost
 * delegate, taken from GeneratedFactory when the object is first used and otherwise created by
 * setType. start, pause and resume also notify ChannelSetImpl and AwakenUtil around the delegate
 * call. When no delegate is set, the queries fall back to fixed defaults. showRecord stores the
 * FragmentManager it is given, and hasFragment and isActive later use it to look up the fragment
 * tagged "record".
 */
package cn.calnovo.karaoke.container.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.record.mp3.Mp3RecordController
import cn.calnovo.karaoke.container.record.mix.WetRecorder
import cn.calnovo.karaoke.container.util.AwakenUtil
import com.calnovo.karaoke.bind_api.factory.GeneratedFactory
import com.calnovo.karaoke.recorder.RecordListener

object RecordManager : Recorder {
    private var recorder: RecorderHost? = null
    private var fragmentManager: FragmentManager? = null

    init {
        // The factory result is cast to RecorderHost?, so a factory recorder of another type
        // throws ClassCastException here; setType(1) then keeps a non-null factory recorder or
        // falls back to Mp3RecordController.
        recorder = GeneratedFactory.createRecorder() as RecorderHost?
        setType(1)
    }

    /**
     * ChannelSetImpl.onRelease runs before the delegate pauses and AwakenUtil.onAwake after it;
     * resume uses the same order.
     */
    override fun pause() {
        ChannelSetImpl.instance.onRelease()
        recorder?.pause()
        AwakenUtil.instance.onAwake()
    }

    override fun resume() {
        ChannelSetImpl.instance.onRelease()
        recorder?.resume()
        AwakenUtil.instance.onAwake()
    }

    /**
     * AwakenUtil is reset and ChannelSetImpl initialised before the delegate starts writing into
     * dir.
     */
    override fun start(dir: String, callback: RecordListener?) {
        AwakenUtil.instance.reset()
        ChannelSetImpl.instance.onInit()
        recorder?.start(dir, callback)
    }

    /**
     * Types 1 and 2 only create a recorder when none is set: if recorder is already an
     * Mp3RecordController, setType(2) leaves it unchanged and isWetMode() stays false. Any other
     * type sets recorder to null.
     */
    fun setType(type: Int) {
        val recorderHost: RecorderHost?
        recorderHost = when (type) {
            1 -> recorder ?: Mp3RecordController()

            2 -> recorder ?: WetRecorder()
            else -> null
        }
        recorder = recorderHost
    }

    /**
     * With no delegate, the manager reports not recording, stopped (true) and volume 0.
     */
    override fun isRecording(): Boolean {
        return recorder?.isRecording() ?: false
    }

    override fun isStopped(): Boolean {
        return recorder?.isStopped() ?: true
    }

    /**
     * Active needs both the "record" fragment to be present and a delegate that reports itself
     * active.
     */
    override fun isActive(): Boolean {
        return hasFragment() && recorder?.isActive() == true
    }

    override fun volumeOf(volume: Int): Int {
        return recorder?.volumeOf(volume) ?: 0
    }

    /**
     * Returns false until showRecord has stored a manager.
     */
    fun hasFragment(): Boolean {
        return if (fragmentManager == null) false else fragmentManager?.findFragmentByTag("record") != null
    }

    fun isWetMode(): Boolean {
        return recorder is WetRecorder
    }

    /**
     * The manager is stored even when the fragment already exists; a second call with the same tag
     * adds nothing. The music travels in the fragment arguments under the key "bundle".
     */
    fun showRecord(manager: FragmentManager, containerViewId: Int, music: RecordMusic) {
        fragmentManager = manager
        if (manager.findFragmentByTag("record") == null) {
            val transaction = manager.beginTransaction()
            val historyFragment: Fragment = RecordFragment()
            val bundle = Bundle()
            bundle.putParcelable("bundle", music)
            historyFragment.arguments = bundle
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state.
            transaction.add(containerViewId, historyFragment, "record").commitAllowingStateLoss()
        }
    }

    /**
     * Music only reaches a WetRecorder delegate; for any other delegate, the call does nothing.
     */
    fun setMusic(music: RecordMusic) {
        if (recorder is WetRecorder) {
            (recorder as WetRecorder).setMusic(music)
        }
    }
}
