/*
 * Declares callbacks for a cancel and for an event with kind, action and content.
 */
package cn.calnovo.karaoke.container.callback;

public interface EventCallback {

    void onCancel();

    void onEvent(int kind, int action, String content);
}
