// Stand-in for MRN's code-cache bundle loader: the engine would load the bundle with its code cache; the JS file is handed on.
package com.meituan.android.mrn.engine;

public class CodeCacheBundleLoader extends PlainBundleLoader {
    public final String codeCachePath;
    public final MRNLoadJSCodeCacheCallback callback;
    public final int mode;

    public CodeCacheBundleLoader(String dioPath, String jsFilePath, String codeCachePath, MRNLoadJSCodeCacheCallback callback,
                                 Runnable onPreRun, int mode) {
        super(dioPath, null, jsFilePath, onPreRun);
        this.codeCachePath = codeCachePath;
        this.callback = callback;
        this.mode = mode;
    }
}
