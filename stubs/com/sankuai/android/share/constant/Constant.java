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
        VoteShareFailed(-107, "vote share failed"),
        ERROR_MULTI_IMAGE_NOT_SUPPORT(-108, "several images are not supported"),
        ERROR_THUMB_INVALID(-109, "thumbnail is invalid"),
        ERROR_VIDEO_NOT_SUPPORT(-110, "video is not supported"),
        ERROR_RESOURCE_NOT_EXIST(-111, "resource does not exist"),
        MOCK_SHARE_APP_NOT_INSTALLED(-112, "share app is not installed"),
        ERROR_PARAMS_INVALID(-113, "params are invalid"),
        ERROR_URL_INVALID(-114, "url is invalid"),
        ERROR_AUDIO_NOT_SUPPORT(-115, "audio is not supported"),
        ERROR_APP_NO_GRANT(-116, "app has no grant"),
        ERROR_MP_VER_NOT_SUPPORT(-117, "mini program version is not supported"),
        ERROR_MP_FORMAT_INVALID(-118, "mini program format is invalid"),
        ERROR_USER_CANCEL(-119, "user cancelled");

        public final int code;
        public final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
