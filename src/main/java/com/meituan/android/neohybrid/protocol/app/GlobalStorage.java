/*
 * Defines a name-keyed store whose get and remove return untyped values.
 */
package com.meituan.android.neohybrid.protocol.app;

/**
 * 为 NeoHybrid 框架各模块提供自定义的存储功能，保存在全局
 */
public interface GlobalStorage {
    
    
    void put(String name, Object o);
    
    Object get(String name);
    
    Object remove(String name);
}
