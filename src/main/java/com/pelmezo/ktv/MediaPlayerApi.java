/*
 * Declares what a media player offers its callers: data sources, playback control, audio stream,
 * channel and volume settings, video windows and surfaces, and listener registration. It holds no
 * state or behavior, so every effect depends on the implementing class. Several setters return a
 * boolean, and the interface leaves its meaning to implementations.
 */
package com.pelmezo.ktv;

import android.view.Surface;

import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;

import java.util.ArrayList;
import java.util.List;

public interface MediaPlayerApi {

    //通用

    boolean isPrepared();

    void setPrepared(boolean prepared);

    Object getPlayerHandle();

    boolean isStartedOrPaused();

    boolean selectAudioStream(int stream_index);

    boolean isVideoRunning();

    void removeFrameSurfaces();

    void setVideoDelayTime(int ms);

    void setDefaultBufferSize(int mSize, int mMinCount);

    void setAudioStreamType(int stream_type);

    void setAudioRemoteSampleRate(int sampleRate);

    boolean setAudioChannelMode(int channel);

    void setTinyAlsaOpen(boolean open);


    /**
     * Six setDataSource overloads take a URL list, a single URL, XML paths with pitch types and a
     * mode array, a URL with a JSON string, a type code with a URL, or a URL with a DownloadBean.
     */
    void setDataSource(ArrayList<String> urls);

    boolean getIsLoop();

    void setDataSource(String url);

    boolean setIsLoop(boolean isLoop);

    void setSeekListener(SeekListener listener);

    void setDataSource(ArrayList<String> xmlPaths, ArrayList<String> pitchTypes, int[] mode);

    void setVGAWindow(int x, int y, int width, int height, boolean autoZoom, int decodeFreq, int fps);

    int setToneValue(int tone_value);

    void setDataSource(String url, String json);

    void setTVWindow(int x, int y, int width, int height, boolean autoZoom, int decodeFreq, int fps);

    void setDataSource(int type, String url);

    void setDataSource(String url, DownloadBean downloadBean);

    /**
     * The listener type each setter accepts is fixed by its parameter, not its name; for example,
     * setErrorListener takes an InfoListener and setCompletionListener takes a
     * CacheResultCallback.
     */
    void setCacheDownloadListener(CompletionListener cacheDownloadListener);

    void setRunningListener(DrawableUpdateListener runningListener);

    boolean setMute(boolean mute);

    boolean isMute();

    void setMuteChannel(boolean mute, int channel);


    void reset();

    void prepareAsync();

    void start();

    void resume();

    /**
     * Position is given as a fraction of the duration.
     */
    void seek(float fraction);

    boolean pause();

    boolean isPlaying();

    boolean isPaused();

    void stop();

    void setVolume(int volume);


    void setClearWhenStop(boolean clear);

    //特有

    String getLyricString();

    byte[] getAudioLyrics();

    int getAudioStreamCount();

    long getDuration();

    int getAudioSessionId();

    long getCurPosition();

    int getPlayerID();

    void setErrorListener(InfoListener errorListener);

    void setSurface(Surface surface);

    void setCompletionListener(CacheResultCallback completionListener);

    void showFrameSurfaces(List<SurfaceFrameInfo> list);


    void setInfoListener(PrepareListener infoListener);

    void setBufferingUpdateListener(OnProgressListener bufferingListener);

    void setPreparedListener(SourceResultCallback preparedListener);

    void setPlaybackSpeed(int original, int accompany, float speed);

    void setStopListener(StopResultCallback stopListener);

    void hideDreamLand();

    void showDreamLand(String drawPath);

    String getPlayingSongServerIp();
}
