/*
 * Holds the nested classes Bid and Cid, neither of which has members.
 */
package com.meituan.longcat.android.constants;

public class StatisticsConstant {
    public static class Bid {
    }

    public static class Cid {
    }
}
