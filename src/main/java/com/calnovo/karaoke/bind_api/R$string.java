/*
 * Holds the app_name string resource identifier; the private constructor prevents instances.
 */
package com.calnovo.karaoke.bind_api;

public final class R$string {

    public static final int app_name = 2131820620;

    private R$string() {
    }
}
