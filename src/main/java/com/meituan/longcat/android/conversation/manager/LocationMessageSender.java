/*
 * Keeps every argument of one send request in final fields so that, once the location lookup
 * answers through onResult, the request can become a text message. That message carries an
 * extension JSON with conversation, auth, mode, query and file metadata. The location is added
 * only when the returned string parses as JSON. The send result decides whether the
 * SendMessageCallback gets onSendSuccess with the original text and attachedImages, or
 * onSendFailed with the code.
 */
package com.meituan.longcat.android.conversation.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.camera.core.impl.i;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.passport.UserCenter;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends the IM text message once the location info has been resolved.
 */
public final class LocationMessageSender implements LocationPermissionManager.LocationInfoJsonCallback {
    /**
     * attachedImages is handed back untouched to onSendSuccess, while images supplies the file
     * metadata put into the extension.
     */
    public final List attachedImages;
    public final IMMessageSender.SendMessageCallback callback;
    public final Context context;
    public final String deepResearchState;
    public final boolean homeOperation;
    public final List images;
    /**
     * A mode of 1 sets the extension's firstMessage to 1; any other value sets it to 0.
     */
    public final int mode;
    public final QueryInfo queryInfo;
    public final String querySource;
    public final String text;

    public LocationMessageSender(Context context, String text, List images, int mode, boolean homeOperation, String querySource, QueryInfo queryInfo, String deepResearchState, IMMessageSender.SendMessageCallback callback, List attachedImages) {
        this.context = context;
        this.text = text;
        this.images = images;
        this.mode = mode;
        this.homeOperation = homeOperation;
        this.querySource = querySource;
        this.queryInfo = queryInfo;
        this.deepResearchState = deepResearchState;
        this.callback = callback;
        this.attachedImages = attachedImages;
    }

    @Override
    public final void onResult(String locationJson) {
        Context context = this.context;
        String text = this.text;
        List images = this.images;
        int mode = this.mode;
        boolean homeOperation = this.homeOperation;
        String querySource = this.querySource;
        QueryInfo queryInfo = this.queryInfo;
        String deepResearchState = this.deepResearchState;
        IMMessageSender.SendMessageCallback callback = this.callback;
        List attachedImages = this.attachedImages;
        // An empty or unparsable location string leaves locationInfo null, and the message is
        // still sent, only without the locationInfo key.
        JSONObject locationInfo = null;
        if (!android.text.TextUtils.isEmpty(locationJson)) {
            try {
                locationInfo = new JSONObject(locationJson);
            } catch (Exception e) {
                LogUtil.d("sendMessage | parse locationInfo error = " + e.getMessage());
            }
        }
        boolean firstMessage = mode == 1;
        com.sankuai.xm.im.message.bean.TextMessage textMessage = new com.sankuai.xm.im.message.bean.TextMessage();
        textMessage.setCategory(1);
        JSONObject extension = new JSONObject();
        boolean textEmpty = com.sankuai.xm.base.util.TextUtils.d(text);
        try {
            // conversationId comes from CIP storage with a null default. org.json put drops a key
            // whose value is null, so a missing id or querySource leaves that key out of the
            // extension.
            String conversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
            extension.put("parentMessageId", "");
            extension.put("conversationId", conversationId);
            extension.put("query_source", querySource);
            extension.put("passportTokenKey", UserCenter.getInstance(context).getToken());
            extension.put("longCatRegionKey", 0);
            extension.put("reasonEnabled", 0);
            extension.put("searchEnabled", 0);
            // thinkingMode is read from storage on each send with a default of 0, while the reason
            // and search flags are always sent as 0.
            extension.put("thinkingMode", CIPStorageUtil.getInstance().getInt("thinkingMode", 0));
            extension.put("appVersion", CommonUtil.getAppVersion(context));
            extension.put("platform", "Android");
            extension.put("firstMessage", firstMessage ? 1 : 0);
            // answerSync gets a request id from IMManager on each send.
            extension.put("answerSync", IMManager.getInstance().generateRequestId());
            extension.put("homeOperation", homeOperation ? 1 : 0);
            if (deepResearchState != null) {
                extension.put("deepResearchState", deepResearchState);
            }
            if (locationInfo != null) {
                extension.put("locationInfo", locationInfo);
            }
            LogUtil.logWithTag("Location>>>", "发送消息，带不带location>>" + locationInfo);
            // Only the id and isDeepResearch fields of queryInfo are forwarded, nested under the
            // queryInfo key.
            if (queryInfo != null) {
                JSONObject queryInfoJson = new JSONObject();
                queryInfoJson.put("id", queryInfo.id);
                queryInfoJson.put("isDeepResearch", queryInfo.isDeepResearch);
                extension.put("queryInfo", queryInfoJson);
            }
            // When textEmpty holds, the content becomes the placeholder_text resource and
            // ignoreContent is 1; otherwise the text itself is sent with ignoreContent 0.
            if (textEmpty) {
                textMessage.c = context.getString(R.string.placeholder_text);
                extension.put("ignoreContent", 1);
            } else {
                textMessage.c = text;
                extension.put("ignoreContent", 0);
            }
            // Only the first entry of images is attached, as a one-element files array with a
            // freshly generated file id. With three images selected, two of them stay out of the
            // extension.
            if (!CollectionUtils.e(images)) {
                SelectImageBean selectImageBean = (SelectImageBean) images.get(0);
                JSONArray files = new JSONArray();
                JSONObject file = new JSONObject();
                file.put("fileId", CommonUtil.generateFileId(context));
                file.put("fileName", selectImageBean.getFileName());
                file.put("fileUrl", selectImageBean.getFileUrl());
                file.put("fileExt", selectImageBean.getFileExt());
                file.put("agentId", "multiModal");
                file.put("type", "image");
                file.put("width", selectImageBean.getWidth());
                file.put("height", selectImageBean.getHeight());
                file.put("fileSize", selectImageBean.getFileSize());
                files.put(file);
                extension.put("files", files);
            }
        } catch (JSONException e) {
            LogUtil.d(e.getMessage());
        }
        textMessage.setExtension(extension.toString());
        // A returned code of 0 is the only value treated as success; every other code is logged
        // and passed to onSendFailed.
        int code = IMUIManager.v().A(textMessage, false);
        if (code == 0) {
            // The extension carries the passport token, so the message itself is not dumped to the log.
            LogUtil.logWithTag("IMMessageSender", "IMMessageSender | sendMessage | 消息发送成功");
            // The callback is optional; without one, a successful send only logs.
            if (callback != null) {
                callback.onSendSuccess(text, textMessage, attachedImages);
                return;
            }
            return;
        }
        LogUtil.logWithTag("IMMessageSender", "IMMessageSender | sendMessage | 消息发送失败，code = " + code);
        UIHandlerUtils.INSTANCE.runOnUiThread(new i(context, 21));
        if (callback != null) {
            callback.onSendFailed(code);
        }
    }
}
