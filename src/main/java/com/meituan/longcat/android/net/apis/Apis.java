/*
 * Retrofit service interface for the app's backend, covering config, S3 upload signing, hot
 * topics, conversation sessions, message feedback, push tokens, account deletion, stream control
 * and user settings. Every method declares a path under /app/api/v1 with GET or POST, and each
 * POST method sends its single argument as the @Body. Responses are wrapped in BaseResponse, and
 * all but getS3Sign come back as an rx Observable.
 */
package com.meituan.longcat.android.net.apis;

import com.meituan.longcat.android.common.base.TokenBean;
import com.meituan.longcat.android.net.models.S3SingBean;
import com.meituan.longcat.android.net.models.appconfig.AppConfigData;
import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.base.im.FileSignBean;
import com.meituan.longcat.android.net.models.conversation.BetterAnswerReqBean;
import com.meituan.longcat.android.net.models.conversation.CreateConversationParam;
import com.meituan.longcat.android.net.models.conversation.DeepResearchHotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.DeleteUserReqModel;
import com.meituan.longcat.android.net.models.conversation.FeedbackModel;
import com.meituan.longcat.android.net.models.conversation.HotTopicsReq;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.InterruptStreamReqModel;
import com.meituan.longcat.android.net.models.conversation.NewConversationModel;
import com.meituan.longcat.android.net.models.conversation.RegenerateChatReqBean;
import com.meituan.longcat.android.net.models.conversation.RemainingCountResp;
import com.meituan.longcat.android.net.models.conversation.RenameConversationReqModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitlesReqModel;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.List;

import rx.Observable;

public interface Apis {
    @GET("/app/api/v1/config")
    Observable<BaseResponse<AppConfigData>> getAppConfig();

    /**
     * The only endpoint returning a Call instead of an Observable, so the caller drives the
     * request through the Call rather than by subscribing.
     */
    @POST("/app/api/v1/s3/upload-sign")
    Call<BaseResponse<S3SingBean>> getS3Sign(@Body FileSignBean fileSignBean);

    /**
     * hotTopics and deepResearchHotTopics take the same HotTopicsReq body but return a list and a
     * single object respectively.
     */
    @POST("/app/api/v1/hot-topics/get")
    Observable<BaseResponse<List<HotTopicsResp>>> hotTopics(@Body HotTopicsReq hotTopicsReq);

    @POST("/app/api/v1/hot-topics/deep-research-get")
    Observable<BaseResponse<DeepResearchHotTopicsResp>> deepResearchHotTopics(@Body HotTopicsReq hotTopicsReq);

    @GET("/app/api/v1/deep-research/remaining-count")
    Observable<BaseResponse<RemainingCountResp>> remainingCount();

    /**
     * Returns a list, unlike the other session calls, which wrap a single model or a Boolean.
     */
    @POST("/app/api/v1/session-titles")
    Observable<BaseResponse<List<SessionTitleModel>>> sessionTitles(@Body SessionTitlesReqModel sessionTitlesReqModel);

    @POST("/app/api/v1/session-rename")
    Observable<BaseResponse<Boolean>> sessionRename(@Body RenameConversationReqModel renameConversationReqModel);

    @POST("/app/api/v1/session-create")
    Observable<BaseResponse<NewConversationModel>> sessionCreate(@Body CreateConversationParam createConversationParam);

    @POST("/app/api/v1/message-feedback")
    Observable<BaseResponse<Boolean>> feedback(@Body FeedbackModel feedbackModel);

    /**
     * Raw BaseResponse leaves the payload type open, as for deleteUser, regenerateChat and
     * betterAnswer too.
     */
    @POST("/app/api/v1/push/token/report")
    Observable<BaseResponse> postAppToken(@Body TokenBean tokenBean);

    @POST("/app/api/v1/account/delete")
    Observable<BaseResponse> deleteUser(@Body DeleteUserReqModel deleteUserReqModel);

    /**
     * interruptStream, sessionRename and feedback all answer with a Boolean inside BaseResponse.
     */
    @POST("/app/api/v1/stream-interrupt")
    Observable<BaseResponse<Boolean>> interruptStream(@Body InterruptStreamReqModel interruptStreamReqModel);

    @POST("/app/api/v1/chat-regenerate")
    Observable<BaseResponse> regenerateChat(@Body RegenerateChatReqBean regenerateChatReqBean);

    @POST("/app/api/v1/better-answer")
    Observable<BaseResponse> betterAnswer(@Body BetterAnswerReqBean betterAnswerReqBean);

    /**
     * Shares its path with settingUpdate: GET yields a SettingConfigBean and settingUpdate POSTs
     * one of the same type.
     */
    @GET("/app/api/v1/user/settings")
    Observable<BaseResponse<SettingConfigBean>> userSetting();

    @POST("/app/api/v1/user/settings")
    Observable<BaseResponse<Object>> settingUpdate(@Body SettingConfigBean settingConfigBean);
}
