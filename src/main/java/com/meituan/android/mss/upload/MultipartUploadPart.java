/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.mss.upload;

public class MultipartUploadPart {
}
