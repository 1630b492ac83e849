/*
 * An image view inside a list item that marks focus only by swapping its background between two
 * drawables read from the ItemInner attributes. Both backgrounds fall back to the platform's
 * screen_background_dark_transparent drawable. The constructor applies the default background at
 * once. Check state is not supported: setChecked is ignored and isChecked always reports false.
 * The neighbour ids, item view and position are stored for callers.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calnovo.sdk.ui.R;

public class FocusStateItemInnerView extends AppCompatImageView implements IFocusStateItemInnerView {
    private int rightViewId;
    private int leftViewId;
    private int defaultDrawableId;
    private int focusDrawableId;
    private View itemView;
    private int position = -1;

    public FocusStateItemInnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemInner);
        leftViewId = array.getResourceId(R.styleable.ItemInner_focus_left, -1);
        rightViewId = array.getResourceId(R.styleable.ItemInner_focus_right, -1);
        // Both fallbacks are real drawables, so the background setters below never receive a zero
        // id.
        defaultDrawableId = array.getResourceId(R.styleable.ItemInner_default_drawable, android.R.drawable.screen_background_dark_transparent);
        focusDrawableId = array.getResourceId(R.styleable.ItemInner_focus_drawable, android.R.drawable.screen_background_dark_transparent);
        array.recycle();

        // Applies the default background right after the attributes are read, so the view shows
        // its unfocused look before any focus event.
        setDefaultDrawable();
    }
    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public int getLeftViewId() {
        return leftViewId;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getRightViewId() {
        return rightViewId;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean isChecked() {
        // Always false, so callers never see this view as checked.
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public void setDefaultDrawable() {
        // Replaces the whole background rather than the image content.
        setBackground(ContextCompat.getDrawable(getContext(), defaultDrawableId));
    }

    @Override
    public void setFocusDrawable() {
        setBackground(ContextCompat.getDrawable(getContext(), focusDrawableId));
    }

    @Override
    public void setItemView(View view) {
        this.itemView = view;
    }

    @Override
    public void setLeftViewId(int leftViewId) {
        this.leftViewId = leftViewId;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setRightViewId(int rightViewId) {
        this.rightViewId = rightViewId;
    }
}
