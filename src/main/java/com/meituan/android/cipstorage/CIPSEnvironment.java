/*
 * Copies the global CIPStorageContext settings (enabled flag, runtime, indicator, error reporter
 * and babel) into an instance at construction, so later reassignments of those statics do not
 * reach it.
 */
package com.meituan.android.cipstorage;

public final class CIPSEnvironment {
    public boolean enabled;
    public ICIPRuntime runtime;
    public ICIPIndicator indicator;
    public ICIPErrorReporter errorReporter;
    public ICIPBabel babel;

    public CIPSEnvironment() {
        this.enabled = CIPStorageContext.enabled;
        this.runtime = CIPStorageContext.runtime;
        this.indicator = CIPStorageContext.indicator;
        this.errorReporter = CIPStorageContext.errorReporter;
        this.babel = CIPStorageContext.babel;
    }

    public static final class Builder {
        /**
         * Each Builder creates its environment at once, taking the context values current at that
         * moment.
         */
        public final CIPSEnvironment environment = new CIPSEnvironment();
    }
}
