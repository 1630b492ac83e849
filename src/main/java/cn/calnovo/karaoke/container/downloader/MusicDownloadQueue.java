/*
 * Keeps an ordered list of songs and fetches them one at a time, with a 1.5-second timer between
 * items. enqueue adds a song unless it is current or already waiting, and starts the timer when
 * idle; the timer calls processNext, which skips songs already in the database and on disk, and
 * sends the rest either to a URL lookup followed by startDownload or to the center's engine.
 * Finished, failed or cancelled work calls scheduleNext again, so the loop runs until the list is
 * empty. pause, clear, remove and ensureRunning reset or inspect the shared state: queue,
 * currentInfo and the three disposables.
 */
package cn.calnovo.karaoke.container.downloader;

import android.text.TextUtils;

import cn.calnovo.karaoke.container.api.ApiService;
import cn.calnovo.karaoke.container.api.callback.ErrorCallback;
import cn.calnovo.karaoke.container.app.App;
import cn.calnovo.karaoke.container.model.net.BeanConfig;
import cn.calnovo.karaoke.container.model.net.BeanMusicList;
import cn.calnovo.karaoke.container.storage.MusicFileManager;
import cn.calnovo.karaoke.container.storage.StorageUtil;
import cn.calnovo.karaoke.container.util.ConfigUtil;
import cn.calnovo.karaoke.container.util.DbUtil;

import com.pelmezo.android.stb.util.model.DownloadBean;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import lib.download.manager.task.TaskCallback;
import lib.download.manager.task.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MusicDownloadQueue {
    /**
     * Songs waiting to be processed. processNext takes from the head, and pause or a postponed
     * song is put back at index 0.
     */
    private List<BeanMusicList.MusicInfo> queue = new ArrayList<>();
    /**
     * The song being worked on, or the queue head while the timer waits; null means idle, which
     * enqueue and ensureRunning use to decide whether to start the timer.
     */
    protected BeanMusicList.MusicInfo currentInfo = null;
    /**
     * Serial number last passed to startDownload. A change while SingleDownloader is idle clears
     * the shared video_download folder.
     */
    private String lastSerialNo = "null";
    /**
     * Bytes read per chunk in copyFile: 4 * 1024 = 4096.
     */
    private int bufferSize = 1024 * 4;
    /**
     * Passed to DownloadBean.speedLimitSecond: 5 * 1024 * 1024 = 5,242,880.
     */
    private int speedLimit = 1024 * 1024 * 5;   //  5MB
    private DownloadType downloadType;
    /**
     * Pending 1.5-second timer from scheduleNext.
     */
    private Disposable timerDisposable = null;
    /**
     * Subscription for the URL lookup in processNext.
     */
    private Disposable apiDisposable = null;
    /**
     * Subscription for the background copy in downloadFile.
     */
    private Disposable copyDisposable = null;

    /**
     * Supplies the engine that is stopped before each item and that fetches songs not sent through
     * the URL lookup.
     */
    private AbstractDownloader center;

    public MusicDownloadQueue(DownloadType downloadType, AbstractDownloader center) {
        this.downloadType = downloadType;
        this.center = center;
    }

    /**
     * Cancels the copy, the timer and the URL lookup and nulls each field, so ensureRunning
     * afterwards sees nothing running.
     */
    private void disposeAll() {
        if (copyDisposable != null) {
            copyDisposable.dispose();
            copyDisposable = null;
        }

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (apiDisposable != null) {
            apiDisposable.dispose();
            apiDisposable = null;
        }
    }

    /**
     * Runs on the timer's thread. Both downloaders are stopped first so that only one song is
     * fetched at a time.
     */
    private synchronized void processNext() {
        center.getEngine().stop();
        SingleDownloader.getInstance().stop();

        if (queue.size() > 0) {
            currentInfo = queue.remove(0);
            String songId = currentInfo.getSerialNo();

            // The song is already recorded and present on disk, so there is nothing to fetch and
            // the queue moves on.
            if (DbUtil.Companion.getInstanceLazy().existsMusicId(songId)
                    && MusicFileManager.Companion.getInstance().exists(songId)) {
                scheduleNext();
                return;
            }

            BeanConfig config = ConfigUtil.Companion.getLazyInstance().getConfig();

            // With downMethod 1 and DownloadManageMusic disabled, the song goes back to the head
            // and the timer restarts, so the same song is retried every 1.5 seconds while it stays
            // disabled.
            if (config != null && config.getDownMethod() == 1 && !DownloadManageMusic.Companion.getLazyInstance().isEnabled()) {
                queue.add(0, currentInfo.clone());
                scheduleNext();
                return;
            }

            // Drops any earlier timer, lookup or copy before new work starts.
            disposeAll();

            // mediaSrc 7 or 1 with downMethod 1 goes through the URL lookup and startDownload;
            // every other song goes to the center.
            if ((currentInfo.mediaSrc == 7 || currentInfo.mediaSrc == 1) && (config != null && config.getDownMethod() == 1)) {
                DownCallbackImpl callback = new DownCallbackImpl(true, downloadType);

                apiDisposable = ApiService.Companion.getInstance2()
                        .getMusicUrl(songId, new ErrorCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                startDownload(songId, callback);
                            }

                            @Override
                            public void onError(ApiException error) {
                                super.onError(error);
                                // On a failed lookup the song is dropped, a -1 status is posted,
                                // and the queue moves on.
                                currentInfo = null;
                                if (callback != null) {
                                    callback.postProgressEvent(songId, -1, -1, "", null);
                                }
                                MusicDownloadQueue.this.scheduleNext();
                            }
                        });

            } else {
                center.request(songId, songId, songId,
                        new DownCallbackImpl(true, downloadType) {
                            @Override
                            public void postDownStateEvent(String musicNo, int lastDownStatus,
                                                           String filePath, Exception e) {
                                super.postDownStateEvent(musicNo, lastDownStatus, filePath, e);
                                // Status -1 (failure) or 3 (done, as copyFile also posts) ends
                                // this song and schedules the next one; other statuses are
                                // progress reports.
                                if (lastDownStatus == -1 || lastDownStatus == 3) {
                                    MusicDownloadQueue.this.scheduleNext();
                                }
                            }
                        });
            }
        } else {
            currentInfo = null;
            disposeAll();
        }
    }

    /**
     * Ignores null items, empty serial numbers, and songs that are already current or waiting. The
     * timer starts only when idle. For example, enqueue A when idle gives [A] with A current and
     * the timer set; enqueue B then only appends B, and B is picked up after A.
     */
    public synchronized void enqueue(BeanMusicList.MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }

        String musicNo = musicInfo.getSerialNo();
        if (TextUtils.isEmpty(musicNo)) {
            return;
        }

        if (currentInfo != null && currentInfo.getSerialNo().equals(musicNo)) {
            return;
        }

        boolean dup = false;
        for (BeanMusicList.MusicInfo item : queue) {
            if (item.getSerialNo().equals(musicNo)) {
                dup = true;
                break;
            }
        }

        if (!dup) {
            queue.add(musicInfo.clone());
        }

        if (currentInfo == null) {
            scheduleNext();
        }
    }

    /**
     * 清空队列并停止下载
     */
    public synchronized void clear() {
        // Stops everything, including both downloaders when a song is current, then empties the
        // list; nothing restarts until the next enqueue.
        disposeAll();
        if (currentInfo != null) {
            SingleDownloader.getInstance().stop();
            center.getEngine().stop();
            currentInfo = null;
        }
        queue.clear();
    }

    /**
     * Replaces any pending timer, so repeated calls within 1.5 seconds lead to a single
     * processNext. currentInfo points at the head at once, so enqueue, contains and ensureRunning
     * treat the queue as busy during the wait. The timer fires on RxJava's computation scheduler,
     * not on the caller's thread.
     */
    protected synchronized void scheduleNext() {
        //每次间隔 1.5 秒再下载
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (queue.isEmpty()) {
            currentInfo = null;
            return;
        }

        currentInfo = queue.get(0);
        timerDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> onTimer(aLong));
    }

    private void onTimer(Long aLong) throws Exception {
        processNext();
    }

    public synchronized String getCurrentSerialNo() {
        return currentInfo != null ? currentInfo.getSerialNo() : null;
    }

    public synchronized String getFirstSerialNo() {
        if (queue.size() > 0) {
            return queue.get(0).getSerialNo();
        }
        return null;
    }

    /**
     * For mediaSrc 7 or 1, returns the current song's stored percent, which copyFile moves from 50
     * to 100. Otherwise returns the engine task callback's last download status, which is a status
     * rather than a percent, or -1 when there is no such task.
     */
    public synchronized int getProgress(String musicNo) {
        if (currentInfo != null
                && (currentInfo.mediaSrc == 7 || currentInfo.mediaSrc == 1)
                && currentInfo.getSerialNo().equals(musicNo)) {
            return currentInfo.getDownPercent();
        }

        if (center != null) {
            TaskManager.Task downloadingRequest = center.getEngine().getTask(musicNo);
            if (downloadingRequest != null) {
                TaskCallback task = downloadingRequest.callback;
                if(task instanceof DownCallbackImpl) {
                    return ((DownCallbackImpl)task).getLastDownStatus();
                }
            }

            return -1;
        }
        return -1;
    }

    public synchronized boolean isCurrent(String serialNo) {
        if (!TextUtils.isEmpty(serialNo) && (currentInfo != null && currentInfo.getSerialNo().equals(serialNo))) {
            return true;
        }
        return false;
    }

    /**
     * Counts the current song as well as the waiting ones.
     */
    public synchronized boolean contains(String serialNo) {
        if (TextUtils.isEmpty(serialNo)) {
            return false;
        }

        if ((currentInfo != null && currentInfo.getSerialNo().equals(serialNo))) {
            return true;
        }

        for (BeanMusicList.MusicInfo duration : queue) {
            if (duration.getSerialNo().equals(serialNo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies srcFilePath to targetFilePath on an RxJava io thread. On error a -1 status is posted;
     * on error and on completion alike the queue moves on through scheduleNext.
     */
    protected void downloadFile(final String songId,
                                final String srcFilePath,
                                final String targetFilePath,
                                final DownCallbackImpl callback
    ) {
        if (srcFilePath == null || srcFilePath == null) {
            return;
        }


        // copyFile polls its emitter each chunk, so disposing the old one ends that copy at its
        // next read.
        if (copyDisposable != null) {
            copyDisposable.dispose();
        }
        copyDisposable = Observable.<String>create(emitter -> copyFile(srcFilePath, targetFilePath, callback, songId, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.postProgressEvent(songId, -1, -1, "", null);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        scheduleNext();
                    }
                });


    }

    /**
     * Writes to targetFilePath plus "tmp" in bufferSize chunks and renames the file to
     * targetFilePath only when the byte count matches the source length. Progress fills the upper
     * half of the scale: for a 10,000,000-byte source, after 4,000,000 bytes newProgress is 40 and
     * downPercent is 40 / 2 + 50 = 70.
     */
    private void copyFile(String srcFilePath, String targetFilePath, DownCallbackImpl callback, String songId, ObservableEmitter emitter) throws Exception {

        File file = new File(srcFilePath);
        File targetFile = new File(targetFilePath + "tmp");

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(file).getChannel();
            outChannel = new FileOutputStream(targetFile, false).getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            int readLen = 0;

            long total = 0;
            int progress = 50;
            long fileLength = file.length();
            while ((readLen = inChannel.read(buffer)) != -1) {
                if (emitter.isDisposed()) {
                    break;
                }

                buffer.flip();
                total += readLen;
                outChannel.write(buffer);
                buffer.clear();

                // fileLength cannot be 0 here, because an empty source returns -1 on the first
                // read and never enters the loop.
                int newProgress = (int) (100 * total / fileLength);
                int downPercent = newProgress / 2 + 50;
                BeanMusicList.MusicInfo info = currentInfo;
                if (info != null) {
                    info.setDownPercent(downPercent);
                }
                // Posts only after a rise of at least 2 since the last post, starting from 50: 51
                // is skipped and 52 is posted.
                if (downPercent > (progress + 1)) {
                    progress = downPercent;
                    callback.postProgressEvent(songId, 2, downPercent, "", null);
                }

                Thread.sleep(0);
            }

            // The source is deleted after the loop, including when a disposed emitter stopped the
            // copy early.
            file.delete();
            // An empty source gives total = fileLength = 0, so it takes the rename path and
            // reports success.
            if (total == fileLength && targetFile.renameTo(new File(targetFilePath))) {
                callback.postProgressEvent(songId, 3, 100, targetFilePath, null);
            } else {
                targetFile.delete();
                callback.postProgressEvent(songId, -1, -1, "", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                targetFile.delete();
            } catch (Exception ex) {

            }
            // The observer receives the error, posts -1 and schedules the next song.
            emitter.onError(e);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }

            if (outChannel != null) {
                outChannel.close();
            }
        }

        emitter.onComplete();
    }

    /**
     * Puts the current song back at the head so a later ensureRunning or enqueue resumes with it.
     * During the timer wait currentInfo is the head object itself, and the identity check keeps it
     * from being queued twice.
     */
    public synchronized void pause() {
        disposeAll();

        if (currentInfo != null) {
            if (queue.isEmpty() || queue.get(0) != currentInfo) {
                queue.add(0, currentInfo.clone());
            }
            currentInfo = null;
        }

        SingleDownloader.getInstance().stop();
        center.getEngine().pause();
        center.getEngine().stop();
    }

    /**
     * Searches only the waiting list. When the matching song is also current, as during the timer
     * wait, its work is stopped and the queue moves on.
     */
    public synchronized void remove(String songId) {
        if (TextUtils.isEmpty(songId)) {
            return;
        }
        BeanMusicList.MusicInfo foundDuration = null;
        for (BeanMusicList.MusicInfo duration : queue) {
            if (duration.getSerialNo().equals(songId)) {
                foundDuration = duration;
                break;
            }
        }

        if (foundDuration != null) {
            queue.remove(foundDuration);

            BeanConfig config = ConfigUtil.Companion.getLazyInstance().getConfig();
            if (currentInfo != null && currentInfo.getSerialNo().equals(songId)) {
                disposeAll();
                // Stops whichever downloader processNext routed this song to.
                if ((currentInfo.mediaSrc == 7
                        || currentInfo.mediaSrc == 1) && (config != null && config.getDownMethod() == 1)) {
                    SingleDownloader.getInstance().stop();
                } else {
                    if (center.getEngine().size() > 0) {
                        center.getEngine().remove(songId);
                    }
                }

                currentInfo = null;
                scheduleNext();
            }
        }
    }

    /**
     * 检查下载队列状态，确保正常下载
     */
    public synchronized void ensureRunning() {
        // Restarts the loop only when no timer, copy or current song is active, so periodic calls
        // do not interrupt work in progress.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }

        if (copyDisposable != null && !copyDisposable.isDisposed()) {
            return;
        }

        if (currentInfo != null) {
            return;
        }

        //处理下一首下载
        scheduleNext();
    }

    protected void doDownload(final DownloadBean downBean, final String requestParams,
                              final DownloadTask downloadTask, final DownCallbackImpl callback) {

    }

    /**
     * Prepares a song that passed the URL lookup. It creates the store folder and a video_download
     * folder in the app cache, fills a DownloadBean and a DownloadTask, and builds the musicno,
     * ish265, resolution and ls parameters for doDownload.
     */
    private void startDownload(final String songId, final DownCallbackImpl callback) {
        final DownloadTask downloadTask = new DownloadTask();
        String targetFilePath = MusicFileManager.Companion.getInstance().getStorePath(songId);
        try {
            new File(targetFilePath).getParentFile().mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The store path must contain "/CalnovoContainer/Music/". Otherwise lastIndexOf gives -1 and
        // substring throws.
        String screenDir = targetFilePath.substring(0, targetFilePath.lastIndexOf("/CalnovoContainer/Music/"));

        // Uses the external cache when available, otherwise the internal cache.
        String downloadRoot = App.instance.getExternalCacheDir() != null
                ? App.instance.getExternalCacheDir().getAbsolutePath()
                : App.instance.getCacheDir().getAbsolutePath();
        File micVideoDownloadDir = new File(downloadRoot, "video_download");
        try {
            micVideoDownloadDir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shared folder is emptied only when SingleDownloader is idle and the song differs
        // from the last one, so retrying the same song keeps its partial files.
        if (!SingleDownloader.getInstance().isBusy() && !lastSerialNo.equals(songId)) {
            StorageUtil.Companion.getInstance().deleteFilesInDir(micVideoDownloadDir);
        }

        lastSerialNo = songId;

        downloadRoot = micVideoDownloadDir.getAbsolutePath();
        // needConvert is false only when the download folder lies under screenDir. For example, a
        // store path /a/CalnovoContainer/Music/s gives screenDir /a, and a cache folder under /a
        // needs no conversion.
        if (downloadRoot.startsWith(screenDir)) {
            downloadTask.needConvert = false;
        } else {
            downloadTask.needConvert = true;
        }

        final DownloadBean downBean = new DownloadBean(currentInfo.getNameNorm(), songId, downloadRoot);
        downBean.bufferCount = 16;
        downBean.speedLimitSecond = speedLimit;

        downloadTask.serialNo = songId;
        downloadTask.targetPath = targetFilePath;

        // Without a config the request uses "0" for H.265 and "720" for resolution.
        boolean enableH265 = false;
        String h265 = "0";
        String resolution = "720";
        BeanConfig config = ConfigUtil.Companion.getLazyInstance().getConfig();
        if (config != null) {
            enableH265 = config.getH265();
            h265 = enableH265 ? "1" : "0";
            resolution = config.getDefinition();
        }

        final JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("musicno", songId);
            requestParams.put("ish265", h265);
            requestParams.put("resolution", resolution);
            requestParams.put("ls", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        doDownload(downBean, requestParams.toString(), downloadTask, callback);
    }
}
