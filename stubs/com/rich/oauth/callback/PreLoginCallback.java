// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String errorMsg);
}
