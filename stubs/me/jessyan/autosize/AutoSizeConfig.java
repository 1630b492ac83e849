package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import me.jessyan.autosize.unit.UnitsManager;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), written for this project
 * from its callers: the design size (set by ActivityRxLifecycle per orientation), the screen size
 * (read from the device, or set by the app), the base side and the units to adapt. After
 * AutoSize.initCompatMultiProcess every activity is adapted as it is created, between the
 * listener's onAdaptBefore and onAdaptAfter.
 */
public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    Application application;
    boolean log;
    private boolean useDeviceSize;
    private onAdaptListener onAdaptListener;
    private final UnitsManager unitsManager = new UnitsManager();
    private int designWidthInDp;
    private int designHeightInDp;
    private int screenWidth;
    private int screenHeight;
    private boolean baseOnWidth = true;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The design sizes stay 0 until setDesignWidthInDp or setDesignHeightInDp is called.
     * AndroidAutoSize's init reads them from the design_width_in_dp and design_height_in_dp
     * meta-data in the manifest.
     */
    void init(Context context) {
        application = (Application) context.getApplicationContext();
        readScreenSize();
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                readScreenSize();
            }

            @Override
            public void onLowMemory() {
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity is scaled with the one global design size. The library's strategy
                // leaves CancelAdapt activities unscaled and gives CustomAdapt ones their own
                // design size.
                if (onAdaptListener != null) onAdaptListener.onAdaptBefore(activity, activity);
                AutoSize.autoConvertDensityOfGlobal(activity);
                if (onAdaptListener != null) onAdaptListener.onAdaptAfter(activity, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void readScreenSize() {
        // The device size counts the system bars; the other leaves them out.
        int[] size = useDeviceSize ? ScreenUtils.getRawScreenSize(application) : ScreenUtils.getScreenSize(application);
        screenWidth = size[0];
        screenHeight = size[1];
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        if (application != null) readScreenSize();
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public void setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }

    public void setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    public void setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
    }
}
