package com.pelmezo.ktv;

import ar.com.hjg.pngj.PngjException;

/** A chunk that doesn't have the form its type requires. */
public class ChunkException extends PngjException {
    public ChunkException(String message) {
        super(message);
    }
}
