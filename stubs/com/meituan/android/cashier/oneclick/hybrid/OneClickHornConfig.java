// Stands in for the one-click cashier's remote config (filled by gson from the config text; no field is read here).
package com.meituan.android.cashier.oneclick.hybrid;

public class OneClickHornConfig {
}
