// Stand-in for MSI's API-call report record.
package com.meituan.msi.metrics;

public class MsiMetrics {
    public static class Builder {
    }
}
