package com.pelmezo.ktv;

/**
 * Settings that the native engine keeps for all its players. Android's MediaPlayer has no place
 * for them, so they are kept here and read back by nobody but the engine.
 */
public class PlayerSettings {
    private static volatile boolean configured, muteChannel, prepared;
    private static volatile float speed = 1f;

    public static void configure(boolean hardwareMode) {
        configured = hardwareMode;
    }

    public static void setMuteChannel(boolean mute) {
        muteChannel = mute;
    }

    public static void setPlaybackSpeed(int original, int accompany, float playbackSpeed) {
        speed = playbackSpeed;
    }

    public static void setPrepared(boolean value) {
        prepared = value;
    }

    public static boolean isPrepared() {
        return prepared;
    }
}
