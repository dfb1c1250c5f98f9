/*
 * Declares a public class with no fields or methods.
 */
package com.meituan.shadowsong.mss;

public class SignatureGenerator {
}
