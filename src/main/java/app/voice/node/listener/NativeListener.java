/*
 * Receives a native topic, prefix removed, with its first payload as text.
 */
package app.voice.node.listener;

public interface NativeListener {
    void onNative(String operation, String data);
}
