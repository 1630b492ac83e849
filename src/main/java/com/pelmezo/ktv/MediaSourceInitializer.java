/*
 * Player state that prepares a media request for playback. When the request needs URLs, prepare
 * probes each candidate's file length over HTTP through checkUrls and picks the first one with a
 * positive length. Only after every required list has produced a pick does it install the
 * listeners, set the data source and call prepareAsync. A session counter, bumped by each prepare
 * and by stop and checked under its own lock, makes results and errors from an earlier attempt
 * drop out. Requests that need no probing go straight to the player.
 */
package com.pelmezo.ktv;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.android.stb.util.http.HttpDownloadHelper;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.KeyValuePair;
import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;
import com.pelmezo.ktv.thunderstream.MediaRequest;
import com.pelmezo.ktv.thunderstream.MediaUrl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class MediaSourceInitializer extends PlayerState {
    public String tag = MediaSourceInitializer.class.getSimpleName();
    /**
     * Shared HTTP helper whose getFileLength observables supply the URL-to-length pairs used for
     * probing.
     */
    private HttpDownloadHelper downloadHelper = new HttpDownloadHelper(2, 1);
    /**
     * Each prepare and stop takes a new value; callbacks compare it against their captured id and
     * ignore themselves once it has moved on.
     */
    private final AtomicLong sessionCounter = new AtomicLong(0);

    public MediaSourceInitializer(ThunderMediaPlayer thunderMediaPlayer) {
        super(thunderMediaPlayer);

    }

    /**
     * Runs the URL emitter on the io scheduler and merges each URL's length lookup into one stream
     * of key/value pairs.
     */
    private Observable<KeyValuePair<String, Long>> createUrlStream(ObservableOnSubscribe<String> source, Function<String, ObservableSource<KeyValuePair<String, Long>>> mapper) {
        return Observable.create(source).subscribeOn(Schedulers.io()).flatMap(mapper);
    }

    private Observable<KeyValuePair<String, Long>> checkUrls(final ArrayList<String> urls) {
        // Records every URL handed to the mapper; the map is shared by the first subscription and
        // every retry.
        final HashMap<String, Boolean> requested = new HashMap<>();
        final ObservableOnSubscribe source = new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> emitter) {

                for (String url : urls) {
                    // Skipping URLs that are already recorded means a retry only emits URLs not
                    // yet looked up.
                    if (requested.get(url) == null) {
                        emitter.onNext(url);
                    }
                }
                emitter.onComplete();
            }
        };
        final Function mapper = new Function<String, ObservableSource<KeyValuePair<String, Long>>>() {
            public ObservableSource<KeyValuePair<String, Long>> apply(String string) {
                requested.put(string, true);
                return downloadHelper.getFileLength(string);
            }
        };
        // A lookup error ends the merged stream, so the retry logic below is needed to keep
        // probing the remaining URLs.
        return checkUrlsWithRetry(requested, urls.size(), source, mapper);
    }

    private Observable<KeyValuePair<String, Long>> checkUrlsWithRetry(final HashMap<String, Boolean> requested, final int total,
                                                                      final ObservableOnSubscribe<String> source,
                                                                      final Function<String, ObservableSource<KeyValuePair<String, Long>>> mapper) {

        final Function retryHandler = new Function<Throwable, ObservableSource<? extends KeyValuePair<String, Long>>>() {
            @Override
            public ObservableSource<? extends KeyValuePair<String, Long>> apply(Throwable throwable) {
                // While some URL has not been requested yet, the stream is rebuilt with this same
                // handler attached, so each later error gets the same check; once all URLs have
                // been requested, the error is passed on. With three URLs, where only the first
                // had been requested when its error arrived, the resubscription emits only the
                // second and third.
                if (requested.size() < total) {
                    return createUrlStream(source, mapper).onErrorResumeNext(this);
                } else {
                    return Observable.error(throwable);
                }
            }
        };
        return createUrlStream(source, mapper).onErrorResumeNext(retryHandler);
    }

    private void updateServerIp(MediaRequest mediaSource) {
        if(mediaSource == null)
            return;
        MediaUrl url;
        // Backup-only requests report the host of the primary URL chosen from the backup list;
        // other requests use the main URL.
        if(mediaSource.isBackupOnly()) {
            url = mediaSource.getPrimaryUrl();
        } else {
            url = mediaSource.getUrl();
        }

        if(url == null || TextUtils.isEmpty(url.getUrl())) //空字符串报错
            return;
        if(!url.getUrl().startsWith("/")) {//本地资源就不必要更新IP
            try {
                // A URL that fails to parse is printed and ignored, so no server IP is set.
                URL ssurl  = new URL(url.getUrl());
                player.setCurrentSourceServerIp(ssurl.getHost());
                Logger.debug(tag, "url.getHost() is " + ssurl.getHost());
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepare() {
        // Captures this attempt's id before any async work, so later callbacks can tell whether a
        // newer prepare or a stop has happened since.
        final long sessionId = sessionCounter.incrementAndGet();
        final MediaRequest mediaSource = iThunderPlayer.mediaSource;
        if (mediaSource.needsUrl()) {
            Logger.debug("check urls start");
            // Number of lists that must each report a usable URL before playback is prepared: one
            // normally, raised to two below for backup-only requests, which also probe the backup
            // list.
            final AtomicInteger pendingCount = new AtomicInteger(1);

            final Observer<KeyValuePair<String, Long>> resultObserver = new Observer<KeyValuePair<String, Long>>() {
                private AtomicInteger receivedCount = new AtomicInteger(0);
                private final AtomicBoolean errorNotified = new AtomicBoolean(false);

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(KeyValuePair<String, Long> value) {
                    // Uses the same lock that stop holds while bumping the id, so this check and
                    // the start of playback cannot interleave with stop's increment: either stop
                    // comes first and this returns, or preparation finishes first.
                    synchronized (sessionCounter) {
                        if (sessionId != sessionCounter.get()) {
                            return;
                        }
                        // With two lists, the first pick only raises receivedCount; the player is
                        // configured when the second arrives, whichever list it came from.
                        if (receivedCount.incrementAndGet() >= pendingCount.get()) {
                            setupPlayerListeners();
                            iThunderPlayer.setDataSource(mediaSource);
                            iThunderPlayer.prepareAsync();
                            updateServerIp(mediaSource);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if(sessionId != sessionCounter.get())
                        return;
                    // Both probe lists may fail; compareAndSet lets only the first error of this
                    // attempt reach notifyError.
                    if(errorNotified.compareAndSet(false, true)) {
                        player.notifyError(-32202, -102);
                    }

                }

                @Override
                public void onComplete() {

                }
            };

            if (mediaSource.isBackupOnly()) {
                pendingCount.set(2);
                // Probes the backup list and stores the first URL with a positive length as the
                // primary URL.
                checkUrls(mediaSource.getBackupUrls()).subscribe(new Observer<KeyValuePair<String, Long>>() {
                    private Disposable disposable;
                    private boolean found = false;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(KeyValuePair<String, Long> value) {
                        String key = value.getKey();
                        long length = value.getValue();
                        Logger.debug("url:" + value.getKey() + ", length " + length);
                        // Lengths of zero or below count as unavailable and are skipped.
                        if (length > 0) {
                            try {
                                found = true;
                                mediaSource.setPrimaryUrl(key);
                                // Disposing stops further length lookups for this list once a
                                // usable URL has been chosen.
                                disposable.dispose();
                                resultObserver.onNext(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultObserver.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Reaching completion without a positive length means every backup URL was
                        // unusable, which is reported as an error.
                        if (!found) {
                            resultObserver.onError(new Throwable("Cannot find available BG Video Url"));
                        }
                    }
                });
            }
            // Probes the main URL list the same way; the first usable URL is applied with
            // setUrlWithRanges.
            checkUrls(mediaSource.getUrlList()).subscribe(new Observer<KeyValuePair<String, Long>>() {
                private Disposable disposable;
                private boolean found = false;

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(KeyValuePair<String, Long> value) {
                    String key = value.getKey();
                    long length = value.getValue();
                    Logger.debug("url:" + value.getKey() + ", length " + length);
                    if (length > 0) {
                        try {
                            found = true;
                            mediaSource.setUrlWithRanges(key);
                            disposable.dispose();
                            resultObserver.onNext(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    resultObserver.onError(e);
                }

                @Override
                public void onComplete() {
                    // A main list with no usable URL ends this attempt with an error.
                    if (!found) {
                        resultObserver.onError(new Throwable("Cannot find available Media Url"));
                    }
                }
            });
            Logger.debug("check urls end");
        } else {
            Logger.debug("check urls  start-------false-------");

            setupPlayerListeners();
            // A main URL without a source is refreshed before it is handed to the player.
            if(mediaSource.getUrl().getSource() == null) {
                Logger.info("############### reInit url" + mediaSource.getUrl().getUrl());
                mediaSource.refreshUrl();
            }
            iThunderPlayer.setDataSource(mediaSource);
            iThunderPlayer.prepareAsync();

        }
    }


    @Override
    public String getName() {
        return tag;
    }


    /**
     * Routes the player's callbacks to the owning player: prepared and completed change its play
     * state, errors stop it and report code -32202 with the player's what value, and the other
     * callbacks are forwarded as notifications.
     */
    void setupPlayerListeners() {
        iThunderPlayer.setOnPreparedListener(new OnEventListener() {
            public void onEvent(BaseMediaPlayer BaseMediaPlayer) {
                player.setCurMediaPlayState(player.getMediaPlayStatePrepared());
            }

        });

        iThunderPlayer.setOnCompletionListener(new PlaybackCompletionListener() {
            @Override
            public void onCompletion(BaseMediaPlayer BaseMediaPlayer) {
                player.setCurMediaPlayState(player.getMediaPlayStateCompleted());
            }
        });

        iThunderPlayer.setOnErrorListener(new ErrorListener() {
            @Override
            public boolean onError(BaseMediaPlayer BaseMediaPlayer, int what, int extra) {
                // notify error
                player.stop();

                player.notifyError(-32202, what);
                return true;
            }
        });

        iThunderPlayer.setOnSeekCompleteListener(new PlaybackSeekListener() {
            @Override
            public void onSeekComplete(BaseMediaPlayer BaseMediaPlayer) {
                player.notifySeekComplete();
            }
        });

        iThunderPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(BaseMediaPlayer BaseMediaPlayer, int percent) {
                player.notifyBufferUpdate(percent);
            }
        });

        iThunderPlayer.setOnInfoListener(new VideoSizeListener() {
            @Override
            public void onSizeChanged(BaseMediaPlayer BaseMediaPlayer, int what, int extra) {
                // 3: video rendering started
                if (what == 3) {
                    player.notifyRunning();
                }

                player.notifyOnInfo(what, extra);
            }
        });
    }

    @Override
    public void reset() {
        // Holds the player lock so stopping and moving to idle happen together relative to other
        // locked calls such as setSurface.
        synchronized (player) {
            iThunderPlayer.stop();
            player.setCurMediaPlayState(player.getMediaPlayStateIdle()); //最终调用这个方法切换状态
        }

    }

    @Override
    public void setSecondSurface(Surface surface, SurfaceHolder surfaceHolder) {
        synchronized (player) {
            Logger.info("setSecondSurface preparing");
            iThunderPlayer.setSecondSurface(surface, surfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        synchronized (player) {
            iThunderPlayer.setSurface(surface);
        }
    }

    @Override
    public void stop() {
        synchronized (sessionCounter) {
            // Bumping the id first makes any pending probe results or errors from the current
            // prepare ignore themselves.
            sessionCounter.incrementAndGet();
            player.getMediaPlayStateStarted().stop();
        }
    }

}
