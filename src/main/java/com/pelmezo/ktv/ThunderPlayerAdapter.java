/*
 * Adapts a ThunderMediaPlayer to PlayerState by forwarding each call to the inherited
 * iThunderPlayer while holding the ThunderMediaPlayer's monitor, so calls from different threads
 * run one at a time. pause, reset and stop also record the new play state on the media player.
 */
package com.pelmezo.ktv;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;

public class ThunderPlayerAdapter extends PlayerState {
  /**
   * Public and non-final; getName returns whatever value it holds.
   */
  public String simpleName = ThunderPlayerAdapter.class.getSimpleName();

  public ThunderPlayerAdapter(ThunderMediaPlayer player) {
    super(player);
  }

  /**
   * Passes the tone value held by the media player down to the underlying player.
   */
  @Override
  public void applyTone() {
    this.iThunderPlayer.setTone(this.thunderMediaPlayer.getToneValue());
  }

  @Override
  public long getCurrentPosition() {
    synchronized (this.thunderMediaPlayer) {
      return this.iThunderPlayer.getCurrentPosition();
    }
  }

  @Override
  public long getDuration() {
    synchronized (this.thunderMediaPlayer) {
      return this.iThunderPlayer.getDuration();
    }
  }

  @Override
  public String getName() {
    return simpleName;
  }

  @Override
  public boolean isPlaying() {
    synchronized (this.thunderMediaPlayer) {
      return this.iThunderPlayer.isPlaying();
    }
  }

  @Override
  public boolean pause() {
    synchronized (this.thunderMediaPlayer) {
      boolean ret = this.iThunderPlayer.pause();
      // The paused state is recorded whatever pause returned.
      this.thunderMediaPlayer.setCurMediaPlayState(this.thunderMediaPlayer.getMediaPlayStatePaused());

      return ret;
    }
  }

  /**
   * Same as stop except that notifyStopped is not called.
   */
  @Override
  public void reset() {
    synchronized (this.thunderMediaPlayer) {
      this.iThunderPlayer.stop();
      this.thunderMediaPlayer.setCurMediaPlayState(this.thunderMediaPlayer.getMediaPlayStateStoped());
    }
  }

  @Override
  public void seek(long time) {
    synchronized (this.thunderMediaPlayer) {
      this.iThunderPlayer.seek(time);
    }
  }

  @Override
  public void setSecondSurface(Surface sur, SurfaceHolder holder) {
    synchronized (this.thunderMediaPlayer) {
      this.iThunderPlayer.setSecondSurface(sur, holder);
    }
  }

  @Override
  public void setSurface(Surface sur) {
    synchronized (this.thunderMediaPlayer) {
      this.iThunderPlayer.setSurface(sur);
    }
  }

  @Override
  public int setTone(int nVAL) {
    synchronized (this.thunderMediaPlayer) {
      return this.iThunderPlayer.setTone(nVAL);
    }
  }

  @Override
  public void setVolume(int v) {
    synchronized (this.thunderMediaPlayer) {
      this.iThunderPlayer.setVolume(v);
    }
  }

  @Override
  public void stop() {
    synchronized (this.thunderMediaPlayer) {
      // Listeners are notified before the underlying player stops, and the stopped state is
      // recorded afterwards.
      this.thunderMediaPlayer.notifyStopped();
      this.iThunderPlayer.stop();
      this.thunderMediaPlayer.setCurMediaPlayState(this.thunderMediaPlayer.getMediaPlayStateStoped());
    }
  }
}
