/*
 * Receives a command topic, prefix removed, with its first payload as text.
 */
package app.voice.node.listener;

public interface CommandListener {
    void onCommand(String command, String message);
}
