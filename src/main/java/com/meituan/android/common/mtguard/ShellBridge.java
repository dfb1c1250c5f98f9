/*
 * Bridges Java and one native function. main sends an opcode and an argument array to native code,
 * main1 and main3 wrap that call, and main2 hands values back to callers by opcode. Errors are
 * logged and not thrown, so callers see an empty string or null instead.
 */
package com.meituan.android.common.mtguard;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

public class ShellBridge {

    /**
     * Implemented in a native library that must be loaded first; an unlinked call raises
     * UnsatisfiedLinkError, which the wrappers catch.
     */
    private static native Object[] main(int i, Object[] objArr);

    public static String main1(int i, Object[] objArr) {
        try {
            Object[] res = main(i, objArr);
            // Only a String in the first slot counts as a result. A null array gives "", and an
            // empty array throws on res[0], is caught, and also gives "".
            if (res != null && res[0] instanceof String) {
                return (String) res[0];
            }
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return "";
    }

    public static Object main2(int i, Object[] objArr) {
        // Opcodes 1 to 7, 9 and 10 return a constant or a field read from MTGuard. Opcode 8 stores
        // objArr[0] as MTGuard.DfpId and returns null, as does any unlisted opcode.
        switch (i) {
            case 1:
                try{
                    return "6.6.1";
                }catch (Throwable e){
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 2:
                try {
                    return MTGuard.sPackageName;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 3:
                try {
                    return MTGuard.dataDir;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 4:
                try {
                    return MTGuard.sPic;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 5:
                try {
                    return MTGuard.sSec;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 6:
                try {
                    return MTGuard.sAppKey;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 7:
                try {
                    return String.valueOf(MTGuard.sFirstLaunchTime);
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 8:
                try {
                    // A null or empty objArr, or a first element that is not a String, throws and
                    // is only logged, leaving DfpId unchanged.
                    MTGuard.DfpId = (String) objArr[0];
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 9:
                try {
                    return MTGuard.sSystemContext;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
                break;
            case 10:
                try {
                    String[] ua = {"1.1.4", "1.1.6", "1.1.1"};
                    return ua;
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
        }
        return null;
    }

    public static Object[] main3(int i, Object[] objArr) {
        try {
            // Unlike main1, returns the whole native result array, and null means the call failed.
            return main(i, objArr);
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return null;
    }
}
