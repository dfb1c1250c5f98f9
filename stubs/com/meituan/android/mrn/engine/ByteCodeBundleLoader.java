// Stand-in for MRN's bytecode bundle loader: the engine would run the precompiled bytecode; the JS file is handed on.
package com.meituan.android.mrn.engine;

public class ByteCodeBundleLoader extends PlainBundleLoader {
    public final String hintPath;
    public final String byteCodePath;
    public final MRNLoadByteCodeCallback callback;
    public final int mode;

    public ByteCodeBundleLoader(String dioPath, String hintPath, String jsFilePath, String byteCodePath,
                                MRNLoadByteCodeCallback callback, Runnable onPreRun, int mode) {
        super(dioPath, null, jsFilePath, onPreRun);
        this.hintPath = hintPath;
        this.byteCodePath = byteCodePath;
        this.callback = callback;
        this.mode = mode;
    }
}
