package com.pelmezo.ktv;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The composed frames of an APNG that later frames are drawn over (the last cacheSize of them), and
 * a pool of bitmaps that are no longer shown, to draw the next frames into.
 */
public class FrameCache {
    private final LinkedHashMap<Integer, Bitmap> frames = new LinkedHashMap<>();
    private final List<Bitmap> pool = new ArrayList<>();
    private int cacheSize = 1;

    public synchronized void setCacheSize(int max) {
        cacheSize = Math.max(1, max);
    }

    public synchronized Bitmap get(int index) {
        return frames.get(index);
    }

    /** Keeps bitmap as frame index; the oldest frame past cacheSize goes back to the pool. */
    public synchronized void put(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Bitmap old = frames.put(index, bitmap);
        if (old != null && old != bitmap) {
            recycle(old);
        }
        Iterator<Map.Entry<Integer, Bitmap>> it = frames.entrySet().iterator();
        while (frames.size() > cacheSize && it.hasNext()) {
            Bitmap evicted = it.next().getValue();
            it.remove();
            recycle(evicted);
        }
    }

    public synchronized boolean isCached(Bitmap bitmap) {
        return frames.containsValue(bitmap);
    }

    /** A cleared bitmap of the size from the pool, or a new one; null when memory runs out. */
    public synchronized Bitmap obtain(int width, int height) {
        for (Iterator<Bitmap> it = pool.iterator(); it.hasNext(); ) {
            Bitmap b = it.next();
            if (b.getWidth() == width && b.getHeight() == height) {
                it.remove();
                b.eraseColor(Color.TRANSPARENT);
                return b;
            }
        }
        return createBitmap(width, height);
    }

    public Bitmap createBitmap(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Gives a bitmap that no frame uses back to the pool. */
    public synchronized void recycle(Bitmap bitmap) {
        if (bitmap == null || isCached(bitmap) || pool.contains(bitmap) || !bitmap.isMutable()) {
            return;
        }
        if (pool.size() < cacheSize + 2) {
            pool.add(bitmap);
        }
    }

    public synchronized void clear() {
        frames.clear();
        pool.clear();
    }
}
