/*
 * Plays one media request as two audio tracks plus an optional looping video. A background task
 * opens the source and parses it with LsFileParser, then starts the sub-players' prepares. The
 * audio players pull their data through streams that call readBuffer, which refills both chunk
 * queues from the parser on demand. The outer prepared listener fires once every sub-player in use
 * has reported prepared, and only one audio track is audible at a time, chosen by audioChannel.
 * stop bumps prepareSequence and waits for the prepare task, so a prepare task that reaches its
 * last step after a stop has begun does not start the sub-players.
 */
package com.pelmezo.ktv;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;
import com.pelmezo.ktv.thunderstream.MediaRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class LsPlayer extends BaseMediaPlayer {
    protected VideoPlayer videoPlayer = null;
    protected AudioPlayer leftPlayer = null;
    protected AudioPlayer rightPlayer = null;
    protected LsFileParser lyricSource;

    protected boolean videoPrepared = false;
    protected boolean leftPrepared = false;
    protected boolean rightPrepared = false;
    protected boolean hasSecondSource;
    /**
     * Chunk queues that fillBuffers feeds and readBuffer drains; the constructor replaces both
     * with fresh lists.
     */
    protected List<byte[]> leftBuffers = new LinkedList<byte[]>();;
    protected List<byte[]> rightBuffers = new LinkedList<byte[]>();;
    /**
     * Single thread, so prepare tasks run one after another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Last submitted prepare task; stop blocks on it before stopping the sub-players.
     */
    private Future prepareTask = null;

    /**
     * Set by stop and checked by the prepare task between its steps; reset and setDataSource clear
     * it again.
     */
    protected boolean stopPrepare = false;
    /**
     * Generation counter: prepareAsync captures its value, stop increments it, and the prepare
     * task starts the sub-players only if its captured value is still current. It is also the lock
     * that keeps that last step apart from stop's teardown.
     */
    private final AtomicLong prepareSequence = new AtomicLong(0);
    /**
     * 0 makes the left audio player audible; any other value makes the right one audible (see
     * applyVolume).
     */
    protected int audioChannel = 0;
    protected int volume = 50;
    /**
     * When true, readBuffer restarts the parser with skipLyrics instead of reporting end of data.
     */
    boolean loopPlay = false;

    /**
     * Creates the three sub-players; prepareAsync attaches their listeners and data sources later.
     */
    public LsPlayer(boolean hardwareMode) {
        leftBuffers = new LinkedList<byte[]>();
        rightBuffers = new LinkedList<byte[]>();
        leftPlayer = new AudioPlayer();
        rightPlayer = new AudioPlayer();
        videoPlayer = new VideoPlayer(true, hardwareMode);
    }

    /**
     * Called on every prepareAsync, so each call replaces the listeners from the previous prepare.
     * Prepared callbacks set their flag under one lock so doOnPrepared sees a consistent set of
     * flags; the string literal is interned, so every instance shares that lock. Any sub-player
     * error stops the whole player before the outer error listener is called.
     */
    private void attachListeners() {
        leftPlayer.setOnPreparedListener(new OnEventListener() {
            @Override
            public void onEvent(BaseMediaPlayer player) {
                synchronized ("LSPlayer") {
                    leftPrepared = true;
                    doOnPrepared();
                }
            }
        });

        leftPlayer.setOnErrorListener(new ErrorListener() {
            @Override
            public boolean onError(BaseMediaPlayer player, int what, int extra) {
                // Tears down all sub-players and the parser before reporting, so the outer
                // listener sees a stopped player.
                stop();
                if (onErrorListener != null)
                    onErrorListener.onError(player, what, extra);
                return false;
            }
        });

        rightPlayer.setOnPreparedListener(new OnEventListener() {
            @Override
            public void onEvent(BaseMediaPlayer player) {
                synchronized ("LSPlayer") {
                    rightPrepared = true;
                    doOnPrepared();
                }
            }
        });

        rightPlayer.setOnErrorListener(new ErrorListener() {
            @Override
            public boolean onError(BaseMediaPlayer player, int what, int extra) {
                stop();
                if (onErrorListener != null)
                    onErrorListener.onError(player, what, extra);
                return false;
            }
        });

        videoPlayer.setOnPreparedListener(new OnEventListener() {
            @Override
            public void onEvent(BaseMediaPlayer player) {
                synchronized ("LSPlayer") {
                    videoPrepared = true;
                    // The video loops by itself, whatever loopPlay says.
                    videoPlayer.setLoopPlay(true);
                    doOnPrepared();
                }
            }
        });

        videoPlayer.setOnErrorListener(new ErrorListener() {
            @Override
            public boolean onError(BaseMediaPlayer player, int what, int extra) {
                stop();
                if (onErrorListener != null)
                    onErrorListener.onError(player, what, extra);
                return false;
            }
        });
    }

    /**
     * Serves one read for an audio stream from its chunk queue. An empty queue triggers
     * fillBuffers; if the queue is still empty and looping is on, the parser is rewound with
     * skipLyrics and read again. Returns -1 at end of data, on any exception, or when sz exceeds
     * the buffer length.
     */
    protected synchronized int readBuffer(List<byte[]> buffers, byte[] buffer, int offset, int sz) throws IOException {
        try {
            if (buffers.size() == 0) {
                fillBuffers();
            }
            if (buffers.size() == 0) {
                if (loopPlay == false) {
                    return -1;
                } else {
                    lyricSource.skipLyrics();
                    fillBuffers();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        if (buffers.size() == 0)
            return -1;
        if (sz > buffer.length)
            return -1;
        // Example: with a 1024-byte head chunk and sz 300, it copies 300 bytes, pushes the other
        // 724 back to the front and returns 300. With sz 2048 it copies the whole 1024-byte chunk
        // and returns 1024. Only one chunk is used per call, so a read can return fewer bytes than
        // asked.
        byte[] data = buffers.remove(0);
        int bytesRead = sz;
        if (sz >= data.length) {
            System.arraycopy(data, 0, buffer, offset, data.length);
            bytesRead = data.length;
        } else {
            System.arraycopy(data, 0, buffer, offset, sz);
            int remain = data.length - sz;
            byte[] tmpbuf = new byte[remain];
            System.arraycopy(data, sz, tmpbuf, 0, remain);
            buffers.add(0, tmpbuf);
        }
        return bytesRead;
    }

    protected void configureSources() {
        // Both audio players use the same request path but separate streams, each backed by its
        // own queue, so their bytes come from readBuffer and not from the source directly.
        leftPlayer.setDataSource(new MediaRequest(mediaSource.getUrl().getPath(), 2, new InputStream() {
            @Override
            public int read() {
                return 0;
            }

            @Override
            public int read(byte[] buffer, int offset, int sz) throws IOException {
                return readBuffer(leftBuffers, buffer, offset, sz);
            }
        }));

        rightPlayer.setDataSource(new MediaRequest(mediaSource.getUrl().getPath(), 2, new InputStream() {
            @Override
            public int read() {
                return 0;
            }

            @Override
            public int read(byte[] buffer, int offset, int sz) throws IOException {
                return readBuffer(rightBuffers, buffer, offset, sz);
            }
        }));

        // This flag decides whether the video sub-player takes part; pause, start, resume, stop,
        // reset and applyVolume all follow it later.
        hasSecondSource = (mediaSource.getPrimaryUrl() != null);
        if (hasSecondSource) {
            videoPlayer.setDataSource(new MediaRequest(mediaSource.getPrimaryUrl().getPath(), 0));
        }
    }

    @Override
    public void clearFramesSurfaces() {
        mSurfaces = null;
        videoPlayer.clearFramesSurfaces();
    }

    /**
     * Reports prepared to the outer listener once all sub-players in use are prepared: three with
     * video, two without. It runs under the shared lock that the prepared callbacks take.
     */
    protected void doOnPrepared() {
        if (hasSecondSource) {
            if (videoPrepared && leftPrepared && rightPrepared
                    && onPreparedListener != null) {
                onPreparedListener.onEvent(this);
            }
        } else {
            if (leftPrepared && rightPrepared
                    && onPreparedListener != null) {
                onPreparedListener.onEvent(this);
            }
        }
    }


    /**
     * Logs only when a stop has been requested.
     */
    protected boolean isStopPrepared() {
        if (stopPrepare)
            Logger.debug("LSPlayer", "isStopPrepare: " + stopPrepare);
        return stopPrepare;
    }

    /**
     * Refreshes the URL when it has no source yet, then opens the source at the URL path. The open
     * result is passed through and an IOException yields -1; any negative value makes the prepare
     * task give up.
     */
    protected int openSource() {
        try {
            if (mediaSource.getUrl().getSource() == null) {
                mediaSource.refreshUrl();
            }
            return mediaSource.getUrl().getSource().open(mediaSource.getUrl().getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** Empties both queues under the lock readBuffer and fillBuffers hold. */
    private synchronized void clearBuffers() {
        leftBuffers.clear();
        rightBuffers.clear();
    }

    /**
     * Reads up to 1024 bytes from the parser into the left queue and the next up to 1024 into the
     * right queue. Every fill adds to both queues, so a queue that is read less often grows. A
     * short read is trimmed with Arrays.copyOf, e.g. 600 bytes become a 600-byte chunk, and a zero
     * or negative read adds nothing. Does nothing while there is no parser.
     */
    protected synchronized void fillBuffers() throws IOException {
        byte[] buffer = new byte[1024];
        if (lyricSource == null)
            return;
        int bytesRead = lyricSource.readData(buffer, 0, 1024);
        if (bytesRead > 0) {
            leftBuffers.add(bytesRead < buffer.length ? Arrays.copyOf(buffer, bytesRead) : buffer);
        }
        // right buffer
        byte[] buffer2 = new byte[1024];
        bytesRead = lyricSource.readData(buffer2, 0, 1024);
        if (bytesRead > 0) {
            rightBuffers.add(bytesRead < buffer2.length ? Arrays.copyOf(buffer2, bytesRead) : buffer2);
        }
    }

    @Override
    public int getAudioChannelStatus() {
        return audioChannel;
    }

    /**
     * Position and duration come from the left audio player only.
     */
    @Override
    public long getCurrentPosition() {
        return leftPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return leftPlayer.getDuration();
    }

    /**
     * Both lyric getters delegate to the parser, which stop and reset set to null.
     */
    public String getLyrics() {
        return lyricSource.getLyricsText();
    }

    public byte[] getLyricBytes() {
        return lyricSource.getLyricsBytes();
    }

    /**
     * Mutes the video track and gives the volume to one audio player only. For a non-negative
     * volume the rounding keeps the value: 50 becomes 50.5 and is cast back to 50.
     */
    protected void applyVolume() {
        if (hasSecondSource) {
            videoPlayer.setVolume(0);
        }
        int actual = (int) (volume + 0.5);
        if (audioChannel == 0) {
            rightPlayer.setVolume(0);
            leftPlayer.setVolume(actual);
        } else {
            rightPlayer.setVolume(actual);
            leftPlayer.setVolume(0);
        }
    }

    @Override
    public String getName() {
        return "LSPlayer";
    }

    @Override
    public boolean isLoopPlay() {
        return loopPlay;
    }

    /**
     * True only while both audio players are playing.
     */
    @Override
    public boolean isPlaying() {
        Logger.debug("LSPlayer", "resetVolume: audioPlayer_R " + rightPlayer.isPlaying());
        Logger.debug("LSPlayer", "resetVolume: audioPlayer_L " + leftPlayer.isPlaying());
        return rightPlayer.isPlaying() && leftPlayer.isPlaying();
    }

    /**
     * With video, the result is the video player's; otherwise it is the right player's. The left
     * player's result is ignored.
     */
    @Override
    public boolean pause() {
        boolean ret;
        if (hasSecondSource) {
            ret = videoPlayer.pause();
            rightPlayer.pause();
        } else {
            ret = rightPlayer.pause();
        }
        leftPlayer.pause();
        return ret;
    }

    /**
     * Sources and listeners are set up on the caller's thread, while opening, parsing and starting
     * the sub-players' prepares run on the executor. The task quits without calling any listener
     * on a missing request, an open failure or a stop request.
     */
    @Override
    public void prepareAsync() {
        final long sequence = prepareSequence.incrementAndGet();
        configureSources();
        attachListeners();
        prepareTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (mediaSource == null)
                    return;

                if (openSource() < 0) {
                    Logger.debug("LSPlayer", "prepareAsync: openSource error");
                    return;
                }

                if (isStopPrepared())
                    return;

                lyricSource.parse();

                if (isStopPrepared())
                    return;

                // Holding this lock keeps stop from tearing down between the sequence check and
                // the sub-players' prepareAsync calls. A mismatch means stop or a newer
                // prepareAsync came after this task was submitted.
                synchronized (prepareSequence) {
                    if (sequence != prepareSequence.get())
                        return;
                    if (hasSecondSource)
                        videoPlayer.prepareAsync();
                    rightPlayer.prepareAsync();
                    leftPlayer.prepareAsync();
                }
            }
        });
    }

    /**
     * After stop, stopPrepare is cleared so a later prepare is not aborted at once. The prepared
     * listener is dropped too, so it must be set again before the next prepareAsync; the error
     * listener is kept.
     */
    @Override
    public void reset() {
        if (lyricSource != null)
            lyricSource.stop();

        stop();
        stopPrepare = false;
        lyricSource = null;
        if (hasSecondSource)
            videoPlayer.reset();
        leftPlayer.reset();
        rightPlayer.reset();

        videoPrepared = false;
        rightPrepared = false;
        leftPrepared = false;
        clearBuffers();
        onPreparedListener = null;
    }

    @Override
    public void resume() {
        if (hasSecondSource)
            videoPlayer.resume();
        rightPlayer.resume();
        leftPlayer.resume();
    }

    @Override
    public void seek(long time) {
        rightPlayer.seek(time);
        leftPlayer.seek(time);
    }

    /**
     * Index 1 maps to the left track and indexes 2 and up map to the right one: 3 becomes 2, which
     * applyVolume treats as non-zero, and 4 becomes 3, which is above 2, so audioChannel is 1.
     * Always returns true.
     */
    @Override
    public boolean selectAudioStream(int index) {
        index--;
        if (index <= 0)
            audioChannel = 0;
        else if (index > 2)
            audioChannel = 1;
        else
            audioChannel = index;
        applyVolume();
        return true;
    }

    @Override
    public boolean setAudioChannelMode(int mode) {
        return false;
    }

    /**
     * Stores the value as given, so any non-zero channel selects the right track, and returns it.
     */
    @Override
    public int setAudioChannel(int channel) {
        audioChannel = channel;
        applyVolume();
        return audioChannel;
    }

    /**
     * When the request still needs a URL, no parser is made here and lyricSource keeps its earlier
     * value.
     */
    @Override
    public void setDataSource(MediaRequest mFile) {
        this.mediaSource = mFile;
        stopPrepare = false;
        if (mFile.needsUrl()) {
            Logger.debug("mediaSource needCheck urls, delay setDataSource");
            return;
        }
        lyricSource = new LsFileParser(mFile.getUrl().getSource());
    }

    @Override
    public void setFramesSurfaces(List<SurfaceFrameInfo> surfaces) {
        mSurfaces = surfaces;
        videoPlayer.setFramesSurfaces(surfaces);
    }

    @Override
    public void setLoopPlay(boolean loop) {
        loopPlay = loop;
    }

    /**
     * Only the left player's completion is watched. It stops the whole player, then calls
     * mListener without a null check, passing the left player rather than this.
     */
    @Override
    public void setOnCompletionListener(final PlaybackCompletionListener mListener) {

        leftPlayer.setOnCompletionListener(new PlaybackCompletionListener() {
            @Override
            public void onCompletion(BaseMediaPlayer mp) {
                stop();
                mListener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnErrorListener(ErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnEventListener l) {
        this.onPreparedListener = l;
    }

    @Override
    public void setSecondSurface(Surface sur, SurfaceHolder holder) {
        Logger.debug("LSPlayer", "setSecondSurface: " + sur);
        videoPlayer.setSecondSurface(sur, holder);
    }

    @Override
    public void setSurface(Surface sur) {
        Logger.debug("LSPlayer", "setSurface: " + sur);
        videoPlayer.setSurface(sur);
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        applyVolume();
    }

    /**
     * applyVolume runs after all the starts and sets the audible track while muting the others.
     */
    @Override
    public void start() {
        if (hasSecondSource)
            videoPlayer.start();
        rightPlayer.start();
        leftPlayer.start();
        applyVolume();
    }

    /**
     * Increments prepareSequence first so that a running prepare task skips its last step, then
     * blocks the caller until that task ends. Teardown runs under the prepareSequence lock, and
     * errors from waiting are only printed.
     */
    @Override
    public void stop() {
        prepareSequence.incrementAndGet();
        stopPrepare = true;
        if (lyricSource != null) {
            lyricSource.stop();
            lyricSource = null;
        }
        if (prepareTask != null) {
            try {
                prepareTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        synchronized (prepareSequence) {
            if (hasSecondSource)
                videoPlayer.stop();
            rightPlayer.stop();
            leftPlayer.stop();
            clearBuffers();
            videoPrepared = false;
            leftPrepared = false;
            rightPrepared = false;
        }
    }

    /**
     * Fixed at two, one for each of the left and right audio players.
     */
    @Override
    public int getAudioStreamCount() {
        return 2;
    }
}
