/*
 * Subclass of Glide's RequestOptions whose builder methods are overridden to return
 * GlideRequestOptions, so a chain started on it keeps that type to its end. Each override only
 * calls the base method and casts the result. The cast holds because the base builders return this
 * object or a copy made by clone, and both have GlideRequestOptions as their runtime class. The
 * class adds no fields; every setting is stored by the base class.
 */
package cn.calnovo.karaoke.container.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 支持链式调用的RequestOption
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Optional transforms apply fit-center when a transformation exists for the resource type, and
     * otherwise leave the resource unchanged instead of failing.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }
    /**
     * Applies the transformation only to resources of resourceClass; this optional form does not
     * fail for other types.
     */
    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }
    /**
     * A single size is used as both width and height.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions override(int size) {
        return (GlideRequestOptions) super.override(size);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions override(int width, int height) {
        // Target size in pixels for the load, used in place of the view's size.
        return (GlideRequestOptions) super.override(width, height);
    }
    /**
     * Resource shown while the request is in progress.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }
    /**
     * Priority affects the order in which Glide runs pending loads.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }
    /**
     * Stores a typed option value that decoders and encoders can read.
     */
    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }
    /**
     * The key is mixed into cache keys, so changing it makes earlier cached results miss.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }
    /**
     * Loads at the given fraction of the target size, which the annotation limits to 0 to 1.
     * Example: 0.5 on a 200x100 target loads at 100x50.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
    /**
     * true bypasses the memory cache for this load.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }
    /**
     * Timeout for network fetches in milliseconds; it must not be negative.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any bitmap transformations set earlier with this one.
        return (GlideRequestOptions) super.transform(transformation);
    }
    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }
    @SafeVarargs
    @NonNull
    @Override
    @CheckResult
    final public GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }
    @SafeVarargs
    @NonNull
    @Override
    @CheckResult
    @Deprecated
    final public GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }
    /**
     * Copies the settings made on the other options onto this one, replacing values already set
     * here.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }
    /**
     * After autoClone, changing a locked instance returns a modified copy instead of throwing.
     */
    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }
    /**
     * Returns a copy with the same runtime class, so the cast holds; later changes to the copy do
     * not touch this instance.
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }
    /**
     * Keeps decoded bitmaps out of the hardware config, so their pixels stay readable.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }
    /**
     * Chooses which source and decoded data Glide writes to the disk cache.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }
    /**
     * Shows the resource without a transition animation.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }
    /**
     * Chooses how large source images are scaled down during decoding.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }
    /**
     * Quality from 0 to 100, used when cached bitmaps are encoded in a lossy format.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }
    /**
     * Drawable shown when the load fails.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }
    /**
     * Drawable shown when the model to load is null.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions fallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }
    /**
     * Preferred bitmap decode format, such as ARGB_8888.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }
    /**
     * Time of the video frame to decode, in microseconds.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }
    /**
     * Freezes the options; later changes throw unless autoClone was set.
     */
    @NonNull
    @Override
    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }
    /**
     * true makes the load succeed only from the cache and fail instead of fetching.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }
    /**
     * The optional variants apply center-crop, center-inside or circle-crop only when a
     * transformation exists for the resource type.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }
    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }
}
