/*
 * Fetches a score text file for a song id over HTTPS into the cache and reports the result through
 * IDownloadCallback. Each download call runs on a new thread of its own. It queues a cache trim,
 * requests the file, streams the body into a .tmp file in the cache directory, checks the file's
 * length against the response header and then renames it to its final name. Paths come from the
 * shared ScoreCacheManager, and this class passes the cache limit and directory on to it.
 */
package com.pelmezo.sdk.score;

import android.os.Build;
import android.util.Log;

import com.pelmezo.sdk.score.callback.IDownloadCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class ScoreDownloader {
  private static final String TAG = "e";
  private ScoreCacheManager cacheManager;

  ScoreDownloader() {
    this.cacheManager = new ScoreCacheManager();
  }

  private String buildUrl(String song_id) {
    return "https://score.example/yzwj/%2f20210326/" + buildFileName(song_id);
  }

  /**
   * The remote name and the cached name are the same, so id 42 is fetched as new_42.txt and stored
   * as new_42.txt in the cache directory.
   */
  private String buildFileName(String song_id) {
    return "new_" + song_id + ".txt";
  }

  /**
   * The int limit is widened to long, and a trim with the new value is queued.
   */
  public void setCacheLimit(int limit) {
    cacheManager.setMaxSize(limit);
  }

  public void download(final String key, final IDownloadCallback cb) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The trim runs on the cache manager's executor thread, so it may still be running while
        // this download writes its file.
        cacheManager.scheduleTrim();
        String urlString = buildUrl(key);
        HttpsURLConnection httpConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
          URL url = new URL(urlString);

          // 使用系统默认的证书校验
          SSLContext sslContext = SSLContext.getInstance("TLS");
          // Null key and trust managers make the context use the platform defaults, so server
          // certificates are checked against the system trust store.
          sslContext.init(null, null, new SecureRandom());
          SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

          httpConnection = (HttpsURLConnection) url.openConnection();
          httpConnection.setSSLSocketFactory(sslSocketFactory);

          // Allows 6 s to connect and 10 s per read; a timeout surfaces as an IOException and is
          // reported as error type 1.
          httpConnection.setReadTimeout(10000);
          httpConnection.setConnectTimeout(6000);

          int responseCode = httpConnection.getResponseCode();
          // Any status other than 200 or 206 ends the download with error type 2, passing the HTTP
          // status code and message.
          if (responseCode != HttpURLConnection.HTTP_OK
              && responseCode != HttpURLConnection.HTTP_PARTIAL) {
            String error = httpConnection.getResponseMessage();
            if (cb != null) {
              cb.onError(key, 2,
                  responseCode, error + "\nurl:" + urlString);
            }
            return;
          }

          // getContentLength returns an int and gives -1 when the header is absent; on API 24 (N)
          // and later the long form is used, so lengths above 2 GiB are kept.
          long lContentLength = httpConnection.getContentLength();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lContentLength = httpConnection.getContentLengthLong();
          }
          inputStream = httpConnection.getInputStream();

          final String filename;
          try {
            // If the cache directory can't be created, the download ends with error type 3, code
            // 2.
            filename = cacheManager.getFilePath(buildFileName(key));
          } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (cb != null) {
              cb.onError(key, 3, 2, e.getMessage());
            }
            return;
          }

          // Writing under a .tmp name first means the final name appears only after the whole body
          // has passed the length check.
          final String tmp_filename = filename + ".tmp";
          File tmpFile = new File(tmp_filename);
          fileOutputStream = new FileOutputStream(tmpFile);


          final byte[] data = new byte[16 * 1024];
          int readCount;
          while ((readCount = inputStream.read(data)) > 0) {
            fileOutputStream.write(data, 0, readCount);
          }
          // The stream is closed here so that the file length counts every written byte before the
          // check; the second close in finally has no further effect.
          fileOutputStream.close();

          // A length mismatch is error type 3, code 1, and the .tmp file is left in place; with no
          // length header (-1) the check is skipped.
          if (lContentLength != -1 && tmpFile.length() != lContentLength) {
            // 是长度校验失败
            String error = "Error! Download file length:" + tmpFile.length()
                + " is not equal to http head content length:" + lContentLength;
            if (cb != null) {
              cb.onError(key, 3, 1, error);
            }
            return;
          }

          // A failed rename still counts as a finished download, and the callback receives the
          // .tmp path instead.
          boolean re = tmpFile.renameTo(new File(filename));
          if (cb != null) {
            if (re) {
              cb.onDownloaded(key, filename);
            } else {
              Log.w(TAG, "Error! rename tmp file:" + tmp_filename + " to file:"
                  + filename + " failed!");
              cb.onDownloaded(key, tmp_filename);
            }
          }

        } catch (MalformedURLException e) {
          // MalformedURLException is a subclass of IOException and is caught before that branch,
          // so a bad URL only prints its stack trace and fires no callback.
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
          // I/O failures and the two TLS setup failures below all report error type 1, code 0,
          // with the exception message.
          if (cb != null) {
            cb.onError(key, 1,
                0, e.getMessage());
          }
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          if (cb != null) {
            cb.onError(key, 1,
                0, e.getMessage());
          }
        } catch (KeyManagementException e) {
          e.printStackTrace();
          if (cb != null) {
            cb.onError(key, 1,
                0, e.getMessage());
          }
        } finally {
          // Runs on every exit, including the early returns after error callbacks, so the streams
          // and the connection are released each time.
          closeQuietly(fileOutputStream);
          closeQuietly(inputStream);
          if (httpConnection != null) {
            httpConnection.disconnect();
          }
        }

      }
    }).start();
  }

  public void setCacheDir(String cacheDir) {
    cacheManager.setCacheDir(cacheDir);
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
