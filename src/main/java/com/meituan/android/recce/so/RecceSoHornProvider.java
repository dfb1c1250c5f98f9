/*
 * Empty abstract base type that declares no members.
 */
package com.meituan.android.recce.so;

public abstract class RecceSoHornProvider {
}
