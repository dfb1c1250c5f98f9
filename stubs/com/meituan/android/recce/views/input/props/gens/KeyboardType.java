// Stands in for Recce's generated case names of the text input's keyboard type.
package com.meituan.android.recce.views.input.props.gens;

public class KeyboardType {
    private static final String[] CASES = {"default", "email-address", "numeric", "phone-pad", "number-pad", "decimal-pad", "visible-password", "url"};

    /** The case's name for a case number; an unknown number gives the first case. */
    public static String caseName(int value) {
        return value >= 0 && value < CASES.length ? CASES[value] : CASES[0];
    }
}
