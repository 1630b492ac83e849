/*
 * Renders a string as a QR code bitmap using ZXing hints and QrCodeWriter. The code is encoded
 * without its own quiet zone into the area left after removing margin from each side. When margin
 * is nonzero, it is then drawn onto a white bitmap of the full requested size.
 */
package com.pelmezo.ktv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeGenerator {
    // 生成二维码的数据
    private String content;
    // 生成二维码的宽度
    private int width;
    // 生成二维码的高度
    private int height;
    // 生成二维码的内间距
    private int margin;
    // 指定字符编码为“utf-8”
    private String charset = "UTF-8";
    // 枚举类型的条形码格式
    private BarcodeFormat format;

    /**
     * 生成二维码的数据
     */
    public QrCodeGenerator(String content, int width, int height, int margin) {
        this.content = content;
        this.width = width;
        this.height = height;
        this.margin = margin;
        // 设置条形码生成器为二维码
        format = BarcodeFormat.QR_CODE;
    }


    /**
     * Returns null for null content; a WriterException from encoding passes through to the caller.
     */
    public Bitmap createBitmap() throws WriterException {
        //如果参数错误
        if (content == null) {
            return null;
        }
        //定义编码方式
        Map<EncodeHintType, Object> hints = null;
        // 判断字符编码是否为空
        if (charset != null) {
            // 创建EnumMap集合
            hints = new EnumMap<>(EncodeHintType.class);
            // 指定字符编码作为二维码的属性
            hints.put(EncodeHintType.CHARACTER_SET, charset);
            // 指定二维码的边界空白
            hints.put(EncodeHintType.MARGIN, 0);
        }
        // 生成二维码图片
        QrCodeWriter qrCodeWriter = new QrCodeWriter();
        // The requested size minus the margin on both sides: 300 by 300 with margin 20 encodes at
        // 260 by 260.
        Bitmap bitmap = qrCodeWriter.encode(content, format, width - margin * 2, height - margin * 2, hints);
        if (margin != 0) {
            Bitmap.Config config = bitmap.getConfig();
            Bitmap newBitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.WHITE);
            // Places the code in the rectangle from 20,20 to 280,280 in that example, leaving
            // white borders, then frees the smaller bitmap.
            canvas.drawBitmap(bitmap, null, new Rect(margin, margin, width - margin, height - margin), null);
            bitmap.recycle();
            return newBitmap;
        } else {
            return bitmap;
        }
    }
}
