/*
 * Holds the process-wide react-native Horn config, defaulting to fixed answers.
 */
package com.meituan.android.mrn.horn;

public class ReactNativeHornDelegate {
    public static IReactNativeHornConfigInterface configInterface = DefaultReactNativeHornDelegate.INSTANCE;
}
