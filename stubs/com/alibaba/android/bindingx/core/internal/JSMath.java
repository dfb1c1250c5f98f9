// Stand-in for BindingX's expression scope helpers (BindingX is not served on Maven): puts a scroll step's values (web units) into the scope.
package com.alibaba.android.bindingx.core.internal;

import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.Map;

public final class JSMath {
    private JSMath() {
    }

    public static void b(Map<String, Object> scope, double x, double y, double dx, double dy, double tdx, double tdy,
            PlatformManager.IDeviceResolutionTranslator translator) {
        scope.put("x", translator == null ? x : translator.nativeToWeb(x));
        scope.put("y", translator == null ? y : translator.nativeToWeb(y));
        scope.put("dx", translator == null ? dx : translator.nativeToWeb(dx));
        scope.put("dy", translator == null ? dy : translator.nativeToWeb(dy));
        scope.put("tdx", translator == null ? tdx : translator.nativeToWeb(tdx));
        scope.put("tdy", translator == null ? tdy : translator.nativeToWeb(tdy));
    }
}
