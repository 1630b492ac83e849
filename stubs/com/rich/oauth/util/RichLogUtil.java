// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves.
package com.rich.oauth.util;

import android.util.Log;

public final class RichLogUtil {
    public static void e(String msg) {
        Log.e("RichAuth", msg);
    }
}
