/*
 * Holds one public boolean flag, with no logic of its own.
 */
package com.meituan.android.mrn.container;

/**
 * 标准化容器 生命周期配置
 */
public class MRNContainerLifeCycleConfig {
    public boolean enabled;
}
