// Stands in for the carrier sign-in SDK's helper that turns a failure into a one-line description.
package com.network.impl;

public class HistoryLoader {
    public static String describe(Throwable t) {
        return t == null ? "" : t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
