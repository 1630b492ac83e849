package com.pelmezo.ktv.player.mediaplayer.callback;

/** How a (re)initialisation of the player SDK for a user ended. */
public interface InitPlayerCallback {
    void onComplete();

    void onError(int errorCode, int subErrorCode, String message);

    void reInitComplete();
}
