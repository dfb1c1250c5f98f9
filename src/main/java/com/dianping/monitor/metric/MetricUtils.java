/*
 * Serializes metric records into a tab-and-newline text payload: a header line with a format
 * marker and the record count, a line of sub-channel tags, then for each record a flag line
 * followed by only the optional lines those flags announce. Every key, value and tag passes
 * through stripWhitespace first, so embedded spaces, tabs or newlines cannot split a field or a
 * line.
 */
package com.dianping.monitor.metric;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetricUtils {
    /**
     * With no sub-channels and one record having timestamp 1000, no extra, tags {a=b} and values
     * {k=[3.0, 1.0E10]}, the result is "1\t1\n\n1\t0\t1\t1\n1000\na\tb\nk\t3\t10000000000\n".
     */
    public static String buildPayload(List<String> subChannel, List<MetricData> metricData) {
        StringBuilder sb = new StringBuilder();
        // The leading 1 is a constant; the count is 0 for a null list, matching the early return
        // below.
        sb.append(1).append("\t").append(metricData != null ? metricData.size() : 0).append("\n");
        // Tags are tab-joined and the trailing tab is deleted afterwards; a null or empty list
        // leaves this line empty.
        if (subChannel != null && !subChannel.isEmpty()) {
            for (String subTag : subChannel) {
                sb.append(stripWhitespace(subTag)).append("\t");
            }

            sb.deleteCharAt(sb.length() - 1);
        }

        // This newline ends the sub-channel line even when it is empty, so the header always spans
        // two lines.
        sb.append("\n");
        if (metricData == null) {
            return sb.toString();
        } else {
            Iterator iterator = metricData.iterator();

            while(iterator.hasNext()) {
                MetricData metric = (MetricData)iterator.next();
                // The first flag is 1 only for a positive timestamp; a zero or negative timestamp
                // omits the timestamp line.
                int rate = metric.timestamp > 0L ? 1 : 0;
                sb.append(rate).append("\t");
                int hasExtra = TextUtils.isEmpty(metric.extra) ? 0 : 1;
                sb.append(hasExtra).append("\t");
                HashMap<String, String> tags = metric.tags;
                int hasTags = tags != null && !tags.isEmpty() ? 1 : 0;
                sb.append(hasTags).append("\t");
                HashMap<String, List<Float>> counts = metric.values;
                // Unlike the three 0/1 flags, this field is the number of value keys, which equals
                // the number of value lines written below.
                int hasCounts = counts == null ? 0 : counts.size();
                sb.append(hasCounts).append("\n");
                if (rate > 0) {
                    sb.append(metric.timestamp).append("\n");
                }

                if (hasExtra > 0) {
                    sb.append(stripWhitespace(metric.extra)).append("\n");
                }

                Map.Entry entry;
                if (hasTags > 0) {
                    // The for-update appends each value after its key, producing key, tab, value,
                    // tab pairs; the final tab is deleted next.
                    for(Iterator<Map.Entry<String, String>> tagsIterator = tags.entrySet().iterator(); tagsIterator.hasNext(); sb.append(stripWhitespace((String)entry.getValue())).append("\t")) {
                        entry = (Map.Entry)tagsIterator.next();
                        sb.append(stripWhitespace((String)entry.getKey())).append("\t");
                    }

                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("\n");
                }

                if (hasCounts > 0) {
                    for(Iterator<Map.Entry<String, List<Float>>> countsIterator = counts.entrySet().iterator(); countsIterator.hasNext(); sb.append("\n")) {
                        // Each values entry becomes one line of its key followed by its numbers,
                        // tab-separated; the for-update appends the newline.
                        Iterator<Float> valueIterator = ((List<Float>) (entry = (Map.Entry)countsIterator.next()).getValue()).iterator();
                        sb.append(stripWhitespace((String)entry.getKey())).append("\t");
                        while(valueIterator.hasNext()) {
                            Float raw = (Float)valueIterator.next();
                            // Skipped numbers do not change the flag line, because that field
                            // counts keys, not numbers.
                            if (raw.isNaN() || raw.isInfinite()) {
                                continue;
                            }
                            String value = raw.toString();
                            // Float.toString can give scientific notation. BigDecimal with
                            // toPlainString prints plain digits, e.g. 1.0E10f becomes
                            // "10000000000" and 3.0f becomes "3". NaN or infinite values are
                            // skipped above because BigDecimal cannot represent them.
                            BigDecimal bigDecimal = new BigDecimal(value);
                            // Any zero, including -0.0, which parses with scale 1 and would print
                            // as "0.0", is replaced so it prints as "0".
                            if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                                bigDecimal = BigDecimal.ZERO;
                            } else {
                                bigDecimal = bigDecimal.stripTrailingZeros();
                            }

                            sb.append(bigDecimal.toPlainString()).append("\t");
                        }

                        // Removes the last tab; when the list is empty or every number was
                        // skipped, this removes the tab after the key, leaving the key alone on
                        // its line.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
            }

            return sb.toString();
        }
    }

    /**
     * Null becomes an empty string and every run of whitespace is removed, e.g. "a b\tc" gives
     * "abc".
     */
    public static String stripWhitespace(String str) {
        return str == null ? "" : str.replaceAll("\\s+", "");
    }
}
