package com.pelmezo.ktv;

import android.media.MediaDataSource;

import com.pelmezo.ktv.thunderstream.MediaRequest;

import java.io.IOException;

/** Lets android.media.MediaPlayer read a request through its CacheDataSource. */
public abstract class DataSourceWrapper extends MediaDataSource {
    /** Opens the source on the request's url; the player then reads through readAt. */
    public abstract void setSource(CacheDataSource source, MediaRequest request) throws IOException;
}
