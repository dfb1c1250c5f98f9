// Stand-in for MRN's pluggable service (found through ServiceLoader by key): one call in, one result out.
package com.meituan.android.mrn.base.service;

public interface IMrnService<P, R> {
    R invoke(P param);
}
