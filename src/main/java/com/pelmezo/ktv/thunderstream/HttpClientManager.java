/*
 * Provides one process-wide OkHttp client through a lazily created singleton. getInstance and
 * getClient both use double-checked locking on volatile fields, so concurrent first calls create
 * only one instance and one client. The client is built on the first getClient call and reused
 * afterwards, so the timeout setters only reach it when called before that first call.
 */
package com.pelmezo.ktv.thunderstream;

import com.pelmezo.ktv.TimeoutDns;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientManager {
    private static volatile HttpClientManager instance;

    private volatile OkHttpClient client;
    private int connectTimeout = -1;
    private int readTimeout = 15;
    private int writeTimeout = -1;

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        synchronized (this) {
            if (client != null) {
                return client;
            }
            // Non-positive connect and write timeouts fall back to 3 and 4 seconds; for example,
            // the initial connectTimeout of -1 gives 3 s. The read timeout is fixed at 4 s, and
            // DNS lookups are bounded by TimeoutDns with 4000 ms.
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout > 0 ? connectTimeout : 3, TimeUnit.SECONDS)
                    .readTimeout(4, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout > 0 ? writeTimeout : 4, TimeUnit.SECONDS)
                    .dns(new TimeoutDns(4000L))
                    .retryOnConnectionFailure(true)
                    .build();
            return client;
        }
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
