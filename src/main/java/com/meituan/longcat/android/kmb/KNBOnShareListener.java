/*
 * Adapts the share library's status callbacks into three simpler ones for subclasses: completion
 * with a channel index and code, an error with a numeric code and message, and channel selection.
 * Both share overloads first run mapChannel, so the two public fields hold the values for the
 * current share type before any callback reads them. They then branch on status: COMPLETE reports
 * success, CANCEL reports 560, and anything else reports the supplied error code or -300.
 */
package com.meituan.longcat.android.kmb;

import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnSharePlusListener;

public abstract class KNBOnShareListener extends OnSharePlusListener {

    /**
     * Last mapped panel position; starts at 0 and becomes -1 for share types that mapChannel does
     * not list.
     */
    public int channelIndex = 0;
    /**
     * Last mapped channel code; -1 until the first share callback runs mapChannel.
     */
    public int channelCode = -1;

    /**
     * 分享完成回调
     */
    public abstract void onShareComplete(int channelIndex, int channelCode);

    /**
     * 分享错误回调
     */
    public abstract void onShareError(int errorType, String errorMessage);

    /**
     * 分享选中平台回调
     */
    public abstract void onChannelSelected(int index);

    @Override
    public final void share(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
        // Mapping happens before the status branch, so cancel and error paths also update both
        // fields.
        mapChannel(type);
        if (status == OnShareListener.ShareStatus.COMPLETE) {
            onShareComplete(channelIndex, channelCode);

        } else if (status == OnShareListener.ShareStatus.CANCEL) {
            onShareError(560, "share panel canceled");
        } else {
            onShareError(-300, "unshare");
        }
    }

    @Override
    public final void share(IShareBase.ShareType type, OnShareListener.ShareStatus status, Constant.ErrorCode errorCode) {
        mapChannel(type);
        if (status == OnShareListener.ShareStatus.COMPLETE) {
            onShareComplete(channelIndex, channelCode);

        } else if (status == OnShareListener.ShareStatus.CANCEL) {
            onShareError(560, "share panel canceled");
        } else {
            // A null error code falls back to the same -300 "unshare" report as the two-argument
            // overload.
            if (errorCode != null) {
                onShareError(errorCode.code, errorCode.message);
            } else {
                onShareError(-300, "unshare");
            }
        }
    }

    /**
     * 按分享类型的序号映射渠道
     */
    public final void mapChannel(IShareBase.ShareType type) {
        // Unlisted types keep their own id as the code and get index -1; for example, the type
        // with ordinal 3 ends with index -1 and code type.id.
        channelCode = type.id;
        channelIndex = -1;

        // Switches on the enum ordinal, not the constant, so reordering or inserting share types
        // in the library enum shifts this mapping without any error. Ordinal 7, for instance,
        // yields index 3 and code 2.
        switch (type.ordinal()) {
            case 0:
                channelIndex = 0;
                channelCode = 10;
                break;

            case 1:
                channelIndex = 1;
                channelCode = 11;
                break;

            case 2:
                channelIndex = 2;
                channelCode = 20;
                break;

            case 7:
                channelIndex = 3;
                channelCode = 2;
                break;

            case 4:
                channelIndex = 4;
                channelCode = 30;
                break;

            case 8:
                channelIndex = 5;
                channelCode = 21;
                break;

            case 6:
                channelIndex = 6;
                channelCode = 3;
                break;

            case 12:
                channelIndex = 7;
                channelCode = 1;
                break;

            case 14:
                channelIndex = 8;
                channelCode = 4;
                break;
        }
    }


}
