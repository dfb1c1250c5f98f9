// Stand-in for the Babel SDK's config: the app's identity that Babel stamps on each log it records.
package com.meituan.android.common.babel;

public abstract class BabelConfig {
    /** APK hash. */
    public abstract String a();

    /** Package name. */
    public abstract String b();

    /** Version name. */
    public abstract String c();

    /** Full version (version name and build). */
    public abstract String d();

    /** Channel. */
    public abstract String e();

    /** Report token. */
    public abstract String f();

    /** Device uuid. */
    public abstract String g();

    /** The id Babel files this install's logs under: the device uuid. */
    public String getBabelId() {
        return g();
    }
}
