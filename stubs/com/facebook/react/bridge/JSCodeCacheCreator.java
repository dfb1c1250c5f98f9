// Stand-in for MRN's React Native fork: compiling a bundle into a JS code cache needs a JS engine, which is not part of this build.
package com.facebook.react.bridge;

public final class JSCodeCacheCreator {
    private JSCodeCacheCreator() {
    }

    public static void createCodeCacheFromDioFile(String bundleDir, String entryName, String sourceFile, String cachePath) {
        throw new UnsupportedOperationException("no JS engine to create a code cache for " + sourceFile);
    }
}
