// Stand-in for RxEasyHttp's HttpHeaders, written for this project: a request's headers.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Locale;

public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }

    public void clear() {
        headersMap.clear();
    }

    /** The default locale as a language tag, e.g. "zh-CN". */
    public static String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The platform's HTTP agent string (Android sets it for its runtime). */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
