package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/**
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), written for this project
 * from its callers (MediaPlayerView, FragmentGoodsPlayer): only the listener types and the
 * buffering info codes they use; no player implements it here.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;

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
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
