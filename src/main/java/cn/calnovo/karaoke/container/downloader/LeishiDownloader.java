/*
 * Runs one queued music download through SingleDownloader and turns its listener events into
 * progress events on the task's DownCallbackImpl. Start posts -10, downloading posts 2 with a
 * percent, completion posts 3 with the target path, and failure posts -1 with an exception.
 * SingleDownloader is stopped on every end, and every end except the conversion hand-off calls
 * scheduleNext so the queue moves on. For error 21002 the failure report also carries the order
 * query result, and that query refreshes the stored order flag.
 */
package cn.calnovo.karaoke.container.downloader;

import cn.calnovo.karaoke.container.app.App;
import cn.calnovo.karaoke.container.model.net.BeanUser;
import cn.calnovo.karaoke.container.util.DateUtils;
import cn.calnovo.karaoke.container.util.LeishiOrderUtil;
import cn.calnovo.karaoke.container.util.UserInfoUtil;

import com.pelmezo.android.stb.util.interfaces.DownloadListener;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.ktv.player.download.OrderResultInfo;
import com.pelmezo.ktv.player.mediaplayer.video.OrderManager;

import com.pelmezo.android.stb.util.log.Logger;

import java.io.File;

public class LeishiDownloader extends MusicDownloadQueue {

    public LeishiDownloader(DownloadType type, AbstractDownloader singleDownloader) {
        super(type, singleDownloader);
    }


    /**
     * Publishes true to LeishiOrderUtil only when the result's data has an end_date key whose
     * value is null, or whose parsed millis are less than the user's Leishi expiry time. For
     * example, expiry 2000 against end_date 1000 gives true, and equal values give false. Any
     * exception leaves the flag false but it is still published, and the raw result, possibly
     * null, is returned for the failure report.
     */
    private OrderResultInfo queryLeishiOrder() {
        boolean hasLeishiOrderTemp = false;
        OrderResultInfo orderResultInfoTemp = null;
        try {
            orderResultInfoTemp = OrderManager.getInstance().searchOrder();
            if (orderResultInfoTemp.data != null && orderResultInfoTemp.data.containsKey("end_date")) {
                Object endTimeTmep = orderResultInfoTemp.data.get("end_date");
                if (endTimeTmep != null) {
                    long leishiExpTime = DateUtils.Companion.getLazyInstance().parseToMillis(endTimeTmep.toString(), "yyyy-MM-dd HH:mm:ss");
                    BeanUser beanUser = UserInfoUtil.Companion.getInstanceLazy().getUser();
                    if (beanUser != null && beanUser.getLeishiExpireTime() > leishiExpTime) {
                        hasLeishiOrderTemp = true;
                    }
                } else {//如果为空认为有点播权限
                    hasLeishiOrderTemp = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LeishiOrderUtil.Companion.getInstanceLazy().updateLeishiOrder(App.instance, hasLeishiOrderTemp);

        return orderResultInfoTemp;
    }

    @Override
    protected void doDownload(DownloadBean downloadItem, String serialNo, DownloadTask task, DownCallbackImpl callback) {
        try {
            SingleDownloader.getInstance().start(serialNo, downloadItem, new DownloadListener() {
                @Override
                public void onStart(String s) {
                    callback.postProgressEvent(task.serialNo, -10, 0, "", null);
                }

                @Override
                public void onProgress(String serialNo, int progress) {
                    Logger.e("thunder:-------- onProgress - " + serialNo + ", progress - " + progress + " --- ");
                    // Only jumps of at least two points are recorded: with lastProgress 10,
                    // progress 11 is dropped and 12 is kept.
                    if (progress > task.lastProgress + 1) {
                        task.lastProgress = progress;

                        if (currentInfo != null) {
                            // When a conversion follows, the download fills only half the percent
                            // range: progress 75 is shown as 37 by integer division.
                            if (task.needConvert) {
                                currentInfo.setDownPercent(progress / 2);
                            } else {
                                currentInfo.setDownPercent(progress);
                            }
                        }
                        callback.postProgressEvent(task.serialNo, 2, task.needConvert ? task.lastProgress / 2 : task.lastProgress, "", null);
                    }
                }

                @Override
                public void onFail(String serialNo, int errorType, int errorCode, String msg) {
                    OrderResultInfo orderResultInfo = null;

                    // error 21002: attach the current order state to the report
                    if (errorCode == 21002) {
                        orderResultInfo = queryLeishiOrder();
                    }

                    Logger.e("nova -------- onFail - " + serialNo + ", error code:" + errorCode + ", msg: " + msg);
                    SingleDownloader.getInstance().stop();

                    String lsErrorMsg = "\nserialNo=:" + serialNo + "\nerrorCode=:" + errorCode + "\nmsg=:" + msg + (orderResultInfo == null ? "" : ("\norderResultInfo=:" + orderResultInfo.toString()));
                    Logger.info("lsErrorMsg = : " + lsErrorMsg);
                    callback.postProgressEvent(task.serialNo, -1, -1, "", new LsException(lsErrorMsg));
                    scheduleNext();
                }

                @Override
                public void onDownloaded(String serialNo, String url, String name, int code) {
                    SingleDownloader.getInstance().stop();

                    // url is treated as a local file path here, used either as the rename source
                    // or as the conversion input.
                    task.tempPath = url;
                    if (task.needConvert) {
                        // Conversion continues in downloadFile, which receives the same callback;
                        // scheduleNext is not called on this branch.
                        downloadFile(task.serialNo, url, task.targetPath, callback);
                    } else {
                        // renameTo returns false rather than throwing, so a failed move is
                        // reported as a -1 event with an LsException.
                        if (new File(task.tempPath).renameTo(new File(task.targetPath))) {
                            callback.postProgressEvent(task.serialNo, 3, 100, task.targetPath, null);
                        } else {
                            callback.postProgressEvent(task.serialNo, -1, -1, "", new LsException("\nserialNo=:" + serialNo + "\nmsg=:rename to " + task.targetPath + " failed"));
                        }
                        scheduleNext();
                    }
                }
            });
        } catch (Exception e) {
            // A throw from start is reported as a -1 event carrying the exception, and
            // scheduleNext keeps the queue moving.
            SingleDownloader.getInstance().stop();
            e.printStackTrace();
            callback.postProgressEvent(task.serialNo, -1, -1, "", e);
            scheduleNext();
        }
    }
}
