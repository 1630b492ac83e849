/*
 * Event naming one ear-back step; volume defaults to 0f and vocalType to 1.
 */
package cn.calnovo.karaoke.container.model.event

class EarBackEvent(val step: EarBackStep, val volume: Float = 0f, val vocalType: Int = 1) {

    enum class EarBackStep {
        CREATE, INIT, INIT_AND_OPEN, TOGGLE, OPEN, CLOSE, VOLUME, VOCAL_VOLUME, VOCAL_TYPE
    }
}
