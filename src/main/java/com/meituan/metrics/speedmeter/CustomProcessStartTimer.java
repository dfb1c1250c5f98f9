/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.meituan.metrics.speedmeter;

public class CustomProcessStartTimer {}
