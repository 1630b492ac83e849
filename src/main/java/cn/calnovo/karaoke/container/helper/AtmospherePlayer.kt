/*
 * Plays short sound effects from raw resources through one shared MediaPlayer, reached via the
 * lazily created singleton. attach must run first to supply the Context and AudioManager. Each
 * playRawResource call then requests transient, duckable audio focus, reloads the player and
 * prepares it asynchronously; onPrepared starts playback and onCompletion gives focus back.
 */
package cn.calnovo.karaoke.container.helper

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

/**
 *动效音效
 */
class AtmospherePlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {
    private var mediaPlayer: MediaPlayer? = null
    private var audioManager: AudioManager? = null
    private var context: Context? = null

    /**
     * Creates the player only once and registers this object for its callbacks, so every later
     * effect reuses it.
     */
    private fun initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        }
    }

    fun attach(context: Context) {
        this.context = context
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun playRawResource(rawId: Int) {
        // Negative ids are ignored; if attach was never called, context is null, afd is null and
        // nothing plays.
        if (rawId < 0) return
                initPlayer()
        val afd = context?.resources?.openRawResourceFd(rawId)
        if (afd != null) {
            audioManager?.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            // reset puts a reused player back in the idle state that setDataSource needs, so a new
            // effect cuts off one still playing.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength())
            afd.close()
            mediaPlayer?.prepareAsync()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer?.start()
    }

    override fun onAudioFocusChange(focusChange: Int) {
    }

    override fun onCompletion(mp: MediaPlayer?) {
        audioManager?.abandonAudioFocus(this)
    }

    companion object {
        /**
         * 动效音效单例
         */
        val instance: AtmospherePlayer by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            AtmospherePlayer()
        }
    }
}
