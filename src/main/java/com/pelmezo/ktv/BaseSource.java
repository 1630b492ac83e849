package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderjni.media.KtvPlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One state of a playing source. run() does the state's work when the source enters it; the other
 * calls answer for a state that has nothing to play: position 0, pause refused.
 */
public abstract class BaseSource implements Runnable {
    protected final SourceContext context;
    /** The context's native player, under the names the states use. */
    protected final KtvPlayer mediaPlayer, player;
    /** The audio tracks this state plays. */
    protected final List<AudioTrackPlayer> tracks = new ArrayList<>();
    /** Data read for the source but not played yet, and the data kept by key. */
    protected final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    protected final Map<String, Object> cache = new HashMap<>();
    private boolean finished, released;

    public BaseSource(SourceContext context) {
        this.context = context;
        this.mediaPlayer = this.player = context.getPlayer();
    }

    public abstract String getTag();

    @Override
    public void run() {
    }

    public long getPosition() {
        return 0;
    }

    public void setVolume(int level) {
    }

    public boolean pause() {
        return false;
    }

    public void stop() {
    }

    public void onPause() {
    }

    public void onFinish() {
        finished = true;
    }

    public void reset() {
        buffer.reset();
        cache.clear();
    }

    public void clearCache() {
        cache.clear();
    }

    public void release() {
        released = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isReleased() {
        return released;
    }
}
