package com.aispeech.tvui.kit.util.json;

/**
 * Stand-in for the AISpeech kit's JSON error (see {@link c_2}).
 */
public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}
