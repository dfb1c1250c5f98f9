/*
 * Deprecated class with no members.
 */
package com.meituan.msi.api;

@Deprecated
public class MsiCommonErrorCode {
}
