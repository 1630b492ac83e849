package com.calnovo.karaoke.recorder

/**
 * Values are reached as RecorderConstants.stateOne and so on, without an instance.
 */
interface RecorderConstants {
    companion object ValueHolder {
        val stateOne: Int = 1

        val stateTwo: Int = 2

        val stateThree: Int = 3
    }
}
