package com.meituan.met.mercury.load.bean;

/**
 * 资源清理策略
 */
public class DDResourceCleanStrategy {
}
