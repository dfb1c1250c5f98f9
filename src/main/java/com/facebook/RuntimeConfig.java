/*
 * Empty type; QuickJSExecutor only checks whether an instance is null to pick its native setup.
 */
package com.facebook;

public final class RuntimeConfig {}
