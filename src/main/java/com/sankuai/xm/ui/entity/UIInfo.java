/*
 * Deprecated VCardInfo subclass whose only change is toString.
 */
package com.sankuai.xm.ui.entity;

import com.sankuai.xm.im.vcard.entity.VCardInfo;

@Deprecated
public class UIInfo extends VCardInfo {

    /**
     * Prints avatarUrl, name, status and infoId only; type and remark are left out.
     */
    @Override
    public final String toString() {
        return "VCardInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", infoId='" + infoId + '\'' +
                '}';
    }
}
