// Stand-in for MRN's React Native fork, where a module's context is public: reads it for code outside the module.
package com.facebook.react.bridge;

public final class ReactModuleContext {
    private ReactModuleContext() {
    }

    public static ReactApplicationContext of(ReactContextBaseJavaModule module) {
        return module.getReactApplicationContext();
    }
}
