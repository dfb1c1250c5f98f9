/*
 * Declares an empty interface with no members.
 */
package com.meituan.msi.api.cipher;

public interface CipherType {
}
