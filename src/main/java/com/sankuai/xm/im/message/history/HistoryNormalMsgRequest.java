/*
 * Builds the JSON body for fetching ordinary history messages. fillRequestParam makes the first
 * request from the account, the start message id and the session. fillContinueRequestParam then
 * changes only the id in the stored params to fetch the next page, so it needs that earlier call
 * and a received response.
 */
package com.sankuai.xm.im.message.history;

import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.login.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：普通消息请求
 */
public class HistoryNormalMsgRequest extends HistoryRequest {

    public HistoryNormalMsgRequest(String url) {
        super(url);
    }

    @Override
    public final boolean fillContinueRequestParam(IMMessage msg) {
        // Continuation is possible only after a response has arrived. Without one, without stored
        // params, or on any logged exception, it returns false.
        try {
            if (lastResponse != null) {
                JSONObject param = getRequestParams();
                if (param == null) {
                    return false;
                }
                // Refuses to resend the same page: if the params already carry id 500 and msg also
                // has id 500, it returns false. An absent id reads as 0.
                if (param.optLong("id", 0L) == msg.getMsgId()) {
                    IMLog.logError(null, "HistoryNormalMsgRequest::fillContinueRequestParam duplicate request");
                    return false;
                }
                param.put("id", msg.getMsgId());
                requestParams = param;

                return true;
            }
        } catch (Exception e) {
            IMLog.logError(e, "HistoryNormalMsgRequest::fillContinueRequestParam");
        }

        return false;
    }

    @Override
    public final void fillRequestParam(Param param) throws JSONException {
        JSONObject reqParam = new JSONObject();
        reqParam.put("u", AccountManager.getInstance().uid);
        reqParam.put("ai", AccountManager.getInstance().appId);
        reqParam.put("id", param.msgId);

        JSONObject bs = new JSONObject();
        bs.put("chid", param.session.channel);
        if (!TextUtils.isEmpty(param.session.getSid())) {
            bs.put("sid", param.session.getSid());
        }
        // the session category selects the service id and the params block
        switch (param.session.category) {
            case 1:
            case 9: {
                reqParam.put("svid", 401);
                bs.put("b", param.session.chatId);
                bs.put("ai", param.session.peerAppId);
                // Categories 1 and 9 set g to 0 and also send jts 0. Category 2 sets g to 1 and
                // omits jts.
                bs.put("g", 0);
                bs.put("jts", 0L);
                reqParam.put("bs", bs);
                requestType = "last_normal";

                addExtraParams(reqParam, param);
                break;
            }

            case 2: {
                reqParam.put("svid", 401);
                bs.put("b", param.session.chatId);
                bs.put("ai", param.session.peerAppId);
                bs.put("g", 1);
                reqParam.put("bs", bs);
                requestType = "last_normal";

                addExtraParams(reqParam, param);
                break;
            }

            case 3:
            case 10:
            case 11: {
                // These categories use service 410 and put the block under ps instead of bs, with
                // the chat id as u and no ai or g.
                reqParam.put("svid", 410);
                bs.put("u", param.session.chatId);
                reqParam.put("ps", bs);
                requestType = "last_normal";

                addExtraParams(reqParam, param);
                break;
            }

            // Any other category sends no svid and no bs or ps block, only the common u, ai and id
            // plus whatever addExtraParams adds.
            default: {
                requestType = "last_normal";

                addExtraParams(reqParam, param);
                break;
            }
        }
        requestParams = reqParam;
    }

}
