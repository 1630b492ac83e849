package com.pelmezo.android.stb.util.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The downloads asked to stop, by id; a download checks needStop between its blocks. */
public class DownloadController implements IDownloadController {
    private static final Set<String> STOPPED = Collections.synchronizedSet(new HashSet<String>());
    private final String id;

    public DownloadController(String id) {
        this.id = id;
    }

    @Override
    public void stop() {
        STOPPED.add(id);
    }

    public static boolean needStop(String id) {
        return STOPPED.contains(id);
    }

    public static void clearById(String id) {
        STOPPED.remove(id);
    }
}
