// Stands in for the map foundation's native-library loader (no dynamic download of libraries here): loads the named
// library from the app and reports the result.
package com.sankuai.meituan.mapfoundation.soloader;

public final class SoLoader {
    private SoLoader() {
    }

    public static boolean b(DynLoadSoCallback callback, String libraryName) {
        boolean loaded;
        String info;
        try {
            System.loadLibrary(libraryName);
            loaded = true;
            info = libraryName;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            loaded = false;
            info = String.valueOf(e.getMessage());
        }
        if (callback != null) {
            callback.loadCallback(loaded, info);
        }
        return loaded;
    }

    /** Loads each library in turn; stops at the first that fails. */
    public static boolean loadLibraries(DynLoadSoCallback callback, String... libraryNames) {
        for (String name : libraryNames) {
            if (!b(callback, name)) {
                return false;
            }
        }
        return true;
    }
}
