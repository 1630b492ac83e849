/*
 * Shows or hides list elements on named prompt layers in response to GeneralCommand requests.
 * LayerRegistry looks up and wires each layer's view on first use, always on the main thread. A
 * worker thread posts a message to a main-looper Handler and blocks on the registry monitor until
 * buildLayer records an entry, while the main thread builds the layer directly. Every layer built
 * with a PromptView is attached to the single PromptPresenter created with the manager, so all
 * layers feed the same presenter.
 */
package com.pelmezo.ktv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.command.model.Command;
import com.pelmezo.ktv.command.model.GeneralCommand;
import com.pelmezo.ktv.element.ListElement;
import com.pelmezo.ktv.thunderextension.tvlayer.draw.prompt.view.PromptView;

import java.util.HashMap;
import java.util.Map;

public class GeneralLayersManager extends LayerManagerBase {

    private PlayerMarker layerListener = null;
    private final LayerRegistry layerRegistry;
    /**
     * Shared by every layer whose view is a PromptView; created once from the manager's context.
     */
    final PromptPresenter presenter;

    public GeneralLayersManager(Context context) {
        layerRegistry = new LayerRegistry();
        presenter = new PromptPresenter(context);
    }

    @Override
    public void handleCommand(final Command commandInfo) {
        // Requests are checked in this order: command type, request, layer, opt, then a non-empty
        // section list. The first check that fails logs and drops the request.
        if (!(commandInfo instanceof GeneralCommand)) {
            Logger.error("GeneralLayersManager", "commandInfo is not instance of GeneralDrawCommand");
            return;
        }

        GeneralCommand command = (GeneralCommand) commandInfo;
        GeneralCommand.Request request = command.request;

        if (request == null) {
            Logger.error("GeneralLayersManager", "display request is null");
            return;
        }
        if (request.layer == null) {
            Logger.error("GeneralLayersManager", "layer is not assigned");
            return;
        }
        if (request.opt == null) {
            Logger.error("GeneralLayersManager", "opt is not assigned");
            return;
        }
        if (request.sections == null || request.sections.size() == 0) {
            Logger.error("GeneralLayersManager", "sections is empty");
            return;
        }

        final PromptPresenter promptPresenter = layerRegistry.getPresenter(request.layer);

        if (layerListener != null) {
            promptPresenter.setCallback(layerListener);
        }
        if (promptPresenter == null) {
            Logger.error("GeneralLayersManager", "layer not supported: " + request.layer);
            return;
        }

        // "show" adds every section under the request's id and layer, so several sections share
        // one id. "hide" removes each section by its name. Any other opt is logged and ignored.
        switch (request.opt) {
            case "show":
                for (ListElement bean : request.sections) {
                    Long id = request.id;
                    promptPresenter.addBean(
                        id, request.layer, bean
                    );
                }
                break;
            case "hide":
                for (ListElement bean : request.sections) {
                    promptPresenter.removeBean(bean.name);
                }
                break;
            default:
                Logger.error("GeneralLayersManager", "option not supported");
                break;
        }
    }

    private class LayerRegistry {

        /**
         * Keyed by layer name. An entry with a null presenter records a layer that has no view, so
         * that layer is not built again.
         */
        private final Map<String, LayerEntry> layers = new HashMap<>();

        /**
         * Each message carries the registry itself in obj, which this handler casts back to
         * dispatch the message on the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LayerRegistry e = (LayerRegistry) msg.obj;
                e.dispatchMessage(msg);
            }
        };

        private void ensureLayer(String entryKey) {
            // Comparing the current thread with the main looper's thread decides whether the layer
            // is built in place or posted.
            Thread thisThread = Thread.currentThread();
            Thread mainThread = Looper.getMainLooper().getThread();

            if (mainThread == thisThread) {
                buildLayer(entryKey);
            } else {
                // Message code 0 with the layer name in the bundle is the only kind that
                // dispatchMessage acts on. After sending it, this thread blocks until the main
                // thread has built the layer.
                Message msg = handler.obtainMessage(0, this);
                Bundle data = new Bundle();
                data.putString("layer", entryKey);
                msg.setData(data);
                handler.sendMessage(msg);

                awaitLayer(entryKey);
            }
        }

        @UiThread
        private void buildLayer(final String key) {
            // An already built layer is kept. If no view is defined, an entry without a presenter
            // is registered so waiting callers wake. A view that is not a PromptView throws.
            if (layers.get(key) != null) {
                return;
            }

            View v = viewProvider.getView(key);
            if (v == null) {
                synchronized (this) {
                    layers.put(key, new LayerEntry(null));
                    this.notifyAll();
                }
                return;
            }


            if (!(v instanceof PromptView)) {
                throw new IllegalArgumentException("view defined in layout resource for general layer must be PromptView");

            }

            PromptView promptView = (PromptView) v;
            // Every PromptView built here is given the same presenter.
            promptView.setPresenter(presenter);

            synchronized (this) {
                layers.put(key, new LayerEntry(presenter));
                // notifyAll wakes every waiting thread, and each one rechecks its own key in
                // awaitLayer's loop.
                this.notifyAll();
            }
        }

        @WorkerThread
        private void awaitLayer(String name) {
            synchronized (this) {
                // The loop rechecks after each wake-up, since notifyAll also fires for other
                // layers. An interrupt ends the wait early, so the caller may then find no entry.
                while (layers.get(name) == null) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        Logger.error("GeneralLayersManager", "thread interrupted, view building may not have finished");
                        break;
                    }
                }
            }
        }

        protected void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                Bundle data = msg.getData();
                String entryKey = data.getString("layer");
                buildLayer(entryKey);
            }

        }

        PromptPresenter getPresenter(@NonNull String entryKey) {
            // The fast path reads the map under the registry monitor.
            LayerEntry entry;
            synchronized (this) {
                entry = layers.get(entryKey);
            }
            if (entry != null) {
                return entry.presenter;
            }

            // After ensureLayer returns, the map is read again. null is returned when the layer
            // has no view or the wait was interrupted, and handleCommand then logs the layer as
            // not supported.
            ensureLayer(entryKey);
            synchronized (this) {
                entry = layers.get(entryKey);
            }
            return entry != null ? entry.presenter : null;
        }

        /**
         * Holds a layer's presenter, or null when no view was defined for that layer.
         */
        private class LayerEntry {
            final PromptPresenter presenter;

            private LayerEntry(PromptPresenter presenter) {
                this.presenter = presenter;
            }
        }
    }


}
