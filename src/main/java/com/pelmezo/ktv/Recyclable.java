package com.pelmezo.ktv;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

/**
 * An animated PNG as a drawable: the file, its size, and its frames after the first written as
 * PNG files into frameDir, where ApngFrameRenderer reads them. The animation itself (which frame
 * is due, playing, freeing the bitmaps) is the subclass's.
 */
public abstract class Recyclable extends Drawable implements Animatable {
    public final File frameDir;
    public final int width, height;
    /** Set after each redraw the scheduler asks for. */
    public volatile boolean invalidated;
    private final String filePath;

    protected Recyclable(String filePath, File frameDir) throws IOException {
        this.filePath = filePath;
        this.frameDir = frameDir;
        File file = new File(filePath);
        ApngParser parser = new ApngParser(file);
        parser.parse();
        width = parser.getResult().cols;
        height = parser.getResult().rows;
        ApngUtils.extractFrames(file, frameDir);
    }

    public String getFilePath() {
        return filePath;
    }

    public abstract boolean isPlaying();

    /** Milliseconds until the next frame is due, elapsedTime after the current one was shown. */
    public abstract long nextFrameDelay(long elapsedTime);

    /** Frees the frames' bitmaps. */
    public abstract void recycle();
}
