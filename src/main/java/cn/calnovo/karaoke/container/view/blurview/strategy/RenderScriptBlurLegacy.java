/*
 * Applies a RenderScript Gaussian blur to bitmaps. init creates the context and blur script once,
 * applies the radius, and makes input and output allocations shaped like the supplied bitmap; blur
 * then copies a source into the input, runs the script, and copies the output into the
 * destination. release frees all native objects so the instance can be re-initialised. When
 * creating the context fails, init rethrows for debuggable apps and otherwise releases and returns
 * false.
 */
package cn.calnovo.karaoke.container.view.blurview.strategy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurLegacy implements BlurImpl {
    /**
     * Cached across all instances after the first lookup that has a context.
     */
    static Boolean debuggable;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            if (context != null) {
                boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                debuggable = Boolean.valueOf(isDebug);
            }
        }
        return debuggable.equals(Boolean.TRUE);
    }

    @Override
    public void blur(Bitmap src, Bitmap dst) {
        this.inputAllocation.copyFrom(src);
        this.blurScript.setInput(this.inputAllocation);
        this.blurScript.forEach(this.outputAllocation);
        this.outputAllocation.copyTo(dst);
    }

    @Override
    public boolean init(Context context, Bitmap src, float radius) {
        // Reusing an existing context means repeated init calls only reset the radius and buffers.
        if (this.renderScript == null) {
            try {
                this.renderScript = RenderScript.create(context);
                this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            } catch (RSRuntimeException e) {
                // Debuggable builds surface the error; release builds fall back by clearing state
                // and returning false.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        this.blurScript.setRadius(radius);
        // Any allocations from an earlier init are destroyed first, so only one input and output
        // pair exists at a time.
        releaseAllocations();
        // The usage flag 1 is the value of Allocation.USAGE_SCRIPT, making the input readable by
        // the script.
        this.inputAllocation = Allocation.createFromBitmap(this.renderScript, src, Allocation.MipmapControl.MIPMAP_NONE, 1);
        // Same type as the input, so the output has the init bitmap's size and format.
        this.outputAllocation = Allocation.createTyped(this.renderScript, this.inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        releaseAllocations();
        if (this.blurScript != null) {
            this.blurScript.destroy();
            this.blurScript = null;
        }
        if (this.renderScript != null) {
            this.renderScript.destroy();
            this.renderScript = null;
        }
    }

    private void releaseAllocations() {
        if (this.inputAllocation != null) {
            this.inputAllocation.destroy();
            this.inputAllocation = null;
        }
        if (this.outputAllocation != null) {
            this.outputAllocation.destroy();
            this.outputAllocation = null;
        }
    }
}
