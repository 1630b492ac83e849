/*
 * Describes one media item to play or fetch. It takes one of three forms: a single MediaUrl, a
 * list of candidate URLs with optional backups, or a named download described by a DownloadBean,
 * each with an integer type. Each constructor fills only one form and leaves the others null.
 * Callers probe the form with needsUrl and isBackupOnly, and swap the single URL through the
 * setters.
 */
package com.pelmezo.ktv.thunderstream;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.ktv.CacheDownloadListener;

import java.io.InputStream;
import java.util.ArrayList;

public class MediaRequest {

    public int type = 0;
    private MediaUrl primaryUrl = null;
    private MediaUrl url = null;
    private ArrayList<String> urlList = null;
    private ArrayList<String> backupUrls = null;
    private int[] ranges = null;
    private String name = null;
    private DownloadBean downloadBean = null;

    public MediaRequest(String url, int type) {
        this.type = type;
        this.url = new MediaUrl(url);
    }

    public ArrayList<String> getBackupUrls() {
        return backupUrls;
    }

    public void setPrimaryUrl(String url) {
        this.primaryUrl = new MediaUrl(url);
    }

    public void setDownloadUrl(String url, DownloadBean downloadBean, CacheDownloadListener listener) {
        this.url = new MediaUrl(url, true, downloadBean, listener);
    }

    public void setBackupUrls(ArrayList<String> backupUrls) {
        this.backupUrls = backupUrls;
    }

    public void setRanges(int[] ranges) {
        this.ranges = ranges;
    }

    public DownloadBean getDownloadBean() {
        return downloadBean;
    }

    /**
     * Uses the ranges stored earlier, so setRanges must come first; otherwise the MediaUrl is
     * built with null ranges.
     */
    public void setUrlWithRanges(String url) {
        this.url = new MediaUrl(url, ranges);
    }

    public String getName() {
        return name;
    }

    public MediaUrl getPrimaryUrl() {
        return primaryUrl;
    }

    public MediaUrl getUrl() {
        return url;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public MediaRequest(ArrayList<String> urlList, int type) {
        this.type = type;
        this.urlList = urlList;
    }

    public MediaRequest(String url, int type, InputStream stream) {
        this.type = type;
        this.url = new MediaUrl(url, stream);
    }

    public MediaRequest(String name, DownloadBean downloadBean, int type) {
        this.type = type;
        this.downloadBean = downloadBean;
        this.name = name;
    }

    /**
     * True when backups exist but no primary URL was set, for example backups ["a"] with
     * setPrimaryUrl never called.
     */
    public boolean isBackupOnly() {
        return (backupUrls != null && backupUrls.size() > 0 && primaryUrl == null);
    }

    /**
     * True when urlList or backupUrls holds candidates but no single url has been chosen yet. The
     * list and download constructors leave url null, so they start out needing one.
     */
    public boolean needsUrl () {
        return (((urlList != null && urlList.size() > 0) || (backupUrls != null && backupUrls.size() > 0)) && url == null);
    }

    /**
     * Rebuilds the MediaUrl from its own string with the plain constructor, which gives a fresh
     * data source. Download or range settings from setDownloadUrl or setUrlWithRanges are not
     * carried over.
     */
    public void refreshUrl() {
        Logger.info("");
        if (url != null) {
            String path = url.getUrl();
            url = new MediaUrl(path);
        }
    }

}
