/*
 * Categories of failure, passed with a message to RecordListener.onError.
 */
package com.calnovo.karaoke.recorder

enum class RecorderError {
    FILE,
    START,
    RECORD,
    EXTRACT,
    MIX,
    ENCODE
}
