// Stand-in for MRN's bundle loader: hands the bundle's JS file to the engine (none runs here; an engine would read it).
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

public class PlainBundleLoader extends JSBundleLoader {
    public final String dioPath;
    public final String entryName;
    public final String jsFilePath;
    public final Runnable onPreRun;

    public PlainBundleLoader(String dioPath, String entryName, String jsFilePath, Runnable onPreRun) {
        this.dioPath = dioPath;
        this.entryName = entryName;
        this.jsFilePath = jsFilePath;
        this.onPreRun = onPreRun;
    }

    @Override
    public String loadScript(JSBundleLoaderDelegate delegate) {
        if (onPreRun != null) {
            onPreRun.run();
        }
        delegate.loadScriptFromFile(jsFilePath, jsFilePath, false);
        return jsFilePath;
    }
}
