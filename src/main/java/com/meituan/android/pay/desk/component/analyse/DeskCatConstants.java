package com.meituan.android.pay.desk.component.analyse;

/**
 * cat 埋点所需常量
 */
public final class DeskCatConstants {
}
