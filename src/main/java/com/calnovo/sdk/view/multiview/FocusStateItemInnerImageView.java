/*
 * An image view that sits inside a list item and changes its picture and background with check and
 * focus state. The constructor reads ids from the ItemInner attributes: neighbour view ids for
 * left and right focus, plus drawable and background resource ids. It then shows the unchecked
 * image. setChecked swaps the image between the check and default drawables, while
 * setDefaultDrawable and setFocusDrawable swap the background. The item view and position are kept
 * only for callers, which set them through the setters.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calnovo.sdk.ui.R;

/**
 * Item 内部view 的image
 */
public class FocusStateItemInnerImageView extends AppCompatImageView implements IFocusStateItemInnerView {
    /**
     * Ids of the neighbour views to the right and left; -1 when the attribute is absent.
     */
    private int rightViewId;
    private int leftViewId;
    private int defaultDrawableId;
    private int focusDrawableId;
    /**
     * Background resources: the default falls back to a transparent colour, while the focus one is
     * 0 when absent, which makes setFocusDrawable a no-op.
     */
    private int defaultBackgroundId;
    private int focusBackgroundId;
    /**
     * 0 when check_drawable is absent, so checking then leaves the image unchanged.
     */
    private int checkDrawableId;

    private View itemView;
    private boolean isChecked;
    /**
     * -1 until setPosition is called.
     */
    private int position = -1;

    public FocusStateItemInnerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemInner);
        leftViewId = array.getResourceId(R.styleable.ItemInner_focus_left, -1);
        rightViewId = array.getResourceId(R.styleable.ItemInner_focus_right, -1);
        defaultDrawableId = array.getResourceId(R.styleable.ItemInner_default_drawable, android.R.color.transparent);
        focusDrawableId = array.getResourceId(R.styleable.ItemInner_focus_drawable, 0);
        checkDrawableId = array.getResourceId(R.styleable.ItemInner_check_drawable,0);
        defaultBackgroundId = array.getResourceId(R.styleable.ItemInner_default_background, android.R.color.transparent);
        focusBackgroundId = array.getResourceId(R.styleable.ItemInner_focus_background, 0);
        array.recycle();

        // Starts unchecked, so the default image (transparent if none is set) is shown before any
        // state change.
        setChecked(false);
    }

    public View getItemView() {
        return itemView;
    }

    public int getLeftViewId() {
        return leftViewId;
    }

    public int getPosition() {
        return position;
    }

    public int getRightViewId() {
        return rightViewId;
    }

    public View getView() {
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        if(isChecked){
            // A zero id means no check drawable was given, so the image stays what it was, for
            // example the default image.
            if(checkDrawableId != 0){
                setImageResource(checkDrawableId);
            }
        }else{
            if(defaultDrawableId != 0){
                setImageResource(defaultDrawableId);
            }
        }
    }

    public void setDefaultDrawable() {
        // There is no zero check here because defaultBackgroundId always has the transparent
        // fallback from the constructor.
        setBackground(ContextCompat.getDrawable(getContext(), defaultBackgroundId));
    }

    public void setFocusDrawable() {
        // If no focus background was declared, the current background is kept, so focus is not
        // shown visually.
        if(focusBackgroundId != 0){
            setBackground(ContextCompat.getDrawable(getContext(), focusBackgroundId));
        }
    }

    public void setItemView(View view) {
        this.itemView = view;
    }

    public void setLeftViewId(int leftViewId) {
        this.leftViewId = leftViewId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRightViewId(int rightViewId) {
        this.rightViewId = rightViewId;
    }
}
