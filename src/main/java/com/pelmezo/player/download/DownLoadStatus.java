package com.pelmezo.player.download;

import com.pelmezo.android.stb.util.model.AvInfo;

/** The answer of a header or avinfo request: its code and message, and the avinfo if any. */
public class DownLoadStatus {
    public final int code;
    public final String message;
    public AvInfo avInfo;

    public DownLoadStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** What a download starts from: the avinfo size (0 if none), Content-Length and ETag. */
    public static class DownloadResult {
        public final long avInfoSize;
        public final long contentLength;
        public final String etag;

        public DownloadResult(long avInfoSize, long contentLength, String etag) {
            this.avInfoSize = avInfoSize;
            this.contentLength = contentLength;
            this.etag = etag;
        }

        @Override
        public String toString() {
            return "avInfoSize=" + avInfoSize + " contentLength=" + contentLength + " etag=" + etag;
        }
    }
}
