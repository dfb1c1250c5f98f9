/*
 * Callback interface that receives a uid together with its VCardInfo.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.vcard.entity.VCardInfo;

public interface IVCardEventListener {
    void onUpdateVCard(long uid, VCardInfo vCardInfo);
}
