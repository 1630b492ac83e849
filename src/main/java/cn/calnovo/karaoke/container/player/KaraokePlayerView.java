package cn.calnovo.karaoke.container.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.calnovo.karaoke.container.callback.EventCallback;
import cn.calnovo.karaoke.container.callback.SelectCallback;
import cn.calnovo.karaoke.container.player.core.PlayerView;

import com.pelmezo.ktv.player.mediaplayer.callback.InitPlayerCallback;
import com.pelmezo.ktv.player.mediaplayer.video.FactoryMediaPlayer;

/**
 * The media page's player view: PlayerView authorised for the user by the player SDK, with the
 * calls FragmentMediaView makes on it.
 */
public class KaraokePlayerView extends PlayerView {

    public KaraokePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void requestAuth(String userId, EventCallback callback) {
        FactoryMediaPlayer.getInstance().reInitPlayer(userId, new InitPlayerCallback() {
            @Override
            public void onComplete() {
                callback.onCancel();
            }

            @Override
            public void onError(int errorCode, int subErrorCode, String message) {
                callback.onEvent(errorCode, subErrorCode, message);
            }

            @Override
            public void reInitComplete() {
                callback.onCancel();
            }
        });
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
