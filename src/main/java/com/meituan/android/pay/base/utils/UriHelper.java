/*
 * Declares the callback IntentHelper.parse calls once for each decoded query name and value.
 */
package com.meituan.android.pay.base.utils;

public class UriHelper {

    public interface QueryItr {
        public void onQuery(String name, String value);
    }
}
