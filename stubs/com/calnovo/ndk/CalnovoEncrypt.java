// Stand-in for the app's native key holder (libcalnovo's JNI class), which can't be had here. It holds
// no keys: each comes from a system property that the test or the start sets (for the server stand-in,
// its signKey() and rsaPublicKey()), and is null when unset, so that signing and the cache fail on the
// app's own error paths.
package com.calnovo.ndk;

public class CalnovoEncrypt {

    /** The app id that RequestParams sends RSA-encrypted (karaoke.appId). */
    public static String getAppIdKey() {
        return System.getProperty("karaoke.appId");
    }

    /** The server's RSA public key, X.509 in Base64, for the device values RequestParams encrypts (karaoke.rsaKey). */
    public static String getRsaKey() {
        return System.getProperty("karaoke.rsaKey");
    }

    /** The key appended to the text whose hash is the request sign (karaoke.signKey). */
    public static String getSignKey() {
        return System.getProperty("karaoke.signKey");
    }

    /** The key DiskJsonConverter encrypts the response cache with (karaoke.cacheKey). */
    public static String getCacheKey() {
        return System.getProperty("karaoke.cacheKey");
    }
}
