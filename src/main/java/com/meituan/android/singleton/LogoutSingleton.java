/*
 * Declares no fields or methods; it exists only as a type.
 */
package com.meituan.android.singleton;

public class LogoutSingleton {
}
