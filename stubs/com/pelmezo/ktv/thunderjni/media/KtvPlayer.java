package com.pelmezo.ktv.thunderjni.media;

/**
 * Stand-in for the native KTV player library (thunderjni), which a JVM can't load. It plays
 * nothing: it never prepares, and pause and stop have nothing to stop.
 */
public class KtvPlayer {
    public interface OnPreparedListener {
        void onPrepared(KtvPlayer player);
    }

    /** It never prepares, so listener is never told. */
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void pause() {
    }

    public void stop() {
    }
}
