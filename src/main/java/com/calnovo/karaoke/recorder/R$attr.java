/*
 * Integer identifiers for the seven wlv attributes; the private constructor prevents instances,
 * and R$styleable's WaveLineView array lists the same values in this order.
 */
package com.calnovo.karaoke.recorder;

public final class R$attr {
    public static final int wlvBackgroundColor = 2130969762;
    public static final int wlvFineLineWidth = 2130969763;
    public static final int wlvLineColor = 2130969764;
    public static final int wlvMoveSpeed = 2130969765;
    public static final int wlvSamplingSize = 2130969766;
    public static final int wlvSensibility = 2130969767;
    public static final int wlvThickLineWidth = 2130969768;

    private R$attr() {
    }
}
