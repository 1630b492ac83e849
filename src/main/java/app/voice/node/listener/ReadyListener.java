package app.voice.node.listener;

/**
 * Hears that the node has joined the voice bus and its topics are subscribed.
 */
public interface ReadyListener {
    void onReady();
}
