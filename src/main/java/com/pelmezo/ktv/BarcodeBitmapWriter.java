/*
 * Dispatches a barcode encode request by format: QR_CODE goes to QrCodeWriter with the same
 * arguments, and any other format throws IllegalArgumentException, so a returned Bitmap can only
 * come from that writer.
 */
package com.pelmezo.ktv;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public class BarcodeBitmapWriter {
    public Bitmap encode(String contents, BarcodeFormat format,
                      int width, int height,
                      Map<EncodeHintType,?> hints) throws WriterException {
        switch (format) {
            case QR_CODE:
                return new QrCodeWriter().encode(contents, format, width, height
                        , hints);
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
    }
}
