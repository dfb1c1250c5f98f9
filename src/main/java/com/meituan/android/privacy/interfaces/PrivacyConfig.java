/*
 * Subclasses must supply getType; description defaults to null, group to "group".
 */
package com.meituan.android.privacy.interfaces;

public abstract class PrivacyConfig {
    public abstract int getType();

    public String getDescription() {
        return null;
    }

    public String getGroup() {
        return "group";
    }
}
