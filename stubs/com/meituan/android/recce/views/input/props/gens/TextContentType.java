// Stands in for Recce's generated case names of the text input's text content type (autofill hint).
package com.meituan.android.recce.views.input.props.gens;

public class TextContentType {
    private static final String[] CASES = {"none", "username", "password", "emailAddress", "telephoneNumber", "postalCode", "creditCardNumber", "name", "fullStreetAddress", "oneTimeCode"};

    /** The case's name for a case number; an unknown number gives the first case. */
    public static String caseName(int value) {
        return value >= 0 && value < CASES.length ? CASES[value] : CASES[0];
    }
}
