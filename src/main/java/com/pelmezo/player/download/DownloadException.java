/*
 * A checked exception that carries an int code beside its message, read back through getCode.
 */
package com.pelmezo.player.download;

public class DownloadException extends Exception {
    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
