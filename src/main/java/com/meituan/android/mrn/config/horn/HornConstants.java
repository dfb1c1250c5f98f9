/*
 * Empty class with no fields or methods.
 */
package com.meituan.android.mrn.config.horn;

public class HornConstants {
}
