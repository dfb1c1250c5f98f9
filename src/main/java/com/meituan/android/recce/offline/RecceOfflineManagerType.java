/*
 * Names the two offline manager kinds, Diva and Horn, each with a short label that toString
 * prints.
 */
package com.meituan.android.recce.offline;

public enum RecceOfflineManagerType {

    Diva("v1"),

    Horn("v2");

    public final String label;

    RecceOfflineManagerType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return "RecceOfflineManagerType{" +
                "type='" + label + '\'' +
                '}';
    }
}
