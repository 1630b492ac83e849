/*
 * QR code source keyed by its content text, with size and padding.
 */
package com.pelmezo.ktv.element;

public class QrCode extends Source {
    public String content;
    public int size;
    public int padding;

    public QrCode() {
        super(Source.OPT_QRCODE);
    }

    @Override
    public String getKey() {
        return content;
    }
}
