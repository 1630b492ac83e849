/*
 * Supplies a single layer entry named "WX_QRCODE" that pairs PromptView with the prompt layout
 * resource.
 */
package com.pelmezo.ktv;

import com.pelmezo.android.stb.util.api.ListUtil;
import com.pelmezo.ktv.player.R;
import com.pelmezo.ktv.thunderextension.tvlayer.draw.prompt.view.PromptView;

import java.util.ArrayList;

public class PromptLayerProvider implements EntryProvider {

    /**
     * Static, so all providers share one list. getEntries returns this same object, and any change
     * a caller makes to it is seen by every later caller.
     */
    private static ArrayList <LyricEntry> LAYERS = ListUtil.createArrayList(new LyricEntry[]{
            LyricEntry
                    .builder()
                    .name("WX_QRCODE")
                    .view(PromptView.class)
                    .layout(R.layout.ui_tv_component_layout_prompt)
                    .build()
    });

    @Override
    public ArrayList<LyricEntry> getEntries() {
        return LAYERS;
    }
}
