/*
 * Builds one ViewStub for each entry that the EntryProvider returns. It then opens a DisplayWindow
 * on the first display, or on the second one when the external flag is set, and hands the stubs to
 * that window as its layers. findLayer later inflates a stub by its entry name. All of the setup
 * runs in the constructor. show is synchronized and creates the window only on its first call.
 */
package com.pelmezo.ktv;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;

import com.pelmezo.android.stb.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayLayerManager {

    private static final String TAG = "f4";
    private EntryProvider provider;
    public Context context;
    private DisplayWindow displayWindow;
    private boolean shown = false; // 是否显示
    /**
     * Keyed by entry name. If two entries share a name, the later stub replaces the earlier one
     * here, but both stay in layerViews.
     */
    private HashMap<String, ViewStub> stubs = new HashMap<>();
    private ArrayList<View> layerViews;

    /**
     * Only logs. Dismissing the window does not reset shown, so a later show call will not reopen
     * it.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Log.e(TAG, "onDismiss");
        }
    };

    DisplayLayerManager(Context context, EntryProvider provider, boolean isExtern) {
        this.context = context;
        this.provider = provider;
        // The stubs are built before the display check, so they exist even when nothing is shown.
        // In that case no stub ever gets a parent, and findLayer returns null for every layer.
        loadLayers();

        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        if (displays.length == 0) {
            Logger.error("Error! displays number is 0");
            return;
        }

        if (isExtern) {
            // External mode needs a second display. With only one display, this logs an error and
            // leaves the window uncreated.
            if (1 < displays.length) {
                show(displays[1]);
            } else {
                Logger.error("display#1 does not exist");
            }

        } else {
            show(displays[0]);
        }
    }

    private void showOnDisplay(Display targetDisplay) {
        displayWindow = new DisplayWindow(context, targetDisplay);
        displayWindow.setOnDismissListener(dismissListener);
        // The bounds are fixed at 1280x720 whatever the target display's size.
        displayWindow.setBounds(0, 0, 1280, 720);
    }

    /**
     * 显示图层
     */
    private void attachLayers() {
        displayWindow.setLayers(layerViews);
    }

    /**
     * 按照Layout内容创建视图
     */
    private void loadLayers() {
        ArrayList<LyricEntry> entries = provider.getEntries();
        ArrayList<View> views = new ArrayList<>();
        for (LyricEntry entry : entries) {
            ViewStub viewStub = new ViewStub(context);
            viewStub.setLayoutResource(entry.layoutResource);
            stubs.put(entry.name, viewStub);
            views.add(viewStub);
        }
        this.layerViews = views;
    }

    public View findLayer(String layer) {
        if (layer == null) {
            Logger.error("layer is null!!");
            return null;
        }
        Logger.debug("layer:" + layer);

        ViewStub layerStub = stubs.get(layer);
        if (layerStub == null) {
            Logger.error("Do not found layer " + layer);
            return null;
        }

        // ViewStub.inflate needs a parent. After a successful inflate, the stub removes itself
        // from its parent, so a second findLayer for the same name stops here and returns null.
        if(layerStub.getParent()==null){
            Logger.error("viewStub is not added to container: " + layer);
            return null;
        }

        return layerStub.inflate();
    }

    /**
     * The display argument matters only on the first call. Later calls keep the existing window
     * and only set the layers again.
     */
    public synchronized void show(Display display) {
        if (!shown) {
            showOnDisplay(display);
            displayWindow.show();
            shown = true;
        }
        attachLayers();
    }
}
