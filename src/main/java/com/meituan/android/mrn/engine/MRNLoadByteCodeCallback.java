/*
 * Records how a bytecode load for a bundle turned out, as an integer in a static map shared by all
 * instances, and deletes the bytecode file when the load reports it as unmatched or invalid.
 */
package com.meituan.android.mrn.engine;

import com.facebook.bc.LoadByteCodeCallback;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.LoganUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MRNLoadByteCodeCallback implements LoadByteCodeCallback {
    public static final ConcurrentHashMap<String, Integer> statusByBundle = new ConcurrentHashMap<>();

    public MRNBundle bundle;

    public MRNLoadByteCodeCallback(MRNBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onLoad(String filename, String hbcPath, LoadStatus loadStatus) {
        // 1: loaded, 2: invalid or unmatched (file removed), 3: nonexistent, 0: other
        int status = 0;
        // A status not listed here leaves 0.
        switch (loadStatus) {
            case loaded:
                status = 1;
                break;
            case unmatched:
            case invalid:
                FileUtil.d(new File(hbcPath));
                status = 2;
                break;
            case nonexistent:
                status = 3;
                break;
        }
        // Keyed by the bundle's complete name, so a later load of the same bundle overwrites the
        // earlier value; with a null bundle the result is only logged.
        if (bundle != null) {
            statusByBundle.put(bundle.getCompleteName(), status);
        }
        LoganUtil.b("MRNLoadByteCodeCallback@onLoad", String.format("ByteCode onLoad status: %s, hbcPath: %s", loadStatus, hbcPath));
    }
}
