// Stand-in for the React Native fork's ThemedReactContext.a() (the context's ReactRoot): RN 0.63.4's ThemedReactContext keeps no root, so none is known.
package com.facebook.react.uimanager;

public final class ThemedReactContextRoot {
    private ThemedReactContextRoot() {
    }

    public static ReactRoot a(ThemedReactContext context) {
        return null;
    }
}
