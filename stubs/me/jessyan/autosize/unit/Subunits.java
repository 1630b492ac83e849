package me.jessyan.autosize.unit;

/**
 * Stand-in for AndroidAutoSize's Subunits (me.jessyan.autosize.unit), written for this project
 * from its caller (App.initAutoSize): the unit that is adapted besides dp and sp.
 */
public enum Subunits {
    MM
}
