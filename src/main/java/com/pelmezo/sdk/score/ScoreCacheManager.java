/*
 * Keeps downloaded score files in one cache directory and holds their total size under a byte
 * limit by deleting the oldest files first. Trim jobs and the file moves after a directory change
 * all run on one single-thread executor, so they run one after another in the order they were
 * submitted. The trim task and the directory switch also take the instance lock. The directory
 * defaults to a folder under external storage and is created on construction, and getFilePath
 * checks it again before it hands out a path.
 */
package com.pelmezo.sdk.score;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

class ScoreCacheManager {
  private String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
      ".thunder" + "/" + "score";
  /**
   * The default limit is 10 MiB (10 * 1024 * 1024 = 10485760 bytes); setMaxSize replaces it and
   * queues a trim.
   */
  private long maxCacheSize = 10 * 1024 * 1024;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();


  ScoreCacheManager() {
    ensureDir(cacheDir);
  }

  /**
   * Returns only the regular files directly inside the directory, oldest first, and writes their
   * summed length into totalSize; subdirectories are neither listed nor counted. totalSize is
   * reset to zero first, so a missing or unreadable directory (listFiles returns null) gives an
   * empty list and a total of 0.
   */
  public static List<File> listFilesBySize(File file, AtomicLong totalSize) {
    List<File> fsFiles = new ArrayList<>();
    File[] fs = file.listFiles();
    totalSize.set(0);
    if (fs == null) {
      return fsFiles;
    }
    for (File f : fs) {
      if (f.isFile()) {
        fsFiles.add(f);
        totalSize.addAndGet(f.length());
      }
    }

    sortByModifiedTime(fsFiles);
    return fsFiles;
  }

  @SuppressWarnings("WeakerAccess")
  public static void sortByModifiedTime(List<File> files) {
    // Ascending lastModified order puts the oldest file first, which is the order trimCache
    // deletes in.
    Collections.sort(files, new Comparator<File>() {
      @Override
      public int compare(File file1, File file2) {
        if (file1.lastModified() < file2.lastModified()) {
          return -1;
        }
        return file1.lastModified() == file2.lastModified() ? 0 : 1;
      }
    });
  }

  /**
   * Returns true when the path already exists or mkdirs succeeds, so an existing plain file at
   * that path also counts as present.
   */
  private boolean ensureDir(String dir) {
    boolean flag = true;
    File file = new File(dir);
    if (!file.exists()) {
      if (!file.mkdirs()) {
        flag = false;
        Log.w("ScoreCacheManager", "Cannot create dir:" + dir);
      }
    }

    return flag;
  }

  /**
   * Walks the files oldest first, subtracting the size of the file deleted in the previous step
   * before each check, and stops once the remaining total fits. For example, three 4 MiB files (12
   * MiB) against the 10 MiB default: the first pass sees 12 MiB and deletes the oldest file, and
   * the second sees 12 - 4 = 8 MiB and stops.
   */
  private void trimCache() {
    AtomicLong file_total_size = new AtomicLong(0);
    long delete_file_size = 0;

    List<File> anFiles = listFilesBySize(new File(cacheDir), file_total_size);
    for (File file : anFiles) {
      long currentSize = file_total_size.addAndGet(-delete_file_size);
      if (currentSize <= maxCacheSize) {
        break;
      }

      delete_file_size = file.length();
      file.delete();
    }
  }

  /**
   * This one task is shared by scheduleTrim and setMaxSize, and it locks the manager so a trim
   * does not overlap the directory swap in setCacheDir.
   */
  private final Runnable trimTask = new Runnable() {
    @Override
    public void run() {
      synchronized (ScoreCacheManager.this) {
        trimCache();
      }
    }
  };

  public void scheduleTrim() {
    executor.execute(trimTask);
  }

  public void setMaxSize(long size) {
    maxCacheSize = size;
    executor.execute(trimTask);
  }

  /**
   * Throws when the directory can't be created, so callers only get paths inside an existing
   * directory; the filename is appended as given.
   */
  public String getFilePath(String filename) throws IllegalAccessException {
    if (!ensureDir(cacheDir)) {
      throw new IllegalAccessException("Error! Create cacheDir:"
          + cacheDir + " failed! Please check your permission or cacheDir is a valid path!");
    }

    return cacheDir + "/" + filename;
  }

  /**
   * Empty or null input is ignored with a warning, and the current directory stays in use if the
   * new one cannot be created.
   */
  public void setCacheDir(final String dir) {
    if (TextUtils.isEmpty(dir)) {
      Log.w("ScoreCacheManager", "setCacheDir, cacheDir is null");
      return;
    }

    synchronized (ScoreCacheManager.this) {
      if (!ensureDir(dir)) {
        return;
      }

      // Files move only when the directory really changes. They are renamed from the old directory
      // into the new one on the executor, after any tasks already queued, and then the new
      // directory is trimmed against the current limit.
      if (!TextUtils.isEmpty(cacheDir) && !cacheDir.equals(dir) && !TextUtils.isEmpty(dir)) {
        final String oldDir = cacheDir;
        cacheDir = dir;
        // 移动原目录下的文件到新目录
        executor.execute(new Runnable() {
          @Override
          public void run() {
            AtomicLong totalSize = new AtomicLong();
            List<File> files = listFilesBySize(new File(oldDir), totalSize);

            for (File file : files) {
              //noinspection ResultOfMethodCallIgnored
              file.renameTo(new File(dir + "/" + file.getName()));
            }

            trimCache();
          }
        });
      }
    }
  }
}
