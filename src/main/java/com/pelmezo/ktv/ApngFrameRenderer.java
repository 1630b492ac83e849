/*
 * Builds full-size bitmaps for each frame of an APNG animation and keeps them in a FrameCache.
 * loadFile does its work once: it reads the frame count and walks the parsed chunks, keeping the
 * loop count, collecting every frame control chunk in order and sizing the cache. getFrame(0)
 * decodes the drawable's own file. A later frame is decoded from its own file under the drawable's
 * frame directory, drawn over a base chosen by the previous frame's disposal rule, and cached by
 * index, so each composite depends on earlier ones still being cached. Frame timing is handed to
 * an ApngRenderScheduler built on the same drawable.
 */
package com.pelmezo.ktv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.Pair;

import com.pelmezo.android.stb.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apng帧渲染器
 */
public class ApngFrameRenderer {
    /**
     * Set only by loadFile; getFrame uses it to name the per-frame files, so frames after the
     * first need loadFile to have succeeded.
     */
    private File file;
    /**
     * Frame control chunks in file order, so entry i describes frame i; empty until loadFile has
     * parsed the file.
     */
    private ArrayList<FrameControlChunk> frames = new ArrayList<>();

    ApngRenderScheduler renderer;
    Recyclable drawable;
    protected int loopCount; // 循环次数
    protected int frameCount; // 帧数
    protected boolean autoPlay = true;
    protected boolean loaded = false;

    /**
     * Holds the width and height of each decoded frame bitmap, keyed by frame index;
     * getPreviousFrame uses them to size the area cleared for background disposal.
     */
    private Map<Integer, Pair<Integer, Integer>> frameOffsets = new HashMap<>();

    /**
     * 帧缓存
     */
    FrameCache frameCache;

    public ApngFrameRenderer(Recyclable drawable) {
        this.drawable = drawable;
        frameCache = new FrameCache();
        renderer = new ApngRenderScheduler(drawable);
    }

    /**
     * 合成帧图
     */
    private Bitmap composeFrame(int xOffset, int yOffset, byte blendOp, Bitmap currentFrameBitmap, Bitmap baseFrameBitmap) {
        Bitmap composedFrameBmp = null;
        // The base is drawn on directly only when it already has the full canvas size and is not
        // held by the cache, so a cached composite is never altered; otherwise a pooled bitmap is
        // taken and the base is copied onto it.
        if (baseFrameBitmap != null && baseFrameBitmap.getWidth() == drawable.width
                && baseFrameBitmap.getHeight() == drawable.height && !frameCache.isCached(baseFrameBitmap)) {
            composedFrameBmp = baseFrameBitmap;
        } else {
            composedFrameBmp = frameCache.obtain(drawable.width, drawable.height);
        }

        if (composedFrameBmp == null) {
            // 如果此处生成的帧图为空，则显示上一帧的图
            return baseFrameBitmap;
        }
        Canvas canvas = new Canvas(composedFrameBmp);
        if (baseFrameBitmap != null) {
            // 复用了baseFrameBitmap的场合，已经包含baseFrameBitmap的绘制，不需要重复绘制
            if (composedFrameBmp != baseFrameBitmap) {
                canvas.drawBitmap(baseFrameBitmap, 0, 0, null);
            }
            //	 APNG_BLEND_OP_SOURCE 混合方式
            if (blendOp == 0x00) {
                // CLEAR方式，设置剪切后才不会出现互相影响的问题
                canvas.clipRect(xOffset, yOffset, xOffset + currentFrameBitmap.getWidth(), yOffset + currentFrameBitmap.getHeight());
                // Source blend: with the clip set to the current frame's rectangle, CLEAR wipes
                // just that area, so the new frame's pixels replace the base there instead of
                // blending over it.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.clipRect(0, 0, drawable.width, drawable.height);
            }
        }

        // A null paint draws with source-over, so for the other blend mode transparent pixels of
        // the frame let the base show through.
        canvas.drawBitmap(currentFrameBitmap, xOffset, yOffset, null); // 把当前帧图片画到背景图上面
        return composedFrameBmp;
    }

    private void parseFrames(File file){
        ApngParser parser = new ApngParser(file);
        parser.parse();
        List<PngChunk> chunks = parser.getResult().getChunks();
        // Starts at 1 so the cache holds at least one frame even when no frame uses PREVIOUS
        // disposal.
        int max = 1;
        for (int i = 0; i < chunks.size(); i++) {
            PngChunk chunk = chunks.get(i);
            if (chunk instanceof AnimationControlChunk) {
                // The loop count comes from the first animation control chunk and is only replaced
                // while it is still zero or below.
                if (this.loopCount <= 0) {
                    this.loopCount = ((AnimationControlChunk)chunk).getLoopCount();
                }
            } else if (chunk instanceof FrameControlChunk){
                frames.add((FrameControlChunk) chunk);

                // Counts back from the newly added frame over a run of PREVIOUS-disposal frames;
                // for disposal ops 0, 2, 2 the third frame gives num 3, the number of frames
                // getPreviousFrame may need to reach back across.
                int count = frames.size() -1;
                FrameControlChunk fcTL = frames.get(count);
                int num = 1;
                while(fcTL.getDisposeOp() == 2 && count > 0) {
                    count--;
                    fcTL = frames.get(count);
                    num++;
                }

                max = Math.max(max, num);
            }
        }

        frameCache.setCacheSize(max);
    }

    private Bitmap getPreviousFrame(int frameNumber) {
        Bitmap previousBitmap = null;

        // Frame 0 has no predecessor, so it gets no base.
        FrameControlChunk fcTL = frameNumber > 0 ? frames.get(frameNumber - 1) : null;
        //验证绘图对象和数据源
        if (fcTL == null) {
            return null;
        }

        byte disposeOp = fcTL.getDisposeOp();
        int xOffset = fcTL.getXOffset();
        int yOffset = fcTL.getYOffset();

        //	 APNG_DISPOSE_OP_NONE 下一帧的上一帧
        //	 APNG_DISPOSE_OP_BACKGROUND 绘制下一帧之前重置背景色
        //	 APNG_DISPOSE_OP_PREVIOUS 下一帧的上一帧的上一帧
        switch (disposeOp) {
            case 0x00: // APNG_DISPOSE_OP_NONE
                // NONE: the previous frame's composite is the base unchanged.
                previousBitmap = frameNumber > 0 ? frameCache.get(frameNumber - 1) : null;
                break;
            case 0x01: // APNG_DISPOSE_OP_BACKGROUND
                previousBitmap = frameNumber > 0 ? frameCache.get(frameNumber - 1) : null;

                if (previousBitmap != null && frameOffsets.containsKey(frameNumber - 1)) {
                    // BACKGROUND: the previous composite is copied to a pooled bitmap so the
                    // cached one stays intact, then the rectangle that frame covered is cleared;
                    // with no pooled bitmap or no recorded size, the uncleared composite is used.
                    Bitmap clearedBitmap = frameCache.obtain(drawable.width, drawable.height);
                    if (clearedBitmap != null) {
                        Canvas canvas = new Canvas(clearedBitmap);
                        canvas.drawBitmap(previousBitmap, 0, 0, null);
                        canvas.clipRect(xOffset, yOffset, xOffset + frameOffsets.get(frameNumber - 1).first
                                , yOffset + frameOffsets.get(frameNumber - 1).second);
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        canvas.clipRect(0, 0, drawable.width, drawable.height);
                        previousBitmap = clearedBitmap;
                    }
                }
                break;
            case 0x02: // APNG_DISPOSE_OP_PREVIOUS
                // 从当前帧向前查找
                for ( int i = frameNumber - 2; i >= 0; i--) {
                    // PREVIOUS: steps back from frame n-2 past every PREVIOUS-disposal frame; with
                    // ops 0, 2 and frameNumber 2 it reaches frame 0 and uses its composite. If no
                    // such frame is found, or frameNumber is 1, the base is null.
                    fcTL = frames.get(i);

                    byte disposeOp_ = fcTL.getDisposeOp();
                    int xOffset_ = fcTL.getXOffset();
                    int yOffset_ = fcTL.getYOffset();

                    if (disposeOp_ != 0x02) {
                        if (disposeOp_ == 0x00) {
                            previousBitmap = frameCache.get(i);
                        } else if (disposeOp_ == 0x01) {
                            previousBitmap = frameCache.get(i);
                            if (previousBitmap != null && frameOffsets.containsKey(i)) {
                                Bitmap clearedBitmap = frameCache.obtain(drawable.width, drawable.height);
                                if (clearedBitmap != null) {
                                    Canvas canvas = new Canvas(clearedBitmap);
                                    canvas.drawBitmap(previousBitmap, 0, 0, null);
                                    canvas.clipRect(xOffset_, yOffset_, xOffset_ + frameOffsets.get(i).first
                                            , yOffset_ + frameOffsets.get(i).second);
                                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                    canvas.clipRect(0, 0, drawable.width, drawable.height);
                                    previousBitmap = clearedBitmap;
                                }
                            }
                        }
                        // Stops at the first frame whose disposal is not PREVIOUS.
                        break;
                    }
                }
                break;
            default:
                break;
        }

        return previousBitmap;
    }

    Bitmap getFrame(int frameIndex){

        //第一帧直接获取png文件
        if(frameIndex == 0){
            // Frame 0 is decoded from the drawable's own file once and then served from the cache.
            String filePath = drawable.getFilePath();
            Bitmap pngBitmap =  frameCache.get(frameIndex);
            if(pngBitmap == null) {
                String filePathUri = BitmapLoader.Scheme.FILE.wrap(filePath);
                pngBitmap = BitmapLoader.decode(filePathUri, frameCache.obtain(drawable.width, drawable.height));
                frameCache.put(frameIndex, pngBitmap);
            }

            if(pngBitmap != null){
                // Records the frame's size so frame 1 can clear this area under BACKGROUND
                // disposal.
                frameOffsets.put(frameIndex, new Pair<Integer, Integer>(pngBitmap.getWidth(), pngBitmap.getHeight()));
            }
            return pngBitmap;
        }



        Bitmap currentFrameBitmap;
        String filePath;

        // Frames after the first are separate files under the drawable's frame directory, named
        // from the APNG file and the frame index.
        filePath = new File(drawable.frameDir, ApngUtils.getFrameFileName(this.file, frameIndex)).getPath();

        Bitmap baseFrameBitmap = null;
        currentFrameBitmap = null;

        try {
            Bitmap inBitmap = frameCache.obtain(drawable.width, drawable.height);
            // Decoding into a pooled bitmap lets its memory be reused when the decoder accepts it.
            currentFrameBitmap = BitmapLoader.decode(BitmapLoader.Scheme.FILE.wrap(filePath), inBitmap);
            // 创建bitmap失败，尝试更加容易创建成功的形式
            if (currentFrameBitmap == null) {
                // If decoding fails, a bitmap of full canvas size is created in its place.
                currentFrameBitmap = frameCache.createBitmap(drawable.width, drawable.height);
            }
            // 如果inBitmap没有正常使用，放回池子
            if (inBitmap != currentFrameBitmap) {
                frameCache.recycle(inBitmap);
            }
        } catch (Throwable e) {
            // Any Throwable, out-of-memory included, is only printed; a null frame is handled
            // below.
            e.printStackTrace();
        }

        if(currentFrameBitmap != null){
            frameOffsets.put(frameIndex, new Pair<Integer, Integer>(currentFrameBitmap.getWidth(), currentFrameBitmap.getHeight()));
        }

        // The base is read from composites already cached for earlier frames, so the result
        // depends on those frames having been composed and still being held.
        baseFrameBitmap = getPreviousFrame(frameIndex);

        FrameControlChunk fcTL = frames.get(frameIndex); // 读取帧信息

        byte blendOp = fcTL.getBlendOp();
        int xOffset = fcTL.getXOffset();
        int yOffset = fcTL.getYOffset();

        if (currentFrameBitmap == null) {
            Logger.error("error frameIndex " + frameIndex);
            return null;
        }
        Bitmap composedFrameBitmap = composeFrame(xOffset, yOffset, blendOp, currentFrameBitmap, baseFrameBitmap);
        // Cached under its index so the next frame's getPreviousFrame can use it as a base.
        frameCache.put(frameIndex, composedFrameBitmap);
        //可以释放不需要的bitmap了
        frameCache.recycle(currentFrameBitmap);
        frameCache.recycle(baseFrameBitmap);

        return composedFrameBitmap;
    }

    public void clear() {
        frameCache.clear();
    }

    public void cacheFrame(int i, Bitmap composedFrameBmp) {
        frameCache.put(i, composedFrameBmp);
    }

    public void releaseBitmap(Bitmap currentFrameBmp) {
        frameCache.recycle(currentFrameBmp);
    }

    public void scheduleRender(Long currentFrameTimestamp) {
         // Hands the timestamp to the scheduler, which computes the delay and schedules the next
         // redraw on its own thread.
         renderer.tick(currentFrameTimestamp);
    }

    public Bitmap getCachedFrame(int currentFrameIndex) {
        return frameCache.get(currentFrameIndex);
    }

    /**
     * 加载文件，解析出循环次数
     */
    public synchronized void loadFile() {
        // Returns early until a load succeeds; the early returns below leave loaded false, so a
        // later call tries again.
        if (loaded) {
            return;
        }
        String filePath = drawable.getFilePath();

        if (filePath == null) {
            return;
        }

        file = new File(filePath);

        if (!file.exists()) {
            return;
        }
        // The frame count comes from ApngUtils and is kept apart from the parsed frame control
        // chunks.
        frameCount = ApngUtils.getFrameCount(file);

        parseFrames(file);

        loaded = true;
    }

    public int getFrameDuration(int index) {
        // The index must be below the number of parsed frames; before loadFile the list is empty
        // and any index throws.
        final FrameControlChunk fcTL = this.frames.get(index);
        // Delay is delayNum/delayDen seconds in milliseconds, rounded; 1/10 gives 100. A zero
        // denominator is treated as 100, as the format specifies.
        final int duration = Math.round(fcTL.getDelayNum() * 1000.0F / (fcTL.getDelayDen() == 0 ? 100 : fcTL.getDelayDen()));

        return duration;
    }
}
