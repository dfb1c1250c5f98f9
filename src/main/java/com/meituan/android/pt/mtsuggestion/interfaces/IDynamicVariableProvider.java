/*
 * Single-method interface that returns a string variable looked up by key.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

/**
 * 动态变量
 */
public interface IDynamicVariableProvider {

    String getVariable(String key);
}
