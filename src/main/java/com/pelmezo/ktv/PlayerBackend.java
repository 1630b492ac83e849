package com.pelmezo.ktv;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;

import java.util.List;

/** Where AndroidMediaPlayer's output settings go: surfaces, volume, tone and audio tracks. */
public interface PlayerBackend {
    void setSurface(Surface surface);

    void setSecondSurface(SurfaceHolder holder);

    void setFramesSurfaces(List<SurfaceFrameInfo> surfaces);

    /** volume from 0 to 100. */
    void setVolume(int volume);

    /** tone in semitones, -12 to 12. */
    void setTone(int tone);

    void selectTrack(int trackIndex);

    /** With one audio track: 1 plays its left channel, 2 its right channel, anything else both. */
    void setAudioChannel(int channel);
}
