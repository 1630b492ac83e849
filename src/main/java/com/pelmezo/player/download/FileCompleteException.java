package com.pelmezo.player.download;

/** Ends a download whose file is already complete. */
public class FileCompleteException extends Exception {
    public FileCompleteException(String message) {
        super(message);
    }
}
