/*
 * Retry state read by buildExtra; the error fields are reported only when retryStrategy is
 * positive.
 */
package com.meituan.cronet.report;

import java.util.ArrayList;

public class RetryInfo {
    public int retryStrategy = 0;
    public ArrayList timePeriods = new ArrayList();
    public int firstErrorCode;
}
