/*
 * Box showing an image source with an optional mask, plus scale, gravity and repeat settings for
 * playback.
 */
package com.pelmezo.ktv.element;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Picture extends Box implements SourceProvider {

    public float scale;

    public Source path;
    public Source mask;

    public int scaleType;
    public int[] picGravity;
    public int repeatCount;
    /**
     * 播完后是否隐藏
     */
    public boolean hideOnEnd;
    /**
     * 播放完成触发回调
     */
    public boolean useCallback;


    @Override
    @JsonIgnore
    public void forEachSource(@NonNull SourceVisitor visitor) {
        // Path is reported before mask, and either one is skipped when null.
        if (path != null) {
            visitor.onSource(path);
        }
        if (mask != null) {
            visitor.onSource(mask);
        }
    }
}
