package com.pelmezo.ktv;

import com.pelmezo.ktv.command.model.Command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands each command to every layer manager, one after another on a worker thread of its own (a
 * manager may wait there for its view to be built on the main thread).
 */
public class CommandCenter {
    private static final CommandCenter INSTANCE = new CommandCenter();
    private final List<LayerManagerBase> managers = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static CommandCenter getInstance() {
        return INSTANCE;
    }

    public void register(LayerManagerBase manager) {
        managers.add(manager);
    }

    public void dispatch(final Command command) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (LayerManagerBase manager : managers) {
                    manager.handleCommand(command);
                }
            }
        });
    }
}
