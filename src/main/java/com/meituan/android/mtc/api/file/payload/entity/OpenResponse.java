/*
 * Declares an empty response type with no fields or methods.
 */
package com.meituan.android.mtc.api.file.payload.entity;

public class OpenResponse {
}
