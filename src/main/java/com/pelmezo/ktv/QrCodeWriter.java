/*
 * Renders contents into a bitmap with the dimensions of the matrix that zxing returns for the
 * requested width and height.
 */
package com.pelmezo.ktv;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/** Draws a QR code as a bitmap: zxing encodes it, each dark module becomes black on white. */
public class QrCodeWriter {
    public Bitmap encode(String contents, BarcodeFormat format, int width, int height,
                         Map<EncodeHintType, ?> hints) throws WriterException {
        // A WriterException from zxing, thrown when contents can't be encoded, passes on to the
        // caller.
        BitMatrix matrix = new QRCodeWriter().encode(contents, format, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels go in row-major order: the module at x 3, y 2 of a matrix 100 wide lands
                // at index 203.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
