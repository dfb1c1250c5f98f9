// Stand-in for BindingX's scroll event handler base (BindingX is not served on Maven; its expression engine is not rebuilt): keeps the scope and offsets of a binding; expressions are not evaluated, events go to the log.
package com.alibaba.android.bindingx.core.internal;

import android.content.Context;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScrollEventHandler {
    public final Context context;
    /** The platform (translator and view finder). */
    public final PlatformManager g;
    /** The expression scope. */
    public final Map<String, Object> c = new HashMap<>();
    /** The binding's expressions and its exit expression. */
    public Map<String, Object> a;
    public Map<String, Object> j;
    /** Content offsets and whether a scroll has started. */
    public int m;
    public int n;
    public boolean o;

    public AbstractScrollEventHandler(Context context, PlatformManager platformManager, Object... extra) {
        this.context = context;
        this.g = platformManager;
    }

    /** Reports a scroll event (start, turn, end ...) with its offsets. */
    public void e(String state, int x, int y, int dx, int dy, int tdx, int tdy) {
        LogProxy.a("[ScrollHandler] " + state + " (" + x + "," + y + ")");
    }

    /** Whether the exit expression holds; none is evaluated here. */
    public boolean c(Map<String, Object> exitExpression, Map<String, Object> scope) {
        return false;
    }

    /** Applies the expressions to their targets; none is evaluated here. */
    public void b(Map<String, Object> expressions, Map<String, Object> scope, String eventType) {
    }

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    public abstract boolean onCreate(String sourceRef, String eventType);

    public abstract void onStart(String sourceRef, String eventType);

    public boolean onDisable(String sourceRef, String eventType) {
        o = false;
        return true;
    }

    public void onDestroy() {
        c.clear();
    }
}
