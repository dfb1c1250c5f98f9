/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.common.locate.posdrift;

public class DriftMarker {



}
