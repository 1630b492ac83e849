/*
 * Wraps a karaoke media player in a FrameLayout that owns a TextureView, binds its surface to the
 * player, loads songs in the background and turns player callbacks into listener events, play-next
 * requests and restore attempts. A song enters through prepare(), which posts startPlay to the UI
 * thread. startPlay either authorises first, when no player is held, or goes straight to
 * prepareSource, which sets the data source and calls prepareAsync on a new thread. The player's
 * prepared, info, completion and error callbacks post their handling back to the view's thread,
 * where handlePrepared starts or restores playback and handleError chooses between retrying,
 * restoring and skipping. prepareState, surfaceReady, restorePlay and retryCount are shared by
 * these paths, and resetPlayer drops the player reference and returns prepareState to NO_PREPARE.
 */
package cn.calnovo.karaoke.container.player.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.container.activity.base.ActivityBase;
import cn.calnovo.karaoke.container.callback.EventCallback;
import cn.calnovo.karaoke.container.callback.SelectCallback;
import cn.calnovo.karaoke.container.channel.BaseLeishiChannel;
import cn.calnovo.karaoke.container.channel.ChannelSetImpl;
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil;
import cn.calnovo.karaoke.container.downloader.DownloadManageMusic;
import cn.calnovo.karaoke.container.model.dao.TablePlayList;
import cn.calnovo.karaoke.container.model.net.BeanMusicList;
import cn.calnovo.karaoke.container.model.net.BeanUser;
import cn.calnovo.karaoke.container.model.net.KaraokeError;
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.container.player.advise.PlayTrack;
import cn.calnovo.karaoke.container.player.advise.PlayerFunction;
import cn.calnovo.karaoke.container.player.advise.PlayerPrepare;
import cn.calnovo.karaoke.container.player.advise.RestorePlay;
import cn.calnovo.karaoke.container.player.advise.SingleTrack;
import cn.calnovo.karaoke.container.player.cast.ScreenCastTarget;
import cn.calnovo.karaoke.container.player.control.PlayerControl;
import cn.calnovo.karaoke.container.player.effect.AudioEffect;
import cn.calnovo.karaoke.container.player.record.RecordPlayer;
import cn.calnovo.karaoke.container.storage.MusicFileManager;
import cn.calnovo.karaoke.container.track.TrackerUtil;
import cn.calnovo.karaoke.container.util.DeviceInfoUtil;
import cn.calnovo.karaoke.container.util.LeishiOrderUtil;
import cn.calnovo.karaoke.container.util.NumberLimitUtil;
import cn.calnovo.karaoke.container.util.UserInfoUtil;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.Debouncer;
import com.calnovo.sdk.util.StringUtil;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.ktv.player.mediaplayer.config.Config;
import com.pelmezo.ktv.player.mediaplayer.video.FactoryMediaPlayer;
import com.pelmezo.ktv.player.mediaplayer.video.IMediaPlayer;

import com.pelmezo.android.stb.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

/**
 * Registers as its own player's listener for error, completion, prepared, info and video-running
 * events; the video-running event is ignored.
 */
public class PlayerView extends FrameLayout implements PlayerControl, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoRunningListener {
    /**
     * Download speed cap handed to DownloadBean for cached sources: 3 × 1048576 = 3,145,728.
     */
    private final int bufferLimit;
    /**
     * resetPlayer sets this to null; while it is null, startPlay goes through fetchAuth before
     * preparing.
     */
    public IMediaPlayer mediaPlayer;
    /**
     * Set once an authorisation callback ends in onCancel; after that, fetchAuth uses
     * requestAuthRetry instead of requestAuth.
     */
    protected boolean initialized;
    /**
     * While true, fetchAuth returns without asking for authorisation; the callbacks and
     * resetPlayer clear it.
     */
    protected boolean requesting;
    protected TextureView textureView;
    /**
     * Surface given to the player instead of normalSurface whenever the channel set reports that
     * it is blocked.
     */
    protected Surface surface;
    /**
     * Surface built from the TextureView's SurfaceTexture; null until the texture becomes
     * available and again after it is destroyed.
     */
    protected Surface normalSurface;
    protected ScreenCastTarget playbackHelper = null;

    /**
     * Repeating tick that pushes updateProgress while a song plays; resumePlayback and handleInfo
     * start it, and it is cancelled on pause, buffering, completion, error and reset.
     */
    private Debouncer progressTicker;

    /**
     * Moves from NO_PREPARE to PREPARING in startPlay and to PREPARED in onPrepared; completion,
     * error, reset and resume() drop it back to NO_PREPARE. Most player calls are gated on
     * isPrepared().
     */
    private PlayerPrepare prepareState = PlayerPrepare.NO_PREPARE;
    private BaseLeishiChannel channelSet;
    private PlayerStateListener stateListener;
    private PlayerViewListener viewListener;
    private Disposable subscription;
    private int sourceIndex;
    /**
     * Snapshot to reapply at the next handlePrepared; while it is set, startPlay skips its reset
     * so the restore can go ahead.
     */
    private RestorePlay restorePlay = null;
    private volatile boolean restoring = false;
    /**
     * Consecutive retries taken by the VIP retry path in handleError; each onPrepared sets it back
     * to 0, and it is capped at 15.
     */
    private int retryCount;
    /**
     * True once the current player has been given a surface, so binding happens only once; cleared
     * when the texture is destroyed and in resetPlayer. Volatile because bindSurface runs on a
     * background thread.
     */
    private volatile boolean surfaceReady;
    /**
     * Last level passed to setSpeed.
     */
    private float volume = 1.0f;

    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private AudioEffect playerEffect;
    /**
     * Set by the first onPrepared; while it is false, startPlay resets the player before loading
     * unless a restore is pending.
     */
    private boolean prepared;
    /**
     * True between pausePlayback and the next resumePlayback, which lets resumePlayback report
     * song_resume only after a pause.
     */
    private boolean paused;
    /**
     * Path, song number and name from the last prepare(); next() replays from them, and
     * handleError and getRestorePlay build snapshots from them.
     */
    private String playPath;
    private String songNo;
    private String songName;

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: configureSdk sets the SDK options first, the TextureView is added so a
     * surface can appear, authorisation is requested, and the progress ticker is created last. The
     * ticker must exist before any playback method runs.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bufferLimit = 3 * 1048576;
        this.initialized = false;
        this.requesting = false;
        paused = false;
        configureSdk();
        ensureTextureView();
        // Only onCancel marks the view initialized and hooks up the VGA listener; onEvent just
        // logs and clears requesting.
        fetchAuth(new EventCallback() {
            @Override
            public void onEvent(int code, int arg1, String msg) {
                Log.e("tag", "test-----msg(" + arg1 + ")=" + msg);
                requesting = false;
            }

            @Override
            public void onCancel() {
                initialized = true;
                requesting = false;
                setupVgaListener();
            }
        });
        createProgressTimer();//创建 更新进度
    }

    /**
     * 处理 初始化 textureView
     */
    private void ensureTextureView() {
        // Creates the full-size TextureView only once, so later calls just clear paused. Its
        // listener keeps normalSurface in step with the texture's life and binds the player when
        // the texture arrives after a source has been loaded.
        paused = false;
        if (textureView == null) {
            textureView = new TextureView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textureView.setLayoutParams(params);
            addView(textureView);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    // A fresh Surface is wrapped each time the texture becomes available, even
                    // when the player is already bound.
                    normalSurface = new Surface(textureView.getSurfaceTexture());
                    // Binds only when a player exists and bindSurface has not already done so;
                    // otherwise bindSurface picks up normalSurface during the next prepareSource.
                    if (mediaPlayer != null && !surfaceReady) {
                        surfaceReady = true;
                        if (ChannelSetImpl.Companion.getInstanceLazy().isBlocked()) {
                            mediaPlayer.setSurface(PlayerView.this.surface);
                        } else {
                            mediaPlayer.setSurface(getNormalSurface());
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    surfaceReady = false;
                    if (normalSurface != null) {
                        // The player lets go of the surface before it is released.
                        if (mediaPlayer != null && !ChannelSetImpl.Companion.getInstanceLazy().isBlocked()) {
                            mediaPlayer.setSurface(null);
                        }
                        normalSurface.release();
                    }
                    normalSurface = null;
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
        }
    }

    /**
     * 设置 vga 状态监听
     */
    private void setupVgaListener() {
        // onSetupVga is called even when there is no player. The VGA listener on the
        // FactoryMediaPlayer singleton is registered only when a player exists, and only non-empty
        // data is passed on as the channel set's QR code.
        onSetupVga();
        if (mediaPlayer == null) {
            return;
        }
        FactoryMediaPlayer.getInstance().setVgaOperateCodeChangeListener(new FactoryMediaPlayer.OnVgaCodeChangeListener() {
            @Override
            public void onVgaCodeChangeListener(String data, long srcLpcmMode) {
                if (StringUtil.isNotEmpty(data)) {
                    ChannelSetImpl.Companion.getInstanceLazy().setQrCode(data);
                }
            }
        });
    }

    /**
     * Hook called at the start of setupVgaListener; empty here.
     */
    protected void onSetupVga() {
    }

    /**
     * 请求授权，已初始化时走重试接口
     *
     * @param callback 回调监听
     */
    private void fetchAuth(EventCallback callback) {
        // The id sent for authorisation is the user's auth id when a user with a non-empty one
        // exists, and the device id otherwise.
        BeanUser user = UserInfoUtil.Companion.getInstanceLazy().getUser();
        String userId = (user == null || StringUtil.isEmpty(user.getLeishiAuthUserId())) ? DeviceInfoUtil.Companion.getInstanceLazy().getDeviceId() : user.getLeishiAuthUserId();
        // While a request is already in flight this call does nothing, so its callback is never
        // invoked.
        if (requesting) {
            return;
        }
        if (initialized) {
            // After initialisation the retry call is used, and its SelectCallback is adapted to
            // the caller's EventCallback: onSelect maps to onEvent and onDismiss to onCancel, and
            // both clear requesting first.
            requestAuthRetry(userId, new SelectCallback() {
                @Override
                public void onSelect(int ticket, int code, String msg) {
                    requesting = false;
                    callback.onEvent(ticket, code, msg);
                }

                @Override
                public void onDismiss() {
                    requesting = false;
                    callback.onCancel();
                }
            });
        } else {
            // requestAuth has an empty body in this class, so the callback runs only if an
            // override invokes it.
            requestAuth(userId, callback);
        }
    }

    /**
     * 登录授权
     *
     * @param userId   用户id或设备id
     * @param callback 回调监听
     */
    protected void requestAuth(String userId, EventCallback callback) {
    }

    /**
     * 配置sdk
     */
    protected void configureSdk() {
        // Overridable; sets the player SDK's device type and the DNS address it uses before the
        // view creates anything else.
        Config.getSdkConfig().setDeviceType(1);
        Config.getSdkConfig().setCurlDnsAddress("114.114.114.114");
    }

    /**
     * 按默认音轨设置播放音轨
     */
    private void applyTrack() {
        // Re-applies the default track through setVolume; nothing happens unless both a player and
        // a channel set exist.
        if (mediaPlayer == null || channelSet == null) {
            return;
        }
        PlayTrack defaultTrack = PlayerManager.Companion.getInstance().getPlayer().getDefaultPlayTrack();
        if (defaultTrack != null) {
            setVolume(defaultTrack.getTrackIndex());
        }
    }

    /**
     * 设置持久性 亮屏
     *
     * @param usable
     */
    private void keepWindowScreenOn(boolean usable) {
        // Acts only when the context is an ActivityBase: the window keeps the screen on while
        // playing and stops doing so on pause. Any failure is logged and ignored.
        try {
            if (getContext() instanceof ActivityBase) {
                Activity context = (ActivityBase) getContext();
                if (usable) {
                    context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    public void setPlayerViewListener(PlayerViewListener listener) {
        viewListener = listener;
    }

    /**
     * Converts an absolute position into the fraction the player's seek expects: pos 30000 with a
     * duration of 120000 gives 0.25. Ignored until the song is prepared.
     */
    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null && prepareState.isPrepared()) {
            mediaPlayer.seek(pos * 1.0f / mediaPlayer.getDuration());
        }
    }

    /**
     * 绑定 纹理视图和播放器关联  ，只有在纹理视图创建成功后 进行绑定才有效
     */
    private void bindSurface() {
        // Binds at most once per player. When the channel is blocked, the alternate surface is
        // used. Otherwise binding waits for normalSurface and leaves surfaceReady false, so
        // onSurfaceTextureAvailable can bind later. Runs on prepareSource's background thread.
        try {
            if (!surfaceReady) {
                if (ChannelSetImpl.Companion.getInstanceLazy().isBlocked()) {
                    surfaceReady = true;
                    mediaPlayer.setSurface(surface);
                } else if (getNormalSurface() != null) {
                    surfaceReady = true;
                    mediaPlayer.setSurface(getNormalSurface());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the pause, pauses the player, informs both listeners, stops the progress tick and
     * lets the screen turn off. It always returns true, which isPreparing negates to report not
     * playing.
     */
    public boolean pausePlayback() {
        TrackerUtil.Companion.getInstance().reportDefault(TrackType.song_pause, PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic());
        paused = true;
        mediaPlayer.pause();
        notifyFunction(PlayerFunction.PAUSE);
        if (viewListener != null) {
            viewListener.onPlayStateChanged(false);
        }
        if (stateListener != null) {
            stateListener.onPaused();
        }
        progressTicker.cancel();
        keepWindowScreenOn(false);
        return true;
    }

    public PlayerPrepare getPrepareState() {
        return prepareState;
    }

    /**
     * Calls both resume() and start() on the player. Any exception is only logged, yet the screen
     * is still kept on and true is returned.
     */
    public boolean resumePlayback() {
        try {
            // song_resume is reported only after pausePlayback, not on the first start of a song.
            if (paused) {
                TrackerUtil.Companion.getInstance().reportDefault(TrackType.song_resume, PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic());
            }
            mediaPlayer.resume();
            mediaPlayer.start();
            notifyFunction(PlayerFunction.STAR);
            if (viewListener != null) {
                viewListener.onPlayStateChanged(true);
            }
            if (stateListener != null) {
                stateListener.onResumed();
            }
            // Restarts the progress tick so the UI receives positions again.
            progressTicker.start(true);
            paused = false;
            // Playback is always unmuted on resume.
            mediaPlayer.setMute(false);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        keepWindowScreenOn(true);
        return true;
    }

    /**
     * Retry counterpart of requestAuth, used once initialized; empty here.
     */
    protected void requestAuthRetry(String userId, SelectCallback event) {
    }

    /**
     * Hook told about each playback step, such as create, prepared, pause, start, completion,
     * error, track change and replay; empty here.
     */
    protected void notifyFunction(PlayerFunction function) {
    }

    /**
     * Runs on the UI thread through postPlay. The ticker is stopped first so no stale progress is
     * reported while the new song loads.
     */
    private void startPlay(String songNo, String path) {
        try {
            progressTicker.cancel();
            // Until any song has been prepared, and with no restore pending, the old player is
            // reset. This nulls mediaPlayer, so the authorisation branch below runs.
            if (!prepared && restorePlay == null) {
                resetPlayer();
            }
            // Without a player, preparation waits for authorisation. Only onCancel marks the view
            // initialized and then continues with the same steps as the other branch.
            if (mediaPlayer == null) {
                ensureTextureView();
                fetchAuth(new EventCallback() {
                    @Override
                    public void onEvent(int code, int arg1, String msg) {
                        requesting = false;
                        Log.e("tag", "test---msg=" + msg);
                    }

                    @Override
                    public void onCancel() {
                        initialized = true;
                        requesting = false;
                        setupVgaListener();
                        // An empty song number or path ends in a reset instead of a load.
                        if (TextUtils.isEmpty(songNo) || TextUtils.isEmpty(path)) {
                            resetPlayer();
                            return;
                        }

                        prepareState = PlayerPrepare.PREPARING;
                        notifyFunction(PlayerFunction.CREATE);
                        BeanMusicList.MusicInfo currentMusic = PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic();
                        if (currentMusic != null) {
                            // The path being played is recorded on the current music entry before
                            // loading starts.
                            currentMusic.setVideoProxyPath(path);
                        }
                        prepareSource(path, songNo);
                    }
                });
            } else {
                if (TextUtils.isEmpty(songNo) || TextUtils.isEmpty(path)) {
                    resetPlayer();
                    return;
                }
                // Same sequence as the authorised branch: mark PREPARING, notify CREATE, record
                // the path, then load.
                prepareState = PlayerPrepare.PREPARING;
                notifyFunction(PlayerFunction.CREATE);
                BeanMusicList.MusicInfo currentMusic = PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic();
                if (currentMusic != null) {
                    currentMusic.setVideoProxyPath(path);
                }
                prepareSource(path, songNo);
            }
        } catch (Exception e) {
            // Any failure here skips to the next song.
            Logger.d(e.toString());
            PlayerManager.Companion.getInstance().getPlayer().playNext();
        }
    }

    /**
     * 准备数据源
     */
    protected void prepareSource(String source, String songNo) {
        // Any previous audio effect is released before a new source is prepared.
        if (playerEffect != null) {
            playerEffect.release();
            playerEffect = null;
        }
        if (subscription != null) {
            // Disposing stops an older preparation's result from reaching onNext and triggering
            // playNext or onPrepared for the wrong song.
            subscription.dispose();//取消上一次订阅
        }
        // Loading runs on a new thread and its result is delivered on the main thread. True means
        // prepareAsync was issued. False, from an empty source or no player, skips to the next
        // song, and so does any thrown error.
        subscription = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                if (StringUtil.isNotEmpty(source) && mediaPlayer != null) {
                    try {
                        // The player is reset and stopped before it gets a new data source;
                        // failures here are printed and loading continues.
                        mediaPlayer.reset();
                        mediaPlayer.stop();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    bindSurface();
                    // Local absolute paths and http(s) URLs are played directly after music
                    // downloads are paused. Any other source is loaded through the SDK's
                    // download-backed data source.
                    if (source.startsWith(File.separator) || source.startsWith("http")) {
                        DownloadManageMusic.Companion.getLazyInstance().pause();
                        mediaPlayer.setDataSource(source);
                    } else {
                        // The video-cache folder under the app cache directory is created on
                        // demand; a failure to create it is ignored.
                        String path = getContext().getCacheDir().getAbsolutePath();
                        File mCurrentCacheRoot = new File(path, "video-cache");//缓存文件夹
                        try {
                            if (!mCurrentCacheRoot.exists()) {
                                mCurrentCacheRoot.mkdirs();
                            }
                        } catch (Exception ignore) {

                        }
                        // The download is named after songName when that is non-empty, else after
                        // the song number. It gets 16 buffers, the bufferLimit speed cap and
                        // playWithDownload off.
                        DownloadBean download = new DownloadBean(StringUtil.isNotEmpty(PlayerView.this.songName)?PlayerView.this.songName:songNo, songNo, mCurrentCacheRoot.getAbsolutePath());
                        download.bufferCount = 16;
                        download.speedLimitSecond = bufferLimit;
                        download.playWithDownload = false;
                        mediaPlayer.setDataSource(source, download);//数据源
                    }
                    mediaPlayer.prepareAsync();
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                // Calling viewListener.onPrepared here only means prepareAsync was issued; the
                // player's own onPrepared arrives later. A player released in the meantime counts
                // as a failure.
                if (aBoolean && mediaPlayer != null) {
                    if (viewListener != null) {
                        viewListener.onPrepared();
                    }
                } else {
                    PlayerManager.Companion.getInstance().getPlayer().playNext();
                }
            }

            @Override
            public void onError(Throwable e) {
                PlayerManager.Companion.getInstance().getPlayer().playNext();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Pushes the current position and duration, cast to int, to viewListener; nothing happens
     * before the song is prepared.
     */
    public void updateProgress() {
        if (mediaPlayer != null && prepareState.isPrepared()) {
            int position = (int) mediaPlayer.getCurPosition();
            int duration = (int) mediaPlayer.getDuration();
            if (viewListener != null) {
                viewListener.onProgress(position, duration);
            }
        }
    }


    /**
     * Returns the media's total length from getDuration(), or 0 when there is no prepared player.
     */
    @Override
    public int getPosition() {
        int max = -1;
        if (mediaPlayer != null && prepareState.isPrepared()) {
            max = (int) mediaPlayer.getDuration();
        }
        return Math.max(max, 0);
    }

    /**
     * Returns the current playback position from getCurPosition(), or 0 when there is no prepared
     * player; next() compares this value with 2000.
     */
    @Override
    public int getDuration() {
        int max = -1;
        if (mediaPlayer != null && prepareState.isPrepared()) {
            max = (int) mediaPlayer.getCurPosition();
        }
        return Math.max(max, 0);
    }

    public Surface getNormalSurface() {
        return normalSurface;
    }

    /**
     * Null from the moment a new source starts loading until handlePrepared creates the effect.
     */
    @Override
    public AudioEffect getPlayerEffect() {
        return playerEffect;
    }

    /**
     * Acts as a play/pause toggle. A prepared song that is playing is paused and false is
     * returned; one that is not playing is resumed and true is returned. With nothing prepared or
     * preparing, it replays through next() and returns true. While preparing, it returns false
     * without acting.
     */
    @Override
    public boolean isPreparing() {
        if (prepareState.isPrepared() && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                return !pausePlayback();
            } else {
                return resumePlayback();
            }
        } else if (!prepareState.isPrepared() && !prepareState.isPreparing()) {
            next();
            return true;
        }
        return false;
    }

    /**
     * Only pauses: a prepared, playing song is paused, and otherwise nothing happens.
     */
    @Override
    public void start() {
        if (mediaPlayer != null && prepareState.isPrepared() && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Resumes a prepared song that is not playing. While RecordPlayer is playing, the song stays
     * paused, but viewListener still gets the source code: the current music's mediaSrc, or 1 when
     * there is no current music.
     */
    @Override
    public void pause() {
        if (mediaPlayer != null && prepareState.isPrepared() && !mediaPlayer.isPlaying()) {
            if (!RecordPlayer.INSTANCE.isPlaying()) {
                applyTrack();
                resumePlayback();
            }
            if (viewListener != null) {
                viewListener.onSourceChanged(PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic() != null ? PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic().mediaSrc : 1);
            }
        }
    }

    /**
     * Selects an audio track; only indexes 0 and 1 are handled. For a non-VIP user, the request is
     * replaced by the default track when the current song's serial is not marked used by
     * NumberLimitUtil and its charge is not -1024.
     */
    @Override
    public void setVolume(int trackIndex) {
        if (trackIndex == 0 || trackIndex == 1) {
            try {
                BeanMusicList.MusicInfo currentMusic = null;
                if (!UserInfoUtil.Companion.getInstanceLazy().isVip()) {
                    currentMusic = PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic();
                    if (currentMusic != null && !NumberLimitUtil.Companion.getInstance().isSerialUsed(currentMusic.getSerialNo()) && currentMusic.getCharge() != -1024) {
                        trackIndex = PlayerManager.Companion.getInstance().getPlayer().getDefaultPlayTrack().getTrackIndex();
                    }
                }
                // A song with several audio streams switches streams. A single-stream song instead
                // plays one stereo channel: right for 1 and left for 0. Example: a non-VIP request
                // for 1, overridden to a default of 0 on a single stream, plays the left channel.
                if (mediaPlayer.getAudioStreamCount() > 1) {
                    channelSet.selectAudioStream(mediaPlayer, trackIndex);
                } else {
                    if (trackIndex == 1) {
                        channelSet.setAudioChannel(mediaPlayer, SingleTrack.RIGHT);
                    } else {
                        channelSet.setAudioChannel(mediaPlayer, SingleTrack.LEFT);
                    }
                }
                notifyFunction(PlayerFunction.TOGGLE_TRACK);
                if (viewListener != null) {
                    viewListener.onTrackChanged(PlayerManager.Companion.getInstance().getPlayer().getDefaultPlayTrack());
                }
            } catch (Exception e) {
                // Any failure is only logged.
                Logger.d(e.toString());
            }
        }
    }

    /**
     * Stores the snapshot for the next handlePrepared; the restoring flag is set only when no
     * player exists at that moment.
     */
    @Override
    public void restore(RestorePlay holder) {
        restorePlay = holder;
        if (mediaPlayer == null) {
            restoring = true;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            if (prepareState.isPrepared() && mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
            return false;
        } catch (Exception e) {
            Logger.d(e.toString());
            return false;
        }
    }

    /**
     * Remembers the song for replay and snapshots, then defers the actual start to the UI thread
     * through postPlay.
     */
    @Override
    public void prepare(@Nullable String songNo, @Nullable String songName, @Nullable String path, int sourceIndex) {
        this.songNo = songNo;
        this.playPath=path;
        this.songName = songName;
        this.sourceIndex = sourceIndex;
        Log.d("playerCreatePlay", "name:" + songName + ", no:" + songNo);
        postPlay(songNo, path, songName, sourceIndex);
    }

    @Override
    public void stop() {
        resetPlayer();
    }

    /**
     * Forgets the current song and any pending restore and stops the progress tick. The player
     * itself is not touched, and the state is set to NO_PREPARE only when a song is playing.
     */
    @Override
    public void resume() {
        restorePlay = null;
        progressTicker.cancel();

        playPath = "";
        songNo = "";
        songName = "";
        if (isPlaying()) {
            prepareState = PlayerPrepare.NO_PREPARE;
        }
    }

    /**
     * Synchronized. When a player and song exist, it snapshots the position, song, path, default
     * track and playing state. It then always resets the player and reports onSuspended. Without a
     * new snapshot it returns whatever restorePlay already held, possibly null.
     */
    @Override
    public synchronized RestorePlay getRestorePlay() {
        if (mediaPlayer != null && !TextUtils.isEmpty(songNo) && !TextUtils.isEmpty(playPath)) {
            try {
                restorePlay = new RestorePlay((int) mediaPlayer.getCurPosition(), songNo, playPath, PlayerManager.Companion.getInstance().getPlayer().getDefaultPlayTrack().getTrackIndex(), mediaPlayer.isPlaying());
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
        resetPlayer();
        if (viewListener != null) {
            viewListener.onSuspended();
        }
        return restorePlay;
    }

    /**
     * Hook asked whether the next song should take over; a true result stops next() and
     * onCompletion from going on. Always false here.
     */
    protected boolean playNextIfAvailable(boolean fromCompletion) {
        return false;
    }

    /**
     * Called when a restored song starts from the beginning or auto-play begins; empty.
     */
    private void onStartPlayback() {
    }

    /**
     * Replays or reselects the current song. In the NORMAL dispatcher, once more than 2000 of
     * position has played, playNextIfAvailable gets the first chance.
     */
    @Override
    public void next() {
        if (PlayDispatcherType.NORMAL == PlayerManager.Companion.getInstance().getPlayer().getDispatcherType() && getDuration() > 2000) {
            if (playNextIfAvailable(true)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(playPath)) {
            notifyFunction(PlayerFunction.RE_PLAY);
            // Paths that are not absolute, URLs included, are looked up again by song number and
            // replaced when the lookup returns a non-empty path.
            if (!playPath.startsWith(File.separator)) {
                String newPath = MusicFileManager.Companion.getInstance().getPlayPath(songNo);
                if (!TextUtils.isEmpty(newPath)) {
                    playPath = newPath;
                }
            }
            postPlay(songNo, playPath, songName, sourceIndex);
        } else {
            // With no remembered path, the current music is wrapped in a play-list item and handed
            // to the normal dispatcher, then the current play model is set again.
            BeanMusicList.MusicInfo current = PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic();
            if (current != null) {
                TablePlayList item = new TablePlayList(current.getSerialNo());
                item.setMusicInfo(current);
                PlayListDispatcherNormal.Companion.getLazyInstance().onPlayItemSelected(item);
            }
            PlayerManager.Companion.getInstance().getPlayer().setPlayModel(PlayerManager.Companion.getInstance().getPlayer().getPlayModel());
        }
    }

    /**
     * Stores the level and applies it equally to the left and right channels through the channel
     * set; needs both a player and a channel set.
     */
    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null && channelSet != null) {
            volume = speed;
            channelSet.setVolumeLevel(mediaPlayer, speed, speed);
        }
    }

    /**
     * Has no effect.
     */
    @Override
    public void setPitch(float pitch) {
    }

    /**
     * Runs on the UI thread after onPrepared. Creates the audio effect for the player's session,
     * then either applies a pending restore or handles a fresh start.
     */
    private void handlePrepared() {
        // The stored sound settings reach the prepared song's output (after the source's own release of the previous one).
        if (mediaPlayer != null) {
            playerEffect = new AudioEffect(mediaPlayer.getAudioSessionId());
        }
        if (restorePlay != null) {
            TrackerUtil.Companion.getInstance().reportDefault(TrackType.song_resume, PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic());
            // A restore that was playing resumes through pause(); otherwise the UI is told that
            // playback is stopped.
            if (restorePlay.isPlaying()) {
                pause();
            } else if (viewListener != null) {
                viewListener.onPlayStateChanged(false);
            }
            if (restorePlay.getCurrent() > 0) {
                // A saved position above 0 is sought to, except on device type 10; a position of 0
                // counts as a fresh start.
                if (DeviceInfoUtil.Companion.getInstanceLazy().getDeviceType() != 10) {
                    seekTo(restorePlay.getCurrent());
                }
            } else {
                onStartPlayback();
            }
            // The restore is consumed here so the next prepare starts normally.
            restorePlay = null;
            restoring = false;
        } else {
            TrackerUtil.Companion.getInstance().reportDefault(TrackType.song_start, PlayerManager.Companion.getInstance().getPlayer().getCurrentMusic());
            boolean autoPlay;
            // AUTO_PLAY_TAG defaults to true and is removed after reading, so a stored false
            // suppresses auto-play for one song only.
            autoPlay = PreferenceUtil.Companion.getInstance().getValueByKey("AUTO_PLAY_TAG", "true").equals("true");
            PreferenceUtil.Companion.getInstance().removeValue("AUTO_PLAY_TAG");
            if (autoPlay) {
                pause();
                onStartPlayback();
            }
        }
    }

    private void handleInfo(int what) {
        // Code 701 stops the ticker. Codes 702 and 3 push progress at once and restart the ticker
        // only if the song is playing.
        switch (what) {
            case 701:
                progressTicker.cancel();
                break;
            case 702:
            case 3:
                updateProgress();
                if (isPlaying()) {
                    progressTicker.start(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the UI thread. The state drops to NO_PREPARE and the player manager moves on to the
     * next song.
     */
    private void handleCompletion() {
        prepareState = PlayerPrepare.NO_PREPARE;
        notifyFunction(PlayerFunction.COMPLETION);
        progressTicker.cancel();
        PlayerManager.Companion.getInstance().getPlayer().playNext();
    }

    /**
     * Runs on the UI thread. Every error is reported, and for -38 handling stops after the report,
     * with no reset or skip.
     */
    private void handleError(int what, int extra, IMediaPlayer mp) {
        prepareState = PlayerPrepare.NO_PREPARE;
        notifyFunction(PlayerFunction.ERROR);
        TrackerUtil.Companion.getInstance().reportHeartbeat(TrackType.play_error, TrackerUtil.Companion.getInstance().getCurrentSerialNo(), String.valueOf(what), String.valueOf(extra));
        if (what == -38) {
            return;
        }
        // With a player and a known song, a snapshot is taken at the current position and marked
        // as playing, so the restored song resumes.
        if (mediaPlayer != null && !TextUtils.isEmpty(songNo) && !TextUtils.isEmpty(playPath)) {
            try {
                RestorePlay restorePlay = new RestorePlay((int) mediaPlayer.getCurPosition(),
                        songNo, playPath, PlayerManager.Companion.getInstance().getPlayer().getDefaultPlayTrack().getTrackIndex(),
                        mediaPlayer.isPlaying());
                restorePlay.setPlaying(true);
                BeanUser user = UserInfoUtil.Companion.getInstanceLazy().getUser();
                // Retry and restore are tried only for a logged-in user; without one, the error
                // ends as a completion.
                if (user != null) {
                    // VIP 用户遇到 -2/-32202 时最多自动重试 15 次
                    if ((what == -2 || what == -32202) && retryCount < 15 && (user.getVipStatus() == 1)) {
                        // The count survives across failures and is zeroed only by onPrepared.
                        // Once 15 retries are used, the next such error falls through to the
                        // checks below.
                        retryCount++;
                        resetPlayer();
                        handleErrorCode(what, extra, false);
                        PlayerManager.Companion.getInstance().getPlayer().restore(restorePlay);
                        if (stateListener != null) {
                            stateListener.onRetry(what, restorePlay);
                        }
                    } else if (playPath.startsWith(File.separator) || playPath.startsWith("http")) {
                        // Other errors on local or http paths restore the song again, with no
                        // retry limit.
                        resetPlayer();
                        handleErrorCode(what, extra, false);
                        PlayerManager.Companion.getInstance().getPlayer().restore(restorePlay);
                    } else {
                        // The remaining cases show any code-specific dialog, reset on 20005, and
                        // end as a completion, which moves on to the next song.
                        handleErrorCode(what, extra, true);
                        onCompletion(mp);
                    }
                } else {
                    handleErrorCode(what, extra, true);
                    onCompletion(mp);
                }
            } catch (Exception e) {
                Logger.d(e.toString());
                handleErrorCode(what, extra, true);
                onCompletion(mp);
            }
        } else {
            // Without a song to retry, the player is reset and the error ends as a completion; a
            // missing player with a known song gets no further handling.
            if (TextUtils.isEmpty(songNo) || TextUtils.isEmpty(playPath)) {
                resetPlayer();
                handleErrorCode(what, extra, false);
                onCompletion(mp);
            }
        }
    }

    /**
     * what and extra are checked separately against the same two codes. 20005 resets the player
     * only when flag is true, and 21002 opens the order dialog.
     */
    private void handleErrorCode(int what, int extra, boolean flag) {
        switch (what) {
            default:
                break;
            case 20005:
                if (flag) {
                    resetPlayer();
                }
                break;
            case 21002:
                LeishiOrderUtil.Companion.getInstanceLazy().showOrderDialog(getContext(), true);
                break;
        }
        switch (extra) {
            default:
                break;
            case 20005:
                if (flag) {
                    resetPlayer();
                }
                break;
            case 21002:
                LeishiOrderUtil.Companion.getInstanceLazy().showOrderDialog(getContext(), true);
                break;
        }
    }

    /**
     * Needed for track and volume changes; applyTrack and setSpeed skip their work when it is
     * null.
     */
    public void setChannelSet(BaseLeishiChannel channelSet) {
        this.channelSet = channelSet;
    }

    @Override
    public void onVideoRunning(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Resets the retry count, marks the song prepared and notifies, then posts the start or
     * restore logic to the UI thread. The hook's return value is ignored here.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        retryCount = 0;//重置重试次数
        prepared = true;
        prepareState = PlayerPrepare.PREPARED;
        notifyFunction(PlayerFunction.PREPARED);
        playNextIfAvailable(false);
        post(() -> handlePrepared());
    }

    /**
     * handleInfo is posted through the view and the state listener through a main-looper Handler,
     * so both run on the main thread whatever thread delivered the event.
     */
    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        post(() -> handleInfo(what));
        if (stateListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onInfoChanged(mp, what, extra);
                }
            });
        }
    }

    /**
     * The state listener is told at once, on the calling thread. Unless the NORMAL dispatcher's
     * hook takes over, completion handling is posted to the UI thread.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (stateListener != null) {
            stateListener.onCompleted();
        }
        if (PlayDispatcherType.NORMAL == PlayerManager.Companion.getInstance().getPlayer().getDispatcherType() && playNextIfAvailable(true)) {
            return;
        }
        post(() -> handleCompletion());
    }

    /**
     * Stops the ticker at once. The pairs -1/-1 and -90001/-10001 become a KaraokeError with
     * status -101 on the EventBus and get no further handling. All other errors go to handleError
     * on the UI thread. True is returned in every case.
     */
    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        Logger.d("onError ----- what --- " + what + " --- extra --- " + extra);
        progressTicker.cancel();
        if (what == -1 && extra == -1 || (what == -90001 && extra == -10001)) {
            KaraokeError error = new KaraokeError();
            error.setStatus(-101);
            org.greenrobot.eventbus.EventBus.getDefault().post(error);
            return true;
        }
        post(() -> handleError(what, extra, mp));
        return true;
    }

    /**
     * Synchronized; only the song number and path are passed on to startPlay.
     */
    private synchronized void postPlay(String songNo, String path, String songName, int sourceIndex) {
        post(() -> startPlay(songNo, path));
    }

    /**
     * Synchronized. Stops and drops the player, releases the audio effect, clears paused,
     * requesting and the prepared state, and reports onReleased. Failures while stopping the
     * player are ignored. Afterwards mediaPlayer is null, so the next startPlay authorises first.
     */
    private synchronized void resetPlayer() {
        paused = false;
        prepareState = PlayerPrepare.NO_PREPARE;
        progressTicker.cancel();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                mediaPlayer.reset();
                mediaPlayer.stop();
            } catch (Exception ignore) {
            }
            mediaPlayer = null;
            surfaceReady = false;
        }
        if (playerEffect != null) {
            playerEffect.release();
            playerEffect = null;
        }
        requesting = false;
        if (stateListener != null) {
            stateListener.onReleased();
        }
    }

    /**
     * The Debouncer's run calls start(true) again before updating, so each run schedules the next
     * one until cancel() is called.
     */
    private void createProgressTimer() {
        progressTicker = new Debouncer(500) {
            @Override
            public void run() {
                progressTicker.start(true);
                updateProgress();
            }
        };
    }

    /**
     * UI-facing events: progress, preparation, track, source, suspension and play/pause changes.
     */
    public interface PlayerViewListener {
        void onSourceChanged(int path);

        void onProgress(int position, int total);

        void onPrepared();

        void onTrackChanged(PlayTrack defaultTrack);

        void onSuspended();

        void onPlayStateChanged(boolean playing);
    }

    /**
     * Lifecycle events for playback state, retries and raw player info.
     */
    public interface PlayerStateListener {
        void onResumed();

        void onPaused();

        void onCompleted();

        void onReleased();

        void onRetry(int what, RestorePlay callback);

        void onInfoChanged(IMediaPlayer mp, int what, int extra);
    }

}
