/*
 * Implements InfoProvider without doing any lookup: getInfo always yields null, and both query
 * methods return false.
 */
package com.sankuai.xm.ui;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.vcard.InfoProvider;
import com.sankuai.xm.im.vcard.InfoQueryParams;
import com.sankuai.xm.im.vcard.entity.VCardInfo;

public class UIInfoProviderWrapper implements InfoProvider {

    @Override
    public final VCardInfo getInfo(InfoQueryParams infoQueryParams) {
        return null;
    }

    /**
     * Returns false and never invokes vCardInfoCallback, so the caller gets no result through it.
     */
    @Override
    public final boolean queryInfo(InfoQueryParams infoQueryParams, Callback<VCardInfo> vCardInfoCallback) {
        return false;
    }

    @Override
    public final boolean queryInfoByMessage(IMMessage imMessage, Callback<VCardInfo> vCardInfoCallback) {
        return false;
    }
}
