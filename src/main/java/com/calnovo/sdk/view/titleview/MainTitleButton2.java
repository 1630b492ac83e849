/*
 * Title-bar radio button whose background, text color and optional left icon follow its checked
 * and focus state. Focus checks the button, applies the focus background and passes the button to
 * childHasFocus of a MainTitleGroup parent. The checked listener chooses the background and either
 * shows a left drawable in place of the text or restores the stored title text. Text colors are a
 * ColorStateList that uses the focus color only while pressed. Outside focus callbacks are
 * registered through setViewOnFocusChangeListener, because setOnFocusChangeListener always
 * installs the view itself.
 */
package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calnovo.sdk.ui.R;

public class MainTitleButton2 extends AppCompatRadioButton implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private int mDefaultInnerColor;
    private int mFocusInnerColor;
    private Drawable mDefaultBackground;
    private Drawable mFocusBackground;
    private Paint m_TextPaint;
    private OnFocusChangeListener mfcl;
    /**
     * Text restored whenever no left drawable applies to the current checked state; setText("")
     * hides it while a drawable is shown.
     */
    private String mTitleText;
    private Drawable mLeftDefaultDrawable, mLeftSelectedDrawable;
    /**
     * When true, a checked button keeps the focus background even after it loses focus.
     */
    private boolean checkedWithFocusStyle;//是否选中时是否具有focus布局样式

    public MainTitleButton2(Context pContext) {
        super(pContext);
        m_TextPaint = this.getPaint();
    }

    public MainTitleButton2(Context pContext, AttributeSet pAttr) {
        super(pContext, pAttr);
        TypedArray ta = pContext.obtainStyledAttributes(pAttr, R.styleable.MainTitleButton2);
        mDefaultInnerColor = ta.getColor(R.styleable.MainTitleButton2_defaultTextColor, 0x00ffffff);
        mFocusInnerColor = ta.getColor(R.styleable.MainTitleButton2_focusTextColor, 0x00ffffff);
        mDefaultBackground = ta.getDrawable(R.styleable.MainTitleButton2_defaultBackground);
        mFocusBackground = ta.getDrawable(R.styleable.MainTitleButton2_focusBackground);
        checkedWithFocusStyle = ta.getBoolean(R.styleable.MainTitleButton2_checkedWithFocusStyle, false);
        // Text colors are applied only if at least one is given. A missing default takes the
        // current text color, and a missing focus color copies the default; for example, with only
        // focusTextColor set, the normal state keeps the theme color.
        if (ta.hasValue(R.styleable.MainTitleButton2_defaultTextColor) || ta.hasValue(R.styleable.MainTitleButton2_focusTextColor)) {
            if (!ta.hasValue(R.styleable.MainTitleButton2_defaultTextColor))
                mDefaultInnerColor = getCurrentTextColor();
            if (!ta.hasValue(R.styleable.MainTitleButton2_focusTextColor))
                mFocusInnerColor = mDefaultInnerColor;
            setFocusInnerColor(mFocusInnerColor);
        }
        ta.recycle();
        m_TextPaint = this.getPaint();
        m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.painInitial();
        this.setOnFocusChangeListener(this);
        this.setOnCheckedChangeListener(this);
        this.setBackground(mDefaultBackground);
    }

    private void painInitial() {
        // Resets stroke, bold and shadow on the shared paint before every draw.
        m_TextPaint.setStrokeWidth(0);
        m_TextPaint.setFakeBoldText(false);
        m_TextPaint.setShadowLayer(0, 0, 0, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // The focus background needs the button checked, plus either current focus or
        // checkedWithFocusStyle.
        if (arg1 && (hasFocus() || checkedWithFocusStyle)) {
            this.setBackground(mFocusBackground);
        } else {
            this.setBackground(mDefaultBackground);
        }
        // A left drawable for the new state replaces the text entirely. Without one, compound
        // drawables are cleared, and mTitleText is restored only if it is non-empty; otherwise the
        // current text is left as it is.
        if (arg1) {
            if (mLeftSelectedDrawable != null) {
                this.setText("");
                this.setCompoundDrawablesWithIntrinsicBounds(mLeftSelectedDrawable, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (!TextUtils.isEmpty(mTitleText))
                    this.setText(mTitleText);
            }
        } else {
            if (mLeftDefaultDrawable != null) {
                this.setText("");
                this.setCompoundDrawablesWithIntrinsicBounds(mLeftDefaultDrawable, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (!TextUtils.isEmpty(mTitleText))
                    this.setText(mTitleText);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.painInitial();
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        if (mfcl != null)
            mfcl.onFocusChange(arg0, arg1);

        RadioButton rb = (RadioButton) arg0;
        if (rb == null) return;
        if (arg1) {
            // Checking first runs onCheckedChanged; the focus background is then set here
            // regardless of checkedWithFocusStyle.
            rb.setChecked(true);
            setBackground(mFocusBackground);

        } else {
            // On focus loss, a checked button keeps the focus background only when
            // checkedWithFocusStyle is true.
            setBackground(checkedWithFocusStyle && rb.isChecked() ? mFocusBackground : mDefaultBackground);
        }
        if (arg1) {
            ViewParent parent = getParent();
            // Only a direct MainTitleGroup parent is told; any other parent is skipped.
            if (parent instanceof MainTitleGroup) {
                ((MainTitleGroup) parent).childHasFocus(this);
            }

        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Ignores l and always registers this view, so focus-driven checking and backgrounds stay
        // in place.
        super.setOnFocusChangeListener(this);
    }

    public void setViewOnFocusChangeListener(OnFocusChangeListener fcl) {
        // Refuses this view itself, which would make onFocusChange call itself without end.
        if (fcl != this)
            mfcl = fcl;
    }

    public void setLeftSelectedDrawable(Drawable leftSelectedDrawable) {
        mLeftSelectedDrawable = leftSelectedDrawable;
        // Reapplies the current checked state so the new drawable shows at once;
        // setLeftDefaultDrawable does the same.
        onCheckedChanged(this, isChecked());
    }

    public void setLeftDefaultDrawable(Drawable leftDefaultDrawable) {
        mLeftDefaultDrawable = leftDefaultDrawable;
        onCheckedChanged(this, isChecked());
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
        // Stores the text for later state changes, but shows it now only if no left drawable
        // covers the current state.
        if (isChecked()) {
            if (mLeftSelectedDrawable == null) {
                this.setText(titleText);
            }
        } else {
            if (mLeftDefaultDrawable == null) {
                this.setText(titleText);
            }
        }
    }

    public void setFocusBackgroundDrawable(Drawable drawable) {
        // Only stores the drawable; it appears at the next checked or focus change, since
        // postInvalidate does not call setBackground.
        mFocusBackground = drawable;
        this.postInvalidate();
    }

    public void setDefaultBackgroundDrawable(Drawable drawable) {
        mDefaultBackground = drawable;
        this.postInvalidate();
    }

    public void setDefaultInnerColor(int color) {
        mDefaultInnerColor = color;
        // Entries are matched in order, so the empty state set at the end is the fallback for
        // every state that is not pressed. The focus color from earlier is kept in the pressed
        // entry.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed}, // 按下
                        new int[]{} // 默认
                },
                new int[]{mFocusInnerColor, mDefaultInnerColor}
        );
        this.setTextColor(colorStateList);
        this.postInvalidate();
    }

    public void setFocusInnerColor(int color) {
        mFocusInnerColor = color;
        // Rebuilds the same two-entry list with the new pressed color and the current default
        // color.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed}, // 按下
                        new int[]{} // 默认
                },
                new int[]{mFocusInnerColor, mDefaultInnerColor}
        );
        this.setTextColor(colorStateList);
        this.postInvalidate();
    }
}
