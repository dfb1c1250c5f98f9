/*
 * Process-wide registry of container recorders keyed by name; ContainerCrashCallback reads it
 * while synchronized on instance.
 */
package com.meituan.crashreporter.container;

import java.util.HashMap;

public final class ContainerRecorderManager {
    public ContainerRecorderManager() {
    }

    public final static ContainerRecorderManager instance = new ContainerRecorderManager();

    public HashMap<String, ContainerRecorder> recorders = new HashMap<>(8);
}
