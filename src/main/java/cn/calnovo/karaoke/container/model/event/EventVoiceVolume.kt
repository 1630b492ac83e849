/*
 * Carries a voice volume change as an amount, a category string and the isIncreaseDecrease flag,
 * all read-only after construction.
 */
package cn.calnovo.karaoke.container.model.event

/**
 * 语音增减音量
 */
class EventVoiceVolume(val volume: Int, val category: String, val isIncreaseDecrease: Boolean) {
    override fun toString(): String {
        return "EventVoiceVolume(volume=$volume, category='$category', isIncreaseDecrease=$isIncreaseDecrease)"
    }
}
