package me.jessyan.autosize.unit;

import android.util.DisplayMetrics;

/**
 * Stand-in for AndroidAutoSize's UnitsManager (me.jessyan.autosize.unit), written for this project
 * from its caller (App.initAutoSize): which units follow the design size. dp and sp are adapted
 * through density and scaledDensity, mm through xdpi, so that 1mm is one design unit.
 */
public class UnitsManager {

    private boolean supportDP = true;
    private boolean supportSP = true;
    private Subunits supportSubunits;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }

    /** Sets metrics so that one design unit spans {@code density} pixels. */
    public void apply(DisplayMetrics metrics, float density, float fontScale) {
        if (supportDP) {
            metrics.density = density;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
        if (supportSP) {
            metrics.scaledDensity = density * fontScale;
        }
        if (supportSubunits == Subunits.MM) {
            // TypedValue turns mm into px as value * xdpi / 25.4.
            metrics.xdpi = density * 25.4f;
        }
    }
}
