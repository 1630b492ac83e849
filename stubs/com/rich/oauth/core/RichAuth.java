// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves
// and which needs a carrier's network and SIM: a plain stand-in that reports that no carrier login
// is available, so the app falls back to its phone-code and QR logins.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public final class RichAuth {
    static final String NO_CARRIER_LOGIN = "no carrier login available on this device";
    private static final RichAuth INSTANCE = new RichAuth();

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback) {
        callback.onInitSuccess();
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOverTime(int millis) {
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        callback.onPreLoginFailure(NO_CARRIER_LOGIN);
    }

    public void login(Activity activity, TokenCallback callback, UIConfigBuild config) {
        callback.onTokenFailureResult(NO_CARRIER_LOGIN);
    }

    public void closeOauthPage() {
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom; "0": none. */
    public String getOperatorType(Context context) {
        return "0";
    }
}
