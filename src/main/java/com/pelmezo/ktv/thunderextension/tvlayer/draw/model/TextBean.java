/*
 * Draws a TextBox: the background bean first if there is one, then the text split on newlines, at
 * most maxLines lines when maxLines is positive, one line height apart. Lines start at the padded
 * corner unless centring is on and the box is non-empty; then the block is centred vertically and
 * each line horizontally.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.pelmezo.ktv.element.TextBox;

/** A text element: its background, then its text in its box, lines cut at maxLines. */
public class TextBean extends SimpleBoundedBean<TextBox> {
    /**
     * May be null; when set it is drawn even if the text is empty.
     */
    public AbsBoundedBean bg;

    public TextBean(TextBox info) {
        super(info);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bg != null) {
            bg.draw(canvas);
        }
        if (info == null || TextUtils.isEmpty(info.text)) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(info.color);
        if (info.size > 0) {
            paint.setTextSize(info.size);
        }
        String[] lines = info.text.split("\n");
        int count = info.maxLines > 0 ? Math.min(info.maxLines, lines.length) : lines.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        Rect box = new Rect();
        boolean bounded = getBound(box);
        float top = info.y + info.paddingT;
        if (bounded && info.centerV) {
            top = box.top + (box.height() - lineHeight * count) / 2;
        }
        for (int i = 0; i < count; i++) {
            float left = info.x + info.paddingL;
            if (bounded && info.centerH) {
                left = box.left + (box.width() - paint.measureText(lines[i])) / 2;
            }
            // drawText takes the baseline, so subtracting the negative ascent moves each line down
            // from its top. Example: ascent -20, descent 5, top 10 give baselines at 30 and 55.
            canvas.drawText(lines[i], left, top + i * lineHeight - fm.ascent, paint);
        }
    }
}
