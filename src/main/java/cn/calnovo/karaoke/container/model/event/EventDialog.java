/*
 * Carries a dialog event: one of the type constants below, plus a key-function code when the
 * two-argument constructor is used.
 */
package cn.calnovo.karaoke.container.model.event;

public class EventDialog {
    public static final int DIALOG_KEY_FUNCTION = -1;
    public static final int DIALOG_RECORDER = 1;
    public static final int DIALOG_EFFECT = 2;
    public static final int DIALOG_NETWORK_NONE = 3;
    public static final int DIALOG_EFFECT_DISMISS = 5;

    public int mEventType;
    public int mKeyFunctionCode;

    public EventDialog(int eventType,int code){
        mEventType = eventType;
        mKeyFunctionCode = code;
    }
    /**
     * mKeyFunctionCode stays 0 with this constructor.
     */
    public EventDialog(int eventType){
        mEventType = eventType;
    }

}
