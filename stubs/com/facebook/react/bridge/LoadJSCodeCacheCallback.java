// Stand-in for MRN's React Native fork: told how loading a bundle's JS code cache went.
package com.facebook.react.bridge;

public interface LoadJSCodeCacheCallback {
    enum LoadStatus {
        loaded, unmatched, invalid, nonexistent
    }

    void onLoad(String filename, String codeCachePath, LoadStatus loadStatus);
}
