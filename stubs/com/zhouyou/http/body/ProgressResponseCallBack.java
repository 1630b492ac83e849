// Stand-in for RxEasyHttp's ProgressResponseCallBack, written for this project: told how much of an
// uploaded file has been written to the connection.
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
