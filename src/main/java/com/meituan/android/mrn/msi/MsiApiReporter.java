/*
 * Declares a public class that has no fields, methods or constructors of its own.
 */
package com.meituan.android.mrn.msi;

public class MsiApiReporter {
}
