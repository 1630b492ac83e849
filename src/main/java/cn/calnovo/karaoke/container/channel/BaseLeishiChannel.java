/*
 * Runs the playback and download side of a channel controller. When the channel is ready, it waits
 * one second and then resumes the saved playback snapshot from PlayerManager, or moves to the next
 * song when there is no snapshot. On bind, and on show because onShow calls onBind, it syncs
 * orders through LeishiOrderUtil and then asks MainService to fetch the user, but only when there
 * is no config or the download method is 1. The same config rule decides whether music URL results
 * are rewritten into a JSON request description. Player helpers translate the channel, volume and
 * track values into the player's own numbers.
 */
package cn.calnovo.karaoke.container.channel;

import android.content.Context;
import android.content.Intent;

import cn.calnovo.karaoke.container.channel.lifecycle.ChannelController;
import cn.calnovo.karaoke.container.model.net.BeanConfig;
import cn.calnovo.karaoke.container.model.net.KaraokeData;
import cn.calnovo.karaoke.container.model.net.MusicDownloadInfo;
import cn.calnovo.karaoke.container.observer.FinishingObserver;
import cn.calnovo.karaoke.container.player.advise.RestorePlay;
import cn.calnovo.karaoke.container.player.advise.SingleTrack;
import cn.calnovo.karaoke.container.player.core.PlayerManager;
import cn.calnovo.karaoke.container.service.MainService;
import cn.calnovo.karaoke.container.util.ConfigUtil;
import cn.calnovo.karaoke.container.util.LeishiOrderUtil;
import cn.calnovo.karaoke.container.util.UserInfoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.StringUtil;
import com.pelmezo.ktv.player.mediaplayer.callback.InitPlayerCallback;
import com.pelmezo.ktv.player.mediaplayer.video.FactoryMediaPlayer;
import com.pelmezo.ktv.player.mediaplayer.video.IMediaPlayer;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLeishiChannel extends ChannelController {

    /**
     * Holds the pending one-second restore timer. It is disposed before each new onReady, so
     * repeated calls leave only the latest timer running.
     */
    private Disposable restoreDisposable;

    /**
     * Holds the order-sync subscription. It is disposed and replaced on each bind, so only the
     * latest sync can start the user fetch.
     */
    Disposable downloadDisposable;

    @Override
    public void onReady() {
        super.onReady();
        // The snapshot is read before the delay. The restore uses the state as it was when onReady
        // ran, not as it is one second later.
        final RestorePlay restorePlay = PlayerManager.Companion.getInstance().getRestorePlay();
        if (null != restoreDisposable) restoreDisposable.dispose();
        // The delay runs on the io scheduler and then switches to the main thread, so restore()
        // and next() are called on the main thread.
        restoreDisposable = Observable.just(true)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FinishingObserver<Boolean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (restorePlay != null) {
                            PlayerManager.Companion.getInstance().restore(restorePlay);
                        } else {
                            PlayerManager.Companion.getInstance().next();
                        }
                    }
                });
    }

    @Override
    public void onBind(Context context) {
        super.onBind(context);
        BeanConfig config = ConfigUtil.Companion.getLazyInstance().getConfig();
        // This uses the same config rule as fetchMusicUrlByDefinition: a missing config counts as
        // download method 1.
        if (null == config || config.getDownMethod() == 1) {
            if (null != downloadDisposable) downloadDisposable.dispose();
            downloadDisposable = LeishiOrderUtil
                    .Companion.getInstance().syncOrder()
                    .subscribeWith(new BaseSubscriber<String>() {
                        @Override
                        public void onNext(@NotNull String s) {
                            super.onNext(s);
                        }

                        @Override
                        public void onComplete() {
                            // The user fetch is started only after the sync has ended. The null
                            // check covers a null context passed to onBind.
                            if (null != context) {
                                Intent intent = new Intent(context, MainService.class);
                                intent.setAction("ACTION_GET_USER");
                                context.startService(intent);
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // A failed sync is handled like a finished one, so ACTION_GET_USER is
                            // still sent to MainService.
                            onComplete();
                        }
                    });
        }
    }

    /**
     * After reInitComplete or an error the saved snapshot is resumed, or without one the queue
     * advances with next(); onComplete only logs.
     */
    public void reinitPlayer(final Context context) {
        final RestorePlay restorePlay = PlayerManager.Companion.getInstance().getRestorePlay();
        // The player is re-initialised with the Leishi auth user id of the current user from
        // UserInfoUtil.
        FactoryMediaPlayer.getInstance().reInitPlayer(UserInfoUtil.Companion.getInstanceLazy().getUser().getLeishiAuthUserId(), new InitPlayerCallback() {
            @Override
            public void onComplete() {
                System.out.println("reInitPlayer onComplete");
            }

            @Override
            public void onError(int errorCode, int subErrorCode, String message) {
                System.out.println("reInitPlayer onError");
                // 恢复播放
                if (restorePlay != null) {
                    PlayerManager.Companion.getInstance().restore(restorePlay);
                } else {
                    PlayerManager.Companion.getInstance().next();
                }
            }

            @Override
            public void reInitComplete() {
                System.out.println("reInitPlayer reInitComplete");
                // 恢复播放
                if (restorePlay != null) {
                    PlayerManager.Companion.getInstance().restore(restorePlay);
                } else {
                    PlayerManager.Companion.getInstance().next();
                }
            }
        });
    }

    public void selectAudioStream(IMediaPlayer player, int channel){
        // The player counts streams from one higher than the caller, so channel 0 selects stream
        // 1.
        player.selectAudioStream(channel + 1);
    }

    public void setVolumeLevel(IMediaPlayer player, float volumeAccompany, float volumeOrigin) {
        // 设置音量
        if (null != player) {
            // The float is multiplied by 100 and cut down to an int: 0.756 becomes 75.
            player.setVolume((int)(volumeAccompany * 100));
        }
    }

    public void setAudioChannel(IMediaPlayer player, SingleTrack track){
        // LEFT maps to mode 1 and RIGHT to mode 2. Any other track leaves the player's channel
        // mode as it is.
        switch (track) {
            case LEFT:
                player.setAudioChannelMode(1);
                break;
            case RIGHT:
                player.setAudioChannelMode(2);
                break;
            default:
                break;
        }
    }

    @Override
    public KaraokeData fetchMusicUrlByDefinition(String musicNo, String definition, int musicType) {
        KaraokeData karaokeData = super.fetchMusicUrlByDefinition(musicNo, definition, musicType);
        BeanConfig config = ConfigUtil.Companion.getLazyInstance().getConfig();
        // All four must hold: the music type is 7 or 1, the base status is 1, the music number
        // does not start with "jmk", and there is no config or the download method is 1.
        if ((musicType == 7 || musicType == 1) && karaokeData.getStatus() == 1
                && !(StringUtil.isNotEmpty(musicNo) && musicNo.startsWith("jmk"))
                && (null == config || config.getDownMethod() == 1)
        ) {
            try {
                if (karaokeData.getStatus() != -101) {
                    // Without a config the defaults are "0" for h265 and "720" for resolution.
                    // With a config, the H265 boolean becomes "1" or "0" and the definition string
                    // is copied over.
                    String ish265 = "0";
                    String resolution = "720";
                    if (null != config) {
                        ish265 = config.getH265() ? "1" : "0";
                        resolution = config.getDefinition();
                    }
                    // The data becomes the JSON of a MusicDownloadInfo whose url field is itself a
                    // JSON string with the keys musicno, ish265, resolution and ls. Whoever reads
                    // it must parse twice.
                    JSONObject jsonMusicUrlRsp = new JSONObject();
                    jsonMusicUrlRsp.put("musicno", musicNo);
                    jsonMusicUrlRsp.put("ish265", ish265);
                    jsonMusicUrlRsp.put("resolution", resolution);
                    jsonMusicUrlRsp.put("ls", "0");
                    MusicDownloadInfo downloadInfo = new MusicDownloadInfo();
                    downloadInfo.setMsg("leishi video info");
                    downloadInfo.setUrl(jsonMusicUrlRsp.toJSONString());
                    karaokeData.setData(JSON.toJSONString(downloadInfo));
                    karaokeData.setMsg("leishi wrapper");
                }
            } catch (Exception e) {
                // On an exception the stack trace is printed, and karaokeData is returned with
                // whatever had been set before the failure.
                e.printStackTrace();
            }
        }
        return karaokeData;
    }

    @Override
    public void onShow(Context context) {
        super.onShow(context);
        // Every show binds again, so each show repeats the order sync and the user fetch.
        onBind(context);
    }
}
