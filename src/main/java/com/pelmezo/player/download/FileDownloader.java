/*
 * Downloads a remote resource into a local file in stages and reports the outcome through a
 * DownloadListener. startDownload runs the avinfo request and the header request together through
 * zip to learn the size and ETag, then passes the result to downloadFile. downloadFile opens a
 * BreakpointFile and requests a byte range from where an earlier run stopped. It streams the body
 * through ThunderDecrypt while saving breakpoints, limiting speed and reporting progress.
 * DownloadController is checked by bean id so a run can stop between buffers, and load adapts this
 * callback flow to a one-item Observable.
 */
package com.pelmezo.player.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelmezo.android.stb.util.download.DownloadController;
import com.pelmezo.android.stb.util.http.HttpDownloadHelper;
import com.pelmezo.android.stb.util.interfaces.DownloadListener;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.AvInfo;
import com.pelmezo.android.stb.util.model.CommonHttpService;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.android.stb.util.string.StringUtil;
import com.pelmezo.ktv.BreakpointFile;
import com.pelmezo.player.playerjni.thunderapi.ThunderDecrypt;

import com.pelmezo.ktv.DownloadSource;
import com.pelmezo.ktv.ResourceStore;
import com.pelmezo.ktv.element.StoreSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileDownloader implements DownloadSource {
    /**
     * Passed as errorType to onFail when the metadata stage (avinfo plus headers) fails, as
     * opposed to DOWNLOAD_ERROR_CODE for failures during the transfer itself.
     */
    public static int HTTP_ERROR_CODE = -2;

    /**
     * errorType that downloadFile's subscriber reports for every failure after the metadata stage,
     * paired with the DownloadException code or -1.
     */
    public static int DOWNLOAD_ERROR_CODE = -3;

    /**
     * Static, so shared by all instances; each startDownload and downloadFile call takes its
     * CommonHttpService from it.
     */
    private static HttpDownloadHelper httpHelper = new HttpDownloadHelper<>();
    /**
     * Only load reads this, so an instance built with the no-argument constructor cannot serve
     * load.
     */
    private ResourceStore store;

    public FileDownloader() {
    }

    /** As a DownloadSource: each resource is downloaded into the folder of its file in store. */
    public FileDownloader(ResourceStore store) {
        this.store = store;
    }

    @Override
    public Observable<StoreSource> load(final StoreSource source) {
        return Observable.create(new ObservableOnSubscribe<StoreSource>() {
            @Override
            public void subscribe(final ObservableEmitter<StoreSource> emitter) {
                File file = store.getFile(source.path);
                DownloadBean bean = new DownloadBean(file.getName(), source.getKey(), file.getParent());
                startDownload(source.path, bean, new DownloadListener() {
                    @Override
                    public void onStart(String serialNo) {
                    }

                    @Override
                    public void onProgress(String serialNo, int progress) {
                    }

                    @Override
                    public void onFail(String serialNo, int errorType, int errorCode, String msg) {
                        emitter.onError(new DownloadException(errorCode, msg));
                    }

                    @Override
                    public void onDownloaded(String serialNo, String path, String name, int length) {
                        emitter.onNext(new StoreSource(path));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Running byte count added to by readFully; the first step of each downloadFile attempt,
     * retries included, resets it to 0.
     */
    private int totalBytesRead = 0;

    /**
     * Loops because one InputStream.read may return fewer bytes than asked. It stops when len
     * bytes are in buf or the stream ends. It returns -1 only when the stream was already at its
     * end and nothing was read; otherwise it returns the count, which is below len only at the end
     * of the stream. Example: len 1024 with 700 bytes left returns 700, and the next call returns
     * -1.
     */
    private int readFully(InputStream is, byte[] buf, int off, int len) throws IOException {
        int totalBytesRead = 0;
        int n;
        do {
            n = is.read(buf, off + totalBytesRead, len - totalBytesRead);
            if (n == -1) {
                break;
            }
            totalBytesRead += n;
        } while (totalBytesRead < len);
        if(totalBytesRead == 0 && n == -1){
            return -1;
        }
        // Adds to the field, not to the local variable of the same name.
        this.totalBytesRead += totalBytesRead;
        return totalBytesRead;
    }

    /**
     * Returns the Content-Length header as a long, or -1 when the header is absent or empty;
     * downloadFile rejects a negative length unless avinfo supplied a size.
     */
    public long getContentLength (Response response) {
        String contentLength = response.headers().get("Content-Length");
        if (TextUtils.isEmpty(contentLength)) {
            Logger.debug("Content-Length is empty!");
            return -1L;
        }

        return Long.parseLong(contentLength);
    }

    /**
     * Collects size and ETag before any bytes are fetched. zip waits for both requests. Each
     * request has its own onErrorReturn, so a network error becomes a value instead of cancelling
     * the other request. A successful header response yields a DownloadResult for downloadFile; a
     * failed one becomes a DownloadException reported through onFail with HTTP_ERROR_CODE.
     */
    public void startDownload (String url, final DownloadBean bean, final DownloadListener listener) {
        CommonHttpService service = httpHelper.getCommonHttpService();

        /**
         * 获取响应头的ETag+Content-Length和avinfo中的文件大小
         * */
        Observable<DownLoadStatus> getAvinfoObservable = service.getAvInfo(url+"&avinfo")
                .map(new Function<Response<AvInfo>, DownLoadStatus>() {
                    @Override
                    public DownLoadStatus apply(Response<AvInfo> avInfoResponse) throws Exception {
                        // A successful avinfo reply is recorded with code 200, which the zip
                        // function checks before reading avInfo; a failed reply keeps its HTTP
                        // code and message.
                        if (avInfoResponse.isSuccessful()) {
                            DownLoadStatus status = new DownLoadStatus(200,null );
                            status.avInfo = avInfoResponse.body();
                            return status;
                        } else {
                            return new DownLoadStatus(avInfoResponse.code(), avInfoResponse.message());
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, DownLoadStatus>() {
                    @Override
                    public DownLoadStatus apply(Throwable throwable) throws Exception {
                        // Request errors become status -30001, which the zip function only logs,
                        // leaving the size at 0.
                        return new DownLoadStatus( -30001, throwable.getLocalizedMessage());
                    }
                });

        Observable<Response<Void>> getHeadersObservale = service
                .getHeadersByGetRx(url)
                .onErrorReturn(new Function<Throwable, Response<Void>>() {//请求文件的响应头错误，异常捕获
                    @Override
                    public Response<Void> apply(Throwable throwable) throws Exception {
                        // A synthetic error response with code 30005 lets zip still receive a
                        // value. Because isSuccessful is false for it, the zip function turns it
                        // into a DownloadException with code 30005 and the exception's message.
                        // The builder needs a request and protocol to build, so a fixed request is
                        // supplied.
                        throwable.printStackTrace();
                        return Response.error(
                                ResponseBody.create(null, "HeadersRx get request faile"),
                                new okhttp3.Response.Builder()
                                        .code(30005)
                                        .message(throwable.getLocalizedMessage())
                                        .protocol(Protocol.HTTP_1_1)
                                        .request(new Request.Builder().url("http://localhost/").build())
                                        .build());
                    }
                });

        Observable<DownLoadStatus.DownloadResult> downloadInfoObservable =
                Observable.zip(getAvinfoObservable, //文件大小结果
                        getHeadersObservale,//文件响应头 ETag+Content-Length
                        new BiFunction<DownLoadStatus, Response<Void>, DownLoadStatus.DownloadResult>() {
                            @Override
                            public DownLoadStatus.DownloadResult apply(DownLoadStatus status,
                                                                       Response<Void> voidResponse) throws Exception {
                                // avinfo problems never fail the download: every failure path
                                // leaves totalSize at 0, and downloadFile then falls back to the
                                // header's Content-Length.
                                long totalSize = 0;//avinfo中的文件大小
                                if (status.code != 200) {
                                    Logger.error("avInfo", "code=" + status.code
                                            + "message=" + status.message);
                                } else {
                                    try {
                                        if (status.avInfo != null) {
                                            if (status.avInfo.getFormat() != null) {
                                                String size = status.avInfo.getFormat().getSize();
                                                if (!TextUtils.isEmpty(size)) {
                                                    try {
                                                        totalSize = Long.parseLong(size);
                                                    } catch (NumberFormatException e) {
                                                        Logger.error("avInfo", "code=-30003"
                                                                + "message=" + e.getLocalizedMessage());
                                                    }
                                                }
                                            }
                                        } else {
                                            Logger.error("avInfo", "code=" + status.code
                                                    + "message=avInfo content length is null");
                                        }
                                    } catch (Exception e) {
                                        Logger.error("avInfo", "code=" + status.code
                                                + "message=" + e.getLocalizedMessage());
                                    }
                                }

                                // Only the header response decides success. Quotes are stripped
                                // from the ETag, e.g. "abc" becomes abc, because the ETag becomes
                                // part of the local file name.
                                if (voidResponse.isSuccessful()) {
                                    long contentLength = getContentLength(voidResponse);
                                    String etag = getETag(voidResponse).replace("\"", "");
                                    return new DownLoadStatus.DownloadResult(totalSize, contentLength, etag);
                                } else {
                                    // Thrown inside the zip function, this reaches onError below,
                                    // not the listener directly.
                                    throw new DownloadException(voidResponse.code(), voidResponse.message());
                                }
                            }
                        });

        downloadInfoObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<DownLoadStatus.DownloadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DownLoadStatus.DownloadResult result) {
                        if (result != null) {
                            downloadFile(url, bean, result, listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Other exceptions, such as a NumberFormatException from a malformed
                        // Content-Length, are reported with code -1.
                        int code = e instanceof DownloadException ? ((DownloadException) e).getCode() : -1;
                        listener.onFail(bean.songNo, HTTP_ERROR_CODE, code, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 下载文件
     * */
    public void downloadFile (final String url, final DownloadBean bean,
                              final DownLoadStatus.DownloadResult downLoadResult, final DownloadListener listener) {

        // Runs the transfer as one chain on io threads. The first step decides the local path and
        // the Range start from the saved breakpoint, the second streams the body into the file,
        // and retryWhen replays both steps on a socket timeout. onDownloaded and onProgress are
        // called inside the chain; failures and an already complete file are reported by the
        // subscriber at the end.
        final CommonHttpService service = httpHelper.getCommonHttpService();

        final String downloadDir = bean.downloadDir;
        final String songNo = bean.songNo;
        // One BreakpointFile shared by both steps and the final subscriber: the first step opens
        // it, the second reads its length and path, and onError uses its path. A retry reopens the
        // same instance.
        final BreakpointFile breakpointFile = new BreakpointFile();

        // The local name is the URL's file name plus '.' and the ETag, so a different ETag leads
        // to a different path.
        final String fileName = StringUtil.getUrlFileName(url);

        Observable<String> downloadFileObservable = Observable.just(downLoadResult)//第一步赋值
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<DownLoadStatus.DownloadResult, ObservableSource<ResponseBody>>() {//检测
                    @Override
                    public ObservableSource<ResponseBody> apply(DownLoadStatus.DownloadResult downLoadResult) throws Exception {
                        String etag = downLoadResult.etag;
                        long fileLength = downLoadResult.contentLength;
                        // The avinfo size wins over Content-Length when positive. Example: avinfo
                        // 0 and Content-Length 5000 give 5000. A missing Content-Length (-1) with
                        // no avinfo size gives -1, and the chain errors below.
                        if(downLoadResult.avInfoSize > 0){
                            fileLength = downLoadResult.avInfoSize;
                        }
                        Logger.info("songNo=" + bean.songNo + "downLoadFile==:" + downLoadResult);
                        etag = etag.replace("\"", "");

                        File downloadDirFp = new File(downloadDir);
                        if (!downloadDirFp.exists()) {
                            downloadDirFp.mkdirs();
                        }

                        totalBytesRead = 0;

                        String path = downloadDirFp.getAbsolutePath() + "/" + fileName + "." + etag;
                        File file = new File(path);
                        // Canonical paths are compared, so a name whose resolved path leaves
                        // downloadDir, for instance through separators or '..' in the ETag, ends
                        // the chain with an error before the file is created.
                        if (!isInsideDir(downloadDirFp, file)) {
                            return Observable.error(new Exception("file path error!"));
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        if (fileLength < 0) {
                            return Observable.error(new Exception("fileLength error!"));
                        }
                        // Files under 1024 bytes get a breakpoint length equal to their size.
                        // Larger ones get 128 extra, so the stored downloaded count runs 128 ahead
                        // of the stream offset. Example: fileLength 10000 opens with 10128.
                        if (fileLength < 1024) {
                            breakpointFile.open(path, (int)(fileLength));//初始化下载断点文件
                        } else {
                            breakpointFile.open(path, (int)(fileLength + 128));
                        }
                        int headLength = breakpointFile.getDownloadedLength();

                        int startPosition = 0;
                        // 1152 is 1024 head bytes plus the 128 offset. Anything less means the
                        // head is not recorded as saved, so the count is reset and the download
                        // restarts at byte 0.
                        if (headLength < 1152) {
                            breakpointFile.setDownloadedLength(0);
                        } else {
                            // A count equal to the breakpoint length marks an earlier finished
                            // run. The exception skips the transfer, retryWhen passes it on, and
                            // the subscriber reports it as onDownloaded.
                            if (headLength == breakpointFile.getFileLength()) {//下载完成
                                throw new FileCompleteException("File has been download complete.");
                            } else {
                                // Example: a stored count of 5128 resumes the stream at byte 5000,
                                // requested as bytes=5000-.
                                startPosition = headLength - 128;//继续下载
                            }
                        }

                        // A stored count that puts the start past the expected length fails with
                        // code -30007 instead of requesting that range.
                        if (startPosition > fileLength) {
                            return Observable.error(new DownloadException(-30007,"Check before downloaded size"));
                        }

                        //bytes=开始位置-
                        String rangeString = "bytes=" + startPosition + "-";

                        Logger.info("rangeString:" + rangeString);
                        // The next step assumes the body begins at startPosition.
                        return service.downloadFileRxPartial(url, rangeString);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        String finalSongNo = null;//返回songNo
                        // This is the breakpoint length, so 128 above the stream size for files of
                        // 1024 bytes or more; progress percentages are computed against it.
                        long fileLength = breakpointFile.getFileLength();
                        String path = breakpointFile.getPath();
                        Logger.debug("path:" + path);

                        InputStream is = responseBody.byteStream();

                        ThunderDecrypt thunderDecrypt = new ThunderDecrypt();
                        byte[] head = new byte[1024];
                        try {
                            // The buffer is ThunderDecrypt.blockSize times a count clamped to
                            // 1..64, with 16 used when the count is unset or not positive. With
                            // 16, progress is checked every 4 buffers and breakpoints are saved
                            // every 16; with 64, every buffer and every 4. The clamp keeps both
                            // intervals at least 1.
                            int bufferCount = bean.bufferCount;
                            if (bufferCount <= 0) {
                                bufferCount = 16;
                            } else {
                                bufferCount = Math.min(bufferCount,64);
                            }

                            int unitBlockCount = ThunderDecrypt.blockSize;

                            int bufCount = unitBlockCount * bufferCount;
                            byte[] buf = new byte[bufCount];

                            int updateProgressTimes = 64 / bufferCount;
                            int saveBreakPointTimes = 256 / bufferCount;

                            // A stop requested before any data is read ends the attempt normally,
                            // and onComplete then clears the controller entry.
                            if(DownloadController.needStop(bean.id)){
                                Logger.info("stop download");
                                finalSongNo = songNo;
                                return finalSongNo;
                            }

                            // Small files skip thunderDecrypt and the breakpoint count: up to 1024
                            // raw bytes are written at the start of the file, and onDownloaded
                            // gets the breakpoint length.
                            if (fileLength < 1024) {
                                int smallLen = readFully(is, head, 0, 1024);
                                if(smallLen < 0) {
                                    throw new IOException("read data error!");
                                }
                                File downloadFile = new File(path);
                                RandomAccessFile rfile = new RandomAccessFile(downloadFile,"rw");
                                rfile.write(head, 0, smallLen);
                                rfile.close();
                                listener.onDownloaded(songNo, path, fileName, (int)(breakpointFile.getFileLength()));
                                finalSongNo = songNo;
                                return finalSongNo;
                            }

                            // Stream offset of the first byte in buf; recvTotal is this plus the
                            // buffer length and feeds progress and throttling.
                            long pos = 0;

                            Logger.debug("start download:" + path);
                            int headRecvLen = breakpointFile.getDownloadedLength();
                            int bufRecvLen;
                            // Resuming: the first 1024 bytes already on disk set up
                            // thunderDecrypt, with initCrypt's third argument true, and it then
                            // seeks to the stored count. pos is that count minus 128, which
                            // matches the Range start.
                            if (headRecvLen >= 1024) {
                                File downloadFile = new File(path);
                                RandomAccessFile rfile = new RandomAccessFile(downloadFile,"rw");
                                rfile.read(head);
                                rfile.close();
                                thunderDecrypt.initCrypt(head, true, true, path);
                                thunderDecrypt.seek(headRecvLen);
                                Logger.info("seek length:" + headRecvLen);
                                pos = headRecvLen - 128;
                                bufRecvLen = readFully(is, buf, 0, bufCount);
                            } else {
                                // Fresh start: all of the first 1024 stream bytes must arrive,
                                // otherwise the controller entry is cleared and the attempt fails.
                                headRecvLen = readFully(is, head, 0, 1024);
                                if (headRecvLen < head.length) {
                                    DownloadController.clearById(bean.id);
                                    throw new Exception("Read data failed! len:" + headRecvLen + ", head.length:" + head.length);
                                }
                                thunderDecrypt.initCrypt(head, true, false, path);
                                thunderDecrypt.fflush();
                                pos = 0;
                                // Counts 512 head bytes plus the 128 offset; the other 512 head
                                // bytes are copied to buf and counted by the loop's first pass.
                                breakpointFile.addDownloadedLength(512+128);
                                if (headRecvLen < 1024) {
                                    bufRecvLen = headRecvLen - 512;
                                    System.arraycopy(head, 512, buf, 0, bufRecvLen);
                                    pos = 0;
                                } else {
                                    bufRecvLen = headRecvLen - 512;
                                    System.arraycopy(head, 512, buf, 0, bufRecvLen);
                                    int readLength = readFully(is, buf, bufRecvLen, bufCount - bufRecvLen);//偏移缓存从512分开始，继续到下一块，不够就等等等
                                    // The stream ended right after the head, so the 512 copied
                                    // bytes are processed once and the file is finished without
                                    // entering the loop.
                                    if (readLength < 0) {
                                        boolean checkAuthCode = thunderDecrypt.encrypt(buf, bufRecvLen);
                                        if (!checkAuthCode) {
                                            throw new DownloadException(-3,"Check Auth Error!");
                                        }
                                        thunderDecrypt.release();
                                        breakpointFile.finish();
                                        listener.onDownloaded(songNo, path, fileName, (int)(breakpointFile.getFileLength()));
                                        finalSongNo = songNo;
                                        return finalSongNo;
                                    }
                                    // With pos 512, recvTotal becomes 512 + (512 + readLength),
                                    // i.e. the stream bytes consumed so far.
                                    pos = 512;
                                    bufRecvLen += readLength;
                                }
                            }

                            // speedLimitSecond is treated as bytes per second and capped at 6 MiB;
                            // dividing by 1000 gives bytes per millisecond, at least 1. Example:
                            // 6291456 gives 6291, and a limit of 500 gives 0, raised to 1.
                            int downloadSpeed = 6*1024*1024;
                            if (bean.speedLimitSecond >0) {
                                downloadSpeed = Math.min(bean.speedLimitSecond,6*1024*1024);
                            }
                            downloadSpeed = Math.max(1, downloadSpeed / 1000);
                            long lastTime = SystemClock.uptimeMillis();
                            long recvTotal = 0;
                            int lastProgress = -1;

                            long recvTimes = 0;
                            // Each pass processes the buffer read in the previous pass and then
                            // reads the next, so a final short buffer is processed before the -1
                            // read ends the loop.
                            while (true) {
                                // A false result from encrypt aborts with code -3; the catch below
                                // saves breakpoints before rethrowing.
                                boolean checkAuthCode = thunderDecrypt.encrypt(buf, bufRecvLen);
                                if (!checkAuthCode) {
                                    throw new DownloadException(-3,"Check Auth Error!");
                                }
                                thunderDecrypt.fflush();

                                breakpointFile.addDownloadedLength(bufRecvLen);
                                recvTotal = pos + bufRecvLen;
                                recvTimes++;

                                // Breakpoints are saved only every saveBreakPointTimes buffers, so
                                // a resume starts from the last save. A failed save aborts the
                                // attempt.
                                if (recvTimes % saveBreakPointTimes == 0) {
                                    if(!breakpointFile.saveBreakpoints()){
                                        throw new IOException("Download saveBreakpoints failed!");
                                    }
                                }
                                if (recvTimes % updateProgressTimes == 0) {
                                    // Example: recvTotal 5000 of fileLength 10128 gives 49; the
                                    // listener is called only when the percentage changes.
                                    int progress = (int)((recvTotal * 100) / fileLength);
                                    if (lastProgress != progress) {
                                        listener.onProgress(songNo, progress);
                                        lastProgress = progress;
                                    }
                                }

                                // Stop before the next read: breakpoints are saved so a later run
                                // can resume from here.
                                if(DownloadController.needStop(bean.id)){
                                    Logger.info("stop download");
                                    finalSongNo = songNo;
                                    try {
                                        thunderDecrypt.release();
                                        breakpointFile.saveBreakpoints();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return finalSongNo;
                                }

                                bufRecvLen = readFully(is, buf, 0, bufCount);
                                // Stop after a read: the buffer just read is dropped unprocessed
                                // and uncounted, and breakpoints are not saved here.
                                if(DownloadController.needStop(bean.id)){
                                    Logger.info("stop download after read");
                                    finalSongNo = songNo;
                                    try {
                                        thunderDecrypt.release();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return finalSongNo;
                                }

                                // 按本次读取的字节数限速
                                long nowTime = SystemClock.uptimeMillis();
                                long diff = nowTime - lastTime;
                                // Milliseconds this buffer should take at the limit, since
                                // recvTotal - pos is the processed buffer's length. The shortfall
                                // against elapsed time is slept, otherwise 1 ms. Example: 62910
                                // bytes at 6291 bytes/ms need 10 ms, so after 4 ms elapsed it
                                // sleeps 6.
                                long downloadTime = (recvTotal - pos) / downloadSpeed;
                                if (diff < downloadTime) {
                                    long sleepTime = downloadTime - diff;
                                    SystemClock.sleep(sleepTime);
                                } else {
                                    SystemClock.sleep(1);
                                }

                                pos = recvTotal;
                                lastTime = nowTime;
                                // End of stream: thunderDecrypt and the breakpoint file are closed
                                // out, and onDownloaded reports the breakpoint length, which for
                                // large files includes the 128 extra.
                                if (bufRecvLen < 0) {
                                    try {
                                        thunderDecrypt.release();
                                        breakpointFile.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Logger.debug("onDownloaded:" + path);
                                    listener.onDownloaded(songNo, path, fileName, (int)(breakpointFile.getFileLength()));
                                    break;
                                }

                            }

                        } catch (Exception e) {

                            // Releases and saves progress before rethrowing, so retryWhen or the
                            // subscriber sees the original exception and a retry can resume from
                            // the saved count.
                            e.printStackTrace();
                            try {
                                thunderDecrypt.release();
                                breakpointFile.saveBreakpoints();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            throw e;
                        } finally {
                            try {
                                // Closes the body stream on every exit from the try, including
                                // stops and early returns.
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        finalSongNo = songNo;
                        return finalSongNo;
                    }
                })
                .retryWhen(new RetryWithDelay(3, 300));


        // retryWhen above resubscribes the whole chain up to 3 times after 300 ms, and only for
        // SocketTimeoutException; every other error reaches onError here. onNext does nothing
        // because the listener was already told inside the chain.
        downloadFileObservable.subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String songNo) {

            }

            @Override
            public void onError(Throwable e) {
                // Each terminal path clears the controller entry for bean.id.
                // FileCompleteException counts as success, DownloadException keeps its code, and
                // any other error is reported with -1.
                DownloadController.clearById(bean.id);
                if (e instanceof FileCompleteException) {
                    listener.onDownloaded(songNo, breakpointFile.getPath(), fileName, (int)(breakpointFile.getFileLength()));
                } else if (e instanceof DownloadException) {
                    listener.onFail(songNo, FileDownloader.DOWNLOAD_ERROR_CODE, ((DownloadException) e).getCode(), e.getMessage());
                } else {
                    listener.onFail(songNo, FileDownloader.DOWNLOAD_ERROR_CODE, -1, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                DownloadController.clearById(bean.id);
            }
        });
    }


    /**
     * Returns the raw ETag header, or an empty string when it is absent, in which case the local
     * file name ends with a bare '.'.
     */
    public String getETag(Response response) {
        return response.raw().header("ETag", "");
    }

    /**
     * Adds a trailing separator before comparing, so /data/dl2/x does not count as inside
     * /data/dl. Canonical paths resolve '..' and symbolic links first.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

}
