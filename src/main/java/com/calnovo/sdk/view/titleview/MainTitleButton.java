/*
 * Radio button for a title bar that, when it is both checked and focused, draws its label twice:
 * first a thick fake-bold stroke in the focus outer color, then the fill in the inner color on
 * top, which outlines the text. Only the XML constructor reads colors, glow colors and backgrounds
 * from the StrokeTextView styleable, loads the font and registers the listeners. Gaining focus
 * checks the button and swaps to the focus background, and a change in checked state switches the
 * glow color. Outside focus callbacks go through setViewOnFocusChangeListener, because
 * setOnFocusChangeListener always installs this view as its own listener.
 */
package com.calnovo.sdk.view.titleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnovo.sdk.ui.R;

import java.lang.reflect.Field;

import me.jessyan.autosize.utils.AutoSizeUtils;

@SuppressLint("AppCompatCustomView")
public class MainTitleButton extends RadioButton implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private int mDefaultInnerColor;
    private int mDefaultOuterColor;
    private int mFocusInnerColor;
    private int mFocusOuterColor;
    /**
     * Glow color used while unchecked; mFocusShadowLayer is used while checked, both with a
     * 20-unit radius converted by AutoSizeUtils.mm2px.
     */
    private int mDefaultShadowLayer;
    private int mFocusShadowLayer;
    private Drawable mDefaultBackground;
    private Drawable mFocusBackground;
    /**
     * The TextView's own paint, so changes made here alter how super.onDraw renders the text.
     */
    private Paint m_TextPaint;
    private OnFocusChangeListener viewFocusChangeListener;

    public MainTitleButton(Context pContext) {
        super(pContext);
        m_TextPaint = this.getPaint();
    }

    public MainTitleButton(Context pContext, AttributeSet pAttr) {
        super(pContext, pAttr);
        TypedArray ta = pContext.obtainStyledAttributes(pAttr, R.styleable.StrokeTextView);
        // Each color falls back to a zero-alpha value when its attribute is absent, and each
        // background falls back to null.
        mDefaultOuterColor = ta.getColor(R.styleable.StrokeTextView_defaultOuterColor, 0x00ffffff);
        mDefaultInnerColor = ta.getColor(R.styleable.StrokeTextView_defaultInnerColor, 0x00ffffff);
        mFocusOuterColor = ta.getColor(R.styleable.StrokeTextView_focusOuterColor, 0x00ffffff);
        mFocusInnerColor = ta.getColor(R.styleable.StrokeTextView_focusInnerColor, 0x00ffffff);
        mDefaultShadowLayer = ta.getColor(R.styleable.StrokeTextView_defaultShadowLayer, 0x00ffffff);
        mFocusShadowLayer = ta.getColor(R.styleable.StrokeTextView_focusShadowLayer, 0x00ffffff);
        mDefaultBackground = ta.getDrawable(R.styleable.StrokeTextView_defaultBackGround);
        mFocusBackground = ta.getDrawable(R.styleable.StrokeTextView_focusBackGround);
        ta.recycle();
        m_TextPaint = this.getPaint();
        m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.painInitial();

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/mnhzgb.ttf");
        this.setTypeface(typeface);
        // setOnFocusChangeListener is overridden and ignores its argument, so this call always
        // registers the view itself.
        this.setOnFocusChangeListener(this);
        this.setOnCheckedChangeListener(this);
        this.setBackground(mDefaultBackground);
    }

    private void painInitial() {
        // Returns the paint to a plain, unshadowed fill, so the final drawing pass has no stroke.
        m_TextPaint.setStrokeWidth(0);
        m_TextPaint.setFakeBoldText(false);
        m_TextPaint.setShadowLayer(0, 0, 0, 0);
    }

    private void setTextColorUseReflection(int color) {
        try {
            // TextView draws with its private mCurTextColor, so this field is written by
            // reflection to change the color for each pass. A failure is only logged, and the
            // paint color is still set below.
            Field mCurTextColor = TextView.class.getDeclaredField("mCurTextColor");
            mCurTextColor.setAccessible(true);
            mCurTextColor.set(this, color);
            mCurTextColor.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_TextPaint.setColor(color);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.setShadowLayer(AutoSizeUtils.mm2px(getContext(), 20), 0, 0, mFocusShadowLayer);
        } else {
            this.setShadowLayer(AutoSizeUtils.mm2px(getContext(), 20), 0, 0, mDefaultShadowLayer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inner fill uses the focus inner color whenever the button is checked, focused or
        // not.
        int lastInnerColor = mDefaultInnerColor;
        if (isChecked()) {
            lastInnerColor = mFocusInnerColor;
        }
        if (isChecked() && hasFocus()) {
            this.setTextColorUseReflection(mFocusOuterColor);
            // The first pass gives a 6-unit stroke and fake bold in the outer color; the pass
            // below then draws the fill over it.
            m_TextPaint.setStrokeWidth(AutoSizeUtils.mm2px(getContext(), 6));
            m_TextPaint.setFakeBoldText(true);
            m_TextPaint.setShadowLayer(15, 0, 0, 0);
            super.onDraw(canvas);
        }
        this.setTextColorUseReflection(lastInnerColor);
        this.painInitial();
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (viewFocusChangeListener != null)
            viewFocusChangeListener.onFocusChange(v, hasFocus);

        // A focused button also becomes checked, so moving focus selects it.
        RadioButton rb = (RadioButton) v;
        if (rb == null) return;
        if (hasFocus) {
            rb.setChecked(true);
            setBackground(mFocusBackground);
        } else {
            setBackground(mDefaultBackground);
        }

    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Ignores l and always registers this view, so focus-driven checking and background swaps
        // stay in place.
        super.setOnFocusChangeListener(this);
    }

    public void setViewOnFocusChangeListener(OnFocusChangeListener listener) {
        // Refuses this view itself, which would make onFocusChange call itself without end.
        if (listener != this)
            viewFocusChangeListener = listener;
    }

    public void setmDefaultInnerColor(int color) {
        mDefaultInnerColor = color;
        // postInvalidate lets these setters be called from any thread; the new color takes effect
        // on the next onDraw.
        postInvalidate();
    }

    public void setmDefaultOuterColor(int color) {
        mDefaultOuterColor = color;
        postInvalidate();
    }

    public void setmFocusInnerColor(int color) {
        mFocusInnerColor = color;
        postInvalidate();
    }

    public void setmFocusOuterColor(int color) {
        mFocusOuterColor = color;
        postInvalidate();
    }

}
