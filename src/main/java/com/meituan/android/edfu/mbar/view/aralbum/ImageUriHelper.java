/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.meituan.android.edfu.mbar.view.aralbum;

public class ImageUriHelper {
}
