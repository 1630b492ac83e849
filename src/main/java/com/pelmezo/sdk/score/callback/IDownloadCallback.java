/*
 * Reports a keyed download's result: its file name, or an error.
 */
package com.pelmezo.sdk.score.callback;

public interface IDownloadCallback {
    void onDownloaded(String key, String filename);

    void onError(String key, int type, int code, String message);
}
