// Stand-in for RxEasyHttp's IDiskConverter, written for this project: turns cached data into the bytes
// of a cache file and back.
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface IDiskConverter {
    <T> T load(InputStream source, Type type);

    boolean writer(OutputStream sink, Object data);
}
