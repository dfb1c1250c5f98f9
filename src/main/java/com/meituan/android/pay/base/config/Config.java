/*
 * Defines an abstract base for configs whose single method returns a value of type T.
 */
package com.meituan.android.pay.base.config;

/**
 * 业务配置的顶层抽象
 */
public abstract class Config<T> {
    public abstract T getValue();
}
