/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.mrn.component.video;

public class MRNVideoPlayerFactory {
}
