/*
 * Reads an HTTP resource through OkHttp as a CacheDataSource. open issues a GET and keeps the body
 * stream. seek reopens with a Range header from an offset. read pulls bytes while bytesRead tracks
 * the absolute position. A timeout or protocol error during a read reopens at the exact byte
 * reached and retries, limited by elapsed time or attempt count. close sets stopped, which fails
 * later reads, and tears the connection down on another thread. open must come first, since seek
 * and the retries reuse its url.
 */
package com.pelmezo.ktv;

import android.os.SystemClock;
import android.util.Log;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.thunderstream.HttpClientManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpMediaDataSource implements CacheDataSource {

    /**
     * Guards replacing responseBody and stream while reads use the stream.
     */
    private final Object lock;
    /**
     * Set once by close and never cleared, so a closed source cannot be reused.
     */
    private boolean stopped;
    private Call call;
    private String url;
    private InputStream stream = null;
    private ResponseBody responseBody = null;
    private OkHttpClient httpClient;
    /**
     * Length of the latest response; after a ranged reopen it is the number of bytes left from
     * that offset.
     */
    private long contentLength = 0;
    /**
     * Full length taken from open only; seeks and reopens leave it unchanged.
     */
    private long totalSize = 0;
    /**
     * Absolute byte offset reached: set by seek and advanced by positive reads. Retries reopen
     * from it.
     */
    private long bytesRead = 0;
    private String etag = "";

    public HttpMediaDataSource() {
        stream = null;
        responseBody = null;
        contentLength = 0;
        totalSize = 0;
        bytesRead = 0;
        etag = "";

        lock = new Object();
        stopped = false;
        call = null;
        url = null;

        try {
            // If this throws, httpClient stays null, and open and every reopen return -1.
            httpClient = HttpClientManager.getInstance().getClient();
        }catch (Exception e){
            Logger.error("HttpMediaIO", "create okHttpClient error ,ex is " + e.toString());
        }

    }

    @Override
    public String getName() {
        return "HttpMediaIO";
    }

    @Override
    public synchronized int open(String http) throws IOException {
        url = http;
        if (httpClient == null) {
            Logger.error("HttpMediaIO", "okHttpClient is null");
            return -1;
        }
        Request request = new Request.Builder().url(url).method("GET", null).build();
        call = httpClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            etag = response.header("ETag", "");
            totalSize = contentLength = response.body().contentLength();
            Logger.debug(response.headers().toString());
            synchronized (lock) {
                responseBody = response.body();
                stream = responseBody.byteStream();
            }
            if (stream != null) {
                return 0;
            }
        } else {
            Log.d("HttpMediaIO", "response is not successful, http code:" + response.code());
            response.close();
        }
        return -1;
    }

    /**
     * Closes the previous body before requesting a new one. A 206 response counts as successful.
     */
    private int openAtOffset(long offset) throws IOException {
        if (httpClient == null) {
            Logger.error("HttpMediaIO", "okHttpClient is null");
            return -1;
        }

        if (responseBody != null) {
            responseBody.close();
            responseBody = null;
        }

        // Requests from offset to the end; for example, offset 1000 sends bytes=1000-.
        Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + offset + "-").method("GET", null).build();
        call = httpClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            contentLength = response.body().contentLength();
            synchronized (lock) {
                responseBody = response.body();
                stream = responseBody.byteStream();
            }
            if (stream != null) {
                return 0;
            }
        } else {
            response.close();
            return -1;
        }
        return -1;
    }

    @Override
    public synchronized long seek(long offset) throws IOException {
        int ret = -1;
        while (true) {
            try {
                ret = openAtOffset(offset);
                if (!stopped) {
                    break;
                } else {
                    if (responseBody != null) {
                        responseBody.close();
                        responseBody = null;
                    }
                    Logger.debug("seek but is stop, after close responseBody");
                    if (call != null) {
                        call.cancel();
                        call = null;
                    }
                    Logger.debug("after cancel call");
                    ret = -1;
                    break;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (stopped) {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        if (ret < 0) {
            return -1;
        }
        bytesRead = offset;
        return offset;
    }

    /**
     * Reopens at bytesRead + readOffset, where the failed read stopped, and reads into the same
     * slot. Failures repeat until timeout whole seconds have passed since the first attempt, then
     * the exception is rethrown. Example: with timeout 6, a failure 6 s after the start is thrown.
     */
    private int readWithTimeoutRetry(byte[] buffer, int initOffset, int readOffset, int length, int timeout) throws IOException{
        int ret = -1;
        long start_time = System.nanoTime();
        long pass_time = 0;
        while (!stopped) {
            try {
                ret = openAtOffset(bytesRead + readOffset);
                if (ret < 0)
                    return -1;
            } catch (UnknownHostException | SocketTimeoutException e) {
                e.printStackTrace();
                pass_time = (System.nanoTime() - start_time) / 1000000000L;
                Logger.debug("reopen passTime:" + pass_time + ", timeout:" + timeout);
                if (pass_time >= timeout) {
                    throw e;
                }
                continue;
            }
            try {
                ret = stream.read(buffer, initOffset + readOffset, length);
                return ret;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                pass_time = (System.nanoTime() - start_time) / 1000000000L;
                Logger.debug("read passTime:" + pass_time + ", timeout:" + timeout);
                if (pass_time >= timeout) {
                    throw e;
                }
            }
        }
        return -1;
    }

    /**
     * Same reopen-and-read pattern, but limited by attempt count. With max_retry 3, the third
     * failed reopen or read rethrows.
     */
    private int readWithEndRetries(byte[] buffer, int initOffset, int readOffset, int length, int max_retry) throws IOException {
        int ret = -1;
        int retryCount = 0;
        while (!stopped) {
            try {
                ret = openAtOffset(bytesRead + readOffset);
                if (ret < 0)
                    return -1;
            } catch (UnknownHostException | SocketTimeoutException e) {
                e.printStackTrace();
                ++retryCount;
                Logger.debug("reopen readWhileEndStream:" + retryCount + ", endStreamCount:" + max_retry);
                if (retryCount >= max_retry) {
                    throw e;
                }
                continue;
            }
            try {
                ret = stream.read(buffer, initOffset + readOffset, length);
                return ret;
            } catch (SocketTimeoutException | ProtocolException e) {
                e.printStackTrace();
                ++retryCount;
                Logger.debug("reopen readWhileEndStream:" + retryCount + ", endStreamCount:" + max_retry);
                if (retryCount >= max_retry) {
                    throw e;
                }
                continue;
            }
        }
        return -1;
    }

    /**
     * Fills buf from initOffset with up to readSize bytes, stopping early at end of stream.
     * Returns 0 if no stream is open.
     */
    private int readChunked(byte[] buf, int initOffset, int readSize) throws IOException {
        int readOffset;
        int ret = -1;
        int readLen = 0, step = 1024;
        int readTimeoutRetryCount = 3;
        int total_timeout = 0;
        if (stream == null) {
            return 0;
        }

        readOffset = 0;
        while (readOffset != readSize) {
            // Example: readSize 2500 reads in steps of 1024, 1024 and 452.
            readLen = Math.min(step, (readSize - readOffset));
            if (stopped) {
                return -1;
            }
            // The retry helpers call openAtOffset, which takes lock again; this works because Java
            // monitors are reentrant.
            synchronized (lock) {
                if (stream == null)
                    break;
                try {
                    ret = stream.read(buf, initOffset + readOffset, readLen);
                } catch (SocketTimeoutException | ProtocolException e) {
                    e.printStackTrace();
                    //考虑进行n秒的等待（继续检查是否取消）--小于超时定义
                    if (e instanceof ProtocolException) {
                        ret = readWithEndRetries(buf, initOffset, readOffset, readLen, readTimeoutRetryCount);
                    } else {
                        // The result is passed on as a number of seconds, since
                        // readWithTimeoutRetry compares it with elapsed whole seconds.
                        total_timeout = HttpClientManager.getInstance().getReadTimeout() - 4;
                        ret = readWithTimeoutRetry(buf, initOffset, readOffset, readLen, total_timeout);
                    }
                }
            }
            if (ret == 0) {
                return 0;
            } else if (ret < 0) {
                int result = 0;
                if (bytesRead + readOffset != totalSize) {
                    Logger.error("readLength：" + bytesRead + " + readLen:0 != contentLength:" + contentLength);
                } else {
                    result = readOffset;
                }
                if (result == 0) {
                    result = ret;
                }
                return result;
            }
            readOffset += ret;
        }
        return readOffset;
    }

    @Override
    public synchronized int read(byte[] buffer, int init_offset, int _size) throws IOException {
        int ret = 0;
        if (stopped) {
            return -1;
        }
        int end = _size;
        ret = readChunked(buffer, init_offset, end);
        if (ret > 0) {
            bytesRead += ret;
        }
        return ret;
    }

    @Override
    public void close() {
        bytesRead = 0;
        contentLength = 0;
        if (stopped) return;
        stopped = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // currentThreadTimeMillis measures this thread's CPU time, so the logged durations
                // are not wall-clock time.
                long pass_time = SystemClock.currentThreadTimeMillis();
                try {
                    if (responseBody != null) {
                        responseBody.close();
                        responseBody = null;
                    }
                    Logger.debug("responseBody close pass:" + (SystemClock.currentThreadTimeMillis() - pass_time));
                    if (call != null) {
                        call.cancel();
                        call = null;
                    }
                    Logger.debug("cancel pass:" + (SystemClock.currentThreadTimeMillis() - pass_time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.debug("close pass:" + (SystemClock.currentThreadTimeMillis() - pass_time));
            }
        }).start();
    }

    @Override
    public long getSize() {
        // Returns the length from open; seek does not change it.
        return totalSize;
    }


    public String getEtag() {
        return etag;
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    public long getContentLength() {
        return this.contentLength;
    }
}
