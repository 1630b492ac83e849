/*
 * Wraps a TaskManager obtained by the download type's name and keeps a key-value parameter map
 * alongside it. Enqueueing, pausing, resuming, lookups and clearing are forwarded to the engine.
 * Constructors set the engine's maximum count, 1 by default, and then call setup, so a subclass's
 * setup runs inside this constructor, before subclass field initializers.
 */
package cn.calnovo.karaoke.container.downloader;

import lib.download.manager.task.TaskCallback;
import lib.download.manager.task.TaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDownloader {
    private TaskManager engine;
    private Map<String, Object> params = new HashMap<>();
    private DownloadType type;

    abstract void setup();

    AbstractDownloader(DownloadType type) {
        this.type = type;
        initEngine(type.getTypeName(), 1);
    }

    AbstractDownloader(DownloadType type, int cacheSize) {
        this.type = type;
        initEngine(type.getTypeName(), cacheSize);
    }

    private void initEngine(String typeName, int cacheSize) {
        engine = TaskManager.get(typeName);
        engine.setMaxCount(cacheSize);
        setup();
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns a new DownCallbackImpl on each call, built with true and this downloader's type.
     */
    public TaskCallback createCallback() {
        return new DownCallbackImpl(true, type);
    }

    public String requestDefault(String url, String targetPath, String key) {
        return engine.enqueue(createCallback(), url, targetPath, key);
    }

    public String request(String serialNo, String url, String targetPath, TaskCallback callback) {
        return engine.enqueue(callback, serialNo, url, targetPath);
    }

    TaskManager getEngine() {
        return engine;
    }

    /**
     * Returns null when the engine has no keys, otherwise the first key.
     */
    public String getFirstItem() {
        List<String> paths = engine.getKeys();
        if (paths.size() > 0) {
            return paths.get(0);
        } else {
            return null;
        }
    }

    public boolean hasItem(String key) {
        return engine.contains(key);
    }

    public boolean isCached(String path) {
        return engine.isCached(path);
    }

    /**
     * Stops the engine before clearing it and keeps params, unlike clearAll, which clears both but
     * does not stop the engine.
     */
    public void reset() {
        engine.stop();
        engine.clear();
    }

    /**
     * params loses the key even when the engine is empty and its remove is skipped.
     */
    public void removeEntry(String key) {
        if (engine.size() > 0) {
            engine.remove(key);
        }
        params.remove(key);
    }

    public void clearAll() {
        engine.clear();
        params.clear();
    }

    public Object removeParam(String key) {
        return params.remove(key);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }
}
