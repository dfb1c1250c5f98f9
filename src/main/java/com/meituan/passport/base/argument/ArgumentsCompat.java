/*
 * Implements ArgumentsExtension over one PassportArguments and reads and writes its values map
 * directly. Lookups cast without checking, so a wrong expected type only fails at the caller's
 * assignment. A key mapped to null counts as absent: hasArgument returns false for it, and the
 * defaulting getter returns its default.
 */
package com.meituan.passport.base.argument;

public final class ArgumentsCompat implements ArgumentsExtension {
    public PassportArguments passportArguments = new PassportArguments();

    @Override
    public final <T> T getArgument(String key) {
        return (T) passportArguments.values.get(key);
    }

    @Override
    public final void putArgument(String key, Object value) {
        passportArguments.values.put(key, value);
    }

    @Override
    public final void removeArgument(String key) {
        passportArguments.values.remove(key);
    }

    @Override
    public final <T> T getArgument(String key, T defaultValue) {
        Object o = getArgument(key);
        return o == null ? defaultValue : (T) o;
    }

    @Override
    public final PassportArguments getArgument() {
        return passportArguments;
    }

    @Override
    public final boolean hasArgument(String key) {
        return getArgument(key) != null;
    }
}
