/*
 * Shares the underscore, hyphen and slash separator characters.
 */
package com.meituan.android.cipstorage;

class CIPConstant {


    public static final char[] SEPARATORS = new char[]{'_', '-', '/'};

    public CIPConstant() {
    }
}
