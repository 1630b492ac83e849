/*
 * Declares callbacks for a selection with kind, action and content, and for dismissal.
 */
package cn.calnovo.karaoke.container.callback;

public interface SelectCallback {

    void onSelect(int kind, int action, String content);

    void onDismiss();
}
