/*
 * Plays raw PCM through an Android AudioTrack in streaming mode and does the writes on a separate
 * handler thread. configure builds, reuses or drops the track based on bit depth, channel count
 * and sample rate. post copies a message onto the write handler and counts it in queuedCount.
 * AudioWriteHandler writes buffers (what 301) or reports completion (what 2) only while the track
 * is playing; it waits while the track is paused and drops the message while it is stopped. stop
 * clears pending messages, hands the handler back to the holder and resets the count. Before
 * configure succeeds, every track call fails inside its try block and is only logged.
 */
package com.pelmezo.ktv;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelmezo.android.stb.util.concurrent.SharedHandlerHolder;
import com.pelmezo.android.stb.util.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class AudioTrackPlayer {
    public String tag = AudioTrackPlayer.class.getSimpleName();

    /**
     * Runs on the looper of a HandlerThread made by handlerHolder, so messages are handled one at
     * a time in the order post sent them.
     */
    class AudioWriteHandler extends Handler {
        public AudioWriteHandler(Looper looper) {
            super(looper);
        }

        /**
         * Thread.sleep clears the interrupt flag when it throws, so an interrupted pause wait ends
         * early and the loop checks the play state again.
         */
        private void sleepFor(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            int count;
            // The decrement happens before the state check, so each dequeued message lowers the
            // count even when it is dropped. Example: three posts report 3, and handling the first
            // reports 2. It shares this object's monitor with post and stop.
            synchronized (AudioTrackPlayer.this) {
                count = --queuedCount;
            }
            if (countListener != null) {
                countListener.onCount(count);
            }

            while (true) {
                int audioTrackState;

                // A throw, including a NullPointerException when no track exists, is treated as
                // stopped, so the message is dropped instead of spinning.
                try {
                    audioTrackState = audioTrack.getPlayState();
                } catch (Exception e) {
                    e.printStackTrace();
                    audioTrackState = AudioTrack.PLAYSTATE_STOPPED;
                }

                switch (audioTrackState) {
                    // While paused, this thread polls every 10 ms and holds the current message;
                    // later messages wait behind it until play or stop changes the state.
                    case AudioTrack.PLAYSTATE_PAUSED:
                        sleepFor(10);
                        continue;
                    case AudioTrack.PLAYSTATE_STOPPED: {
                        return;
                    }
                    case AudioTrack.PLAYSTATE_PLAYING: {
                        switch (msg.what) {
                            // The buffer is written whole from offset 0. In MODE_STREAM this
                            // blocking write waits until the track accepts the data, which paces
                            // this thread to playback.
                            case 301: { // PCM data to write
                                byte[] buffer = (byte[]) msg.obj;
                                if (buffer != null && buffer.length > 0) {
                                    try {
                                        audioTrack.write(buffer, 0, buffer.length);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                            // This runs only after every buffer posted before it has been handed
                            // to the track, because the queue keeps order.
                            case 2: { // end of stream
                                if (completionListener != null) {
                                    completionListener.onComplete();
                                }
                            }
                            break;
                        }
                        // Any other what value is consumed with no effect while playing.
                        return;
                    }
                    // Any other play state retries at once, without sleeping.
                    default: {
                        continue;
                    }
                }
            }
        }

    }


    /**
     * Null before the first successful configure and after configure receives an unsupported bit
     * depth or channel count.
     */
    private AudioTrack audioTrack;
    /**
     * Milliseconds per sample frame, which is 1000 divided by the track's playback rate. Example:
     * at 44100 Hz it is about 0.0227.
     */
    private double msPerSample;
    private CompletionListener completionListener = null;
    private CountListener countListener;
    /**
     * Volatile for the double-checked test in obtainHandler. stop sets it to null, so the next
     * post acquires a handler again.
     */
    private volatile AudioWriteHandler handler = null;

    public interface CompletionListener {
        void onComplete();
    }

    public interface CountListener {
        void onCount(int count);
    }

    /**
     * Each created handler gets a fresh HandlerThread with a numbered name. obtainHandler acquires
     * only while handler is null, and stop releases only while it is non-null, so each acquire is
     * paired with one release.
     */
    private final SharedHandlerHolder<AudioWriteHandler> handlerHolder = new SharedHandlerHolder<AudioWriteHandler>(30000L) {
        private final AtomicInteger threadIndex = new AtomicInteger();

        @Override
        protected AudioWriteHandler createHandler() {
            HandlerThread thread = new HandlerThread("AudioTrackP#" + threadIndex.getAndIncrement());
            thread.start();
            return new AudioWriteHandler(thread.getLooper());
        }
    };
    /**
     * Messages posted but not yet taken by the write thread. All changes happen under this
     * object's monitor.
     */
    int queuedCount = 0;

    private Handler obtainHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = handlerHolder.acquire();
                }
            }
        }
        return handler;
    }

    /**
     * Converts the head position from frames to milliseconds. Example: 88200 frames at 44100 Hz
     * gives 2000. Returns 0 when there is no track or the call throws.
     */
    public long getPlaybackPosition() {
        try {
            return (long) (audioTrack.getPlaybackHeadPosition() * msPerSample);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * volume is a percentage, so 50 becomes gain 0.5. Lollipop and later use the single-gain call;
     * older releases set both channels to the same gain.
     */
    public void setVolume(int volume) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(volume / 100.0f);
            } else {
                audioTrack.setStereoVolume(volume / 100.0f, volume / 100.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sampBit 8 or 16 and channel 1 or 2 are accepted. Any other value releases the current
     * track and leaves audioTrack null.
     */
    public void configure(int sampBit, int channel, int sampleRate) {
        int mSampBit = 0, mChannel = 0;

        // set sampBit
        mSampBit = sampleBits(sampBit);

        if (mSampBit == 0) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
            return;
        }

        // set channel
        mChannel = channelMask(channel);

        if (mChannel == 0) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
            return;
        }

        // set playback params
        if (audioTrack != null) {
            // Compares the track's channel count with the raw count and its encoding with the
            // mapped encoding. Only a difference in these rebuilds the track; a rate change alone
            // keeps it. Example: going from 44100 Hz to 48000 Hz in 16-bit stereo calls
            // setPlaybackRate(48000).
            if (audioTrack.getChannelCount() != channel || audioTrack.getAudioFormat() != mSampBit) {
                Logger.debug(tag, "audioTrack.getChannelCount() ==  " + audioTrack.getChannelCount() + "\n" +
                        "mChannel ==  " + channel +
                        "\naudioTrack.getAudioFormat() ==  " + audioTrack.getAudioFormat() +
                        "\nmSampBit ==  " + mSampBit);
                audioTrack.release();

                // A new track starts in the stopped state, so the write thread drops posted data
                // until play is called. The buffer size is the platform minimum for this rate,
                // mask and encoding.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        (int) sampleRate,
                        mChannel,
                        mSampBit,
                        AudioTrack.getMinBufferSize((int) sampleRate,
                                mChannel,
                                mSampBit),
                        AudioTrack.MODE_STREAM);
            } else {
                if (audioTrack.getPlaybackRate() == sampleRate) {
                    // keep current track
                } else {
                    Logger.debug(tag, "getPlaybackRate ==  " + audioTrack.getPlaybackRate() + "\n" +
                            "SamplesRate ==  " + sampleRate);
                    audioTrack.setPlaybackRate((int) sampleRate);
                }
            }
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    (int) sampleRate,
                    mChannel,
                    mSampBit,
                    AudioTrack.getMinBufferSize((int) sampleRate,
                            mChannel,
                            mSampBit),
                    AudioTrack.MODE_STREAM);
        }
        // Recomputed from the rate the track actually reports, on both the new-track and the reuse
        // path.
        msPerSample = (1000.0d / audioTrack.getPlaybackRate());
    }

    /**
     * Only what and obj are copied into a message from the write handler, so the caller keeps its
     * own Message. Returns quietly if no handler is available.
     */
    public void post(Message msg) {
        Handler handler = obtainHandler();
        if (handler == null) {
            return;
        }
        Message dispatchMsg = handler.obtainMessage();
        dispatchMsg.what = msg.what;
        dispatchMsg.obj = msg.obj;
        int count;
        synchronized (this) {
            // The count is raised before sendMessage, so the handler's decrement cannot run first
            // and push it below zero.
            count = ++queuedCount;
        }
        handler.sendMessage(dispatchMsg);
        if (countListener != null) {
            countListener.onCount(count);
        }
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Returns true only if the track reports paused after the call. Queued messages stay pending
     * while paused.
     */
    public boolean pause() {
        try {
            audioTrack.pause();
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void play() {
        try {
            audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same call as play, which continues a paused track.
     */
    public void resume() {
        try {
            audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping the track makes the write thread drop the message it holds or polls on. Removing
     * pending 301 and 2 messages also means a queued end-of-stream never reaches
     * completionListener.
     */
    public void stop() {
        try {
            audioTrack.stop();
            audioTrack.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared before release, so a concurrent or later post acquires a handler
        // again instead of reusing the released one.
        Handler releaseHandler = handler;
        handler = null;
        if (releaseHandler != null) {
            releaseHandler.removeMessages(301);
            releaseHandler.removeMessages(2);
            handlerHolder.release();
        }
        synchronized (this) {
            queuedCount = 0;
        }
        if (countListener != null) {
            countListener.onCount(0);
        }
    }

    /**
     * 1 maps to mono and 2 to stereo. 0 marks an unsupported value and makes configure drop the
     * track.
     */
    private int channelMask(int channel) {
        // set channel
        switch (channel) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            default:
                return 0;
        }
    }

    /**
     * 8 and 16 map to PCM encodings. 0 marks an unsupported depth and makes configure drop the
     * track.
     */
    private int sampleBits(int sampBit) {
        switch (sampBit) {
            case 8:
                return AudioFormat.ENCODING_PCM_8BIT;
            case 16:
                return AudioFormat.ENCODING_PCM_16BIT;
            default:
                return 0;
        }
    }
}
