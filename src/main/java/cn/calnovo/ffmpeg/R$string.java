/*
 * Holds the generated resource id constant for the app_name string.
 */
package cn.calnovo.ffmpeg;

public final class R$string {
    public static final int app_name = 2131820620;

    private R$string() {
    }
}
