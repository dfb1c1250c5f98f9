/*
 * Holds two shared maps, for error codes and error messages, created empty.
 */
package com.meituan.android.mrn.config;

import java.util.HashMap;

public class MRNExceptionManager {
    public static HashMap errorCodeMap = new HashMap();
    public static HashMap errorMessageMap = new HashMap();
}
