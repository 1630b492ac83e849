package com.pelmezo.android.stb.util.model;

/** One song to download into downloadDir; id names it to the download controller. */
public class DownloadBean {
    public String name;
    public String id;
    public String songNo;
    public String downloadDir;
    /** Blocks per read; 0 takes the downloader's default. */
    public int bufferCount;
    /** Bytes per second at most; 0 takes the downloader's default. */
    public int speedLimitSecond;
    public boolean playWithDownload;

    public DownloadBean(String name, String songNo, String downloadDir) {
        this.name = name;
        this.id = songNo;
        this.songNo = songNo;
        this.downloadDir = downloadDir;
    }
}
