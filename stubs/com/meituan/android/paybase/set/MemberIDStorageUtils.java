// Stands in for the pay base's member id store (paybase.set.MemberIDStorageUtils): the member id comes from the
// pay server after sign-in, which does not happen here, so it stays unset.
package com.meituan.android.paybase.set;

public final class MemberIDStorageUtils {
    private static volatile String memberId;

    private MemberIDStorageUtils() {
    }

    public static String getMemberId() {
        return memberId;
    }
}
