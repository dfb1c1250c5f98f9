/*
 * Empty public class that declares no fields or methods.
 */
package com.meituan.android.pay.base.utils.lifecycle;

public class LifecycleObservableUtils {
}
