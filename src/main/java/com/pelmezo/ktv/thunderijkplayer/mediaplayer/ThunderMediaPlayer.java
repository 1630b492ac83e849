/*
 * Routes each playback call to the PlayerState object held in current. That state works on the
 * inner Engine and moves the player on through setCurMediaPlayState. Callers get the engine from
 * getEngine, and every listener is handed the engine rather than this object. setDataSource only
 * parks a request in the engine; prepareAsync in initialized or stopped switches to the preparing
 * state and calls its prepare, and entering prepared applies the stored loop and tone settings and
 * fires the prepared listener. The transition calls are synchronized on this object, while the
 * queries and the surface, volume and seek calls read current without the lock.
 */
package com.pelmezo.ktv.thunderijkplayer.mediaplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.ktv.AndroidMediaPlayer;
import com.pelmezo.ktv.BaseMediaPlayer;
import com.pelmezo.ktv.BufferingUpdateListener;
import com.pelmezo.ktv.CacheDownloadListener;
import com.pelmezo.ktv.PlaybackCompletionListener;
import com.pelmezo.ktv.ErrorListener;
import com.pelmezo.ktv.InitializedState;
import com.pelmezo.ktv.LsPlayer;
import com.pelmezo.ktv.MediaSourceInitializer;
import com.pelmezo.ktv.MlsThunderPlayer;
import com.pelmezo.ktv.OnEventListener;
import com.pelmezo.ktv.OnResultListener;
import com.pelmezo.ktv.PlaybackSeekListener;
import com.pelmezo.ktv.PlayerState;
import com.pelmezo.ktv.ResultCallback;
import com.pelmezo.ktv.ThunderPlayerAdapter;
import com.pelmezo.ktv.VideoSizeListener;
import com.pelmezo.ktv.thunderstream.MediaRequest;
import com.pelmezo.ktv.thunderstream.MediaRequestFactory;

/**
 * A player as a set of states (initialized, preparing, prepared, started, paused, stopped,
 * completed): each call goes to the current state, and the states move it on. Its engine plays the
 * source with the player the request's type needs: LsPlayer for LS and KLS files, MlsThunderPlayer
 * for MLS, AndroidMediaPlayer for the rest.
 */
public class ThunderMediaPlayer {
    private final int playerId;
    private final boolean hardwareMode;
    private final Engine engine = new Engine();
    /**
     * One object per state, built once per player; the player tells states apart by identity
     * (current == prepared), which decides which calls go through.
     */
    private final PlayerState idle, initialized, preparing, prepared, started, paused, stopped, completed;
    /**
     * volatile because the calls that are not synchronized, such as seek, isPlaying and
     * getCurrentPosition, read it outside the lock.
     */
    private volatile PlayerState current;
    /**
     * Remembered so that a tone set before preparing is applied when prepared is entered; 0 skips
     * that.
     */
    private int toneValue;
    /**
     * Pushed to the engine again on each entry to prepared, after Engine.setDataSource has
     * attached a new inner player.
     */
    private boolean loopPlay;
    private String serverIp;
    private PlaybackCompletionListener completionListener;
    private OnEventListener preparedListener;
    private ErrorListener errorListener;
    private PlaybackSeekListener seekListener;
    private BufferingUpdateListener bufferingListener;
    private VideoSizeListener infoListener;
    private OnResultListener runningListener;
    private ResultCallback stopListener;
    private CacheDownloadListener cacheDownloadListener;

    public ThunderMediaPlayer(int playerId, boolean hardwareMode) {
        this.playerId = playerId;
        this.hardwareMode = hardwareMode;
        idle = new InitializedState(this);
        // Switching to preparing before calling its prepare means that prepare runs with current
        // already pointing at preparing.
        initialized = new PlayerState(this, "Initialized") {
            @Override
            public void prepare() {
                ThunderMediaPlayer.this.setCurMediaPlayState(preparing);
                preparing.prepare();
            }
        };
        preparing = new MediaSourceInitializer(this);
        // Three separate adapter objects, because prepared, started and paused must compare
        // unequal even though they share one class.
        prepared = new ThunderPlayerAdapter(this);
        started = new ThunderPlayerAdapter(this);
        paused = new ThunderPlayerAdapter(this);
        // A stopped player (a playing one that is reset) prepares its next source, as Android's MediaPlayer does.
        stopped = new PlayerState(this, "Stopped") {
            @Override
            public void prepare() {
                initialized.prepare();
            }
        };
        // Overrides nothing; entering it fires the completion listener through
        // setCurMediaPlayState.
        completed = new PlayerState(this, "Completed");
        // A new player starts at initialized, not idle, so prepareAsync works right after
        // setDataSource.
        current = initialized;
    }

    /**
     * The BaseMediaPlayer every listener receives, so a callback's player argument is this same
     * object.
     */
    public BaseMediaPlayer getEngine() {
        return engine;
    }

    /**
     * The state's enter hook runs before any listener is told, so listeners already see the new
     * state as current. The lock is reentrant, so a listener that calls start or stop on this
     * thread from here does not block.
     */
    public synchronized void setCurMediaPlayState(PlayerState state) {
        current = state;
        state.enter();
        if (state == prepared) {
            engine.setLoopPlay(loopPlay);
            if (toneValue != 0) {
                state.applyTone();
            }
            if (preparedListener != null) preparedListener.onEvent(engine);
        } else if (state == completed) {
            notifyComplete();
        }
    }

    public PlayerState getMediaPlayStateIdle() { return idle; }
    public PlayerState getMediaPlayStateInitialized() { return initialized; }
    public PlayerState getMediaPlayStatePrepared() { return prepared; }
    public PlayerState getMediaPlayStateStarted() { return started; }
    public PlayerState getMediaPlayStatePaused() { return paused; }
    public PlayerState getMediaPlayStateStoped() { return stopped; }
    public PlayerState getMediaPlayStateCompleted() { return completed; }

    public int getToneValue() {
        return toneValue;
    }

    public void setCurrentSourceServerIp(String ip) {
        serverIp = ip;
    }

    public String getCurrentSourceServerIp() {
        return serverIp;
    }

    /**
     * Each notify method hands the engine to its listener and does nothing when none is set.
     */
    public void notifyError(int what, int extra) {
        if (errorListener != null) errorListener.onError(engine, what, extra);
    }

    public void notifySeekComplete() {
        if (seekListener != null) seekListener.onSeekComplete(engine);
    }

    public void notifyBufferUpdate(int percent) {
        if (bufferingListener != null) bufferingListener.onBufferingUpdate(engine, percent);
    }

    public void notifyRunning() {
        if (runningListener != null) runningListener.onResult(engine);
    }

    public void notifyOnInfo(int what, int extra) {
        if (infoListener != null) infoListener.onSizeChanged(engine, what, extra);
    }

    public void notifyStopped() {
        if (stopListener != null) stopListener.onResult(engine);
    }

    public void notifyComplete() {
        if (completionListener != null) completionListener.onCompletion(engine);
    }

    /**
     * A request replaces the source once the player is back at initialized (after reset). A
     * download request plays its url, of the type its name shows, while the url is cached for it.
     */
    public synchronized void setDataSource(MediaRequest request) {
        // A request with no url but a download bean plays from its download: the url is filled
        // from the name and bean, and its type is taken from the name. The cache listener set at
        // this moment is the one used, so setOnCacheDownloadListener must come first.
        if (request.getUrl() == null && request.getDownloadBean() != null) {
            request.setDownloadUrl(request.getName(), request.getDownloadBean(), cacheDownloadListener);
            request.type = MediaRequestFactory.resolveType(request.getName());
        }
        // Only stores the request; the inner player is chosen later, in Engine.setDataSource.
        engine.hold(request);
    }

    public synchronized void prepareAsync() {
        current.prepare();
    }

    public synchronized void start() {
        // A start while preparing, started, stopped or initialized is ignored without an error.
        if (current == prepared || current == paused || current == completed) current.start();
    }

    public synchronized void resume() {
        // Only a paused player resumes; in any other state the call does nothing.
        if (current == paused) current.resume();
    }

    public synchronized boolean pause() {
        return current.pause();
    }

    public synchronized void stop() {
        // Does nothing before any source has been prepared (initialized) or when already stopped.
        if (current != initialized && current != stopped) current.stop();
    }

    public synchronized void reset() {
        current.reset();
    }

    /**
     * Goes to whichever state current holds at the moment of the call, without the lock.
     */
    public void seek(long time) {
        current.seek(time);
    }

    public boolean isPlaying() {
        return current.isPlaying();
    }

    /** Whether the source is still playing on to its end (not stopped, completed or reset). */
    public boolean isPlayAudio() {
        // Compares current by identity, so preparing, prepared, stopped and completed all report
        // false.
        return current == started || current == paused;
    }

    public long getCurrentPosition() {
        return current.getCurrentPosition();
    }

    public long getDuration() {
        return current.getDuration();
    }

    public void setSurface(Surface surface) {
        current.setSurface(surface);
    }

    public void setSecondSurface(Surface surface, SurfaceHolder holder) {
        current.setSecondSurface(surface, holder);
    }

    public void setVolume(int volume) {
        current.setVolume(volume);
    }

    public int setTone(int tone) {
        // Stored before the state is asked, so a tone that cannot be applied yet still takes
        // effect on entering prepared.
        toneValue = tone;
        return current.setTone(tone);
    }

    public void setLoopPlay(boolean loop) {
        // Set on the engine now, and set again when prepared is entered.
        loopPlay = loop;
        engine.setLoopPlay(loop);
    }

    public int getAudioStreamCount() {
        return engine.getAudioStreamCount();
    }

    public boolean selectAudioStream(int index) {
        return engine.selectAudioStream(index);
    }

    public boolean setAudioChannelMode(int mode) {
        return engine.setAudioChannelMode(mode);
    }

    public String getLyrics() {
        // Lyrics exist only while the inner player is an LsPlayer; any other player, or none after
        // stop or reset, gives null.
        return engine.lsPlayer() != null ? engine.lsPlayer().getLyrics() : null;
    }

    public byte[] getLyricBytes() {
        return engine.lsPlayer() != null ? engine.lsPlayer().getLyricBytes() : null;
    }

    /**
     * Output settings of the native engine's audio path (remote sample rate, stream type, tinyalsa,
     * buffer sizes, video delay, clearing the picture at stop); MediaPlayer has no such settings.
     */
    public void setAudioRemoteSampleRate(int sampleRate) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setTinyAlsaOpen(boolean open) {
    }

    public void setDefaultBufferSize(int size, int minCount) {
    }

    public void setVideoDelayTime(int ms) {
    }

    public void setClearWhenStop(boolean clear) {
    }

    /**
     * Each setter replaces the single listener of its kind, and null turns that callback off,
     * since each notify method checks for null.
     */
    public void setOnCompletionListener(PlaybackCompletionListener l) { completionListener = l; }
    public void setOnPreparedListener(OnEventListener l) { preparedListener = l; }
    public void setOnErrorListener(ErrorListener l) { errorListener = l; }
    public void setOnSeekCompleteListener(PlaybackSeekListener l) { seekListener = l; }
    public void setOnBufferingUpdateListener(BufferingUpdateListener l) { bufferingListener = l; }
    public void setOnInfoListener(VideoSizeListener l) { infoListener = l; }
    public void setOnRunningListener(OnResultListener l) { runningListener = l; }
    public void setOnStopListener(ResultCallback l) { stopListener = l; }
    public void setOnCacheDownloadListener(CacheDownloadListener l) { cacheDownloadListener = l; }

    public int getPlayerId() {
        return playerId;
    }

    /** Plays each source with a new player of the kind its type needs. */
    private class Engine extends BaseMediaPlayer {
        void hold(MediaRequest request) {
            // Sets BaseMediaPlayer's mediaSource without touching the inner player.
            mediaSource = request;
        }

        LsPlayer lsPlayer() {
            return iThunderPlayer instanceof LsPlayer ? (LsPlayer) iThunderPlayer : null;
        }

        @Override
        public String getName() {
            return "ThunderMediaPlayer#" + playerId;
        }

        /** A stopped or reset player is done with its source; the next source gets a new one. */
        @Override
        public void stop() {
            // The base stop runs on the current inner player before it is dropped; with the field
            // null, the next setDataSource attaches a new player without resetting this one again.
            super.stop();
            iThunderPlayer = null;
        }

        @Override
        public void reset() {
            super.reset();
            iThunderPlayer = null;
        }

        @Override
        public void setDataSource(MediaRequest request) {
            // An inner player still attached, with no stop or reset since the last source, is
            // reset before it is replaced.
            if (iThunderPlayer != null) {
                iThunderPlayer.reset();
            }
            // Example: type 6 attaches a new LsPlayer in this player's hardware mode, 3 a
            // MlsThunderPlayer, and 0 or any value not listed an AndroidMediaPlayer.
            switch (request.type) {
                case 2:
                case 6:
                    attach(new LsPlayer(hardwareMode));
                    break;
                case 3:
                    attach(new MlsThunderPlayer());
                    break;
                default:
                    attach(new AndroidMediaPlayer());
                    break;
            }
            // Runs after attach, so the base class works with the newly attached player.
            super.setDataSource(request);
        }
    }
}
