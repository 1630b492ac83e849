/*
 * Attaches an Equalizer and a BassBoost to an audio session and applies saved settings from
 * PreferenceUtil at construction. A stored preset index is used if present; otherwise
 * comma-separated band levels are applied, followed by bass strength and pitch through
 * PlayerManager. Any exception during setup is logged and swallowed, so either effect may be null
 * or only partly configured. getPresetNames lists the equalizer presets and replaces one known
 * English list with localized names. release frees both effects.
 */
package cn.calnovo.karaoke.container.player.effect

import android.content.Context
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.player.core.PlayerManager
import com.pelmezo.android.stb.util.log.Logger

/**
 * 描述:效果参数
 */
class AudioEffect(sessionId: Int) {
    //均衡器
    var equalizer: Equalizer? = null
        /**
         * The equalizer is assigned only in init and stays null if its construction throws.
         */
        private set
    //底音
    var bassBoost: BassBoost? = null
        private set

    companion object {
        //效果key-预设表达式
        fun getPresetReverbKey(): String = PRESET_REVERB_KEY
        /**
         * The keys are private and exposed only through these getters, so they are readable but
         * fixed.
         */
        private val PRESET_REVERB_KEY = "PRESET_REVERB"

        //效果key-用户自定义表达式
        fun getUserReverbKey(): String = USER_REVERB_KEY
        private val USER_REVERB_KEY = "USER_REVERB"

        //底音
        private val BASS_BOOST_KEY = "BASS_BOOST"
        fun getBassBoostKey(): String = BASS_BOOST_KEY
    }

    /***
     * 设置音频的各项强化
     * @param sessionId Player-AudioSessionId
     */
    init {
        try {
            // Priority 0 on the player's session id.
            equalizer = Equalizer(0, sessionId)
            bassBoost = BassBoost(0, sessionId)
            equalizer?.enabled = true
            bassBoost?.enabled = true

            val preferenceUtil = PreferenceUtil.instance
            //获取预设表达式
            val preset = preferenceUtil.getValueByKey(PRESET_REVERB_KEY, "-1")
            //判断是否预设是否存在
            if (preset != "-1") {
                // The preset is parsed as Int, then Short. A non-numeric value throws, and the
                // catch then skips the bass and pitch setup.
                equalizer!!.usePreset(preferenceUtil.getValueByKey(PRESET_REVERB_KEY, "-1")!!.toInt().toShort())
            } else {
                // An empty saved value splits to one element, so size > 1 skips it. Example:
                // "3,0,-2" sets bands 0 to 2 to 300, 0 and -200 millibels.
                preferenceUtil.getValueByKey(USER_REVERB_KEY, "")!!.split(",").apply {
                    if (size > 1) {
                        for (i in indices) {
                            equalizer!!.setBandLevel(i.toShort(), (get(i).toInt() * 100).toShort())
                        }
                    }
                }
            }

            //设置低音
            val bassBoost = if (preferenceUtil.getValueByKey(BASS_BOOST_KEY, null) == null) {
                // With no saved bass value, the effect's current rounded strength is reapplied
                // unchanged.
                this.bassBoost!!.roundedStrength
            } else {
                (preferenceUtil.getValueByKey(BASS_BOOST_KEY, "0")!!.toInt() * 50).toShort()
            }
            this.bassBoost?.setStrength(bassBoost)

            //音调设置
            if (preferenceUtil.getValueByKey("PITCH", "1.0") != "1.0") {
                PlayerManager.instance.setPitch(preferenceUtil.getValueByKey("PITCH", "1.0")!!.toFloat())
            }
        } catch (e: Exception) {
            // Errors are only logged at debug level, and construction still succeeds.
            Logger.d(e.toString())
        }

    }

    /***
     * 获取预设表达式
     * @return ArrayList<String>
     */
    fun getPresetNames(context: Context): ArrayList<String> {
        val names = ArrayList<String>()
        // This throws if init could not create the equalizer.
        val numberOfPresets = equalizer!!.numberOfPresets
        if (numberOfPresets > 0) {
            for (i in 0 until numberOfPresets) {
                names.add(equalizer!!.getPresetName(i.toShort()))
            }
        }
        // It matches only when the preset names, in exactly this order, equal this list ignoring
        // case. Then the names are swapped for the localized resource array, split on commas.
        if ("[Normal, Classical, Dance, Flat, Folk, Heavy Metal, Hip Hop, Jazz, Pop, Rock]".equals(names.toString(), ignoreCase = true)) {
            val list = context.getString(R.string.effect_set_presetreverb_arrays).split(",")
            names.clear()
            names.addAll(list)
        }
        return names
    }

    fun release() {
        // Each release runs only if its effect was created.
        equalizer?.run { release() }
        bassBoost?.run { release() }
    }
}
