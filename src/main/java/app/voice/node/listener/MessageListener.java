/*
 * Receives a message topic unchanged, with its first payload as text.
 */
package app.voice.node.listener;

public interface MessageListener {
    void onMessage(String message, String data);
}
