// Stands in for Recce's generated case names of the text input's return key type.
package com.meituan.android.recce.views.input.props.gens;

public class ReturnKeyType {
    private static final String[] CASES = {"done", "go", "next", "none", "previous", "search", "send"};

    /** The case's name for a case number; an unknown number gives the first case. */
    public static String caseName(int value) {
        return value >= 0 && value < CASES.length ? CASES[value] : CASES[0];
    }
}
