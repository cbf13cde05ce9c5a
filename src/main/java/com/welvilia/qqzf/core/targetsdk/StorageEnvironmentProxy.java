/*
 * Chooses a base directory for saved files by API level. Above Android Q (API 29) it returns
 * app-specific directories from GlobalManager.appContext; otherwise it returns the shared external
 * storage root.
 */
package com.welvilia.qqzf.core.targetsdk;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvilia.qqzf.core.GlobalManager;

import java.io.File;

/**
 * 文件保存路径适配：Android Q 以上的设备改用应用专属目录 getExternalFilesDir
 */
public class StorageEnvironmentProxy {

    public static File getExternalStorageDirectory() {
        // The test is strictly greater than Q, so API 29 itself still takes the shared-storage
        // path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File externalFilesDir = GlobalManager.appContext.getExternalFilesDir(null);
            // getExternalFilesDir can return null, for example when external storage is
            // unavailable, so internal cache is the fallback.
            if (externalFilesDir != null) {
                Log.d("StorageEnvironmentProxy", "==外部ExternalFilesDir==");
                return externalFilesDir;
            }
            Log.d("StorageEnvironmentProxy", "==内部CacheDir==");
            return GlobalManager.appContext.getCacheDir();
        }
        return Environment.getExternalStorageDirectory();

    }

    public static File getExternalCacheDir() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // No fallback here: a null from getExternalCacheDir is returned as is.
            return GlobalManager.appContext.getExternalCacheDir();
        }
        // On these API levels this is the storage root, not a cache folder.
        return Environment.getExternalStorageDirectory();

    }
}
