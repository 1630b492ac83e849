/*
 * The player type the app holds: MediaPlayerApi plus the callback interfaces the app registers,
 * each of which is handed the player that raised the event.
 */
package com.pelmezo.ktv.player.mediaplayer.video;

import com.pelmezo.ktv.MediaPlayerApi;

/** A player as the app holds it, with the app's listeners. */
public interface IMediaPlayer extends MediaPlayerApi {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoRunningListener {
        void onVideoRunning(IMediaPlayer mp);
    }
}
