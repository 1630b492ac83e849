/*
 * Stores images in a Glide DiskCache through one process-wide instance. setFactory must be called
 * before put, because put reads the provider directly and the provider stays null until then. put
 * wraps the id and a fixed empty signature in an ImageCacheKey and hands Glide a CacheWriter. The
 * writer turns a Bitmap, path String, File, resource-id Integer or InputStream into the contents
 * of the file it is given. LazyDiskCache builds the cache on the first put and falls back to a
 * DiskCacheAdapter, which stores nothing, if the factory returns null.
 */
package com.calnovo.sdk.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.signature.EmptySignature;
import com.calnovo.sdk.util.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 磁盘硬盘缓存
 */

public class ImageDiskCache {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile ImageDiskCache instance;
    /**
     * Always the empty signature, so keys built by put differ only by id.
     */
    private Key signature = EmptySignature.obtain();
    /**
     * Stays null until setFactory runs, and put throws NullPointerException before then.
     */
    private DiskCacheProvider diskCacheProvider;
    

    private ImageDiskCache() {

    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two racing
     * threads from both constructing one.
     */
    public static ImageDiskCache getInstance() {
        if (instance == null) {
            synchronized (ImageDiskCache.class) {
                if (instance == null) {
                    instance = new ImageDiskCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first factory takes effect, because later calls find the provider already set. The
     * factory is not built here but on the first put.
     */
    public void setFactory(DiskCache.Factory factory){
        if(diskCacheProvider == null){
            diskCacheProvider = new LazyDiskCache(factory);
        }
    }


    /**
     * The context is used only when source is an Integer resource id, which is decoded through its
     * resources.
     */
    public void put(Context context, String id, Object source) {
           diskCacheProvider.getDiskCache().put(new ImageCacheKey(id,signature),new CacheWriter(source,context));
    }


    class CacheWriter implements DiskCache.Writer{
        private final Object value;
        private Context context;
        public CacheWriter(Object value,Context context) {
            this.value = value;
            this.context = context;
        }
        @Override
        public boolean write(File file) {
            // Stays false for any other source type and for any exception, so write reports
            // failure instead of throwing.
            boolean success = false;
            try{
                if(value instanceof Bitmap){
                    // Saved as JPEG at quality 100; JPEG has no alpha channel, so transparency is
                    // not kept.
                    success = FileUtils.saveBitmapAsJpeg( file.getAbsolutePath(), (Bitmap) value, 100);
                }
                else if(value instanceof String){
                    // A String is taken as the path of an existing file and copied byte for byte.
                    success = FileUtils.copyFile( (String)value, file.getAbsolutePath());
                }
                else if(value instanceof File){
                    success = FileUtils.copyFile( ((File)value).getAbsolutePath(), file.getAbsolutePath());
                }
                else if(value instanceof Integer){
                    // An Integer is treated as a drawable resource id, decoded to a Bitmap and
                    // then saved like a Bitmap.
                    Bitmap bitmap  = BitmapFactory.decodeResource(context.getResources(), (Integer) value);
                    success = FileUtils.saveBitmapAsJpeg( file.getAbsolutePath(), bitmap, 100);
                }
                else  if(value instanceof InputStream){
                    success = FileUtils.saveStreamToFile((InputStream)value, file.getAbsolutePath());
                }
            }
            catch (Exception e){
               // The exception is swallowed, so the cache only sees a false result.
               e.printStackTrace();
            }
            return success;
        }
    }


     /**
      * The indirection lets the cache be created on demand rather than in setFactory.
      */
     interface DiskCacheProvider {
         DiskCache getDiskCache();
    }

    private static class LazyDiskCache implements DiskCacheProvider {
        private final DiskCache.Factory factory;
        private volatile DiskCache diskCache;

        public LazyDiskCache(DiskCache.Factory factory) {
            this.factory = factory;
        }

        @Override
        public DiskCache getDiskCache() {
            // Double-checked so that factory.build runs at most once; diskCache is volatile, so
            // other threads see the built cache.
            if (diskCache == null) {
                synchronized (this) {
                    if (diskCache == null) {
                        diskCache = factory.build();
                    }
                    // A null from the factory is replaced, so getDiskCache never returns null.
                    if (diskCache == null) {
                        diskCache = new DiskCacheAdapter();
                    }
                }
            }
            return diskCache;
        }
    }
}
