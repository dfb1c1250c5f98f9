/*
 * Interface for obtaining VCardInfo synchronously from query params, or asynchronously by params
 * or by message through a Callback; the asynchronous methods return a boolean.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.vcard.entity.VCardInfo;

public interface InfoProvider {

    VCardInfo getInfo(InfoQueryParams params);
    boolean queryInfo(InfoQueryParams params, Callback<VCardInfo> callback);
    boolean queryInfoByMessage(IMMessage message, Callback<VCardInfo> callback);

}
