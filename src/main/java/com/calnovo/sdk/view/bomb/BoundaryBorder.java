/*
 * Strokes a border inset by a margin on a Canvas, rounding one, two, three or all four of its
 * corners according to a direction string. drawRoundRect stores radius, diameter and margin in
 * fields and then dispatches to one private helper per corner pattern. Each helper reads those
 * fields, so its values are the ones set by the current call. The helpers build the outline from
 * quarter arcs at the rounded corners and straight lines for the edges, and they let edges run on
 * into the square corners.
 */
package com.calnovo.sdk.view.bomb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * Holds no configuration of its own: each drawRoundRect call supplies all the geometry, so one
 * instance can be reused for any size.
 */
public class BoundaryBorder {

    /**
     * Set at the start of each drawRoundRect call for the private helpers to read. The values from
     * the previous call stay in place between calls.
     */
    private int radius, diameter;//半径，直径
    private float margin;//间距

    /**
     * Paints into the area 0..width by 0..height, with the border's outer line at margin from each
     * side. Example: width 200, height 100, margin 5 and radius 10 give right 195 and bottom 95,
     * so a top-left arc sits in the oval (5,5)-(25,25) and a top edge between two rounded corners
     * runs from x 15 to 185.
     */
    public void drawRoundRect(Canvas canvas, Paint paint, float width, float height, String direction, int radius, float margin) {
        // A null or empty direction rounds every corner.
        if (TextUtils.isEmpty(direction)) direction = "ALL";
        this.radius = radius;
        // diameter is the side of the square oval that each corner arc is drawn in. Both are ints,
        // so radius is doubled exactly.
        this.diameter = radius * 2;
        this.margin = margin;
        // right and bottom are coordinates, not sizes: they are the inset far edges, and the
        // helpers take them in place of width and height.
        float right = width - margin;
        float bottom = height - margin;
        // A switch on a String compares with equals, so direction names are case-sensitive.
        switch (direction) {
            case "ALL":
                canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
                break;
            case "TOP":
                drawTopRoundRect(canvas, paint, right, bottom);
                break;
            case "LEFT":
                drawLeftRoundRect(canvas, paint, right, bottom);
                break;
            case "RIGHT":
                drawRightRoundRect(canvas, paint, right, bottom);
                break;
            case "BOTTOM":
                drawBottomRoundRect(canvas, paint, right, bottom);
                break;
            case "TOP_LEFT":
                drawTopLeftRoundRect(canvas, paint, right, bottom);
                break;
            case "TOP_RIGHT":
                drawTopRightRoundRect(canvas, paint, right, bottom);
                break;
            case "BOTTOM_LEFT":
                drawBottomLeftRoundRect(canvas, paint, right, bottom);
                break;
            case "BOTTOM_RIGHT":
                drawBottomRightRoundRect(canvas, paint, right, bottom);
                break;
            case "OTHER_TOP_LEFT":
                drawOtherTopLeftRoundRect(canvas, paint, right, bottom);
                break;
            case "OTHER_TOP_RIGHT":
                drawOtherTopRightRoundRect(canvas, paint, right, bottom);
                break;
            case "OTHER_BOTTOM_LEFT":
                drawOtherBottomLeftRoundRect(canvas, paint, right, bottom);
                break;
            case "OTHER_BOTTOM_RIGHT":
                drawOtherBottomRightRoundRect(canvas, paint, right, bottom);
                break;
            case "DIAGONAL_FROM_TOP_LEFT":
                drawDiagonalFromTopLeftRoundRect(canvas, paint, right, bottom);
                break;
            case "DIAGONAL_FROM_TOP_RIGHT":
                drawDiagonalFromTopRightRoundRect(canvas, paint, right, bottom);
                break;
            // Any direction not listed above falls back to rounding all four corners, the same as
            // "ALL".
            default:
                canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
                break;
        }
    }

    /**
     * Rounds the top-left and top-right corners and leaves both bottom corners square.
     */
    private void drawTopRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        // Android arc angles start at 3 o'clock and grow clockwise, so a start of 179 with a sweep
        // of 92 covers 179 to 271 degrees. That is the top-left quarter, running one degree past
        // each end and overlapping the straight edges. The other corners use the same sweep,
        // starting from 269 (top-right), 359 (bottom-right) and 89 (bottom-left).
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        // An edge that meets a rounded corner stops radius short of the corner point, where the
        // arc ends.
        canvas.drawLine(radius + margin, margin, right - radius, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom, paint);
        canvas.drawLine(right, margin + radius, right, bottom, paint);
        // Edges that reach a square corner are not trimmed: this bottom edge spans x 0 to right +
        // margin, which equals width, so it covers the full canvas width and not only the inset
        // border.
        canvas.drawLine(0, bottom, right + margin, bottom, paint);
    }

    /**
     * Rounds top-left and bottom-left. The right edge runs straight from margin to bottom, and the
     * top and bottom edges reach right + margin.
     */
    private void drawLeftRoundRect(Canvas canvas, Paint paint, float right,
                                   float bottom) {
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawLine(margin + radius, margin, right + margin, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom - radius, paint);
        canvas.drawLine(right, margin, right, bottom, paint);
        canvas.drawLine(margin + radius, bottom, right + margin, bottom, paint);
    }

    /**
     * Rounds both right-hand corners. The left edge at x margin starts from y 0, and the top and
     * bottom edges start at x 0.
     */
    private void drawRightRoundRect(Canvas canvas, Paint paint, float right,
                                    float bottom) {
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        canvas.drawLine(0, margin, right - radius, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom, paint);
        canvas.drawLine(right, margin + radius, right, bottom - radius, paint);
        canvas.drawLine(0, bottom, right - radius, bottom, paint);
    }

    /**
     * Rounds both bottom corners. The top edge and both side edges begin at the canvas edge (0),
     * not at margin.
     */
    private void drawBottomRoundRect(Canvas canvas, Paint paint, float right,
                                     float bottom) {
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawLine(0, margin, right, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom - radius, paint);
        canvas.drawLine(right, 0, right, bottom - radius, paint);
        canvas.drawLine(margin + radius, bottom, right - radius, bottom, paint);
    }


    /**
     * Rounds only the top-left corner; the other three are square.
     */
    private void drawTopLeftRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawLine(margin + radius, margin, right + margin, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom, paint);
        // The right edge starts at y 0, above the top edge at y margin, so it reaches past the
        // square top-right corner by margin.
        canvas.drawLine(right, 0, right, bottom, paint);
        canvas.drawLine(0, bottom, right + margin, bottom, paint);
    }

    /**
     * Rounds only the top-right corner; the left edge and the top and bottom edges start at the
     * canvas edge.
     */
    private void drawTopRightRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        canvas.drawLine(0, margin, right - radius, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom, paint);
        canvas.drawLine(right, margin + radius, right, bottom, paint);
        canvas.drawLine(0, bottom, right + margin, bottom, paint);
    }

    /**
     * Rounds only the bottom-left corner. The right edge runs down to bottom + margin, which
     * equals height.
     */
    private void drawBottomLeftRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawLine(0, margin, right + margin, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom - radius, paint);
        canvas.drawLine(right, 0, right, bottom + margin, paint);
        canvas.drawLine(margin + radius, bottom, right + margin, bottom, paint);
    }

    /**
     * Rounds only the bottom-right corner. The left edge runs from y 0 down to bottom + margin,
     * the full canvas height.
     */
    private void drawBottomRightRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawLine(0, margin, right + margin, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom + margin, paint);
        canvas.drawLine(right, 0, right, bottom - radius, paint);
        canvas.drawLine(0, bottom, right - radius, bottom, paint);
    }

    /**
     * Rounds every corner except top-left, the inverse of drawTopLeftRoundRect: three arcs, with
     * only the top and left edges running out to 0.
     */
    private void drawOtherTopLeftRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawLine(0, margin, right - radius, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom - radius, paint);
        canvas.drawLine(right, margin + radius, right, bottom - radius, paint);
        canvas.drawLine(margin + radius, bottom, right - radius, bottom, paint);
    }

    /**
     * Rounds every corner except top-right. The right edge starts at y 0, and the top edge stops
     * at right without a gap for an arc.
     */
    private void drawOtherTopRightRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawLine(margin + radius, margin, right, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom - radius, paint);
        canvas.drawLine(right, 0, right, bottom - radius, paint);
        canvas.drawLine(margin + radius, bottom, right - radius, bottom, paint);
    }

    /**
     * Rounds every corner except bottom-left. The left edge runs down to bottom, and the bottom
     * edge starts at x 0.
     */
    private void drawOtherBottomLeftRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawLine(margin + radius, margin, right - radius, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom, paint);
        canvas.drawLine(right, margin + radius, right, bottom - radius, paint);
        canvas.drawLine(0, bottom, right - radius, bottom, paint);
    }

    /**
     * Rounds every corner except bottom-right. The right edge runs to bottom, and the bottom edge
     * reaches right + margin.
     */
    private void drawOtherBottomRightRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        canvas.drawLine(margin + radius, margin, right - radius, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom - radius, paint);
        canvas.drawLine(right, margin + radius, right, bottom, paint);
        canvas.drawLine(margin + radius, bottom, right + margin, bottom, paint);
    }

    /**
     * Rounds the top-left and bottom-right corners and leaves top-right and bottom-left square,
     * with their edges extended toward the canvas edges.
     */
    private void drawDiagonalFromTopLeftRoundRect(Canvas canvas, Paint paint, float right, float bottom) {
        canvas.drawArc(new RectF(margin, margin, margin + diameter, margin + diameter), 179, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, bottom - diameter, right, bottom), 359, 92, false, paint);
        canvas.drawLine(margin + radius, margin, right + margin, margin, paint);
        canvas.drawLine(margin, margin + radius, margin, bottom, paint);
        canvas.drawLine(right, 0, right, bottom - radius, paint);
        canvas.drawLine(0, bottom, right - radius, bottom, paint);
    }

    /**
     * Rounds bottom-left and top-right, the mirror pairing of drawDiagonalFromTopLeftRoundRect.
     */
    private void drawDiagonalFromTopRightRoundRect(Canvas canvas, Paint paint,
                                                   float right, float bottom) {
        canvas.drawArc(new RectF(margin, bottom - diameter, margin + diameter, bottom), 89, 92, false, paint);
        canvas.drawArc(new RectF(right - diameter, margin, right, margin + diameter), 269, 92, false, paint);
        canvas.drawLine(0, margin, right - radius, margin, paint);
        canvas.drawLine(margin, 0, margin, bottom - radius, paint);
        canvas.drawLine(right, margin + radius, right, bottom, paint);
        canvas.drawLine(margin + radius, bottom, right + margin, bottom, paint);
    }


}
