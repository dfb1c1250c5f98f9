package com.meituan.android.recce.so;

/**
 * Adds nothing to RecceSoHornProvider.
 */
class RecceSoPlugin$1$1 extends RecceSoHornProvider {
}
