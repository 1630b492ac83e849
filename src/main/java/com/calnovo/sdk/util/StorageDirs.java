package com.calnovo.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders on the shared storage: a relative path such as "/Calnovo/Recorder/" is made under the
 * storage root and returned as an absolute path.
 */
public class StorageDirs {

    public static String getSdcardPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Update packages are kept at the storage root. */
    public static String getUpdateDir(Context context) {
        return getSdcardPath(context);
    }

    public static String getDirectory(Context context, String path) {
        File dir = new File(getSdcardPath(context), path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getStoragePath(Context context, String path) {
        return getDirectory(context, path);
    }

    public static String getFolderDir(Context context, String path) {
        return getDirectory(context, path);
    }
}
