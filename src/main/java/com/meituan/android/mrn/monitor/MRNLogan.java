/*
 * Empty, deprecated final class with no members or behaviour.
 */
package com.meituan.android.mrn.monitor;

@Deprecated
public final class MRNLogan {
}
