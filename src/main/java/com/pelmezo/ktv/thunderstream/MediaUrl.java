/*
 * Wraps a media location string and chooses the CacheDataSource that reads it, classing the string
 * by prefix as HTTP, UDP or file, or marking it as an in-memory stream. Each string constructor
 * sets urlType and replaces the default source with a DataSourceProxy around the matching reader.
 * The stream constructor instead keeps the default source, which reads from the wrapped
 * InputStream. A null url, or a null stream, makes a constructor return early, leaving url null,
 * type UrlTypeNULL and the default source.
 */
package com.pelmezo.ktv.thunderstream;

import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.ktv.CacheDataSource;
import com.pelmezo.ktv.CacheDownloadListener;
import com.pelmezo.ktv.DataSourceProxy;
import com.pelmezo.ktv.FileMediaDataSource;
import com.pelmezo.ktv.HttpMediaDataSource;
import com.pelmezo.ktv.ThunderDownloadStream;
import com.pelmezo.ktv.UdpMediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public class MediaUrl {

    private InputStream stream = null;

    public enum UrlType {
        UrlTypeFILE,
        UrlTypeHTTP,
        UrlTypeInputStream,
        UrlTypeUDP,
        UrlTypeNULL;
    }
    private UrlType urlType = UrlType.UrlTypeNULL;
    private String url;
    // reads from the wrapped input stream, if any
    private CacheDataSource source = new CacheDataSource() {
        @Override
        public String getSourceUrl() {
            return null;
        }
        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            if(stream == null) {
                return 0;
            }
            return stream.read(buffer, byteOffset, byteCount);
        }
        @Override
        public long seek(long position) throws IOException {
            return 0;
        }
        @Override
        public long getSize() {
            return 0;
        }
        @Override
        public void close() {

        }
        @Override
        public int open(String url) {
            return 0;
        }

    };

    /**
     * Plain HTTP, UDP or file source, with no download or range handling.
     */
    public MediaUrl (String url) {
        this (url, false, null, null);
    }

    public CacheDataSource getSource ( ) {
        return source;
    }

    public String getUrl ( ) {
        return url;
    }

    public String getPath() {
        return url;
    }

    public CacheDataSource getCacheSource() {
        return source;
    }

    /**
     * Drops the source reference, after which getSource and getCacheSource return null.
     */
    public void releaseSource() {
        source = null;
    }

    @Override
    public String toString() {
        return " type: " + urlType + "; url: " + url;
    }

    public MediaUrl (String url, boolean isDownload, DownloadBean downloadBean, CacheDownloadListener listener) {
        if (url == null)
            return;
        this.url = url;
        if (url.startsWith("HTTP") || url.startsWith("http")) {
            urlType = UrlType.UrlTypeHTTP;
            if (!isDownload) {
                source = new DataSourceProxy (
                        new HttpMediaDataSource ());
            } else {
                source = new DataSourceProxy (
                        new ThunderDownloadStream(downloadBean, listener));
            }
        } else if (url.startsWith("udp") || url.startsWith("UDP")) {
            urlType = UrlType.UrlTypeUDP;
            source = new DataSourceProxy (
                    new UdpMediaDataSource ());
        } else {
            // Anything without an HTTP or UDP prefix, including relative paths, is read as a file.
            urlType = UrlType.UrlTypeFILE;
            source = new DataSourceProxy (
                    new FileMediaDataSource ());
        }
    }

    /**
     * Same classification as the constructor above, but HTTP sources receive the ranges, while UDP
     * and file sources ignore them.
     */
    public MediaUrl (String url, int[] ranges) {
        if (url == null)
            return;
        this.url = url;
        if (url.startsWith("HTTP") || url.startsWith("http")) {
            urlType = UrlType.UrlTypeHTTP;
            source = new DataSourceProxy (
                    new HttpMediaDataSource (), ranges);

        } else if (url.startsWith("udp") || url.startsWith("UDP")) {
            urlType = UrlType.UrlTypeUDP;
            source = new DataSourceProxy (
                    new UdpMediaDataSource ());
        } else {
            urlType = UrlType.UrlTypeFILE;
            source = new DataSourceProxy (
                    new FileMediaDataSource ());
        }
    }

    public MediaUrl (String url, InputStream stream) {
        if (url == null)
            return;
        if (stream == null)
            return;
        // With both arguments present, url is kept for getUrl and toString, and reading goes
        // through the default stream source.
        this.url = url;
        this.stream = stream;
        urlType = UrlType.UrlTypeInputStream;
    }
}
