/*
 * Picks a download source for a URL: a LyricSourceProxy on the same store, or a FileDownloader by
 * default.
 */
package com.pelmezo.ktv;

import androidx.annotation.NonNull;

import com.pelmezo.player.download.FileDownloader;

public class DataSourceFactory {
    private final ResourceStore config;

    public DataSourceFactory(@NonNull ResourceStore config) {
        this.config = config;
    }

    public DownloadSource createDefaultLoader() {
        return new FileDownloader(config);
    }

    public DownloadSource createLoader(String url) {
        // "/lyrics/a.lrc" always gets the proxy; any other URL gets it only while the store is not
        // ready and already has it.
        if (url.startsWith("/") || (!config.isReady() && config.exists(url))) {
            return new LyricSourceProxy(config);
        } else {
            return createDefaultLoader();
        }

    }
}
