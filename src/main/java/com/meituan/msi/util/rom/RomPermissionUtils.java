package com.meituan.msi.util.rom;

public class RomPermissionUtils {
    /**
     * Reports the user's choice: true when confirmed, false otherwise.
     */
    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
