/*
 * Declares an empty InterfaceChecker class with no members or behavior.
 */
package com.meituan.android.payrouter.remake.base;

public class InterfaceChecker {

}
