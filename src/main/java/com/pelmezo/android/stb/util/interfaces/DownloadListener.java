package com.pelmezo.android.stb.util.interfaces;

public interface DownloadListener {
    void onStart(String serialNo);

    void onProgress(String serialNo, int progress);

    void onFail(String serialNo, int errorType, int errorCode, String msg);

    void onDownloaded(String serialNo, String url, String name, int code);
}
