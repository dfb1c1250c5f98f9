/*
 * Lifecycle wrapper subclass that adds a volatile static instance field.
 */
package com.sankuai.meituan.Lifecycle;

public class ActivityLifecycleCallbacksSingleton extends ActivityLifecycleCallbacksWrapper
{
    public static volatile ActivityLifecycleCallbacksSingleton instance;
}
