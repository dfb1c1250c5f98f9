/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.meituan.dio;

public class DioWriter {
}
