package com.calnovo.sdk.view.multiview;

import android.view.View;

/**
 * A view inside a FocusStateMultiColumnView cell that the D-pad can select on its own: it knows its
 * cell and position, its left and right neighbours by id, and shows a focus or default look.
 */
public interface IFocusStateItemInnerView {

    View getItemView();

    void setItemView(View view);

    int getPosition();

    void setPosition(int position);

    int getLeftViewId();

    void setLeftViewId(int leftViewId);

    int getRightViewId();

    void setRightViewId(int rightViewId);

    View getView();

    boolean isChecked();

    void setChecked(boolean checked);

    void setDefaultDrawable();

    void setFocusDrawable();
}
