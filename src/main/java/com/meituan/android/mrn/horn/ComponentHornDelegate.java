/*
 * Holds the process-wide component Horn config, defaulting to fixed answers.
 */
package com.meituan.android.mrn.horn;

public class ComponentHornDelegate {
    public static IComponentHornConfigInterface configInterface = DefaultComponentHornDelegate.INSTANCE;
}
