package com.pelmezo.ktv;

/** Told when the cache file of a played download is complete: path, name and length. */
public interface CompletionListener {
    void onCacheFileDownloaded(String localPath, String fileName, int length);
}
