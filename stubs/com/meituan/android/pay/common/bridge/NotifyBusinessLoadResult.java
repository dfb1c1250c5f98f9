// Stands in for the business load result a page reports to the pay bridge (filled by gson; no field is read here).
package com.meituan.android.pay.common.bridge;

public class NotifyBusinessLoadResult {
}
