/*
 * Serves a remote media file from a local cache file that a background worker fills over HTTP, so
 * reads and seeks go to the cache while the download runs. open opens the HTTP source, names the
 * cache after the URL file name and ETag, starts one DownloadWorker thread and waits for its
 * cache-open result. The worker passes HTTP blocks to ThunderDecrypt with the cache path, saves
 * BreakpointFile progress so a later open can resume, and takes seek and close commands on one
 * queue, replying 0 or -1 on another. Cache position p maps to HTTP offset p - 128.
 */
package com.pelmezo.ktv;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.android.stb.util.string.StringUtil;
import com.pelmezo.player.playerjni.thunderapi.ThunderDecrypt;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThunderDownloadStream implements CacheDataSource {

    private CacheDownloadListener listener = null;
    private HttpMediaDataSource httpSource;
    /**
     * Shared between threads: the worker writes it and saves its breakpoints, while read, seek and
     * close use it from the caller's thread.
     */
    private BreakpointFile cacheFile;
    /**
     * Set by open; read and seek use it without a null check, so open must have started the worker
     * before either is called.
     */
    private DownloadWorker worker = null;
    /**
     * localPath and fileName are set by open before the worker thread starts; the worker then uses
     * localPath to create and open the cache file.
     */
    private String localPath;
    private String fileName;

    private DownloadBean downloadBean;

    /**
     * Fallback directory when there is no DownloadBean or its downloadDir is empty.
     */
    private static final String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.thunder/tmp/" +
            "video";

    private String downloadDirectory;

    /**
     * Only builds the helper objects and chooses the directory, creating it with its parents when
     * it is missing; no network or cache-file access happens until open.
     */
    public ThunderDownloadStream(DownloadBean downloadBean, CacheDownloadListener listener) {
        this.listener = listener;
        httpSource = new HttpMediaDataSource();
        cacheFile = new BreakpointFile();
        this.downloadBean = downloadBean;
        if (downloadBean == null || TextUtils.isEmpty(downloadBean.downloadDir)) {
            downloadDirectory = DEFAULT_DIR;
        } else {
            downloadDirectory = downloadBean.downloadDir;
        }
        File downloadDir = new File(downloadDirectory);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    /**
     * Marks the cache complete, then reports path, name and length; the long length is cast to int
     * for the listener, and no callback is made when listener is null.
     */
    private void finishDownload() throws IOException {
        cacheFile.finish();
        if (listener != null) {
            listener.onCacheFileDownloaded(localPath, fileName, (int) cacheFile.getLength());
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Returns -1 once the worker has stopped, even if bytes already in the cache could still
        // be read; otherwise reads from the cache file at its current position.
        if (worker.stopped) {
            Logger.error("download is stopped! read return -1");
            return -1;
        }
        return cacheFile.read(b, off, len);
    }

    /**
     * Queues "close" so the worker saves its breakpoints and exits after its current block,
     * closing the connection. Setting stopped makes read and seek fail at once.
     */
    @Override
    public void close() throws IOException {
        if (worker != null) {
            worker.getCommandQueue().offer(new Pair<String, Integer>("close", 1));
            worker.stopped = true;
        }
        // These run whether or not open ever started a worker.
        cacheFile.stop();
        cacheFile.close();
    }

    @Override
    public long getSize() {
        // Reports 128 bytes more than the HTTP size, matching the length the worker gives the
        // cache file; a 10,000-byte resource gives 10,128.
        return httpSource.getSize() + 128;
    }

    @Override
    public String getSourceUrl() {
        return null;
    }

    @Override
    public int open(String uri) throws IOException {
        // A negative HTTP result is returned unchanged and no worker is started.
        int ret = httpSource.open(uri);
        if (ret < 0) {
            return ret;
        } else {
            fileName = StringUtil.getUrlFileName(uri);
            // The cache name is the directory, the URL file name, a dot and the ETag without
            // quotes: file a.mp4 with ETag "abc" gives a.mp4.abc, so the same ETag reopens the
            // same file and its breakpoints while a changed ETag starts a new one.
            String mediaPathTmp = new File(downloadDirectory).getAbsolutePath() + "/" + fileName;
            localPath = mediaPathTmp + "." + httpSource.getEtag().replace("\"", "");
            LinkedBlockingQueue<Integer> resultQueue = new LinkedBlockingQueue<>();
            LinkedBlockingQueue<Pair<String, Integer>> commandQueue = new LinkedBlockingQueue<>();
            worker = new DownloadWorker(resultQueue, commandQueue);
            Thread thread = new Thread(worker);
            thread.start();
            try {
                // The worker's first offer is its cache-open status, so this take gets it before
                // any seek reply; -1 means the cache file could not be opened.
                Integer result = resultQueue.take();
                if (result < 0) {
                    return -1;
                }
            } catch (InterruptedException e) {
                // An interrupt here is only printed, and open then returns the HTTP result as
                // success.
                e.printStackTrace();
            }
            return ret;
        }
    }

    @Override
    public long seek(long position) throws IOException {
        Logger.d("seek l:" + position);
        long ret = cacheFile.seek((int) position);
        if (ret < 0) {
            Logger.error("file seek error! ret:" + ret);
            return -1;
        } else if (worker.ready) {
            return ret;
        } else if (worker.stopped) {
            Logger.error("download is stopped! seek return -1");
            return -1;
        } else {
            // The worker reads commands only between blocks, so the 10 s wait covers the rest of
            // its current block plus its HTTP seek.
            worker.getCommandQueue().offer(new Pair<>("seek", (int) position));
            Integer result;
            try {
                // The result queue also carries the worker's other replies, so whatever value is
                // at its head is taken as the answer.
                result = worker.resultQueue.poll(10, TimeUnit.SECONDS);
                if (result == null) {
                    Logger.error("result is null, 10s timeout");
                    return -1;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return -1;
            }
            if (result < 0) {
                return -1;
            }
            return ret;
        }
    }

    /**
     * Runs once per open on its own thread and does all HTTP reads. Its replies on resultQueue are
     * the cache-open status first, then 0 or -1 for each seek command and on finishing or failing.
     * ready means the cache alone can serve reads and seeks; stopped means the run has ended or is
     * ending and makes read and seek fail.
     */
    private class DownloadWorker implements Runnable {
        private LinkedBlockingQueue<Integer> resultQueue;
        private LinkedBlockingQueue<Pair<String, Integer>> commandQueue;

        /**
         * Both flags are volatile because the worker writes them while read and seek check them on
         * the caller's thread; close also writes stopped.
         */
        private volatile boolean ready = false;
        private volatile boolean stopped = false;


        private DownloadWorker(LinkedBlockingQueue<Integer> resultQueue, LinkedBlockingQueue<Pair<String, Integer>> commandQueue) {
            this.resultQueue = resultQueue;
            this.commandQueue = commandQueue;
        }

        public LinkedBlockingQueue<Pair<String, Integer>> getCommandQueue() {
            return commandQueue;
        }

        @Override
        public void run() {
            // One decryptor per run; most exits call release on it, including the IOException
            // handler.
            ThunderDecrypt decrypt = new ThunderDecrypt();
            try {
                File tmpf = new File(localPath);
                Logger.debug("filepath:" + localPath);
                // Creates an empty file when it is missing, so the cache file has something to
                // open.
                if (!tmpf.exists()) {
                    tmpf.createNewFile();
                }
                // The cache is opened with the full planned length, the HTTP size plus 128.
                cacheFile.open(localPath, (int) (httpSource.getSize() + 128));
                // A non-zero status is a failed open: the -1 makes open return -1, and the run
                // ends without reading HTTP.
                if (cacheFile.getStatus() != 0) {
                    stopped = true;
                    cacheFile.stop();
                    resultQueue.offer(-1);
                    return;
                }
                // Releases open, which is waiting on the queue; everything after this runs while
                // the caller may already read and seek.
                resultQueue.offer(0);
                long cacheFileSize = cacheFile.getLength();
                final String path = cacheFile.getPath();
                Logger.debug("path:" + path);
                // head holds the first 1024 bytes of the stream; buffer holds sixteen decryptor
                // blocks per HTTP read.
                byte[] head = new byte[1024];
                byte[] buffer = new byte[ThunderDecrypt.blockSize * 16];
                // A cache length under 1024 bytes: one HTTP read of up to 1024 bytes is written
                // as-is at the start of the cache file, without ThunderDecrypt or finishDownload,
                // and the run ends with ready set, or with stopped if the read failed.
                if (cacheFileSize < 1024) {
                    // read head
                    int len = httpSource.read(head, 0, 1024);
                    if (len < 0) {
                        Logger.error("read data error!");
                        stopped = true;
                        cacheFile.stop();
                    } else {
                        File file = new File(path);
                        RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
                        accessFile.write(head, 0, len);
                        accessFile.close();
                        ready = true;
                    }
                    return;
                } else {
                    // Otherwise the download resumes at the position the breakpoints report as
                    // next to fetch; if that is already the cache length, it finishes with no HTTP
                    // read and no further reply.
                    int toDownloadPos = cacheFile.getToDownloadPos();
                    Logger.debug("start download:" + path + ", to download pos:" + toDownloadPos);
                    long pos = toDownloadPos;
                    if (pos == cacheFile.getLength()) {
                        ready = true;
                        finishDownload();
                        return;
                    }
                    int readLen;
                    // startPos is the HTTP offset of buffer's first byte and is advanced by
                    // readLen after each block, so after a block the cache's next position should
                    // equal startPos + 128. It starts at 512 because a fresh download takes HTTP
                    // bytes 0 to 511 as the header.
                    long startPos = 512;
                    // From 1024 on the header is already in the cache: it is read back to set up
                    // the decryptor with its third flag true, the decryptor is moved to pos, and
                    // HTTP jumps to pos - 128, so pos 5,128 fetches from HTTP offset 5,000.
                    if (toDownloadPos >= 1024) {
                        File file = new File(path);
                        RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
                        accessFile.read(head);
                        accessFile.close();
                        decrypt.initCrypt(head, true, true, path);
                        decrypt.seek(pos);
                        Logger.debug("seek length:" + toDownloadPos);
                        startPos = toDownloadPos - 128;
                        long ret = httpSource.seek(startPos);
                        if (ret < 0) {
                            Logger.error("http seek error, ret:" + ret);
                            decrypt.release();
                            stopped = true;
                            cacheFile.stop();
                            return;
                        } else {
                            cacheFile.setDownloadPos(toDownloadPos);
                        }
                        readLen = httpSource.read(buffer, 0, buffer.length);
                    } else {
                        int len = httpSource.read(head, 0, head.length);
                        if (len < head.length) {
                            throw new IOException("Read data failed! len:" + len + ", head.length:" + head.length);
                        }
                        decrypt.initCrypt(head, true, false, path);
                        decrypt.fflush();
                        Logger.debug("init head end");
                        // The header counts for 640 cache bytes, the 128 extra bytes plus HTTP
                        // bytes 0 to 511, so the next cache position is 640 = 512 + 128.
                        cacheFile.addDownloaded(128 + 512);
                        // Breakpoints must be saved before more data is read; if saving fails the
                        // run stops with -1.
                        if (cacheFile.saveBreakpoints()) {
                            if (len < head.length) {
                                int nl = len - 512;
                                readLen = nl;
                                System.arraycopy(head, 512, buffer, 0, nl);
                            } else {
                                // HTTP bytes 512 to 1023 from the header open the first block, and
                                // the read fills the rest of buffer after them.
                                int nl = len - 512;
                                readLen = nl;
                                System.arraycopy(head, 512, buffer, 0, nl);
                                len = httpSource.read(buffer, readLen, buffer.length - readLen);
                                // A negative read means the stream ended inside the first block:
                                // the gathered bytes go through encrypt in one call and the
                                // download finishes; a false result stops the run with the
                                // authorization-failure exception.
                                if (len < 0) {
                                    if (decrypt.encrypt(buffer, readLen)) {
                                        decrypt.release();
                                        ready = true;
                                        finishDownload();
                                        return;
                                    } else {
                                        stopped = true;
                                        cacheFile.stop();
                                        resultQueue.offer(-1);
                                        throw new IOException("Check auth failed! Stop download file cache!");
                                    }
                                } else {
                                    readLen += len;
                                }
                            }
                        } else {
                            stopped = true;
                            cacheFile.stop();
                            resultQueue.offer(-1);
                            throw new IOException("Download saveBreakpoints failed!");
                        }
                    }
                    int offset;
                    // offset, passed to every encryptRange call, is speedLimitSecond capped at 6
                    // MiB and divided by 1000: 2,000,000 gives 2000, and no bean or a limit of
                    // zero or less gives 6,291,456 / 1000 = 6291.
                    if (downloadBean != null && downloadBean.speedLimitSecond > 0) {
                        offset = Math.min(downloadBean.speedLimitSecond, 1024 * 1024 * 6) / 1000;
                    } else {
                        offset = 1024 * 1024 * 6 / 1000;
                    }

                    // Counts blocks written in sequence; breakpoints are saved on every eighth
                    // one.
                    long count = 0;
                    // Each pass writes one block. If encryptRange returns false, the download stops
                    // as an authorization failure.
                    do {
                        if (decrypt.encryptRange(buffer, readLen, offset)) {
                            decrypt.fflush();
                            cacheFile.addDownloaded(readLen);
                            startPos += readLen;
                            // poll does not block and at most one command is handled per block, so
                            // a seek or close waits until the current block is written.
                            Pair<String, Integer> command = commandQueue.poll();
                            if (command != null) {
                                switch (command.first) {
                                    case "seek":
                                        // Progress is saved before the jump so the blocks written
                                        // so far are kept.
                                        if (!cacheFile.saveBreakpoints()) {
                                            stopped = true;
                                            cacheFile.stop();
                                            resultQueue.offer(-1);
                                            throw new IOException("Download saveBreakpoints failed!");
                                        }
                                        // getRealSeekPos turns the requested cache position into
                                        // the one the download restarts from; if that is the cache
                                        // length, the run finishes with a 0 reply and no HTTP
                                        // seek.
                                        toDownloadPos = cacheFile.getRealSeekPos(command.second);
                                        pos = toDownloadPos;
                                        if (pos == cacheFile.getLength()) {
                                            decrypt.release();
                                            finishDownload();
                                            ready = true;
                                            resultQueue.offer(0);
                                            return;
                                        }
                                        Logger.debug("need seek len:" + command.second + ", real seek len:" + toDownloadPos);
                                        // The seek's return value becomes startPos, so the later
                                        // startPos + 128 check compares against the offset the
                                        // HTTP source reports.
                                        startPos = httpSource.seek(toDownloadPos - 128);
                                        if (startPos < 0) {
                                            Logger.error("http seek error, ret:" + startPos);
                                            decrypt.release();
                                            stopped = true;
                                            cacheFile.stop();
                                            resultQueue.offer(-1);
                                            return;
                                        } else {
                                            decrypt.fflush();
                                            decrypt.seek(pos);
                                            cacheFile.setDownloadPos(toDownloadPos);
                                            // This 0 answers the seek call that is waiting on the
                                            // queue.
                                            resultQueue.offer(0);
                                        }

                                        break;
                                    case "close":
                                        Logger.error("http close");
                                        // Progress is saved before ending, so a later open with
                                        // the same ETag resumes from here.
                                        decrypt.release();
                                        cacheFile.saveBreakpoints();
                                        stopped = true;
                                        cacheFile.stop();
                                        resultQueue.offer(-1);
                                        return;
                                }
                            } else {
                                // With no command, the breakpoints may name a next position other
                                // than where HTTP stands, and HTTP is then moved there: next
                                // position 50,128 with startPos 40,000 seeks HTTP to 50,000. A
                                // next position equal to the cache length means everything is
                                // written, and the loop is left.
                                toDownloadPos = cacheFile.getToDownloadPos();
                                pos = toDownloadPos;
                                if (pos == cacheFile.getLength()) {
                                    break;
                                } else if (pos != startPos + 128) {
                                    Logger.info("toDownloadPos:" + (cacheFile.getToDownloadPos() - 128) + ", currentLength:" + startPos);
                                    if (!cacheFile.saveBreakpoints()) {
                                        stopped = true;
                                        cacheFile.stop();
                                        resultQueue.offer(-1);
                                        throw new IOException("Download saveBreakpoints failed!");
                                    }
                                    startPos = httpSource.seek(toDownloadPos - 128);
                                    if (startPos < 0) {
                                        Logger.error("http seek error, ret:" + startPos);
                                        decrypt.release();
                                        stopped = true;
                                        cacheFile.stop();
                                        resultQueue.offer(-1);
                                        return;
                                    } else {
                                        Logger.error("http seek end, pos:" + toDownloadPos);
                                        decrypt.seek(pos);
                                        cacheFile.setDownloadPos(toDownloadPos);
                                    }
                                } else {
                                    count++;
                                    if (count % 8 == 0) {
                                        if (!cacheFile.saveBreakpoints()) {
                                            stopped = true;
                                            cacheFile.stop();
                                            resultQueue.offer(-1);
                                            throw new IOException("Download saveBreakpoints failed!");
                                        }
                                    }
                                }
                            }
                            // Fetches the block for the next pass.
                            readLen = httpSource.read(buffer, 0, buffer.length);
                            // reach to file end
                            if (readLen < 0) {
                                // A negative read counts as end of stream only when bytes read
                                // equal the content length; then a complete cache leaves the loop,
                                // and otherwise HTTP jumps back to the first position still
                                // missing and reading goes on. In any other case readLen stays
                                // negative and the loop condition ends the loop.
                                if (httpSource.getBytesRead() == httpSource.getContentLength()) {
                                    toDownloadPos = cacheFile.getToDownloadPos();
                                    pos = toDownloadPos;
                                    if (pos == cacheFile.getLength()) {
                                        break;
                                    } else {
                                        Logger.error("read to file end, return to first breakpoint, pos:" + toDownloadPos);
                                        if (!cacheFile.saveBreakpoints()) {
                                            stopped = true;
                                            cacheFile.stop();
                                            resultQueue.offer(-1);
                                            throw new IOException("Download saveBreakpoints failed!");
                                        }
                                        startPos = httpSource.seek(toDownloadPos - 128);
                                        if (startPos < 0) {
                                            Logger.error("http seek error, ret:" + startPos);
                                            decrypt.release();
                                            stopped = true;
                                            cacheFile.stop();
                                            resultQueue.offer(-1);
                                            return;
                                        } else {
                                            Logger.error("http seek end, pos:" + toDownloadPos);
                                            decrypt.fflush();
                                            decrypt.seek(pos);
                                            cacheFile.setDownloadPos(toDownloadPos);
                                            readLen = httpSource.read(buffer, 0, buffer.length);
                                        }
                                    }
                                }
                            }
                            // close sets stopped from the caller's thread as well as queueing its
                            // command; this check ends the run when the flag is seen first.
                            if (stopped) {
                                decrypt.release();
                                cacheFile.stop();
                                resultQueue.offer(-1);
                                return;
                            }
                        } else {
                            stopped = true;
                            cacheFile.stop();
                            resultQueue.offer(-1);
                            throw new IOException("Check auth failed! Stop download file cache!!");
                        }
                    } while (readLen >= 0);
                    // Errors here are logged and stop the worker with a -1 reply. ready is set after
                    // finishDownload, so a failure there leaves ready false.
                    try {
                        decrypt.release();
                        finishDownload();
                        ready = true;
                        resultQueue.offer(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopped = true;
                        resultQueue.offer(-1);
                    }
                }
                Logger.debug("onDownloaded:" + path);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    decrypt.release();
                    cacheFile.saveBreakpoints();
                    stopped = true;
                    cacheFile.stop();
                    resultQueue.offer(-1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } finally {
                // The worker is the stream's only reader, so its connection ends with it.
                httpSource.close();
            }
        }
    }
}
