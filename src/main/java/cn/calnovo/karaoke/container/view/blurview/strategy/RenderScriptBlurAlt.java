/*
 * Gaussian-blurs bitmaps through RenderScript's intrinsic blur script. A caller runs init with a
 * bitmap and radius, which creates the RenderScript context and script on first use and sizes a
 * pair of allocations to that bitmap; blur then pushes a source through the script into a target.
 * release tears down allocations, script and context. Context creation failures are rethrown in
 * debuggable apps and otherwise turn into a false return.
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

public class RenderScriptBlurAlt implements BlurImpl {
    /**
     * Static, so one lookup of the debuggable flag serves every instance of this class.
     */
    static Boolean debuggable;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            if (context != null) {
                debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        }
        return debuggable.equals(Boolean.TRUE);
    }

    @Override
    public void blur(Bitmap src, Bitmap target) {
        this.inputAllocation.copyFrom(src);
        this.blurScript.setInput(this.inputAllocation);
        // The script reads inputAllocation and writes outputAllocation; copyTo then fills target,
        // which needs the same dimensions as the bitmap given to init.
        this.blurScript.forEach(this.outputAllocation);
        this.outputAllocation.copyTo(target);
    }

    @Override
    public boolean init(Context context, Bitmap src, float radius) {
        // Only the first init, or the first after release, pays for creating the context and
        // script.
        if (this.renderScript == null) {
            try {
                this.renderScript = RenderScript.create(context);
                this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            } catch (RSRuntimeException e) {
                if (isDebuggable(context)) {
                    throw e;
                }
                // Destroys whatever was created before the failure so a later init starts from
                // scratch.
                release();
                return false;
            }
        }
        this.blurScript.setRadius(radius);
        // Allocations are tied to one bitmap shape, so they are replaced on every init call.
        releaseAllocations();
        this.inputAllocation = Allocation.createFromBitmap(this.renderScript, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // Matching the input's type keeps the output the same width, height and element format.
        this.outputAllocation = Allocation.createTyped(this.renderScript, inputAllocation.getType());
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
