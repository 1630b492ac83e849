package com.calnovo.sdk.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as upper-case hex, of a string (the request sign, ids, cache file names) or of a file's
 * content (update packages, the splash video). A null string or an unreadable file gives null.
 */
public class FileHash {

    public static String hash(String text) {
        if (text == null) return null;
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5(String text) {
        return hash(text);
    }

    public static String hashOf(String text) {
        return hash(text);
    }

    public static String md5(String text) {
        return hash(text);
    }

    public static String md5OfString(String text) {
        return hash(text);
    }

    public static String compute(String path) {
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMd5ByFile(String path) {
        return compute(path);
    }

    public static String md5OfFile(String path) {
        return compute(path);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
