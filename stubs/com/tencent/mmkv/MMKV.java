/*
 * Stand-in for MMKV: the served AAR's native library can't load on a JVM host. initialize makes
 * the store's root folder and returns its path, as the real one does; the app keeps its values in
 * res.PrefsStore.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
