/*
 * Holds a single set of Glide request defaults and turns them into RequestOptions. Those defaults
 * are: cache everything on disk, keep the memory cache, and decode as RGB_565. The fields have no
 * setters, so these values are fixed.
 */
package com.calnovo.sdk.util.cache;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageOptions {
    private boolean skipMemoryCache = false;//是否跳过内存缓存
    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory; it is only a
     * preference that Glide may override.
     */
    private DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;

    private ImageOptions() {
    }

    private volatile static ImageOptions instance;
    public static ImageOptions getInstance(){
          if(instance == null){
              synchronized (ImageOptions.class){
                  if(instance == null){
                      instance = new ImageOptions();
                  }
              }
          }
          return instance;
    }
 
    /**
     * A fresh RequestOptions is built on each call, so one caller changing its copy does not
     * affect others.
     */
    public RequestOptions buildOptions() {
        return  new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(skipMemoryCache)//skipMemoryCache是否跳过内存缓存。
                .format(decodeFormat);
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }
 
}
