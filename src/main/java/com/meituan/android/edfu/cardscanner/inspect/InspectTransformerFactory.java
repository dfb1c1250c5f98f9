/*
 * Picks DetectTransformer for algorithm types 0, 1, 2, 4 and 5, and DefaultInspectTransformer
 * otherwise; because the cast is unchecked, T must match what the task produces.
 */
package com.meituan.android.edfu.cardscanner.inspect;

public class InspectTransformerFactory {

    public static <T> IInspectTransformer<T> create(int algType) {
        switch (algType) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
                return (IInspectTransformer<T>) new DetectTransformer();
            default:
                return (IInspectTransformer<T>) new DefaultInspectTransformer();
        }
    }
}
