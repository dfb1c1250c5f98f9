// Stand-in for the Metrics SDK's captured thread stack entry; callers only pass it along.
package com.meituan.metrics.laggy;

public class ThreadStackEntity {
}
