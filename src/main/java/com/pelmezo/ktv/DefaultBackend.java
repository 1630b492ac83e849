package com.pelmezo.ktv;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;

import java.util.List;

/** The backend of any board: Android's MediaPlayer calls alone. */
public class DefaultBackend implements PlayerBackend {
    protected final MediaPlayer mediaPlayer;
    private float volume = 1f;
    private int channel;

    public DefaultBackend(MediaPlayer mediaPlayer, int id) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /** MediaPlayer shows one surface only, so a second one and frame surfaces stay empty here. */
    @Override
    public void setSecondSurface(SurfaceHolder holder) {
    }

    @Override
    public void setFramesSurfaces(List<SurfaceFrameInfo> surfaces) {
    }

    @Override
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
        applyVolume();
    }

    /** A tone of n semitones plays at pitch 2^(n/12), at the same speed. */
    @Override
    public void setTone(int tone) {
        PlaybackParams params = mediaPlayer.getPlaybackParams();
        mediaPlayer.setPlaybackParams(params.setPitch((float) Math.pow(2, tone / 12.0)));
    }

    @Override
    public void selectTrack(int trackIndex) {
        mediaPlayer.selectTrack(trackIndex);
    }

    @Override
    public void setAudioChannel(int channel) {
        this.channel = channel;
        applyVolume();
    }

    private void applyVolume() {
        mediaPlayer.setVolume(channel == 2 ? 0 : volume, channel == 1 ? 0 : volume);
    }
}
