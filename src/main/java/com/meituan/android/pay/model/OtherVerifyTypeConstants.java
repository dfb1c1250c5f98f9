/*
 * Empty final class that declares no constants and cannot be subclassed.
 */
package com.meituan.android.pay.model;

public final class OtherVerifyTypeConstants {
}
