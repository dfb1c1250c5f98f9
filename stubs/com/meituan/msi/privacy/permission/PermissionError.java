// Stand-in for MSI's permission error codes.
package com.meituan.msi.privacy.permission;

public class PermissionError {
    public static final int DENIED = 401;

    public static int getErrorCode(int[] grantResults) {
        return DENIED;
    }
}
