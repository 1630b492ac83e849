// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves.
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String error);

    void onAuthLoginListener(Context context);

    void onPressBackListener(Context context);

    void onCheckboxChecked(Context context, JSONObject jsonObject);

    void onCheckboxCheckedChange(boolean isChecked);

    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);
}
