/*
 * Mutable state of one download, read and updated by its listener callbacks.
 */
package cn.calnovo.karaoke.container.downloader;

public class DownloadTask {
    public int lastProgress;
    public boolean needConvert;
    public String serialNo;
    public String tempPath;
    public String targetPath;
}
