/*
 * Empty class with no fields or methods.
 */
package com.meituan.android.mrn.common;

public class MRNConstants {
}
