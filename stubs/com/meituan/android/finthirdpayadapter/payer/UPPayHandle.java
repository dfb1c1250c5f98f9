// Stand-in for the pay adapter's UnionPay handle (it asks the UnionPay SDK, a payment engine not present here, for the device's SE pay
// state): no state is ever reported, so the SE payer answers with its "no result" error.
package com.meituan.android.finthirdpayadapter.payer;

public class UPPayHandle {
    public enum UPStatus { SUCCESS, ERROR }

    public enum PaymentType { UPSEPAY, UNIONFLASHPAY }

    public static volatile UPStatus upStatus;
    public static volatile String errorCode;
    public static volatile String sepayName;
    public static volatile String seType;
    public static volatile PaymentType paymentType;

    public static String sepayType() {
        return seType;
    }

    /** Whether a reported SE pay type is at hand to start the SDK with. */
    public static boolean checkParams() {
        return upStatus == UPStatus.SUCCESS && seType != null;
    }
}
