package com.pelmezo.ktv;

import android.view.View;

import com.pelmezo.ktv.command.model.Command;

/** A manager of display layers: CommandCenter hands it the commands for its layers. */
public abstract class LayerManagerBase {
    /** Finds the view of a layer by name, such as DisplayLayerManager::findLayer. */
    public interface ViewProvider {
        View getView(String layer);
    }

    protected ViewProvider viewProvider;

    protected LayerManagerBase() {
        CommandCenter.getInstance().register(this);
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    public abstract void handleCommand(Command command);
}
