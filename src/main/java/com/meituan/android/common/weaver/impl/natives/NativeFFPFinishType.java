/*
 * Declares no members; it only names a type.
 */
package com.meituan.android.common.weaver.impl.natives;

public interface NativeFFPFinishType {
}
