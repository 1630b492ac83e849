/*
 * Callback contract reporting login and authorization progress as one of the integer codes below,
 * plus an untyped payload.
 */
package cn.calnovo.karaoke.container.wechat;

public interface ILoginListener {

    int CODE_SUCCESS = 0;
    int CODE_FAILED = 1;
    int CODE_LOGIN_ING = 2;
    int CODE_AUTH_SUCCESS = 3;
    int CODE_AUTH_EXCEPTION = 4;
    int CODE_CANCEL_AUTH = 5;
    int CODE_AUTH_FAILED = 6;

    void loginStatus(int code, Object data);
}
