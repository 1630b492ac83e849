/*
 * Wraps a ThunderMediaPlayer engine behind the IMediaPlayer interface. Each instance takes a
 * unique id from a static counter and forwards playback, audio and data-source calls to its
 * engine. Each listener setter stores the caller's callback and registers an adapter that calls it
 * back with this wrapper as the source, or clears the engine listener when given null. Surface
 * binding depends on a static TvDisplayManager: when it is enabled and a TV window exists, the TV
 * window surface becomes primary and the view surface secondary. Volume and mute are tracked
 * locally so unmuting can restore a stored volume, and the paused flag follows pause, resume,
 * reset and stop.
 */
package com.pelmezo.ktv.player.mediaplayer.video;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;
import com.pelmezo.ktv.BaseMediaPlayer;
import com.pelmezo.ktv.BufferingUpdateListener;
import com.pelmezo.ktv.CacheDownloadListener;
import com.pelmezo.ktv.CacheResultCallback;
import com.pelmezo.ktv.CompletionListener;
import com.pelmezo.ktv.PlaybackCompletionListener;
import com.pelmezo.ktv.DrawableUpdateListener;
import com.pelmezo.ktv.ErrorListener;
import com.pelmezo.ktv.InfoListener;
import com.pelmezo.ktv.MediaPlayerApi;
import com.pelmezo.ktv.OnEventListener;
import com.pelmezo.ktv.OnProgressListener;
import com.pelmezo.ktv.OnResultListener;
import com.pelmezo.ktv.PlaybackSeekListener;
import com.pelmezo.ktv.PlayerSettings;
import com.pelmezo.ktv.PrepareListener;
import com.pelmezo.ktv.RenderRegion;
import com.pelmezo.ktv.ResultCallback;
import com.pelmezo.ktv.StopResultCallback;
import com.pelmezo.ktv.SeekListener;
import com.pelmezo.ktv.SourceResultCallback;
import com.pelmezo.ktv.TvDisplayManager;
import com.pelmezo.ktv.VideoSizeListener;
import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;
import com.pelmezo.ktv.thunderstream.MediaRequestFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class ThunderVideoPlayer implements IMediaPlayer {
    private static final String TAG = "b";
    private static TvDisplayManager tvDisplayManager = null;
    private InfoListener errorListener;
    private PrepareListener infoListener;
    private CacheResultCallback completionListener;
    private CompletionListener cacheDownloadListener;
    private StopResultCallback stopListener;
    private SourceResultCallback preparedListener;
    private DrawableUpdateListener runningListener;
    private OnProgressListener bufferingListener;
    private SeekListener seekCompleteListener;
    /**
     * Set by setMuteChannel; when true, muting sets the volume to volumeLimit instead of 0.
     */
    private boolean volumeLimited;

    public ThunderVideoPlayer(boolean globalHardwareMode, boolean hardwareMode, Object tag) {
        PlayerSettings.configure(globalHardwareMode);
        // Field initializers run before the constructor body, so playerId already holds its
        // counter value when it is passed to the engine here.
        this.player = new ThunderMediaPlayer(this.playerId, hardwareMode);
        this.tag = tag;
    }

    /**
     * Shared by all instances; getAndIncrement hands out 0, 1, 2 and so on, one per construction,
     * even across threads.
     */
    private static AtomicInteger playerIdCounter = new AtomicInteger(0);
    private ThunderMediaPlayer player;
    private Object tag;
    private RenderRegion tvWindow;
    private boolean paused = false;
    private boolean mute;
    /**
     * Filled from the channel argument of setMuteChannel and used as the muted volume while
     * volumeLimited is true.
     */
    private int volumeLimit = 0;
    private Surface surface = null;
    /**
     * Last volume requested through setVolume, or the limit applied by setMute; setMute(false)
     * sends this value back to the engine.
     */
    private int volume = 0;
    private int playerId = playerIdCounter.getAndIncrement();

    /**
     * Static, so every player shares one manager; setSurface and updateSurface read it on each
     * call.
     */
    public static void setTvDisplayManager(TvDisplayManager manager) {
        tvDisplayManager = manager;
    }

    // When the TV display is enabled, the TV window surface is primary and the view surface is secondary.
    private void updateSurface() {
        TvDisplayManager manager = tvDisplayManager;
        if (manager != null) {
            if (manager.enabled && this.tvWindow != null) {
                this.player.setSurface(this.tvWindow.getSurface());
                Surface surface = this.surface;
                if (surface != null) {
                    this.player.setSecondSurface(surface, null);
                    return;
                }
                return;
            }
            // TV display disabled or no TV window yet: only the view surface is bound, and nothing
            // happens if it is still null.
            Surface surface = this.surface;
            if (surface != null) {
                this.player.setSurface(surface);
                return;
            }
            return;
        }
        // With no manager at all, the view surface is bound when present and a debug line is
        // logged on every call.
        Surface surface = this.surface;
        if (surface != null) {
            this.player.setSurface(surface);
        }
        Logger.debug("tvDisplayManager is null");
    }

    @Override
    public boolean isPrepared() {
        // Reports true without asking the engine.
        return true;
    }

    @Override
    public void setPrepared(boolean prepared) {
        // Passed to PlayerSettings rather than to this instance's engine.
        PlayerSettings.setPrepared(prepared);
    }

    @Override
    public void showFrameSurfaces(List<SurfaceFrameInfo> list) {
    }

    @Override
    public void showDreamLand(String drawPath) {
    }

    @Override
    public void hideDreamLand() {
    }

    @Override
    public void removeFrameSurfaces() {
    }

    @Override
    public Object getPlayerHandle() {
        return this.tag;
    }

    @Override
    public boolean isStartedOrPaused() {
        // Mapped to the engine's isPlayAudio, not to the local paused flag.
        return this.player.isPlayAudio();
    }

    @Override
    public void setRunningListener(DrawableUpdateListener drawableUpdateListener) {
        // The adapter reads runningListener each time it fires, so it always reaches the callback
        // most recently stored here; every other listener setter below follows the same pattern.
        this.runningListener = drawableUpdateListener;
        if (drawableUpdateListener != null) {
            this.player.setOnRunningListener(new OnResultListener() {
                @Override
                public void onResult(BaseMediaPlayer baseMediaPlayer) {
                    ThunderVideoPlayer.this.runningListener.onUpdate(ThunderVideoPlayer.this);
                }
            });
        } else {
            this.player.setOnRunningListener(null);
        }
    }

    @Override
    public void setPlaybackSpeed(int original, int accompany, float speed) {
        // Handed to PlayerSettings, not to this player's engine.
        PlayerSettings.setPlaybackSpeed(original, accompany, speed);
    }

    @Override
    public void setCompletionListener(CacheResultCallback cacheResultCallback) {
        Logger.debug(TAG, "onCompletionListener");
        this.completionListener = cacheResultCallback;
        if (cacheResultCallback != null) {
            this.player.setOnCompletionListener(new PlaybackCompletionListener() {
                @Override
                public void onCompletion(BaseMediaPlayer baseMediaPlayer) {
                    ThunderVideoPlayer.this.completionListener.onResult(ThunderVideoPlayer.this);
                }
            });
        } else {
            this.player.setOnCompletionListener(null);
        }
    }

    @Override
    public void setInfoListener(PrepareListener prepareListener) {
        this.infoListener = prepareListener;
        if (prepareListener != null) {
            this.player.setOnInfoListener(new VideoSizeListener() {
                @Override
                public void onSizeChanged(BaseMediaPlayer baseMediaPlayer, int what, int extra) {
                    ThunderVideoPlayer.this.infoListener.onInfo(ThunderVideoPlayer.this, what, extra);
                }
            });
        } else {
            this.player.setOnInfoListener(null);
        }
    }

    @Override
    public byte[] getAudioLyrics() {
        return this.player.getLyricBytes();
    }

    @Override
    public int getAudioStreamCount() {
        return this.player.getAudioStreamCount();
    }

    @Override
    public long getCurPosition() {
        // Any exception from the engine is printed and reported as position 0, so callers cannot
        // tell a failure from the start of the track.
        try {
            return this.player.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public int getAudioSessionId() {
        // Read from the engine object behind the player, not from the player itself.
        return this.player.getEngine().getAudioSessionId();
    }

    @Override
    public long getDuration() {
        try {
            // As with the position, a failure is printed and reported as a duration of 0.
            return this.player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public String getLyricString() {
        return this.player.getLyrics();
    }

    @Override
    public String getPlayingSongServerIp() {
        // Returns null in every case.
        return null;
    }

    @Override
    public int getPlayerID() {
        return this.playerId;
    }

    @Override
    public void setCacheDownloadListener(CompletionListener completionListener) {
        this.cacheDownloadListener = completionListener;
        if (completionListener != null) {
            this.player.setOnCacheDownloadListener(new CacheDownloadListener() {
                @Override
                public void onCacheFileDownloaded(String localPath, String fileName, int length) {
                    ThunderVideoPlayer.this.cacheDownloadListener.onCacheFileDownloaded(localPath, fileName, length);
                }
            });
        } else {
            this.player.setOnCacheDownloadListener(null);
        }
    }

    @Override
    public void setErrorListener(InfoListener infoListener) {
        Logger.debug(TAG, "onErrorListener");
        this.errorListener = infoListener;
        if (infoListener != null) {
            this.player.setOnErrorListener(new ErrorListener() {
                @Override
                public boolean onError(BaseMediaPlayer baseMediaPlayer, int what, int extra) {
                    ThunderVideoPlayer.this.errorListener.onError(ThunderVideoPlayer.this, what, extra);
                    // The engine is always told false, whatever the wrapped listener does.
                    return false;
                }
            });
        } else {
            this.player.setOnErrorListener(null);
        }
    }

    @Override
    public boolean getIsLoop() {
        return false;
    }

    @Override
    public boolean isMute() {
        return this.mute;
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public void setMuteChannel(boolean mute, int channel) {
        // Only the mute flag reaches PlayerSettings; the channel value is kept here as the volume
        // that setMute applies while the limit is on.
        this.volumeLimited = mute;
        this.volumeLimit = channel;
        PlayerSettings.setMuteChannel(mute);
    }

    @Override
    public void setBufferingUpdateListener(OnProgressListener onProgressListener) {
        this.bufferingListener = onProgressListener;
        if (onProgressListener != null) {
            this.player.setOnBufferingUpdateListener(new BufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(BaseMediaPlayer baseMediaPlayer, int percent) {
                    ThunderVideoPlayer.this.bufferingListener.onProgress(ThunderVideoPlayer.this, percent);
                }
            });
        } else {
            this.player.setOnBufferingUpdateListener(null);
        }
    }

    @Override
    public void setSeekListener(SeekListener seekListener) {
        this.seekCompleteListener = seekListener;
        if (seekListener != null) {
            this.player.setOnSeekCompleteListener(new PlaybackSeekListener() {
                @Override
                public void onSeekComplete(BaseMediaPlayer baseMediaPlayer) {
                    ThunderVideoPlayer.this.seekCompleteListener.onSeekComplete(ThunderVideoPlayer.this);
                }
            });
        } else {
            this.player.setOnSeekCompleteListener(null);
        }
    }

    @Override
    public boolean pause() {
        // The local flag mirrors the engine's result, so a refused pause leaves paused false.
        boolean paused = this.player.pause();
        this.paused = paused;
        return paused;
    }

    @Override
    public void prepareAsync() {
        this.player.prepareAsync();
    }

    @Override
    public void reset() {
        this.player.reset();
        // Reset and stop both clear the paused flag, since the engine leaves the paused state
        // after either call.
        this.paused = false;
    }

    @Override
    public void resume() {
        this.player.resume();
        this.paused = false;
    }

    @Override
    public void seek(float fraction) {
        // fraction is a fraction of the duration and is not clamped. For example, a duration of
        // 200000 with fraction 0.25 seeks to 50000. The cast truncates toward zero.
        this.player.seek((long) (this.player.getDuration() * fraction));
    }

    @Override
    public boolean selectAudioStream(int index) {
        return this.player.selectAudioStream(index);
    }

    @Override
    public boolean setAudioChannelMode(int mode) {
        return this.player.setAudioChannelMode(mode);
    }

    @Override
    public void setAudioRemoteSampleRate(int sampleRate) {
        Logger.debug("CommonPlayer", "setAudioRemoteSampleRate:" + sampleRate);
        this.player.setAudioRemoteSampleRate(sampleRate);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.player.setAudioStreamType(streamType);
    }

    @Override
    public void setClearWhenStop(boolean clear) {
        this.player.setClearWhenStop(clear);
    }

    @Override
    public void setDataSource(String url) {
        // Each setDataSource overload builds its request with a new MediaRequestFactory and passes
        // it straight to the engine.
        this.player.setDataSource(new MediaRequestFactory().createFromUrl(url));
    }

    @Override
    public void setDefaultBufferSize(int size, int minCount) {
        this.player.setDefaultBufferSize(size, minCount);
    }

    @Override
    public boolean setIsLoop(boolean loop) {
        this.player.setLoopPlay(loop);
        // Returns the argument as given, not any state read back from the engine.
        return loop;
    }

    @Override
    public boolean setMute(boolean mute) {
        // The flag is stored before the volume changes. When volumeLimited is true, muting also
        // overwrites the stored volume: after setVolume(80), setMuteChannel(true, 20) and
        // setMute(true), the engine gets 20, and setMute(false) then restores 20, not 80.
        this.mute = mute;
        if (mute) {
            if (this.volumeLimited) {
                int i = this.volumeLimit;
                this.volume = i;
                this.player.setVolume(i);
            } else {
                this.player.setVolume(0);
            }
            return true;
        }
        this.player.setVolume(this.volume);
        return false;
    }

    @Override
    public void setSurface(Surface surface) {
        // Always remembered so updateSurface can bind it later; while the TV display is enabled
        // the engine is left alone, because the TV window surface must stay primary.
        this.surface = surface;
        TvDisplayManager manager = tvDisplayManager;
        if (manager != null && manager.enabled) {
            return;
        }
        this.player.setSurface(surface);
    }

    @Override
    public void setTVWindow(int x, int y, int width, int height, boolean autoZoom, int decodeFreq, int fps) {
        // The first call creates the window through the manager; later calls push it to the
        // manager only when setBounds returns true.
        RenderRegion window = this.tvWindow;
        if (window == null) {
            this.tvWindow = TvDisplayManager.getInstance().createWindow(x, y, width, height);
        } else if (window.setBounds(x, y, width, height)) {
            TvDisplayManager.getInstance().updateWindow(this.tvWindow);
        }
        // A window without a SurfaceView skips surface binding entirely.
        SurfaceView surfaceView = this.tvWindow.surfaceView;
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            // If the TV surface exists or is being created now, bind now; otherwise bind once
            // surfaceCreated fires.
            if (holder.isCreating() || holder.getSurface().isValid()) {
                updateSurface();
            } else {
                // Only surfaceCreated does anything; size changes and destruction are ignored
                // here.
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int surfaceWidth, int surfaceHeight) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        ThunderVideoPlayer.this.updateSurface();
                    }
                });
            }
        }
    }

    @Override
    public void setVGAWindow(int x, int y, int width, int height, boolean autoZoom, int decodeFreq, int fps) {
    }

    @Override
    public void setTinyAlsaOpen(boolean open) {
        Logger.debug("CommonPlayer", "setTinyAlsaInfo:" + open);
        this.player.setTinyAlsaOpen(open);
    }

    @Override
    public int setToneValue(int tone) {
        // The engine's response is not checked, and 0 is returned every time.
        this.player.setTone(tone);
        return 0;
    }

    @Override
    public void setVideoDelayTime(int ms) {
        this.player.setVideoDelayTime(ms);
    }

    @Override
    public void setVolume(int volume) {
        // Stored even while muted so that setMute(false) applies it; the engine hears it at once
        // only when not muted.
        this.volume = volume;
        if (!this.mute) {
            this.player.setVolume(volume);
        }
    }

    @Override
    public void start() {
        this.player.start();
    }

    @Override
    public void stop() {
        this.player.stop();
        this.paused = false;
    }

    @Override
    public boolean isVideoRunning() {
        return false;
    }

    @Override
    public void setPreparedListener(SourceResultCallback sourceResultCallback) {
        Logger.debug(TAG, "onPreparedListener");
        this.preparedListener = sourceResultCallback;
        if (sourceResultCallback != null) {
            this.player.setOnPreparedListener(new OnEventListener() {
                @Override
                public void onEvent(BaseMediaPlayer baseMediaPlayer) {
                    // Surfaces are bound before the caller is told the source is prepared, so the
                    // caller's callback runs with output already routed.
                    ThunderVideoPlayer.this.updateSurface();
                    ThunderVideoPlayer.this.preparedListener.onResult(ThunderVideoPlayer.this);
                }
            });
        } else {
            this.player.setOnPreparedListener(null);
        }
    }

    @Override
    public void setStopListener(StopResultCallback stopResultCallback) {
        this.stopListener = stopResultCallback;
        if (stopResultCallback != null) {
            this.player.setOnStopListener(new ResultCallback() {
                @Override
                public void onResult(BaseMediaPlayer baseMediaPlayer) {
                    ThunderVideoPlayer.this.stopListener.onResult(ThunderVideoPlayer.this);
                }
            });
        } else {
            this.player.setOnStopListener(null);
        }
    }

    @Override
    public void setDataSource(String url, String backupUrl) {
        // An empty or null main URL only logs an error and leaves the current source unchanged; an
        // empty backup URL yields an empty backup list rather than an entry.
        if (TextUtils.isEmpty(url)) {
            Logger.error("url is null");
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        ArrayList<String> backupUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(backupUrl)) {
            backupUrls.add(backupUrl);
        }
        this.player.setDataSource(new MediaRequestFactory().createFromLists(urls, backupUrls));
    }

    @Override
    public void setDataSource(ArrayList<String> urls) {
        this.player.setDataSource(new MediaRequestFactory().createFromList(urls));
    }

    @Override
    public void setDataSource(ArrayList<String> urls, ArrayList<String> backupUrls, int[] mode) {
        this.player.setDataSource(new MediaRequestFactory().createFromLists(urls, backupUrls));
    }

    @Override
    public void setDataSource(int type, String url) {
        this.player.setDataSource(new MediaRequestFactory().createDefault(type, url));
    }

    @Override
    public void setDataSource(String path, DownloadBean downloadBean) {
        this.player.setDataSource(new MediaRequestFactory().createDownload(path, downloadBean));
    }
}
