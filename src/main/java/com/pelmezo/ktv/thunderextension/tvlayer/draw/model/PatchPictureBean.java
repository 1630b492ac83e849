/*
 * Draws a NinePatch element into its box from images already loaded into a map keyed by each
 * source's key. draw gets the column and row edges from cuts, then walks the cells in row order
 * and finds each cell's bitmap with patch at index row*cols+col. A cell whose source or image is
 * missing is left blank. Middle cells marked for tiling repeat their bitmap through a shader; the
 * others are scaled into their cell.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.pelmezo.ktv.element.NinePatch;
import com.pelmezo.ktv.element.Source;

import java.util.HashMap;

/**
 * A box filled from patches: "h" is left, middle, right; "v" top, middle, bottom; "9" a 3x3 grid.
 * The edge patches keep their size and the middle ones stretch or tile ("stretch", "tile").
 */
public class PatchPictureBean extends SimpleBoundedBean<NinePatch> {
    /**
     * Loaded images keyed by Source.getKey(); only entries holding a Bitmap are drawn.
     */
    private final HashMap<String, ImageBean> images;

    public PatchPictureBean(NinePatch info, HashMap<String, ImageBean> images) {
        super(info);
        this.images = images;
    }

    /**
     * Null means the cell is skipped: no patches, an index past the array, a null source, no map,
     * or an image that is not a Bitmap.
     */
    private Bitmap patch(int i) {
        if (info.patches == null || i >= info.patches.length || info.patches[i] == null || images == null) {
            return null;
        }
        Source source = info.patches[i];
        ImageBean image = images.get(source.getKey());
        return image != null && image.image instanceof Bitmap ? (Bitmap) image.image : null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = new Rect();
        if (!getBound(box)) {
            return;
        }
        boolean nine = NinePatch.MODE_9.equals(info.mode);
        boolean horizontal = NinePatch.MODE_H.equals(info.mode);
        // Any mode other than "9" or "h" is laid out as vertical: 3 rows and 1 column.
        int rows = nine || !horizontal ? 3 : 1;
        int cols = nine || horizontal ? 3 : 1;
        int[] xs = cuts(box.left, box.right, cols, true);
        int[] ys = cuts(box.top, box.bottom, rows, false);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Bitmap bmp = patch(r * cols + c);
                if (bmp == null) {
                    continue;
                }
                RectF dst = new RectF(xs[c], ys[r], xs[c + 1], ys[r + 1]);
                // Only the middle column of a 3-column layout and the middle row of a 3-row layout
                // can tile, so in "9" mode the centre cell can tile both ways.
                boolean tileH = cols == 3 && c == 1 && NinePatch.FILL_TILE.equals(info.fillH);
                boolean tileV = rows == 3 && r == 1 && NinePatch.FILL_TILE.equals(info.fillV);
                if (tileH || tileV) {
                    Paint paint = new Paint();
                    // The shader repeats along each tiled axis and clamps along the other, which
                    // stretches the bitmap's edge pixels there instead of scaling it.
                    paint.setShader(new BitmapShader(bmp, tileH ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP,
                            tileV ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP));
                    canvas.save();
                    // A shader tiles from the canvas origin, so translating to the cell's corner
                    // makes the first tile start at the cell's edge.
                    canvas.translate(dst.left, dst.top);
                    canvas.drawRect(0, 0, dst.width(), dst.height(), paint);
                    canvas.restore();
                } else {
                    canvas.drawBitmap(bmp, null, dst, null);
                }
            }
        }
    }

    /** Edges of the cells along one side: the first and last cells take their patch's size. */
    private int[] cuts(int from, int to, int cells, boolean alongX) {
        if (cells == 1) {
            return new int[]{from, to};
        }
        // The far end patch is index 2 along x or in "v" mode, and index 6 (bottom-left) along y
        // in "9" mode, two rows of 3 down.
        int step = alongX ? 1 : (NinePatch.MODE_9.equals(info.mode) ? 3 : 1);
        Bitmap first = patch(0);
        Bitmap last = patch(step * 2);
        int a = first == null ? 0 : (alongX ? first.getWidth() : first.getHeight());
        int b = last == null ? 0 : (alongX ? last.getWidth() : last.getHeight());
        // The middle cut never falls left of the first. Example: a box from 0 to 100 with end
        // patches 40 and 80 wide gives 0, 40, 40, 100: the middle cell is empty and the last cell
        // is 60 wide, not 80.
        return new int[]{from, from + a, Math.max(from + a, to - b), to};
    }
}
