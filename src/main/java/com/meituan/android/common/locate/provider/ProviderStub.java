/*
 * Empty class with no members or behavior.
 */
package com.meituan.android.common.locate.provider;

public class ProviderStub {

}
