package com.pelmezo.android.stb.util.model;

/** One extra surface that shows video frames; the players only pass lists of them on. */
public class SurfaceFrameInfo {
}
