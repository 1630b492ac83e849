package lib.download.manager.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download queue a name: tasks by key, at most maxCount of them downloading at once. A task's
 * url and path go through the resolvers when set (the callers hand in ids for both). The file is
 * written to path + ".tmp" and renamed when complete; a resumable task continues a left .tmp with
 * a Range request.
 */
public class TaskManager {
    private static final Map<String, TaskManager> managers = new HashMap<>();
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService workers = Executors.newCachedThreadPool();

    public interface Resolver {
        String resolve(String value);
    }

    public static class Task {
        public final TaskCallback callback;
        final String url;
        final String path;
        final String key;
        Future<?> running;
        boolean started;

        Task(TaskCallback callback, String url, String path, String key) {
            this.callback = callback;
            this.url = url;
            this.path = path;
            this.key = key;
        }
    }

    private final LinkedHashMap<String, Task> tasks = new LinkedHashMap<>();
    private int maxCount = 1;
    private boolean paused;
    private Resolver downloadUrlResolver;
    private Resolver localPathResolver;

    public static synchronized TaskManager get(String name) {
        TaskManager manager = managers.get(name);
        if (manager == null) {
            manager = new TaskManager();
            managers.put(name, manager);
        }
        return manager;
    }

    public synchronized void setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
    }

    public synchronized void setDownloadUrlResolver(Resolver resolver) {
        downloadUrlResolver = resolver;
    }

    public synchronized void setLocalPathResolver(Resolver resolver) {
        localPathResolver = resolver;
    }

    /** Queues the download unless its key is queued already, and ends a pause; returns the key. */
    public synchronized String enqueue(TaskCallback callback, String url, String path, String key) {
        if (!tasks.containsKey(key)) tasks.put(key, new Task(callback, url, path, key));
        paused = false;
        schedule();
        return key;
    }

    public synchronized List<String> getKeys() {
        return new ArrayList<>(tasks.keySet());
    }

    public synchronized Task getTask(String key) {
        return tasks.get(key);
    }

    /** Whether the key is downloading now. */
    public synchronized boolean contains(String key) {
        Task task = tasks.get(key);
        return task != null && task.running != null;
    }

    /** Whether the key is held, waiting or downloading. */
    public synchronized boolean isCached(String key) {
        return tasks.containsKey(key);
    }

    public synchronized int size() {
        return tasks.size();
    }

    public synchronized void remove(String key) {
        Task task = tasks.remove(key);
        if (task != null && task.running != null) task.running.cancel(true);
        schedule();
    }

    /** Cuts the downloads short and starts none until the next enqueue or resume; the tasks stay queued. */
    public synchronized void pause() {
        paused = true;
        for (Task task : tasks.values()) {
            if (task.running != null) task.running.cancel(true);
            task.running = null;
        }
    }

    /** Ends a pause: the queued tasks start again, a resumable one where its .tmp left off. */
    public synchronized void resume() {
        paused = false;
        schedule();
    }

    /** Cuts the started downloads short (paused ones too) and drops them; the waiting tasks go on. */
    public synchronized void stop() {
        for (Task task : new ArrayList<>(tasks.values())) {
            if (!task.started) continue;
            if (task.running != null) task.running.cancel(true);
            tasks.remove(task.key);
        }
        schedule();
    }

    public synchronized void clear() {
        for (Task task : tasks.values()) {
            if (task.running != null) task.running.cancel(true);
        }
        tasks.clear();
    }

    private void schedule() {
        if (paused) return;
        int running = 0;
        for (Task task : tasks.values()) if (task.running != null) running++;
        for (Task task : tasks.values()) {
            if (running >= maxCount) break;
            if (task.running == null) {
                task.started = true;
                task.running = workers.submit(() -> run(task));
                running++;
            }
        }
    }

    /** Drops the task if it is still this run's, and starts the next. */
    private synchronized boolean finish(Task task) {
        if (tasks.get(task.key) != task || task.running == null) return false;
        tasks.remove(task.key);
        schedule();
        return true;
    }

    private void run(Task task) {
        String url = "", path = "";
        try {
            url = downloadUrlResolver != null ? downloadUrlResolver.resolve(task.url) : task.url;
            path = localPathResolver != null ? localPathResolver.resolve(task.path) : task.path;
            if (url == null || path == null) throw new IOException("no url or path for " + task.key);
            download(task, url, path);
        } catch (Exception e) {
            if (Thread.currentThread().isInterrupted() || !finish(task)) return;
            task.callback.onStateChanged(task.url, url == null ? "" : url, task.path, path == null ? "" : path, task.key, -1, -1, 0, e);
        }
    }

    private void download(Task task, String url, String path) throws IOException {
        File part = new File(path + ".tmp");
        if (part.getParentFile() != null) part.getParentFile().mkdirs();
        long done = task.callback.isResumable() && part.exists() ? part.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            if (response.code() != 206) done = 0;
            long total = done + response.body().contentLength();
            int percent = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part, done > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) return;
                    out.write(buffer, 0, n);
                    done += n;
                    int now = total > 0 ? (int) (100 * done / total) : 0;
                    if (now != percent) {
                        percent = now;
                        task.callback.onStateChanged(task.url, url, task.path, path, task.key, 2, percent, total, null);
                    }
                }
            }
            File file = new File(path);
            file.delete();
            if (!part.renameTo(file)) throw new IOException("can't move the download to " + path);
            if (finish(task)) task.callback.onStateChanged(task.url, url, task.path, path, task.key, 3, 100, done, null);
        }
    }
}
