package com.pelmezo.android.stb.util.download;

/** Handed back for a running download: stop() asks it to end at its next block. */
public interface IDownloadController {
    void stop();
}
