// Stand-in for MRN's JS engine instance (engines are not rebuilt): holds the bundle, React objects and scenes
// that the container's Java code reads; no JS runs, so it serves no component.
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import java.util.HashSet;
import java.util.Set;

public class MRNInstance {
    public enum EngineType {
        V8(0), QUICKJS(1), HERMES(2);

        public final int value;

        EngineType(int value) {
            this.value = value;
        }

        public static EngineType fromValue(int value) {
            for (EngineType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("unsupported engine type " + value);
        }
    }

    public MRNBundle bundle;
    public String bundleName;
    public String componentName;
    public ReactInstanceManager reactInstanceManager;
    public ReactContext reactContext;
    private final Set<Object> scenes = new HashSet<>();

    public Set<Object> getScenes() {
        return this.scenes;
    }

    /** No JS engine runs here, so no bundle's component is ever registered. */
    public boolean hasComponent(String componentName) {
        return false;
    }
}
