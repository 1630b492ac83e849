/*
 * Checked exception whose message carries a download failure report.
 */
package cn.calnovo.karaoke.container.downloader;

public class LsException extends Exception {

    public LsException(String message) {
        super(message);
    }
}
