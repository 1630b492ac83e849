/*
 * Connects one IMediaPlayer to a cast screen, known by an id and a type, and moves its video
 * output onto a Surface the caller supplies. stopCast does nothing here.
 */
package cn.calnovo.karaoke.container.player.cast;

import android.graphics.Rect;
import android.view.Surface;

import com.pelmezo.ktv.player.mediaplayer.video.FactoryMediaPlayer;
import com.pelmezo.ktv.player.mediaplayer.video.IMediaPlayer;

/**
 * 播放目标
 */
public class ScreenCastPlayer implements ScreenCastTarget {
    IMediaPlayer player;
    int screenId;
    int screenType;
    /**
     * Cast area defaults to a 1280 by 720 rectangle at the origin.
     */
    Rect screenRect = new Rect(0,0,1280,720);

    public ScreenCastPlayer(IMediaPlayer player, int screenId, int screenType) {
        this.player = player;
        this.screenId = screenId;
        this.screenType = screenType;
    }

    @Override
    public void attachSurface(Surface surface) {
        // The player is stopped before the factory enters screen-cast mode, and only after that
        // does it get the new surface.
        player.stop();
        FactoryMediaPlayer.getInstance().startScreenCast();
        player.setSurface(surface);
    }

    @Override
    public void stopCast() {

    }
}
