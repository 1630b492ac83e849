/*
 * A LinearLayout container for a list item that carries the same state as the image variants: left
 * and right neighbour ids, the owning item view, a position and a checked flag. The constructor
 * reads only the two neighbour ids from ItemInner and then calls init as a hook. Check state is
 * stored but never drawn, and both drawable hooks do nothing, so any visual change has to come
 * from children or from a subclass.
 */
package com.calnovo.sdk.view.multiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnovo.sdk.ui.R;

public class FocusStateItemInnerLinearLayout extends LinearLayout implements IFocusStateItemInnerView {
    private int rightViewId;
    private int leftViewId;
    private View itemView;
    /**
     * -1 until setPosition assigns a position.
     */
    private int position = -1;
    private boolean isChecked;

    public FocusStateItemInnerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemInner);
        leftViewId = array.getResourceId(R.styleable.ItemInner_focus_left, -1);
        rightViewId = array.getResourceId(R.styleable.ItemInner_focus_right, -1);
        array.recycle();
        init();
    }

    /**
     * Called at the end of the constructor, after the neighbour ids are read. Java runs a
     * subclass's field initializers only after this constructor returns, so an override cannot
     * rely on its own initialized fields.
     */
    protected void init() {

    }

    @NonNull
    @Override
    public View getItemView() {
        // Returns whatever setItemView stored, which is null before the first call.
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

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only records the flag. Nothing is redrawn.
        isChecked = checked;
    }

    /**
     * Left empty, so the layout keeps its own background when it loses focus.
     */
    @Override
    public void setDefaultDrawable() {
    }

    /**
     * Left empty, so gaining focus changes nothing visually here.
     */
    @Override
    public void setFocusDrawable() {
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
