package lib.download.manager.task;

/**
 * What a TaskManager download reports. Status 2 is progress (percent), 3 done (the file is at
 * localPath), -1 failed (exception says why).
 */
public interface TaskCallback {

    void onStateChanged(String url, String resolvedUrl, String path, String localPath, String key,
                        int status, int progress, long total, Exception exception);

    /** Whether a download continues from the part an earlier try left. */
    boolean isResumable();
}
