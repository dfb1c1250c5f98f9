/*
 * Returns a per-ten-thousand sampling rate for a scope and API pair. It falls back to 10 unless
 * the report configuration enables dynamic sampling.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.msi.context.IApiReporter;
import com.meituan.msi.util.MsiReportConfig;

import java.util.concurrent.ConcurrentHashMap;

public class InnerApiReporter implements IApiReporter {

    public final int[] sampleRates = {10000, 1000, 100, 10};
    public final ConcurrentHashMap<String, Integer> sampleCounts = new ConcurrentHashMap<>();

    public static String buildSampleKey(String scope, String apiName) {
        return scope + apiName;
    }

    @Override
    public final int getSampleRate(String scope, String apiName) {
        int sampleRate = 10;
        MsiReportConfig.MsiReportHornConfig hornConfig = MsiReportConfig.hornConfig;
        boolean dynamicSampling = hornConfig != null && hornConfig.enableDynamicSampling;
        if (dynamicSampling) {
            String sampleKey = buildSampleKey(scope, apiName);
            if (sampleCounts.get(sampleKey) == null) {
                sampleCounts.put(sampleKey, 0);
            }
            Integer count = sampleCounts.get(sampleKey);
            // Example: a fresh key is seeded with 0 and yields 10000, and a count of 2 yields 100.
            // A count of 4 or a negative count falls back to 10.
            sampleRate = count == null || count < 0 || count >= sampleRates.length ? sampleRate :
                    sampleRates[count];
        }
        return sampleRate;
    }
}
