/*
 * Default host, scheme and UGC action values; the UGC action is null, and its getter is final, so
 * a subclass cannot change it.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.msi.context.IIntentActionConfig;

public class InnerIntentActionConfig implements IIntentActionConfig {
    public String getAppHost() {
        return "www.meituan.com";
    }

    public final String getUgcAction() {
        return null;
    }

    public String getAppScheme() {
        return "imeituan";
    }
}
