/*
 * Empty interface declaring no constants or methods.
 */
package com.meituan.android.pay.common.component.container;

public interface PayContainerConst {
}
