/*
 * Singleton that turns the PCM audio an IRecorder pushes into pitch and score values and sends
 * them to the registered ScoreListeners. Recording follows the listener count: the first listener
 * added starts the recorder, and removing the last one stops it. setRecorder starts the recorder
 * at once if listeners are already present. Each audio chunk is converted to normalized floats and
 * scored natively in blocks of up to 512 samples. Each block goes to every listener as a 10 ms
 * segment timed from the PlayClock, and auth failures are reported once per chunk through
 * IScoreCallback.
 */
package com.pelmezo.sdk.score;

import com.pelmezo.ktv.ShortArrayPool;
import com.pelmezo.player.playerjni.thunderapi.ThunderScore;
import com.pelmezo.sdk.score.callback.IRecorder;
import com.pelmezo.sdk.score.callback.IRecorderObserver;
import com.pelmezo.sdk.score.callback.IScoreCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class ScoreRecorder implements IRecorderObserver {
  private PlayClock clock;
  private IScoreCallback callback;
  private List<ScoreListener> listeners;
  private IRecorder recorder = null;
  /**
   * This 512-sample input block for the native scorer is reused on every call rather than
   * allocated per chunk.
   */
  private float[] f_buffer = new float[512];
  private ShortArrayPool<short[]> shortArrayPool = new ShortArrayPool<>(10);

  /**
   * The instance is created in a holder class on the first call, and JVM class initialization
   * ensures it is created only once.
   */
  public static ScoreRecorder getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private ScoreRecorder() {
    listeners = new ArrayList<>();
  }

  private synchronized void notifyListeners(long start, long end, int score, int pitch) {
    // Iterates over a copy, so a listener may unregister from inside its own callback without
    // disturbing the loop.
    for (ScoreListener listener : new ArrayList<>(listeners)) {
      listener.onScoreSegment(start, end, score, pitch);
    }
  }

  /**
   * A pooled array is reused only when its length matches exactly; otherwise a new one is
   * allocated. Either kind goes back to the pool after use.
   */
  private short[] acquireBuffer(int size) {
    short[] buffer = shortArrayPool.acquire();
    if (buffer == null || buffer.length != size) {
      buffer = new short[size];
    }

    return buffer;
  }

  /**
   * With no clock set the time is 0, so segments start at -50.
   */
  private long getClockTime() {
    if (clock == null) {
      return 0;
    }
    return clock.getPosition();
  }

  void setClock(PlayClock clock) {
    this.clock = clock;
  }

  public void setRecorder(IRecorder recorder) {
    this.recorder = recorder;
    if (this.recorder != null) {
      this.recorder.register(this,
          48000, 1, 2);

      if (listeners.size() > 0) {
        this.recorder.start(this);
      }
    }
  }

  public void setCallback(com.pelmezo.sdk.score.callback.IScoreCallback callback) {
    this.callback = callback;
  }

  synchronized void addListener(ScoreListener listener) {
    if (listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
    if (listeners.size() == 1 && recorder != null) {
      recorder.start(this);
    }
  }

  public void releaseBuffer(short[] data) {
    shortArrayPool.release(data);
  }

  synchronized void removeListener(ScoreListener listener) {
    if (listeners.remove(listener)) {
      if (listeners.size() == 0 && recorder != null) {
        recorder.stop(this);
      }
    }
  }

  @Override
  public void onVoiceRecordDataGet(byte[] bytes) {
    // Bytes are read as little-endian 16-bit samples, so a 2048-byte chunk gives 1024 samples and
    // an odd trailing byte is dropped.
    short[] sData = acquireBuffer(bytes.length >> 1);
    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sData);

    // Segments are placed 50 ms before the current clock position.
    long baseTime = getClockTime() - 50;
    long segmStart = baseTime;
    long segmEnd;
    int count = sData.length;
    float[] in = f_buffer;

    if (in == null) {
      in = new float[512];
      f_buffer = in;
    }

    boolean authSuccess = true;
    int num = 0;
    for (int i = 0; i < count; i += 1) {
      // Dividing by -32768 scales to about [-1, 1] and also flips the sign: -32768 becomes 1.0 and
      // 32767 becomes about -0.99997.
      float fData = ((float) sData[i]) / -32768.0f;
      if (fData > 1.0f) {
        fData = 1.0f;
      }
      in[num++] = fData < -1.0f ? -1.0f : (fData); // 音频原始的归一化后的数据
      // Each full block, and the partial block at the chunk's end, gives one native call and one
      // segment. For clock time t, 1024 samples give two segments, [t-50, t-40] and [t-40, t-30].
      if (num == 512 || i == count - 1) {
        // 收集完了512，或者已到数据末尾
        int[] scores = new int[1];
        int[] pitch = new int[1];
        // The native call writes its results into the one-element arrays, and these values go to
        // listeners even when the call reports failure.
        boolean success = ThunderScore.getScoreData(48000, 2975, in, pitch, scores);

        // 认证失败也要走
        segmEnd = (segmStart + 10);
        notifyListeners(segmStart, segmEnd, scores[0], pitch[0]);
        segmStart = segmEnd;
        num = 0;
        if (!success) {
          authSuccess = false;
        }
      }
    }
    releaseBuffer(sData);
    // At most one auth error is sent per chunk, however many of its blocks failed.
    if (!authSuccess && callback != null) {
      // 鉴权失败
      callback.onError(2, 1, "Auth Error! Please check if you have init player!");
    }
  }

  private static class SingletonHolder {
    private static final ScoreRecorder INSTANCE = new ScoreRecorder();
  }
}
