/*
 * Empty marker interface that IRequestCallback extends, giving request callbacks one common
 * supertype.
 */
package com.meituan.android.mtc.callback;

public interface ICallback {

}
