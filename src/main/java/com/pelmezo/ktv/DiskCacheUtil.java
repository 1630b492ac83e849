/*
 * Trims a cache folder by the total length of its files. Nothing happens when the folder can't be
 * listed or already fits within maxSize.
 */
package com.pelmezo.ktv;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Keeps a cache folder in bounds: past maxSize, its oldest files go until it is below trimSize. */
public class DiskCacheUtil {
    public static void configure(String dir, long maxSize, long trimSize) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        // Files are sorted by oldest last-modified time first, so the newest files are the last to
        // be deleted.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= trimSize) {
                break;
            }
            long size = f.length();
            // A file that fails to delete keeps its length in total, so trimming moves on to newer
            // files.
            if (f.delete()) {
                total -= size;
            }
        }
    }
}
