// Stand-in for Titans' storage dir helper: the host's shared external storage dir.
package com.sankuai.titans.protocol.utils;

import android.os.Environment;


import java.io.File;

public class CacheDirUtil {
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }
}
