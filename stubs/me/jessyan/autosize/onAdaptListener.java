package me.jessyan.autosize;

import android.app.Activity;

/**
 * Stand-in for AndroidAutoSize's onAdaptListener (me.jessyan.autosize), written for this project
 * from its caller (App.AutoSizeListener): told before and after an activity is adapted.
 */
public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
