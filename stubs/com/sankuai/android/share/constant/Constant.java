// Stand-in for the share SDK's constants: the failure codes reported to listeners.
package com.sankuai.android.share.constant;

public class Constant {
    public enum ErrorCode {
        Uninstalled(-100, "app is not installed"),
        Data(-101, "share data is invalid"),
        FailedApplyPermission(-102, "permission was not granted"),
        FailedApplyPrvicyAPI(-103, "privacy API was refused"),
        ErrorFailedSavePoster(-104, "poster could not be saved"),
        DefaultCustomShareFailed(-105, "custom share failed"),
        GiftShareFailed(-106, "gift share failed"),
        VoteShareFailed(-107, "vote share failed");

        public final int code;
        public final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
