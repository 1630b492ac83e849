package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A row of title buttons where moving focus onto a title checks it.
 */
public class MainTitleGroup extends RadioGroup {

    public MainTitleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by a MainTitleButton2 child when it gains focus. */
    public void childHasFocus(View child) {
        check(child.getId());
    }
}
