/*
 * Has only an empty no-argument constructor and keeps no state.
 */
package com.meituan.android.mrn.config;

public class MRNMApiServiceProvider {

    public MRNMApiServiceProvider() {

    }
}
