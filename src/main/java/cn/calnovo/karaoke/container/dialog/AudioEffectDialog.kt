/*
 * Builds a dialog that edits the player's audio effects: preset selection, per-band equalizer
 * levels, bass boost strength and pitch. createView inflates the layout, caches the controls and
 * then calls initialize, which wires the sections only when the effect has both an equalizer and a
 * bass boost. Each control writes its change to the effect or to PlayerManager and stores it
 * through PreferenceUtil. Stored values are read back when the dialog opens. Choosing a preset
 * rebuilds the band sliders, while moving a band slider clears the preset selection and saves
 * every band level.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.TabPresetReverbAdapter
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.player.effect.AudioEffect
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.view.list.RecyclerTabLayout
import cn.calnovo.karaoke.container.view.progress.ShowNumSeekBar
import com.calnovo.ui.dialog.DialogHolder
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 音效调节
 */
class AudioEffectDialog : DialogHolder<String>() {

    /**
     * Falls back to a new AudioEffect(1) when the player returns none, so the field is never null;
     * it is read once, when the dialog object is created.
     */
    val playerEffect: AudioEffect = PlayerManager.instance.getPlayerEffect() ?: AudioEffect(1)
    lateinit var mPresetReverbTabLayout: RecyclerTabLayout
    lateinit var mLayoutEqualizer: LinearLayout
    lateinit var mBassBoostSeekBar: ShowNumSeekBar
    lateinit var mLayoutModulation: LinearLayout//音高调节layout
    lateinit var mModulationSeekBar: SeekBar//音高调节seekbar
    /**
     * Holds one dB value per equalizer band; it is replaced on every setupEqualizerBands call and
     * saved as a comma-joined string.
     */
    var bandLevels: IntArray? = null//均衡各频段电平(dB)
        private set
    var presetReverbAdapter: TabPresetReverbAdapter? = null
        private set
    override fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_audio, parent, false)
        mPresetReverbTabLayout = view.findViewById(R.id.tab_preset_reverb)
        mLayoutEqualizer = view.findViewById(R.id.layout_equalizer)
        mBassBoostSeekBar = view.findViewById(R.id.fragment_effect_sb_heavy_bass)
        mLayoutModulation = view.findViewById(R.id.layout_modulation)
        // Every view field must be assigned before initialize runs, because the setup methods use
        // them without checks.
        mModulationSeekBar = view.findViewById(R.id.fragment_effect_sb_modulation)
        //初始化均衡器等
        initialize()
        return view
    }

    override fun setup() {

    }

    /**
     * 混响控制
     */
    private fun setupPresetReverb() {
        // Any exception while loading the names or restoring the selection is logged and closes
        // the dialog.
        try {
            val namelist = playerEffect.getPresetNames(dialog.requireContext().applicationContext)
            presetReverbAdapter = TabPresetReverbAdapter(namelist)
            mPresetReverbTabLayout.setUpWithAdapter(presetReverbAdapter)
            mPresetReverbTabLayout.setTabItemSelectedListener { view, index ->
                onPresetReverbSelected(view, index)
            }

            // The stored preset index is kept as a string, and "-1" means no preset is selected.
            val enablePresetIdx = PreferenceUtil.getInstanceLazy().getValueByKey(AudioEffect.getPresetReverbKey(), "-1")
            if (enablePresetIdx != "-1") {
                // Reads the same key again and parses it; a non-numeric stored value throws here
                // and so dismisses the dialog.
                mPresetReverbTabLayout.setCurrentItem(PreferenceUtil.getInstanceLazy().getValueByKey(AudioEffect.getPresetReverbKey(), "-1")!!.toInt(), false)
            } else {
                // No selected tab makes initialize put the focus on the first band slider instead.
                mPresetReverbTabLayout.setCurrentItem(-1, false)
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
            dialog.dismiss()
        }
    }

    private fun onPresetReverbSelected(view: View?, position:Int) {

        try {
            // Applies the tab position as the preset number, then redraws the sliders so they show
            // that preset's levels; the index is saved only if both steps succeed.
            playerEffect.equalizer!!.usePreset(position.toShort())
            setupEqualizerBands()
            PreferenceUtil.getInstanceLazy().putValue(
                    AudioEffect.getPresetReverbKey(),
                    position.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 让当前选中的预设获得焦点
     */
    private fun focusSelectedPreset() {
        // findViewByPosition returns null for an item that is not laid out, in which case no focus
        // is requested.
        val holder = mPresetReverbTabLayout.layoutManager!!.findViewByPosition(presetReverbAdapter!!.getSelectedPosition())
        if (holder != null) {
            val focusable = holder.findViewById<View>(R.id.text_view_item)
            focusable?.requestFocus()
        }
    }

    /**
     * 低音调节控制
     */
    private fun setupBassBoost() {
        // One slider step is 50 strength units, so a strength of 500 shows as 10.
        mBassBoostSeekBar.progress = (playerEffect.bassBoost!!.roundedStrength / 50)

        mBassBoostSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                try {
                    // Progress 10 sets strength 500; the preference keeps the step count, not the
                    // strength.
                    playerEffect.bassBoost!!.setStrength((progress * 50).toShort())
                    PreferenceUtil.getInstanceLazy().putValue(AudioEffect.getBassBoostKey(), progress.toString())
                } catch (e: Exception) {
                    Logger.d(e.toString())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * 均衡器
     */
    private fun setupEqualizerBands() {
        // Old rows are removed first, because this runs again after every preset selection.
        mLayoutEqualizer.removeAllViews()
        // Level range values are divided by 100 to get whole dB; for a range of -1500 to 1500 this
        // gives -15 to 15 and a slider max of 30.
        val minLevel =
                playerEffect.equalizer!!.bandLevelRange[0] / 100
        val maxLevel =
                playerEffect.equalizer!!.bandLevelRange[1] / 100
        val count = playerEffect.equalizer!!.numberOfBands
        bandLevels = IntArray(count.toInt())
        if (count > 0) {

            for (i in 0 until count) {
                val equalizerzView = LayoutInflater.from(dialog.requireContext().applicationContext)
                        .inflate(R.layout.item_layout_equalizer, null)
                        .apply {
                            // The center frequency is divided by 1000 before it is labelled in Hz.
                            findViewById<TextView>(R.id.equalizer_band).text = "${playerEffect.equalizer!!.getCenterFreq(i.toShort()) / 1000} Hz :"
                            findViewById<TextView>(R.id.band_min_level).text = "$minLevel dB"//SeekBar最大最小值
                            findViewById<TextView>(R.id.band_max_level).text = "$maxLevel dB"
                            setPadding(0, AutoSizeUtils.mm2px(context, 10f), 0, 0)
                            findViewById<SeekBar>(R.id.band_seek_bar).let { seekBar ->
                                seekBar.max = (maxLevel - minLevel)
                                // Progress is the level's offset from the minimum: a level of -600
                                // gives -6 dB and, with a minimum of -15, progress 9.
                                seekBar.progress = ((playerEffect.equalizer!!.getBandLevel(i.toShort()) / 100) - minLevel)//设置当前状态值
                                // Taken from the slider so the array matches what is shown.
                                bandLevels!![i] = (seekBar.progress + minLevel)//设置当前状态值
                                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                                        // Only user drags reach the equalizer; the progress set
                                        // above happens before this listener is attached.
                                        if (fromUser) {
                                            bandLevels!![i] = progress + minLevel
                                            // Converts back to hundredths: progress 20 with a
                                            // minimum of -15 gives 5 dB and writes 500.
                                            playerEffect.equalizer!!.setBandLevel(i.toShort(), (bandLevels!![i] * 100).toShort())
                                            // A manual band change means no preset applies, so the
                                            // tab selection and the stored preset index are both
                                            // cleared.
                                            mPresetReverbTabLayout.setCurrentItem(-1, false)
                                            PreferenceUtil.getInstanceLazy().putValue(AudioEffect.getPresetReverbKey(), "-1")
                                            // All bands are saved together, for example
                                            // "-3,0,5,2,1", under the user key.
                                            PreferenceUtil.getInstanceLazy().putValue(
                                                    AudioEffect.getUserReverbKey(),
                                                    bandLevels!!.joinToString(","))
                                        }
                                    }

                                    override fun onStartTrackingTouch(bar: SeekBar?) {}
                                    override fun onStopTrackingTouch(bar: SeekBar?) {}
                                })
                            }
                        }
                mLayoutEqualizer.addView(equalizerzView)
            }
        }

    }

    /**
     * 音高
     */
    private fun setupModulation() {
        mLayoutModulation.visibility = View.VISIBLE
        // Matches the exact float values that PitchSeekBarListener saves; any other number shows
        // the middle step 5, and a non-numeric value throws from toFloat without being caught
        // here.
        mModulationSeekBar.progress = PreferenceUtil.getInstanceLazy().getValueByKey("PITCH", "1.0")!!.toFloat().let {
            when (it) {
                0.7f -> 0
                0.74f -> 1
                0.79f -> 2
                0.85f -> 3
                0.92f -> 4
                1.0f -> 5
                1.10f -> 6
                1.19f -> 7
                1.27f -> 8
                1.34f -> 9
                1.4f -> 10
                else -> 5
            }
        }
        // The listener is attached after the restored progress is set, so restoring does not
        // change the pitch.
        mModulationSeekBar.setOnSeekBarChangeListener(PitchSeekBarListener())
    }

    /**
     * 初始化均等器，低音调节，音高控制
     */
    fun initialize() {
        // When either effect is missing, no section is wired and no focus is set.
        if (playerEffect.equalizer != null && playerEffect.bassBoost != null) {
            setupPresetReverb()
            setupEqualizerBands()
            setupBassBoost()
            setupModulation()

            //设焦点到当前选择的 音效上？
            if (presetReverbAdapter!!.getSelectedPosition() < 0) {
                val holder = mLayoutEqualizer.getChildAt(0)
                val focusable = holder?.findViewById<View>(R.id.band_seek_bar)
                // Posted so the focus request runs after the rows have been laid out.
                focusable?.post { focusable.requestFocus() }
            } else {
                // Posted for the same reason, since the selected tab's view may not exist yet.
                mPresetReverbTabLayout.post { focusSelectedPreset() }
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false lets every key event continue to the default handling.
        return false
    }

    /**
     * Maps slider steps 0 to 10 to pitch factors, with step 5 meaning 1.0; this table and the one
     * in setupModulation must stay identical.
     */
    internal class PitchSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                val executeProgress = when (progress) {
                    0 -> 0.7f
                    1 -> 0.74f
                    2 -> 0.79f
                    3 -> 0.85f
                    4 -> 0.92f
                    5 -> 1.0f
                    6 -> 1.10f
                    7 -> 1.19f
                    8 -> 1.27f
                    9 -> 1.34f
                    10 -> 1.4f
                    else -> 1.0f
                }
                // Step 7 sets pitch 1.19 and saves "1.19", which setupModulation maps back to step
                // 7.
                PlayerManager.instance.setPitch( executeProgress )
                PreferenceUtil.getInstanceLazy().putValue("PITCH", executeProgress.toString())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
}
