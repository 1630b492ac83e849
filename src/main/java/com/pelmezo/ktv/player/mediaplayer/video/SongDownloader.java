package com.pelmezo.ktv.player.mediaplayer.video;

import com.pelmezo.android.stb.util.download.DownloadController;
import com.pelmezo.android.stb.util.download.IDownloadController;
import com.pelmezo.android.stb.util.interfaces.DownloadListener;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.player.download.FileDownloader;

/**
 * Downloads the song vendor's songs by serial number. The vendor's song service, which turns a
 * serial number into a download, can't be reached from this player: every download fails at once
 * with the header error, and the caller's failure path runs.
 */
public class SongDownloader {
    private static final SongDownloader INSTANCE = new SongDownloader();

    public static SongDownloader getInstance() {
        return INSTANCE;
    }

    public IDownloadController download(String serialNo, DownloadBean bean, DownloadListener listener) {
        listener.onFail(serialNo, FileDownloader.HTTP_ERROR_CODE, -1, "the song vendor's service is not reachable");
        return new DownloadController(bean.id);
    }
}
