/*
 * Adapts android.media.MediaPlayer to the BaseMediaPlayer contract, handing surface, volume, tone
 * and track work to a backend picked by chip type at construction. Calls are meant to run
 * setDataSource, then prepareAsync, then start once the prepared callback fires. Every operation
 * takes stateLock and first checks runOver. Stop, reset, a player error or an unreadable source
 * set runOver, release the MediaPlayer and null it, after which each call returns 0, false or
 * nothing. Callbacks registered on the MediaPlayer are filtered through runOver, errored and
 * stopping before they reach this class's listeners.
 */
package com.pelmezo.ktv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.android.stb.util.arch.ArchHelper;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;
import com.pelmezo.ktv.thunderstream.MediaRequest;
import com.pelmezo.player.playerjni.thunderapi.MediaConfig;

import java.io.IOException;
import java.util.List;

public class AndroidMediaPlayer extends BaseMediaPlayer {
    /**
     * Incremented once per constructor, so each instance gets the next id, which is used in log
     * lines and passed to its backend.
     */
    private static int instanceCount = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Taken only inside releasePlayer; every shown caller of releasePlayer already holds
     * stateLock, so this lock always nests inside it.
     */
    private Object releaseLock = new Object();
    /**
     * Guards runOver, prepared, errored, paused and every use of mediaPlayer by the public methods
     * and by the prepared and error callbacks.
     */
    private Object stateLock = new Object();
    /**
     * Becomes true when the player has been released; no shown path turns it back to false, so an
     * ended instance stays ended.
     */
    private boolean runOver;
    /**
     * Set by the prepared callback; getDuration reports 0 until then.
     */
    private boolean prepared = false;
    /**
     * Set together with runOver on a player error or an unreadable source, and checked to suppress
     * the completion callback.
     */
    private boolean errored = false;
    /**
     * Set by stop and never cleared, so once stopping has begun no later error reaches
     * onErrorListener.
     */
    private boolean stopping = false;
    private int mId = 0;
    /**
     * Set by a successful pause and cleared by start and resume; isPlaying reports false while it
     * is set.
     */
    private boolean paused = false;

    /**
     * Cache source most recently handed to the wrapper; types that use the plain path leave it
     * unchanged.
     */
    private CacheDataSource currentSource;

    /**
     * Wrapper given to MediaPlayer.setDataSource for cache-backed types; releasePlayer closes it
     * and sets it to null.
     */
    private DataSourceWrapper dataSource = new DefaultDataSourceWrapper();

    /**
     * Chosen once in the constructor and given the same MediaPlayer, so this class and the backend
     * act on one player.
     */
    private PlayerBackend backend;

    @Override
    public String getName() {
        return "AndroidMediaPlayer";
    }


    public AndroidMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        // mId is read before instanceCount is incremented, so the first instance gets 0 and the
        // second gets 1.
        mId = instanceCount;
        // RK3568 is checked before QuanZhi A40; any other chip gets DefaultBackend.
        if (ArchHelper.isRK3568()) {
            backend = new Rk3568Backend(mediaPlayer, mId);
        } else if (ArchHelper.isQuanZhiA40()) {
            backend = new QuanZhiA40Backend(mediaPlayer, mId);
        } else {
            backend = new DefaultBackend(mediaPlayer, mId);
        }
        instanceCount++;
        errored = false;
        stopping = false;
        Logger.debug("create AndroidMediaPlayer mId = " + mId);
    }

    /**
     * Stops a playing player, resets and releases it, then closes the wrapper. The first call
     * nulls mediaPlayer, so the null check makes later calls do nothing. An IOException from close
     * is printed and the wrapper is still dropped.
     */
    private void releasePlayer() {
        synchronized (releaseLock) {
            if (mediaPlayer != null) {
                Logger.debug("releasePlayer mediaplayer resource mId = " + mId);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                try {
                    dataSource.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.dataSource = null;
                this.mediaPlayer = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.debug("release mediaplayer resource mId = " + mId);
        // reset goes through stop, so a player dropped without stop is released here and marked
        // stopping.
        reset();
    }


    @Override
    public void setDataSource(MediaRequest dataSource) {
        // A null request is ignored without touching state or listeners.
        if (dataSource == null) {
          return;
        }
        boolean unreadable = false;
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            // The request is stored before the URL check, so a request that still needs its URL is
            // kept while nothing reaches the MediaPlayer.
            this.mediaSource = dataSource;
            if (dataSource.needsUrl()) {
                Logger.debug("mediaSource needCheck urls, delay setDataSource mId = "+mId);
                return;
            }

            Logger.info("mediaSource type = " + dataSource.type+" mId = "+mId);
            Logger.debug("mediaSource == "+ dataSource.getUrl().getPath()+" mId = "+mId);

            try {
                // Types 1, 2 and 6 always read through the cache wrapper. Types 0 and 3 use the
                // wrapper except on QuanZhi A40, where the plain path is given. Type 4 always uses
                // the plain path. Any other type sets no source but still runs the native config
                // below.
                switch (dataSource.type) {
                    case 1:
                    case 2:
                    case 6:
                        currentSource = dataSource.getUrl().getCacheSource();
                        this.dataSource.setSource(currentSource, dataSource);
                        mediaPlayer.setDataSource(this.dataSource);
                        Logger.debug("url "+dataSource.getUrl().getPath()+" mId = "+mId);
                        break;
                    case 0:
                    case 3:
                        if (ArchHelper.isRK3568()) {
                            currentSource = dataSource.getUrl().getCacheSource();
                            this.dataSource.setSource(currentSource, dataSource);
                            mediaPlayer.setDataSource(this.dataSource);
                        } else if (ArchHelper.isQuanZhiA40()) {
                            mediaPlayer.setDataSource(dataSource.getUrl().getPath());
                        } else {
                            currentSource = dataSource.getUrl().getCacheSource();
                            this.dataSource.setSource(currentSource, dataSource);
                            mediaPlayer.setDataSource(this.dataSource);
                        }
                        break;
                    case 4:
                        mediaPlayer.setDataSource(dataSource.getUrl().getPath());
                        break;
                }
            } catch (IOException ex) {
                // An IOException from either form of setDataSource marks the source unreadable;
                // the native config still runs before the player is ended.
                ex.printStackTrace();
                unreadable = true;
            }

            try{
                // Exceptions from the native config are printed and ignored, so a config failure
                // does not stop the setup.
                MediaConfig.nativeMediaConfig(this.mediaPlayer);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A source that can't be read ends the player as its own errors do, so prepareAsync
            // does nothing; the listener hears of it below, outside the lock.
            if (unreadable) {
                runOver = true;
                releasePlayer();
                errored = true;
            }

        }
        // The listener runs after the lock is released. The report uses MEDIA_ERROR_UNKNOWN with
        // MEDIA_ERROR_IO as the extra, and it is skipped once stop has begun.
        if (unreadable && !stopping && onErrorListener != null) {
            onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        Logger.debug("setDataSource end mId = "+mId);
    }

    @Override
    public void setFramesSurfaces(List<SurfaceFrameInfo> surfaceFramesList) {
        // A null or empty list returns before the lock is taken, so the backend never sees it.
        if( surfaceFramesList==null || surfaceFramesList.size()==0){
            return;
        }

        Logger.debug("mediaplayer_setFramesSurfaces ");
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            backend.setFramesSurfaces(surfaceFramesList);
        }
    }

    @Override
    public void prepareAsync() {
        Logger.debug("mediaplayer prepareAsync begin mId = "+mId);
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            mediaPlayer.prepareAsync();
        }
        Logger.debug("mediaplayer prepareAsync end mId = "+mId);
    }

    @Override
    public void setSurface(Surface surface) {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }

            Logger.debug("mediaplayer setSurface mId = "+mId+"...surface=" + surface);
            backend.setSurface(surface);
        }
    }

    @Override
    public void setVolume(int volume) {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
           backend.setVolume(volume);
        }
    }

    @Override
    public int setTone(int value) {
        // Values outside the range are clamped before use, so -20 is sent as -12 and 15 as 12, and
        // the clamped value is returned; an ended player returns 0 instead.
        if (value < -12)  // 设置的最小升降调值为 -12
        {
            value = -12;
        } else if (value > 12) // 设置的最大升降调值为  12
        {
            value = 12;
        }
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return 0;
            }
          backend.setTone(value);
        }

        return value;
    }

    /**
     * 设置声道模式，即切换音轨
     */
    @Override
    public boolean setAudioChannelMode(int channelmodel) {
        // Channel modes share selectAudioStream's numbering: 1 picks the first audio track, and 2
        // or higher picks the second when there are two.
        return selectAudioStream(channelmodel);
    }


    @Override
    public void start() {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            // MediaPlayer.start also restarts a paused player, which is why resume calls it too.
            mediaPlayer.start();
            Logger.debug("mediaplayer start end mId = "+mId);
            runOver = false;
            // Clearing paused lets isPlaying ask the MediaPlayer again.
            paused = false;
        }
    }

    @Override
    public void stop() {
        Logger.debug("mediaplayer stop begin mId = "+mId);
        synchronized (this.stateLock) {
            // stopping is set before the release so that error callbacks raised meanwhile are
            // filtered out. stop skips the runOver check; a second call finds mediaPlayer null and
            // only sets the flags again.
            stopping = true;
            releasePlayer();
            runOver = true;
        }
        Logger.debug("mediaplayer stop end = "+mId);

    }

    @Override
    public boolean pause() {
        Logger.debug("mediaplayer pause begin mId = "+mId);
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return false;
            }
            try {
                // A pause in a state that MediaPlayer rejects throws IllegalStateException, which
                // is printed; paused stays unchanged and false is returned.
                mediaPlayer.pause();
                paused = true;
                return true;
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void resume() {
        Logger.debug("mediaplayer resume mId = "+mId);
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            mediaPlayer.start();
            paused = false;
        }
    }

    @Override
    public void reset() {
        Logger.debug("mediaplayer reset begin mId = "+mId);
        // reset ends the instance for good, as stop does; nothing shown builds a new MediaPlayer
        // afterwards.
        stop();
    }

    @Override
    public void seek(long msTime) {
        Logger.debug("mediaplayer seek begin mId = "+mId);
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            // The cast to int wraps positions above Integer.MAX_VALUE milliseconds, about 24.8
            // days, to other values.
            this.mediaPlayer.seekTo((int) msTime);
        }
    }


    @Override
    public void setLoopPlay(boolean isLoopPlay) {
        Logger.debug("mediaplayer setLoopPlay loopPlay = "+isLoopPlay+" mId = "+mId);
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            mediaPlayer.setLooping(isLoopPlay);
        }
    }

    @Override
    public boolean isLoopPlay() {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return false;
            }
            return mediaPlayer.isLooping();
        }
    }

    @Override
    public boolean isPlaying() {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return false;
            }
            // A paused player doesn't play until resume or start clears paused.
            if(paused){
                return false;
            }
            boolean isPlaying =mediaPlayer.isPlaying();
            Logger.debug("isPlaying = "+isPlaying+" mId = "+mId);
            return isPlaying;
        }

    }

    @Override
    public long getCurrentPosition() {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return 0;
            }
            return mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public int getAudioSessionId() {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return 0;
            }
            return mediaPlayer.getAudioSessionId();
        }
    }

    @Override
    public long getDuration() {
        Logger.debug("mediaplayer getDuration mId = "+mId);
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return 0;
            }
            // Until the prepared callback has set prepared, 0 is reported instead of asking the
            // MediaPlayer.
            if (!prepared) {
                return 0;
            }
            return mediaPlayer.getDuration();
        }
    }

    // 获取音轨数量
    @Override
    public int getAudioStreamCount() {
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return 0;
            }
            int audioCount = 0;
            MediaPlayer.TrackInfo[] mediaPlayInfo = null;
            try {
                // getTrackInfo throws IllegalStateException in states where track data is
                // unavailable, and the count is then 0.
                mediaPlayInfo = mediaPlayer.getTrackInfo();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                return 0;
            }

            // Only tracks of audio type are counted, so tracks [video, audio, audio] give 2.
            for (int i = 0; i < mediaPlayInfo.length; i++) {
                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO == mediaPlayInfo[i].getTrackType()) {
                    audioCount++;
                }
            }

            return audioCount;
        }
    }

    // 切换音轨
    @Override
    public boolean selectAudioStream(int audioChannel) {
        // Holds the track-info indices of the first two audio tracks; -1 marks a slot that was not
        // filled.
        final int channelIndex[] = { -1, -1 };
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return false;
            }

            MediaPlayer.TrackInfo[] mediaPlayInfo = null;
            try{
                mediaPlayInfo = mediaPlayer.getTrackInfo();
            }catch (IllegalStateException ex) {
                ex.printStackTrace();
                return false;
            }


            int index = 0;
            // The scan stops at the third audio track, so at most two are recorded and index ends
            // at 0, 1 or 2.
            for (int i = 0; i < mediaPlayInfo.length; i++) {
                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO == mediaPlayInfo[i].getTrackType()) {
                    if (index < 2) {
                        channelIndex[index] = i;
                        index++;
                    } else {
                        break;
                    }
                }
            }
            // Channel numbers below 1 are raised to 1.
            if (audioChannel < 1){
                Logger.error("index error is "+ 1 + ", reset to 1");
                audioChannel = 1;
            }
            // With two audio tracks the channel picks one of them. Tracks [video, audio, audio]
            // fill channelIndex with 1 and 2, and channel 5 gives min(5, 2) - 1 = 1, so track 2 is
            // selected. With one audio track or none, the channel number goes to
            // backend.setAudioChannel unchanged.
            if(index > 1) {
               backend.selectTrack(channelIndex[Math.min(audioChannel, index)-1]);
            }else{
               backend.setAudioChannel(audioChannel);
            }
            // true is returned whenever track info could be read, whichever branch ran.
            return true;
        }
    }

    @Override
    public void setOnCompletionListener(PlaybackCompletionListener l) {
        Logger.debug("mediaplayer setOnCompletionListener to mediaPlayer..... mId = "+mId);
        onCompletionListener = l;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.debug("mediaplayer useMediaPlayer onCompletion   runOver = " + runOver+"mId = "+mId);
                // Completions after an error or after the player has ended are dropped; the
                // listener called is the one captured by this call.
                if (l != null && (!errored) && (!runOver)) {
                    l.onCompletion(AndroidMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(OnEventListener l) {
        onPreparedListener = l;
        Logger.debug("mediaplayer setOnPreparedListener to mediaplayer.... mId = "+mId);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                synchronized (stateLock) {
                    Logger.debug("mediaplayer mediaPlayer onPrepared begin  mId = "+mId);
                    // A stop during preparation leaves runOver set; releasePlayer then acts only
                    // if the MediaPlayer was not already released.
                    if (runOver) {
                        releasePlayer();
                        Logger.debug("mediaplayer runOver mediaPlayer onPrepared end mId = "+mId);
                        return;
                    }
                    prepared = true;
                    Logger.debug("mediaplayer mediaPlayer onPrepared end mId = "+mId);
                }

                // The listener is called outside the lock, and runOver is read again so that a
                // stop in between suppresses it.
                if (!runOver && l != null) {
                    l.onEvent(AndroidMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(PlaybackSeekListener seekCompleteListener) {
        this.onSeekCompleteListener = seekCompleteListener;
        this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Logger.info("mediaPlayer onSeekComplete: mId = "+mId);
                // The field is read at callback time, so the listener set most recently is the one
                // called.
                PlaybackSeekListener l = onSeekCompleteListener;
                if (l != null) {
                    l.onSeekComplete(AndroidMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnInfoListener(VideoSizeListener mInfoListener) {
        this.mInfoListener = mInfoListener;
        this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.info("mediaPlayer onInfo:" + what + " " + extra+" mId = "+mId);
                VideoSizeListener l = AndroidMediaPlayer.this.mInfoListener;
                if (l != null) {
                    l.onSizeChanged(AndroidMediaPlayer.this, what, extra);
                }
                // Returning false tells MediaPlayer the event was not handled. Every info event,
                // whatever its code, is passed on as onSizeChanged with what and extra unchanged.
                return false;
            }
        });
    }

    @Override
    public void setOnErrorListener(ErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.error("ijkstate onError:" + what + " " + extra+" mId = "+mId);
                synchronized (stateLock) {
                    // Any player error ends this instance: the flags are set and the MediaPlayer
                    // is released under the lock, before the listener runs outside it.
                    runOver = true;
                    releasePlayer();
                    errored = true;
                }

                // When not stopping, the listener hears the error and false is returned, so
                // MediaPlayer also raises completion, which the completion wrapper drops because
                // errored is set.
                if (!stopping) {
                    ErrorListener l = AndroidMediaPlayer.this.onErrorListener;
                    if (l != null) {
                        l.onError(AndroidMediaPlayer.this, what, extra);
                    }
                }

                // 停止之后产生的错误回调被过滤掉
                return stopping;
            }
        });
    }

    @Override
    public void setSecondSurface(Surface surface, SurfaceHolder holder)
    {
        // 两者都为空的情况下，直接返回
        if (surface == null && holder == null) {
            return;
        }
        // 只有surface时，用一个返回该surface的holder包装它
        if (holder == null) {
            // The wrapper returns the given surface from getSurface and reports that it is not
            // creating. It returns null for the frame and the canvases, and ignores every other
            // call.
            holder = new SurfaceHolder() {
                @Override
                public boolean isCreating() {
                    return false;
                }

                @Override
                public void addCallback(Callback callback) {

                }

                @Override
                public void removeCallback(Callback callback) {

                }

                @Override
                public Surface getSurface() {
                    return surface;
                }

                @Override
                public Rect getSurfaceFrame() {
                    return null;
                }

                @Override
                public void setFixedSize(int width, int height) {

                }

                @Override
                public void setSizeFromLayout() {

                }

                @Override
                public void setFormat(int format) {

                }

                @Override
                public void setType(int type) {

                }

                @Override
                public void setKeepScreenOn(boolean screenOn) {

                }

                @Override
                public Canvas lockCanvas() {
                    return null;
                }

                @Override
                public Canvas lockCanvas(Rect dirty) {
                    return null;
                }

                @Override
                public void unlockCanvasAndPost(Canvas canvas) {

                }
            };
        }
        Logger.debug("mediaplayer_setAuxiliaryDisplay " + holder.getSurface()+"mId = "+mId+">."+instanceCount);
        // The arguments are checked and wrapped before the lock, so only the backend call is gated
        // by runOver.
        synchronized (this.stateLock) {
            if (runOver) {
                Logger.debug("is runOver return;");
                return;
            }
            backend.setSecondSurface( holder);
        }
    }
}
