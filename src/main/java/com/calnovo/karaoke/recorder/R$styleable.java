/*
 * WaveLineView holds the seven attribute identifiers from R$attr in the same order, and each
 * WaveLineView_ constant is the index of one attribute in that array, for example wlvMoveSpeed at
 * index 3.
 */
package com.calnovo.karaoke.recorder;

public final class R$styleable {
    public static final int[] WaveLineView = new int[]{2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768};
    public static final int WaveLineView_wlvBackgroundColor = 0;
    public static final int WaveLineView_wlvFineLineWidth = 1;
    public static final int WaveLineView_wlvLineColor = 2;
    public static final int WaveLineView_wlvMoveSpeed = 3;
    public static final int WaveLineView_wlvSamplingSize = 4;
    public static final int WaveLineView_wlvSensibility = 5;
    public static final int WaveLineView_wlvThickLineWidth = 6;

    private R$styleable() {
    }
}
