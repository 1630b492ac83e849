/*
 * Creates MediaRequest objects and derives their integer type from the URL's file extension.
 * resolveType is the shared rule: the extension after the last dot is lowercased and looked up in
 * a fixed table, with fallbacks for missing or unknown extensions. The list-based creators apply
 * that rule to the first URL only.
 */
package com.pelmezo.ktv.thunderstream;

import android.text.TextUtils;

import com.pelmezo.android.stb.util.http.UrlParse;
import com.pelmezo.android.stb.util.model.DownloadBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaRequestFactory {

    // file extension -> media type
    private static HashMap<String, Integer> EXTENSION_TYPES = new HashMap<String, Integer>() {{
        put("TS", 0);
        put("ts", 0);
        put("MPG", 0);
        put("mpg", 0);
        put("MLS", 3);
        put("mls", 3);
        put("uls", 8);
        put("LS", 2);
        put("ls", 2);
        put("KLS", 6);
        put("kls", 6);

        int format = 1;
        put("MP3", format);
        put("mp3", format);
        put("WAV", format);
        put("wav", format);
        put("OGG", format);
        put("ogg", format);
        put("FLAC", format);
        put("flac", format);
        put("AAC", format);
        put("aac", format);
    }};
    private String DEFAULT_URL = "http://192.168.1.201/video/disk-07/music_28/7020128.ts";

    /**
     * Returns -1 for an empty input, an empty result from UrlParse, or a trailing dot. A path with
     * no dot or with an unknown extension gets the "ts" code, 0. Example: if the parsed path ends
     * in "song.FLAC", the extension becomes "flac" and the code is 1.
     */
    public static int resolveType(String realPath) {
        if (TextUtils.isEmpty(realPath)) return -1;
        realPath = UrlParse.getUrlHostAndPath(realPath);
        if (TextUtils.isEmpty(realPath)) return -1;

        int lastIndex = realPath.lastIndexOf('.');
        if (lastIndex < 0) return EXTENSION_TYPES.get("ts");
        String ex = realPath.substring(lastIndex + 1);
        if (TextUtils.isEmpty(ex)) return -1;
        ex = ex.toLowerCase();
        Integer type = EXTENSION_TYPES.get(ex);//here only deal with lowercase
        if (type == null) {
            return EXTENSION_TYPES.get("ts");
        }
        return type;
    }

    public MediaRequest createDefault(int type, String url) {
        // Always builds a request for the class's fixed default URL with type 0.
        return new MediaRequest(DEFAULT_URL, 0);
    }

    public MediaRequest createFromUrl(String url) {
        return new MediaRequest(url, resolveType(url));
    }

    /**
     * Download request with type 7 and no MediaUrl, so its getUrl returns null.
     */
    public MediaRequest createDownload(String path, DownloadBean downloadBean) {
        return new MediaRequest(path, downloadBean, 7);
    }


    public MediaRequest createFromList(ArrayList<String> urlList) {
        // An empty list keeps -1; otherwise the type comes from the first URL alone.
        int type = -1;
        if (urlList.size() > 0) {
            type = resolveType(urlList.get(0));
        }
        return new MediaRequest(urlList, type);
    }

    public MediaRequest createFromLists(ArrayList<String> urlList, ArrayList<String> backupUrls) {
        // Same as createFromList, with the backups attached afterwards; they do not influence the
        // type.
        MediaRequest mediaRequest = createFromList(urlList);
        mediaRequest.setBackupUrls(backupUrls);
        return mediaRequest;
    }
}
