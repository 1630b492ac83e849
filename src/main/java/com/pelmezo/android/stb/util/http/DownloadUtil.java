/*
 * Downloads a URL into a directory and returns the finished file's absolute path, or null on any
 * failure. Bytes are first appended to a "<name>.part" file, and that file is renamed to the final
 * name only after the whole body has been written. When a .part file already exists, a HEAD probe
 * with a Range header decides between resuming from its current length and deleting it to start
 * over. Callers for the same target path take a shared string-keyed lock, and one lazily created
 * OkHttp client is reused across calls.
 */
package com.pelmezo.android.stb.util.http;

import com.pelmezo.android.stb.util.concurrent.StringLock;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    /**
     * The lock is taken with the target path as its key for the whole check, download and rename
     * sequence, and it is released in the finally block.
     */
    private static final StringLock LOCK = new StringLock();

    // 使用单例的 OkHttp 客户端，避免每次调用都创建新的实例
    private static OkHttpClient sSharedClient;

    /**
     * Passing -1 for both timeouts makes the method use the shared client unchanged.
     */
    public static String downloadFileSync(String rootPath, String url) {
        return downloadFileSync(rootPath, url, null, -1, -1);
    }

    public static String downloadFileSync(String rootPath, String url, String fileName) {
        return downloadFileSync(rootPath, url, fileName, -1, -1);
    }

    /**
     * 使用 OkHttp 流式下载，支持断点续传
     *
     * @param rootPath             缓存文件目录
     * @param url                  下载的网络数据地址的URL
     * @param fileName             缓存名称
     * @param connectTimeoutMillis 连接超时时间（毫秒），小于等于0时不设置
     * @param readTimeoutMillis    读取超时时间（毫秒），小于等于0时不设置
     * @return 下载完成的文件绝对路径，失败时返回 null
     */
    public static String downloadFileSync(String rootPath, String url, String fileName, long connectTimeoutMillis, long readTimeoutMillis) {
        if (StringUtil.isNull(rootPath) || StringUtil.isNull(url)) {
            return null;
        }

        // 获取缓存文件名
        if (StringUtil.isNull(fileName)) {
            // The name falls back to one derived from the URL. If that is empty too, there is
            // nothing to save to and the method returns null.
            fileName = StringUtil.getUrlFileName(url);
        }
        if (StringUtil.isNull(fileName)) {
            return null;
        }

        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            if (!rootFile.mkdirs()) {
                return null;
            }
        }
        // 如果文件已存在则直接返回，否则进行下载
        String name = rootPath + "/" + fileName;
        // The lock is taken only after the directory exists and is held until the finally block,
        // even on the early returns below.
        LOCK.lock(name);
        try {
            File file = new File(rootFile, fileName);
            // The final name only appears after a complete write and rename, so its presence is
            // treated as a finished download and no request is made.
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            // 未完成的下载保存在 .part 临时文件中
            File tempFile = new File(rootFile, fileName + ".part");

            // 获取已下载的大小（用于断点续传）
            long downloadedLength = 0;
            if (tempFile.exists()) {
                downloadedLength = tempFile.length();
            }

            // 使用单例的 OkHttp 客户端，复用连接池和线程池
            OkHttpClient client;
            // Lazy initialisation is guarded by the class monitor so concurrent first calls create
            // only one client.
            synchronized (DownloadUtil.class) {
                if (sSharedClient == null) {
                    sSharedClient = new OkHttpClient();
                }
            }

            // With (5000, -1) the derived client gets a 5 s connect timeout and keeps the shared
            // read timeout. A derived builder shares the original's connection pool.
            if (connectTimeoutMillis >= 0 || readTimeoutMillis >= 0) {
                OkHttpClient.Builder builder = sSharedClient.newBuilder();
                if (connectTimeoutMillis > 0) {
                    builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
                }
                if (readTimeoutMillis > 0) {
                    builder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
                }
                client = builder.build();
            } else {
                client = sSharedClient;
            }

            // 如果临时文件存在且大小大于0，尝试断点续传
            boolean supportRange = false;
            // Resuming is attempted only when a partial file with bytes exists. Only a 206 reply
            // to the HEAD probe counts as Range support, and a network error during the probe
            // counts as no support.
            if (downloadedLength > 0) {
                // 发送 HEAD 请求检查服务器是否支持 Range
                Request headRequest = new Request.Builder()
                        .url(url)
                        .header("Range", "bytes=" + downloadedLength + "-")
                        .head()
                        .build();
                try {
                    Response headResponse = client.newCall(headRequest).execute();
                    if (headResponse.isSuccessful() && headResponse.code() == 206) {
                        supportRange = true;
                    }
                    headResponse.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 如果不支持 Range，删除临时文件并重新开始下载
                if (!supportRange) {
                    Logger.error(TAG, "Range is not supported, deleting legacy temporary file");
                    // The stale partial file must go because the next request asks for the whole
                    // body and it is appended. If deletion fails the method gives up rather than
                    // mix old and new bytes.
                    if (tempFile.delete()) {
                        downloadedLength = 0;
                    } else {
                        Logger.error(TAG, "deleting legacy file error");
                        return null;
                    }
                }
            }

            // 构建请求
            Request.Builder requestBuilder = new Request.Builder().url(url);
            // With a 1000-byte partial file this sends "Range: bytes=1000-", so the server returns
            // only the missing tail.
            if (downloadedLength > 0) {
                requestBuilder.header("Range", "bytes=" + downloadedLength + "-");
            }
            Request request = requestBuilder.build();

            try {
                Response response = client.newCall(request).execute();
                // On an HTTP error the .part file is left in place, so a later call can try to
                // resume from it.
                if (!response.isSuccessful()) {
                    response.close();
                    return null;
                }
                // The appending sink adds bytes after any resumed content. Try-with-resources
                // closes the sink, flushing it, before the rename below.
                try (Source source = response.body().source();
                     BufferedSink sink = Okio.buffer(Okio.appendingSink(tempFile))) {
                    sink.writeAll(source);
                }
                // 下载完成后，重命名为正式文件
                if (tempFile.renameTo(file)) {
                    return file.getAbsolutePath();
                } else {
                    return null;
                }
            } catch (IOException e) {
                // A failure mid-stream keeps whatever was written to .part, which becomes the
                // resume offset next time.
                e.printStackTrace();
                return null;
            }
        } finally {
            // Runs on every return path, including the early null returns inside the try.
            LOCK.unlock(name);
        }
    }
}
