/*
 * Returns a device id that is computed once per process and kept in a static field and in a hidden
 * file on external storage. The file's content comes first; if it is missing or empty, the Android
 * ID with prefix "A_" is used, else a generated UUID with prefix "U_", and the result is written
 * back.
 */
package com.pelmezo.ktv;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.pelmezo.android.stb.util.file.FileUtil;
import com.pelmezo.ktv.player.utils.DeviceUtils;

import java.io.File;
import java.io.IOException;

public class DeviceIdProvider {

    private static String cachedCid;
    private static final String cidFilePath = Environment.getExternalStorageDirectory() +
            File.separator + ".player" + File.separator + ".cid";

    /**
     * The main-thread check runs only while no id is cached, since the lookup does file I/O; once
     * cached, the id is returned on any thread.
     */
    public static String getCid(Context context) throws Exception {
        if (TextUtils.isEmpty(cachedCid)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new Exception("getCid Cannot be executed on the main thread");
            }

            File file = new File(cidFilePath);

            File parentFile = file.getParentFile();
            if(!parentFile.exists()){
                parentFile.mkdirs();
            }
            if(!file.exists()){
                try {
                    // A newly created file is empty, so the id is generated below; if creation
                    // fails the error is printed and writing is still tried.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                cachedCid = FileUtil.readFile(file);
            }

            if (TextUtils.isEmpty(cachedCid)) {
                cachedCid = DeviceUtils.getAndroidId(context);

                if (TextUtils.isEmpty(cachedCid)) {
                    cachedCid = DeviceUtils.getUUId();
                    cachedCid = "U_" + cachedCid;
                } else {
                    cachedCid = "A_" + cachedCid;
                }
                FileUtil.writeFile(file, cachedCid);

            }
        }
        return cachedCid;
    }
}
