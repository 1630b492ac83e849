package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's title row (FragmentCalnovo's title group): a MainTitleGroup.
 */
public class MainTitleGroup2 extends MainTitleGroup {

    public MainTitleGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
