/*
 * Blurs bitmaps with the RenderScript intrinsic Gaussian blur. init must come before blur: it
 * builds the context and script once, sets the radius, and rebuilds input and output allocations
 * from the given bitmap. blur copies a source in, runs the script and copies the result out.
 * release frees everything, and a later init rebuilds it.
 */
package cn.calnovo.karaoke.container.view.blurview.strategy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(17)
public class RenderScriptBlur implements BlurImpl {
    /**
     * Shared by all instances and filled once, from the application flags, on the first lookup
     * with a non-null context.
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
        inputAllocation.copyFrom(src);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(target);
    }

    @Override
    public boolean init(Context context, Bitmap src, float radius) {
        // The context and script live across repeated init calls; only the radius and the
        // allocations change per call.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // In a debuggable app the failure propagates; otherwise state is cleared and false
                // tells the caller no blur is available.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        blurScript.setRadius(radius);
        // Previous buffers are destroyed before new ones are made, so re-running init for a new
        // bitmap size frees the old ones.
        releaseAllocations();
        inputAllocation = Allocation.createFromBitmap(renderScript, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output takes the input's type, so both match the init bitmap's size and pixel
        // format; blur copies src and target through allocations of that shape.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        releaseAllocations();
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }

    }

    private void releaseAllocations() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
    }
}
