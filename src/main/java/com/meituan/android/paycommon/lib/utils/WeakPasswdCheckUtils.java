/*
 * Detects weak six-digit numeric passwords whose digits climb or fall by one.
 */
package com.meituan.android.paycommon.lib.utils;

public final class WeakPasswdCheckUtils {

    /*
     * 判断是否顺序 正序或者倒序,step为1，是正序，为-1，是倒序
     * 如果step为1，则密码是顺序数字，正序
     */
    public static boolean isSequential(String password, int step) {
        if(!isSixDigitNumber(password))
            return false;

        // Each digit must equal the previous one plus step, with no wrap-around: "123456" passes
        // for step 1, while "890123" fails because 0 is not 9 + 1.
        for (int i = 0; i < password.length(); i++) {
            if (i > 0 && Integer.parseInt(password.charAt(i) + "") != (Integer.parseInt(password.charAt(i - 1) + "") + step)) {
                    return false;
                }
        }

        return true;
    }

    // 判断是否六位纯数字
    public static boolean isSixDigitNumber(String pwd) {
        return (pwd != null && pwd.length() == 6 && pwd.matches("[0-9]+"));
    }
}
