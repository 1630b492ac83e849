/*
 * A SeekBar that paints its current value as text at the thumb position and can be shown
 * vertically. In vertical mode, measuring, sizing and drawing are transposed: onMeasure and
 * onSizeChanged swap width and height for the superclass, onDraw rotates the canvas, and
 * drawNumText turns it back so the text stays upright. D-pad keys move the progress, in larger
 * steps while a key is held, and the caller's seek-bar listener gets a fromUser true report on key
 * release or touch. The displayed value is progress plus offset, optionally measured from max/2
 * and formatted by a NumTextFormatter.
 */
package cn.calnovo.karaoke.container.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.util.BitmapUtil;

import com.pelmezo.android.stb.util.log.Logger;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ShowNumSeekBar extends AppCompatSeekBar implements View.OnFocusChangeListener {
    private Drawable thumbDrawable;
    private NumTextFormatter numTextFormatter;
    /**
     * Added to the raw progress to get the displayed value; setActualProgress subtracts it again.
     */
    private int offset;
    private int normalColor;
    /**
     * Text colour while focused; it defaults to normalColor, and while the two are equal focus
     * changes leave the text as it is.
     */
    private int focusColor;
    private float textSize;
    private Drawable prefixDrawable;
    private Drawable suffixDrawable;
    /**
     * When true, a held D-pad key moves in larger steps as its repeat count grows.
     */
    private boolean fastMoving = true;
    protected String prefixText;
    protected String unitText;
    protected Paint textPaint;
    /**
     * The caller's focus listener; this view itself is the one registered with the framework.
     */
    private View.OnFocusChangeListener focusChangeListener;
    private SeekBar.OnSeekBarChangeListener userChangeListener;

    /**
     * When true the shown value is measured from the middle, so progress max/2 reads as 0.
     */
    private boolean centered = false;
    private String positivePrefix = "";
    private String negativePrefix = "-";

    private boolean vertical = false;

    public ShowNumSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets onDraw run, so the number text gets painted.
        setWillNotDraw(false);
        readAttributes(context, attrs);
        initPaint();
        // Registers this view as the framework focus listener with no caller listener yet, so
        // focus styling works from the start.
        setOnFocusChangeListener(null);
        setFocusable(true);
        setFocusableInTouchMode(false);
        setSelected(true);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShowNumSeekBar);
            normalColor = typedArray.getInt(R.styleable.ShowNumSeekBar_normalColor, ContextCompat.getColor(context, R.color.seek_bar_number));
            focusColor = typedArray.getInt(R.styleable.ShowNumSeekBar_focusColor, normalColor);
            textSize = typedArray.getDimension(R.styleable.ShowNumSeekBar_numTextSize, AutoSizeUtils.mm2px(context, 15));
            prefixDrawable = typedArray.getDrawable(R.styleable.ShowNumSeekBar_prefixDrawable);
            suffixDrawable = typedArray.getDrawable(R.styleable.ShowNumSeekBar_suffixDrawable);
            offset = typedArray.getInt(R.styleable.ShowNumSeekBar_offset, 0);
            prefixText = typedArray.getString(R.styleable.ShowNumSeekBar_labelText);
            unitText = typedArray.getString(R.styleable.ShowNumSeekBar_unitText);
            vertical = typedArray.getBoolean(R.styleable.ShowNumSeekBar_vertical, false);
            centered = typedArray.getBoolean(R.styleable.ShowNumSeekBar_centered, false);
            // getString returns null when an attribute is absent; the checks below put back the ""
            // and "-" defaults.
            positivePrefix = typedArray.getString(R.styleable.ShowNumSeekBar_positivePrefix);
            negativePrefix = typedArray.getString(R.styleable.ShowNumSeekBar_negativePrefix);
            typedArray.recycle();
        }
        if (positivePrefix == null) {
            positivePrefix = "";
        }
        if (negativePrefix == null) {
            negativePrefix = "-";
        }
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(normalColor);
        textPaint.setTextSize(textSize);
    }


    /**
     * 从用户角度设置进度
     */
    private void setProgressfromUser(int progress) {
        setProgress(progress);
        if (userChangeListener != null) {
            // Reports with fromUser true, which setProgress alone does not; key release and
            // vertical touch come through here.
            userChangeListener.onProgressChanged(this, getProgress(), true);
        }

    }

    protected void drawNumText(Canvas canvas) {
        int progress_len_text = getProgress();
        float x;
        int y;

        float tempX;
        float tempY;

        if (vertical) {
            // NOTE: 当前的进度
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离

            // Maps progress along the long axis, which is the measured height after the transpose:
            // e.g. 20 + (440 - 20 - 20) * 30 / 100 = 140.
            x = getPaddingLeft() + ((getMeasuredHeight() - getPaddingLeft() - getPaddingRight())
                    * ((progress_len_text * 1.0f) / getMax()));
            // Middle of the short axis.
            y = (getMeasuredWidth() + getPaddingTop() - getPaddingBottom()) / 2;
            tempX = x;
            tempY = y;
            // Shifts the baseline by -(top + bottom) / 2 so the glyphs centre on the axis; with
            // top -20 and bottom 5 that is +7.5, and the cast truncates the result.
            y = (int) (tempY - top / 2 - bottom / 2);
        } else {
            // NOTE: 当前的进度
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离

            // Same mapping as the vertical case, but along the measured width.
            x = getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * ((progress_len_text * 1.0f) / getMax()));
            y = (getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
            tempX = x;
            tempY = y;
            y = (int) (tempY - top / 2 - bottom / 2);
        }

        StringBuffer progressContent = new StringBuffer();
        if (!TextUtils.isEmpty(prefixText)) {
            // Two spaces separate the label from the number.
            progressContent.append(prefixText + "  ");
        }
        int actualProgress = getActualProgress();
        if (centered) {
            // Example: with max 20, progress 7 and offset 0 the value becomes 7 - 10 = -3.
            actualProgress = actualProgress - getMax() / 2;
        }
        if (numTextFormatter != null) {
            // A formatter replaces all of the sign handling below.
            progressContent.append(numTextFormatter.format(actualProgress));
        } else {
            if (centered) {
                if (actualProgress > 0) {
                    progressContent.append(positivePrefix + actualProgress);
                } else if (actualProgress < 0) {
                    // The sign comes from negativePrefix, so the number is appended as positive,
                    // e.g. -3 becomes "-" followed by 3.
                    progressContent.append(negativePrefix + (-actualProgress));
                } else {
                    progressContent.append(actualProgress + "");
                }
            } else {
                progressContent.append(actualProgress + "");
            }
        }
        if (!TextUtils.isEmpty(unitText)) {
            progressContent.append("(" + unitText + ")");
        }
        if (vertical) {
            // onDraw has turned the canvas by -90 degrees; turning +90 about the text point keeps
            // the text upright, and the reverse turn restores the canvas.
            canvas.rotate(90, tempX, tempY);
            canvas.drawText(progressContent.toString(), tempX, y, textPaint);
            canvas.rotate(-90, tempX, tempY);
        } else {
            canvas.drawText(progressContent.toString(), x, y, textPaint);
        }
    }

    /**
     * callbacks start
     */

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-applies the thumb so setThumb picks the drawable for the new state, such as focused.
        setThumb(getThumb());
    }

    public int getActualProgress() {
        // Shown value, e.g. progress 5 with offset 10 gives 15.
        return getProgress() + offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (vertical) {
            // After this rotation the canvas x axis runs from bottom to top, and the translate by
            // -height brings the drawing back into view.
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
            // Makes the superclass recompute track and thumb bounds with swapped dimensions before
            // it draws.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        super.onDraw(canvas);
        // Keeps any canvas change made while drawing the text from outliving this call.
        canvas.save();
        drawNumText(canvas);
        canvas.restore();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {//改变文字颜色
            // Focus styling applies only when a distinct focus colour was set; the text also grows
            // by 4px.
            if (textPaint != null && normalColor != focusColor) {
                textPaint.setColor(focusColor);

                textPaint.setTextSize(textSize + 4.0f);

                invalidate();
            }

        } else {
            if (textPaint != null && normalColor != focusColor) {
                textPaint.setColor(normalColor);

                textPaint.setTextSize(textSize);

                invalidate();
            }

        }
        // The caller's listener is told in every case, whether or not the styling changed.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // 竖直时向下键减小进度
                    if (!vertical) {
                        // A horizontal DOWN key leaves the switch and goes to the final return.
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    int step_l = 1;
                    if (fastMoving) {
                        // The step grows with how long the key is held: more than 5 repeats gives
                        // max/25, more than 10 gives max/20, up to max/5 after 25; e.g. max 100
                        // with 12 repeats steps by 5.
                        if (event.getRepeatCount() > 25) {
                            step_l = getMax() / 5;
                        } else if (event.getRepeatCount() > 20) {
                            step_l = getMax() / 10;
                        } else if (event.getRepeatCount() > 15) {
                            step_l = getMax() / 15;
                        } else if (event.getRepeatCount() > 10) {
                            step_l = getMax() / 20;
                        } else if (event.getRepeatCount() > 5) {
                            step_l = getMax() / 25;
                        }
                    }
                    // Integer division can give 0 for a small max, e.g. 10 / 25; the floor of 1
                    // keeps the key moving.
                    step_l = Math.max(step_l, 1);
                    if (getProgress() != 0) {
                        // Clamps at 0 instead of going negative, and the key counts as handled.
                        if (getProgress() - step_l > 0) {
                            setProgress(getProgress() - step_l);
                        } else {
                            setProgress(0);
                        }
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP:
                    // 竖直时向上键增大进度
                    if (!vertical) {
                        // A horizontal UP key leaves the switch and goes to the final return.
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    int step_r = 1;
                    if (fastMoving) {
                        if (event.getRepeatCount() > 25) {
                            step_r = getMax() / 5;
                        } else if (event.getRepeatCount() > 20) {
                            step_r = getMax() / 10;
                        } else if (event.getRepeatCount() > 15) {
                            step_r = getMax() / 15;
                        } else if (event.getRepeatCount() > 10) {
                            step_r = getMax() / 20;
                        } else if (event.getRepeatCount() > 5) {
                            step_r = getMax() / 25;
                        }
                    }
                    step_r = Math.max(step_r, 1);
                    // At max the key isn't handled here and falls through to the return below.
                    if (getProgress() != getMax()) {
                        if (getProgress() + step_r < getMax()) {
                            setProgress(getProgress() + step_r);
                        } else {
                            setProgress(getMax());
                        }
                        return true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the method still reaches the final return.
            Logger.d(e.toString());
        }

        // LEFT at 0 and RIGHT at max are consumed so focus does not leave the bar at its ends;
        // every other case goes to the superclass.
        return getProgress() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT || getProgress() == getMax() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release of a key this bar moves, the final progress is reported to the caller's
        // listener with fromUser true; horizontal UP and DOWN and all other keys go to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!vertical) {
                    return super.onKeyUp(keyCode, event);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                break;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
        setProgressfromUser(getProgress());
        return true;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (vertical) {
            // The superclass measures as if horizontal using swapped specs, and the result is
            // transposed so the view takes the rotated size.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (vertical) {
            // The superclass sees a horizontal layout, so the track and thumb are sized along the
            // long axis.
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (vertical && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    // The content top maps to max and the bottom to 0: with 400px of content and
                    // no padding, y = 100 gives 0.25, and progress is 100 - 25 = 75 for max 100.
                    float percent = (event.getY() - getPaddingTop()) / (float) (getHeight
                            () - getPaddingTop() - getPaddingBottom());
                    setProgressfromUser(getMax() - (int) (getMax() * percent));
                    // Refreshes the thumb's placement in swapped coordinates.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;
                default:
                    break;
            }
            // Vertical touches are always consumed, even for actions that aren't handled.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * callbacks end
     */
    /**
     * setters start
     */
    public void setActualProgress(int actualProgress) {
        // Inverse of getActualProgress.
        setProgress(actualProgress - offset);
    }

    public void setFastMoving(boolean fastMoving) {
        this.fastMoving = fastMoving;
    }

    @Override
    public void setKeyProgressIncrement(int i) {
        // The increment stays 1 whatever is passed; larger key steps come only from fastMoving in
        // onKeyDown.
        super.setKeyProgressIncrement(1);
    }

    public void setNumTextIntercept(NumTextFormatter numTextFormatter) {
        this.numTextFormatter = numTextFormatter;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusChangeListener = l;
        // This view stays the registered listener and forwards to l after its own styling.
        super.setOnFocusChangeListener(this);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.userChangeListener = onSeekBarChangeListener;
        // Also kept here so key release and touch can report with fromUser true.
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }


    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (vertical) {
            // Keeps the vertical thumb in step with the new value.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }

    public void setTextUnit(String unit) {
        this.unitText = unit;
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Layout previews skip thumb scaling.
        if (isInEditMode()) {
            return;
        }

        // Only the first thumb passed in is kept; later calls, including those from
        // drawableStateChanged, reuse it, take its drawable for the current state and scale that
        // through BitmapUtil.
        if (thumbDrawable == null) {
            thumbDrawable = thumb;
        }

        thumbDrawable.setState(getDrawableState());
        super.setThumb(BitmapUtil.Companion.getLazyInstance().autoScaleDrawable(thumbDrawable.getCurrent(), getResources()));
    }


    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * setters end
     */
    public interface NumTextFormatter {

        /**
         * Turns the shown value, after offset and centring, into text; while a formatter is set,
         * positivePrefix and negativePrefix are not used.
         */
        String format(int num);
    }
}
