package com.pelmezo.ktv.player.mediaplayer.video;

import com.pelmezo.ktv.player.mediaplayer.callback.InitPlayerCallback;

/** The player SDK's entry: its players, their cast mode and the operator code they show. */
public class FactoryMediaPlayer {
    /** Told when the operator QR code of the VGA output changes: its data and the audio mode. */
    public interface OnVgaCodeChangeListener {
        void onVgaCodeChangeListener(String data, long srcLpcmMode);
    }

    public static final int ERROR_AUTH = -1;
    private static final FactoryMediaPlayer INSTANCE = new FactoryMediaPlayer();
    private volatile OnVgaCodeChangeListener vgaCodeChangeListener;

    public static FactoryMediaPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Authorises the SDK again for the user with the song vendor. The vendor's authorisation
     * service can't be reached from this player, so it reports an error.
     */
    public void reInitPlayer(String userId, InitPlayerCallback callback) {
        callback.onError(ERROR_AUTH, 0, "the vendor's authorisation service is not reachable");
    }

    /** A player of the engine: Android's MediaPlayer, or the LS/MLS players, by the source's type. */
    public IMediaPlayer createPlayer() {
        return new ThunderVideoPlayer(false, false, null);
    }

    public void setVgaOperateCodeChangeListener(OnVgaCodeChangeListener listener) {
        vgaCodeChangeListener = listener;
    }

    /** Android's MediaPlayer shows on whatever surface it is given next, so casting needs no mode. */
    public void startScreenCast() {
    }
}
