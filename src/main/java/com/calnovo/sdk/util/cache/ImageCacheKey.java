/*
 * Identifies a cached image by its id together with a signature key; the digest, equals and
 * hashCode all cover both, so a changed signature gives the same id a new cache entry.
 */
package com.calnovo.sdk.util.cache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The disk cache key of an image: its id under a signature.
 */
class ImageCacheKey implements Key {
    private final String id;
    private final Key signature;

    ImageCacheKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Key.CHARSET is UTF-8; the id goes in first, then the signature adds its own bytes.
        messageDigest.update(id.getBytes(CHARSET));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageCacheKey && id.equals(((ImageCacheKey) o).id) && signature.equals(((ImageCacheKey) o).signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }
}
