// Stands in for the eID reader SDK's extra init payload (com.veltefen.reader.InitExtras).
package com.veltefen.reader;

public final class InitExtras {
    private InitExtras() {
    }

    public static String get() {
        return "";
    }
}
