package com.meituan.android.cashier.oneclick.hybrid;

public class OneClickHornManager {
    /**
     * Replaced only from the Horn callback. It keeps its previous value when the new JSON fails to
     * parse.
     */
    public static OneClickHornConfig hornConfig;
    public static String lastConfigJson;

    public static class Inner{
    }
}
