package cn.calnovo.karaoke.container.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.calnovo.karaoke.container.callback.EventCallback;
import cn.calnovo.karaoke.container.callback.SelectCallback;
import cn.calnovo.karaoke.container.player.core.PlayerView;

import com.pelmezo.ktv.player.mediaplayer.video.FactoryMediaPlayer;
import com.pelmezo.ktv.player.mediaplayer.video.IMediaPlayer;

/**
 * The media page's player view: PlayerView with the player SDK's player, and the calls
 * FragmentMediaView makes on it.
 */
public class KaraokePlayerView extends PlayerView {

    public KaraokePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Songs of the app's own server need no vendor authorisation (the vendor's songs ask for it
     * through the channel): the view gets the engine's player, its listeners joined to the view's
     * handlers, and the request goes on.
     */
    @Override
    protected void requestAuth(String userId, EventCallback callback) {
        if (mediaPlayer == null) {
            IMediaPlayer player = FactoryMediaPlayer.getInstance().createPlayer();
            player.setPreparedListener(source -> onPrepared(player));
            player.setCompletionListener(source -> onCompletion(player));
            player.setErrorListener((source, what, extra) -> onError(player, what, extra));
            player.setInfoListener((source, what, extra) -> onInfo(player, what, extra));
            mediaPlayer = player;
        }
        callback.onCancel();
    }

    @Override
    protected void requestAuthRetry(String userId, SelectCallback event) {
        requestAuth(userId, new EventCallback() {
            @Override
            public void onCancel() {
                event.onDismiss();
            }

            @Override
            public void onEvent(int kind, int action, String content) {
                event.onSelect(kind, action, content);
            }
        });
    }

    public boolean isPrepared() {
        return getPrepareState().isPrepared();
    }

    /** PlayerView.setVolume selects the audio track. */
    public void selectTrack(int trackIndex) {
        setVolume(trackIndex);
    }

    /** PlayerView.setSpeed sets the volume level. */
    public void setVolume(float volume) {
        setSpeed(volume);
    }
}
