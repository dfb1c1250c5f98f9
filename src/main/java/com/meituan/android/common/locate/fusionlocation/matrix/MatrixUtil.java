/*
 * Declares an empty class in the matrix package with no members.
 */
package com.meituan.android.common.locate.fusionlocation.matrix;

public class MatrixUtil {
}
