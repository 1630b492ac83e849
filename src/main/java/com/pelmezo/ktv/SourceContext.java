package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderjni.media.KtvPlayer;

/**
 * What the states of a playing source (BaseSource) act on: the native player, the track choice
 * and mute, and the states they move the source to.
 */
public interface SourceContext {
    KtvPlayer getPlayer();

    void setState(BaseSource state);

    BaseSource getNextState();

    BaseSource getPreparedState();

    BaseSource getPausedState();

    BaseSource getStoppedState();

    BaseSource getEndedState();

    void notifyStopped();

    /** The audio track that plays aloud. */
    Integer getTrackIndex();

    boolean isMuted();
}
