// Stands in for Mach's bundle download failure: a code (set where the download, unzip or move
// failed) and its description.
package com.sankuai.waimai.mach.manager.download.exception;

import com.sankuai.waimai.mach.manager.exception.BaseException;

public class DownloadException extends BaseException {
    public int errorCode;

    public DownloadException() {
    }

    public DownloadException(int code) {
        super(code);
        this.errorCode = code;
    }

    public String getErrorMsg() {
        return getDescription();
    }

    @Override
    public String getMessage() {
        return getDescription();
    }

    /** The failures its callers name; any other code is the download's own failure state. */
    @Override
    public String describeCode(int code) {
        switch (code) {
            case 18004:
                return "bundle unzip failed";
            case 18009:
                return "bundle download timed out";
            case 18010:
                return "bundle move timed out";
            case 18011:
                return "bundle file save failed";
            case 18013:
                return "bundle move failed";
            case 18015:
                return "bundle url invalid";
            case 18020:
                return "bundle info invalid";
            case 18021:
                return "network unavailable";
            default:
                return "bundle download failed: " + code;
        }
    }
}
