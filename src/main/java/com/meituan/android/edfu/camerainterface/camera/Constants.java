/*
 * Declares an empty class with no members.
 */
package com.meituan.android.edfu.camerainterface.camera;

public class Constants {
}
