// Stands in for the privacy SDK's gate for sensitive system calls: a call runs only when every SDK
// permission it names is granted; otherwise the caller gets null.
package com.meituan.android.privacy.proxy;

public final class MtSystemCallManager {
    public interface SystemCall {
        Object call();
    }

    public MtSystemCallManager() {
    }

    static boolean allowed(String key, String caller, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!PermissionHelperWithLog.checkPermission(permission, caller, key)) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T invokeSystemCall(String key, String caller, String[] permissions, SystemCall call) {
        return allowed(key, caller, permissions) ? (T) call.call() : null;
    }

    public <T> T invokeSystemCall(String key, String caller, String[] permissions, SystemCall call, boolean cacheable) {
        return invokeSystemCall(key, caller, permissions, call);
    }

    public <T> T invokeSystemCallWithFlag(String key, String caller, String[] permissions, SystemCall call, boolean flag) {
        return invokeSystemCall(key, caller, permissions, call);
    }

    public <T> T d(String key, String caller, String[] permissions, SystemCall call, boolean cacheable) {
        return invokeSystemCall(key, caller, permissions, call);
    }

    public <T> T executeSystemCall(String key, String caller, String[] permissions, SystemCall call) {
        return invokeSystemCall(key, caller, permissions, call);
    }

    public <T> T executeSystemCall(String key, String caller, String[] permissions, SystemCall call, boolean cacheable) {
        return invokeSystemCall(key, caller, permissions, call);
    }
}
