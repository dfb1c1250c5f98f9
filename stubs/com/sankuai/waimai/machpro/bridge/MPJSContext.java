// Stand-in for MachPro's JS context (a native JS VM, not in the build): keeps its bridge, data and state; scripts are not run, calls return nothing.
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;

public class MPJSContext {
    public final Object bridge;
    public final boolean worker;
    public Handler jsHandler;
    public boolean destroyed;
    public boolean initialized;
    public boolean debugMode;
    public MachMap globalData;
    public MachMap data;
    public MachMap state;
    public byte[] bundleData;

    public MPJSContext(Object bridge, boolean worker) {
        this.bridge = bridge;
        this.worker = worker;
    }

    public void initialize(boolean debug) {
        initialized = true;
    }

    /** No JS VM: nothing is pending, so no frame work is asked for. */
    public boolean onFrame() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }

    public void emitEvent(String eventName, MachMap data) {
    }

    public Object callFunction(long jsContextId, String methodName, MachArray params) {
        return null;
    }

    public void runScript(byte[] script) {
        bundleData = script;
    }

    public void setGlobalData(MachMap data) {
        globalData = data;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void flushPendingTasks() {
    }

    public void updateData(MachMap data) {
        this.data = data;
    }

    public void updateState(MachMap state) {
        this.state = state;
    }

    /** Native handles are not held here: nothing to free. */
    public static void releasePtr(long ptr) {
    }

    public void setup(boolean worker) {
        initialized = true;
    }

    public void setBundleData(byte[] data) {
        bundleData = data;
    }

    public void executeScript(byte[] script) {
        bundleData = script;
    }

    public Object callModule(String moduleName, String functionName, MachArray args) {
        return null;
    }

    public void onSubBundleLoaded(String bundleName) {
    }

    public void notifySubBundleFailure(String bundleName, MachMap error) {
    }

    public void dispatchEvent(String eventName, MachMap data) {
    }

    public void sendEvent(String eventName, MachMap data) {
    }

    public void processPending() {
    }

    public void handleEvent(long eventPtr) {
    }

    public void invokeWorkerCallback(long clientPtr, long callbackPtr) {
    }

    public void dispatchWorkerEvent(long clientPtr, String eventName, long dataPtr) {
    }
}
