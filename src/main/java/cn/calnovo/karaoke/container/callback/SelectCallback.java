package cn.calnovo.karaoke.container.callback;

/**
 * Reports a selection by two indices plus text, or a dismissal.
 */
public interface SelectCallback {

    void onSelect(int i, int j, String array);

    void onDismiss();
}
