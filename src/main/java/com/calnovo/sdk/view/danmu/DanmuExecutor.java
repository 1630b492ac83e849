package com.calnovo.sdk.view.danmu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background thread that loads the comments' avatars, one after another.
 */
final class DanmuExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DanmuExecutor() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
