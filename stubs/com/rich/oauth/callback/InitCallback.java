// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String msg);
}
