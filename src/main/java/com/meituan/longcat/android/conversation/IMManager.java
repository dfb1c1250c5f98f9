/*
 * Singleton that connects the IM client to the conversation screen: it converts stored IM messages
 * into UI rows, forwards live streaming updates, and starts outgoing sends. registerIMMsgListener
 * must run first so that messageListener and msgAdditionListener receive events for type code
 * 1176. A send goes through sendMessage, a location fetch and LocationMessageSender; its success
 * records connectStartTime. Updates then arrive in msgAdditionListener, which accepts only chunks
 * whose answerSync equals the requestId from generateRequestId. handleMessageStart and
 * handleMessageEnd switch the shared streaming and idle flags, which decide whether a chunk is a
 * live stream piece or a better answer. History flows from queryMessageByMsgId through
 * addHistoryToUIList, is merged with feedback additions, and reaches the single OnMessageCallback.
 */
package com.meituan.longcat.android.conversation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.monitor.BabelReporter;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.conversation.ipresenter.IMessageOperator;
import com.meituan.longcat.android.conversation.manager.IMMessageProcessor;
import com.meituan.longcat.android.conversation.manager.IMMessageSender;
import com.meituan.longcat.android.conversation.manager.LocationMessageSender;
import com.meituan.longcat.android.conversation.pojo.DeepThinkStatusEnum;
import com.meituan.longcat.android.conversation.pojo.DeepThinkUIExpandStatusEnum;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.IMTextMessage;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.SearchStatusEnum;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.conversation.processor.ImageSeriesEventProcessor;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.net.models.conversation.DeepResearchBean;
import com.meituan.longcat.android.net.models.conversation.InterruptStreamReqModel;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;
import com.meituan.longcat.android.net.models.conversation.RelevantQuestion;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.VibratorUtil;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.service.ServiceNotAvailableException;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.api.MsgAdditionService;
import com.sankuai.xm.im.message.api.MsgAdditionServiceImpl;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.imextra.service.chatpresent.SessionMsgSpecialTag;
import com.sankuai.xm.imextra.service.chatpresent.SessionPresentService;
import com.sankuai.xm.imui.IMUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared by all callers through getInstance; nearly every field is public and is read and written
 * from IM listener threads and from the UI, hence the atomics and volatiles.
 */
public class IMManager {
  public final AtomicBoolean sending = new AtomicBoolean(false);
  /**
   * The one UI listener. Every notification path checks it for null first; msgAdditionListener
   * copies it to a local before calling so it cannot become null between the check and the call.
   */
  @Nullable public OnMessageCallback callback;
  public volatile long lastPullTime = -1;
  /**
   * Set true by handleMessageStart and false by handleMessageEnd when a stream was active, or
   * directly via setStreaming. msgAdditionListener reads it to choose between onStreamChunk and
   * onBetterAnswer.
   */
  public final AtomicBoolean streaming = new AtomicBoolean(false);
  /**
   * True while no stream has started. handleMessageStart clears it and the non-idle branch of
   * handleMessageEnd restores it; handleMessageEnd uses it to treat an end message either as a
   * better answer or as the close of a stream.
   */
  public final AtomicBoolean idle = new AtomicBoolean(true);
  /**
   * -1 means no latency measurement is pending. onSendSuccess sets it to the send time, and the
   * first non-empty addition reports the elapsed time and resets it, so each send is measured at
   * most once.
   */
  public volatile long connectStartTime = -1;
  /**
   * One reused request object; handleMessageStart overwrites its sid, uid and msgId, so it always
   * describes the most recently started stream.
   */
  public final InterruptStreamReqModel interruptRequest = new InterruptStreamReqModel();
  /**
   * Set true at the start of sendMessage; nothing shown here resets it.
   */
  public final AtomicBoolean sendingMessage = new AtomicBoolean(false);

  // 监听器是否已注册
  public final AtomicBoolean listenerRegistered = new AtomicBoolean(false);

  // 当前请求ID，用于过滤旧连接的数据
  public volatile String requestId = null;

  /**
   * Not thread-safe on its own; the code here touches it only inside synchronized (pendingSids),
   * and handleMessageStart empties it whenever a stream starts.
   */
  public final HashSet<SessionId> pendingSids = new HashSet<>();

  /**
   * Receives addition pushes for the registered type. It reads only the first addition of a batch
   * and drops anything not tagged with the current requestId.
   */
  public final MsgAdditionService.MsgAdditionListener msgAdditionListener =
      new MsgAdditionService.MsgAdditionListener() {
        @Override
        public final void onAdditionChange(int type, List<MsgAddition> additions) {
          // Serializes the entire additions list with a fresh Gson just for the log line.
          LogUtil.f("IMManager", "IMManager | msgAdditionListener | " + new Gson().toJson(additions));
          try {
            if (!CollectionUtils.e(additions)) {
              // 发送后首次收到附加消息：上报连接耗时并震动
              if (connectStartTime != -1) {
                // For example, a send that succeeds at 1000 ms followed by a first addition at
                // 1850 ms reports 850 ms under the release env tag, then vibrates once.
                long duration = System.currentTimeMillis() - connectStartTime;
                HashMap<String, Object> tags = new HashMap<>();
                tags.put("env", "release");
                BabelReporter.reportLongValue("longcat.im.connect.success.duration", duration, tags);
                connectStartTime = -1;
                Context context = MainApplication.getAppContext();
                VibratorUtil.vibrateOneShot(context);
              }
              // Only index 0 is used; any further additions in the same batch are ignored.
              String additionData = additions.get(0).getAdditionData();
              long msgId = additions.get(0).getMsgId();
              // additionData must be JSON text. A JSONException here is caught below and the
              // addition is dropped after being logged.
              JSONObject additionJson = new JSONObject(additionData);
              // When the imFlow key is absent, optString supplies an empty value and the resulting
              // chunk is not used; the requestId test below then drops the addition.
              IMChunkBean chunk = GsonUtil.gson.fromJson(additionJson.optString("imFlow"), IMChunkBean.class);
              // 只处理当前请求的数据
              if (requestId == null || chunk == null || !requestId.equals(chunk.getAnswerSync())) {
                return;
              }
              // The collect-location flag reaches the UI before the streaming test, so it is
              // delivered both for stream chunks and for better answers.
              int collectLocation = chunk.getCollectLocation();
              OnMessageCallback locationCallback = callback;
              if (locationCallback != null) {
                locationCallback.onCollectLocation(collectLocation);
              }
              // With no active stream, the chunk is shown as a better-answer update: show is true,
              // no IMMessage is passed, and the addition's msgId is used.
              if (!streaming.get()) {
                if (additionJson.has("imFlow")) {
                  OnMessageCallback currentCallback = callback;
                  if (currentCallback != null) {
                    currentCallback.onBetterAnswer(true, chunk, null, msgId);
                  }
                }
                return;
              }
              if (additionJson.has("imFlow")) {
                OnMessageCallback currentCallback = callback;
                if (currentCallback != null) {
                  // Passes three identifiers: the addition's IM msgId, the chunk's own messageId
                  // and the chunk's model name.
                  currentCallback.onStreamChunk(chunk, msgId, chunk.getMessageId(), chunk.getModel());
                }
              }
            }
          } catch (JSONException e) {
            // Only JSON errors are caught here; other runtime exceptions from parsing or callbacks
            // escape the listener.
            LogUtil.d("IMManager | msgAdditionListener | error = " + e.getMessage());
          }
        }
      };
  /**
   * Given this manager so it can call back into it; the constructor also sends sync-state updates
   * to it.
   */
  public final IMReceiveListener messageListener = new IMReceiveListener(this);
  public SessionPresentService sessionPresentService;
  public SessionPresentService.Listener sessionPresentListener;
  public IMClient.SyncMessageListener syncMessageListener;
  // 单例
  public static volatile IMManager instance;
  /**
   * Filled lazily, either by registerIMMsgListener or by the first addHistoryToUIList that needs
   * it.
   */
  public MsgAdditionService msgAdditionService;

  /**
   * Installs a sync-state hook on IMUIManager.v(), replacing whatever was there; because only the
   * singleton is normally constructed, the hook forwards to that instance's messageListener.
   */
  public IMManager() {
    // 向 IMUIManager 注册同步状态回调
    IMUIManager.v().s = state -> {
      try {
        LogUtil.f("IMManager",
            "syncListener.onUpdateSyncState, state=" + state + ", thread=" + Thread.currentThread().getName());
        messageListener.onSyncStatusResponse(state);
      } catch (Exception e) {
        LogUtil.f("IMManager", "syncListener.onUpdateSyncState failed: "
            + Log.getStackTraceString(e));
      }
    };
  }

  /**
   * Double-checked locking: the unsynchronized null test avoids taking the lock once the instance
   * exists, and the second test stops two threads from each creating one.
   */
  public static IMManager getInstance() {
    if (instance == null) {
      synchronized (IMManager.class) {
        if (instance == null) {
          instance = new IMManager();
        }
      }
    }
    return instance;
  }

  /**
   * Implemented by the conversation presenter side; every method is called on whichever thread
   * raised the IM event.
   */
  public interface OnMessageCallback {
    void onHistory(List<UITextMessage> resultList, boolean hasNext);

    void finishSwipeRefresh();

    void onSendMessage(String content, TextMessage message, List<SelectImageBean> images);

    void onStreamStart(IMMessage message, long msgId);

    void onStreamInterrupt();

    void onStreamChunk(IMChunkBean chunk, long msgId, int messageId, String model);

    void onStreamEnd(IMMessage message);

    void onBetterAnswer(boolean show, @Nullable IMChunkBean chunk,
        @Nullable IMMessage imMsg, long msgId);

    void onDeepResearchFinished(IMMessage message);

    void onCollectLocation(int collectLocation);
  }

  /**
   * Converts a page of stored messages into UI rows in reverse order, then merges like and unlike
   * feedback from message additions before calling onHistory. Any exception ends the method with
   * only a log line, and onHistory is not called.
   */
  public final void addHistoryToUIList(List<IMMessage> list, boolean hasNext) {
    // While a location-permission message is pending, the page is dropped entirely and onHistory
    // is not called.
    if (LocationPermissionManager.getAuthorityMsgId() > -1) {
      return;
    }
    try {
      // A null list throws here; the outer catch logs it and onHistory is not called.
      Log.d("IMManager", "添加到UI ：" + list.size());
      List<UITextMessage> result = new ArrayList<>(list.size());
      // An empty page is reported at once with hasNext as given, skipping the feedback query.
      if (com.sankuai.xm.base.util.CollectionUtils.e(list)) {
        if (callback != null) {
          callback.onHistory(result, hasNext);
        }
        return;
      }

      // 预扫描 - 构建分组关联索引（在发送者判断之前，让父消息的 summary 判定结果
      // 影响知识卡消息的渲染；否则逆序遍历时子消息可能先于父消息处理，无法判断）
      // parentId -> 该组是否有 heavy_summary，用于子消息查询
      java.util.HashMap<Integer, Boolean> parentHasSummary = new java.util.HashMap<>();
      // msgId (IMMessage) -> parentId，用于子消息查询所属分组
      java.util.HashMap<Long, Integer> msgIdToParentId = new java.util.HashMap<>();
      // Pre-scan of received (direction 2) messages of type 1 with a positive id. Because TRUE
      // overwrites and FALSE is written only when the key is absent, a group counts as summarized
      // if any member has one. For example, children with parent 7, one plain and one with
      // heavy_summary, give {7: TRUE} in either order.
      for (int i = 0; i < list.size(); i++) {
        IMMessage preMsg = list.get(i);
        if (preMsg.getMsgId() <= 0 || preMsg.getMsgType() != 1 || preMsg.getDirection() != 2) {
          continue;
        }
        try {
          String extStr = preMsg.getExtension();
          if (extStr == null) {
            continue;
          }
          org.json.JSONObject extObj = new org.json.JSONObject(extStr);
          int parentId = extObj.optInt("parentMessageId", -1);
          if (parentId <= 0) {
            continue;
          }
          // A non-TextMessage or bad extension JSON throws, and the ignore catch only skips that
          // message in the pre-scan.
          String content = ((TextMessage) preMsg).c();
          if (content == null) {
            continue;
          }
          msgIdToParentId.put(preMsg.getMsgId(), parentId);
          // Plain substring match on the raw content, done without parsing it.
          if (content.contains("\"heavy_summary\"")) {
            parentHasSummary.put(parentId, Boolean.TRUE);
          } else if (!parentHasSummary.containsKey(parentId)) {
            parentHasSummary.put(parentId, Boolean.FALSE);
          }
        } catch (Exception ignore) {
        }
      }

      List<Long> msgIdList = new ArrayList<>(list.size());
      // Walks from the last element to the first, so result and msgIdList hold the page in reverse
      // order of the input list.
      for (int i = list.size() - 1; i >= 0; i--) {
        IMMessage message = list.get(i);
        if (message.getMsgId() > 0) {
          // Every message with a positive id is cast to TextMessage; any other type throws and
          // ends the whole page through the outer catch.
          msgIdList.add(((TextMessage) message).getMsgId());
          UITextMessage uiTextMessage = new UITextMessage();
          uiTextMessage.setOriginalMsg((TextMessage) message);
          uiTextMessage.setMsgId(message.getMsgId());
          uiTextMessage.setSearchStatus(SearchStatusEnum.NONE);
          if (message.getDirection() == 2) {
            // 收到的消息
            uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_TEXT);
            // 预解析 heavy 标记（在 catch 外可访问，决定是否展示 fallback）
            String heavyRaw = ((TextMessage) message).c();
            // Computed before parsing so the catch block can still decide whether a knowledge-card
            // fallback row is needed.
            boolean isKnowledgeCard = heavyRaw != null && heavyRaw.contains("\"heavy_summary\"");
            IMTextMessage textMessage = null;
            try {
              textMessage = GsonUtil.gson.fromJson(heavyRaw, IMTextMessage.class);
            } catch (Exception e) {
              // gson 解析失败：知识卡消息展示 fallback
              LogUtil.f("IMManager", "IMManager | addHistoryToUIList | gson parse failed, msgId=" + message.getMsgId());
              // A message that fails to parse and is not a knowledge card is dropped with only a
              // log line.
              if (isKnowledgeCard) {
                uiTextMessage.setContent("请通过 web 端查看完整内容");
                uiTextMessage.setState(UIStateEnum.PRINT_DONE);
                uiTextMessage.setHistory(true);
                uiTextMessage.setHeavyFallback(true);
                result.add(uiTextMessage);
              }
              continue;
            }
            if (textMessage == null) {
              continue;
            }
            String extension = message.getExtension();
            LogUtil.f("IMManager", "看看历史记录的extension追问: " + extension);
            // 提取主页运营接口配置
            if (extension != null) {
              // An extension that is not valid JSON throws past this point to the outer catch,
              // which abandons the whole page.
              JSONObject jsonObject = new JSONObject(extension);
              if (jsonObject.has("homeOperation")) {
                int homeOperation = jsonObject.optInt("homeOperation");
                uiTextMessage.setHomeOperation(homeOperation);
              }
              // 提取相关问题数据
              if (jsonObject.has("relevantQuestions")) {
                List<RelevantQuestion> relevantQuestions = new ArrayList<>();
                try {
                  JSONArray relevantArray = jsonObject.optJSONArray("relevantQuestions");
                  if (relevantArray != null) {
                    for (int j = 0; j < relevantArray.length(); j++) {
                      JSONObject qJson = relevantArray.optJSONObject(j);
                      if (qJson != null) {
                        RelevantQuestion q = new RelevantQuestion();
                        // Missing fields default to id -1, an empty query and false; entries that
                        // are not JSON objects are skipped.
                        q.id = qJson.optLong("id", -1);
                        q.query = qJson.optString("query", "");
                        q.isDeepResearch = qJson.optBoolean("isDeepResearch", false);
                        relevantQuestions.add(q);
                      }
                    }
                  }
                } catch (Exception e) {
                  LogUtil.d("IMManager | addHistoryToUIList | parse relevantQuestions error = " + e.getMessage());
                }
                // An empty or failed parse leaves the row's relevant questions unset rather than
                // setting an empty list.
                if (!relevantQuestions.isEmpty()) {
                  uiTextMessage.setRelevantQuestions(relevantQuestions);
                }
              }
            }
            uiTextMessage.setModel(textMessage.getModel());
            // 敏感词检测
            if (textMessage.isSensitive()) {
              // Only sensitive messages take their content from the parsed message; all others get
              // content from their events below.
              uiTextMessage.setContent(textMessage.getContent());
            }
            uiTextMessage.setSensitive(textMessage.isSensitive());
            List<UITextMessageEvent> textMessageEvents = textMessage.getUITextMessageEvent();

            // heavy 事件检测：
            //   1) 该消息无 heavy_summary → 丢弃；若所属组内无 heavy_summary，则为该组展示一次 fallback
            //   2) 该消息自身带 heavy_summary → 过滤并行事件后正常渲染
            if (IMMessageProcessor.hasHeavyEvents(textMessageEvents)) {
              // A heavy child without a summary is always discarded. If its group has no summary,
              // the first such child stands in for the whole group with one fallback row. A child
              // with no parentMessageId is discarded without a fallback, because every id in
              // msgIdToParentId also has an entry in parentHasSummary.
              if (IMMessageProcessor.hasNoHeavySummary(textMessageEvents)) {
                // 子消息无 heavy_summary：查它所属组是否有 summary
                Integer parentId = msgIdToParentId.get(((TextMessage) message).getMsgId());
                boolean parentOk = parentId != null
                    && Boolean.TRUE.equals(parentHasSummary.get(parentId));
                if (!parentOk && parentId != null && parentHasSummary.containsKey(parentId)) {
                  LogUtil.f("IMManager",
                      "IMManager | addHistoryToUIList | no summary for group, fallback, parentId="
                          + parentId + ", msgId=" + ((TextMessage) message).getMsgId());
                  uiTextMessage.setContent("请通过 web 端查看完整内容");
                  uiTextMessage.setState(UIStateEnum.PRINT_DONE);
                  uiTextMessage.setHistory(true);
                  uiTextMessage.setHeavyFallback(true);
                  result.add(uiTextMessage);
                  // Marking the group TRUE ensures later children of the same group are discarded
                  // silently, so each group gets at most one fallback row.
                  parentHasSummary.put(parentId, Boolean.TRUE);
                }
                LogUtil.f("IMManager",
                    "IMManager | addHistoryToUIList | discard heavy parallel message, msgId = "
                        + ((TextMessage) message).getMsgId());
                continue;
              }
              // 消息自身已带 heavy_summary：过滤并行事件后渲染
              textMessageEvents = IMMessageProcessor.filterNonParallelEvents(textMessageEvents);
              LogUtil.f("IMManager",
                  "IMManager | addHistoryToUIList | keep heavy summary message, msgId = "
                      + ((TextMessage) message).getMsgId());
              // 过滤后为空：走 fallback
              if (com.sankuai.xm.base.util.CollectionUtils.e(textMessageEvents)) {
                LogUtil.f("IMManager",
                    "IMManager | addHistoryToUIList | heavy summary events empty, fallback, msgId="
                        + ((TextMessage) message).getMsgId());
                uiTextMessage.setContent("请通过 web 端查看完整内容");
                uiTextMessage.setState(UIStateEnum.PRINT_DONE);
                uiTextMessage.setHistory(true);
                uiTextMessage.setHeavyFallback(true);
                result.add(uiTextMessage);
                continue;
              }
            }

            // Events are applied in list order, and later events overwrite earlier ones. For
            // example, a content event followed by an eventError leaves the error text as the row
            // content.
            if (!com.sankuai.xm.base.util.CollectionUtils.e(textMessageEvents)) {
              boolean unsupportedEvent = false;
              // Scans all events first, so a reason event anywhere in the list, even after a
              // search event, routes search results into the deep-think list.
              boolean isReasonEnabled =
                  textMessageEvents.stream().anyMatch(it -> "reason".equals(it.getType()));
              for (UITextMessageEvent textMessageEvent : textMessageEvents) {
                // 文字回答
                if ("content".equals(textMessageEvent.getType())) {
                  // Assumes a content event holds a String; anything else throws and ends the page
                  // through the outer catch.
                  uiTextMessage.setContent((String) textMessageEvent.getContent());
                  uiTextMessage.setMessageId(textMessage.getMessageId());
                  if (textMessage.getDeepResearchState() != null && !"".equals(textMessage.getDeepResearchState())) {
                    uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH_PROCESS);
                    uiTextMessage.setDeepResearchState(textMessage.getDeepResearchState());
                  }
                } else if ("search".equals(textMessageEvent.getType())) {
                  // 深度思考下游历史消息解析search事件
                  if (isReasonEnabled) {
                    uiTextMessage.setSearchEnabled(true);
                    uiTextMessage.setDeepThinkMsg(true);
                    uiTextMessage.setDeepThinkUIExpandStatusEnum(DeepThinkUIExpandStatusEnum.CONTRACT);
                    uiTextMessage.setDeepThinkStatusEnum(DeepThinkStatusEnum.FINISHED);
                    // Appends to the row's own deep-think list through a copied event, so the
                    // parsed message's event object is not shared.
                    List<IMChunkBean> imChunkBeans = uiTextMessage.getDeepThinkDataList();
                    IMChunkBean searchChunkBean = new IMChunkBean();
                    UITextMessageEvent newTextMessageEvent = new UITextMessageEvent();
                    newTextMessageEvent.setType(textMessageEvent.getType());
                    newTextMessageEvent.setEventId(textMessageEvent.getEventId());
                    newTextMessageEvent.setStatus(textMessageEvent.getStatus());
                    newTextMessageEvent.setContent(textMessageEvent.getContent());
                    newTextMessageEvent.setTimestamp(textMessageEvent.getTimestamp());
                    searchChunkBean.setEvent(newTextMessageEvent);
                    imChunkBeans.add(searchChunkBean);
                  } else {
                    // Round-trips the generic parsed content through JSON to turn it into a typed
                    // SearchResult.
                    String jsonString = GsonUtil.gson.toJson(textMessageEvent.getContent());
                    uiTextMessage.setSearchResult(GsonUtil.gson.fromJson(jsonString, SearchResult.class));
                    uiTextMessage.setSearchStatus(SearchStatusEnum.FINISHED);
                  }
                } else if ("eventError".equals(textMessageEvent.getType())) {
                  uiTextMessage.setContent(textMessageEvent.getContent().toString());
                  uiTextMessage.setLegalMsg(false);
                } else if ("image".equals(textMessageEvent.getType())) {
                  if (textMessageEvent.getImages() != null
                      && textMessageEvent.getImages() instanceof List
                      && !CollectionUtils.e((List)textMessageEvent.getImages())) {
                    // 显示第一张图片
                    uiTextMessage.setContent(((List<ImageInfo>)textMessageEvent.getImages()).get(0).url);
                    uiTextMessage.setImageItems((List<ImageInfo>) textMessageEvent.getImages());
                    uiTextMessage.setImageMsg(true);
                    uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_IMAGE);
                    uiTextMessage.setState(UIStateEnum.PRINT_DONE);
                  }
                } else if ("think".equals(textMessageEvent.getType())) {
                  // 深度思考历史消息解析think事件
                  uiTextMessage.setDeepThinkMsg(true);
                  uiTextMessage.setDeepThinkUIExpandStatusEnum(DeepThinkUIExpandStatusEnum.CONTRACT);
                  uiTextMessage.setDeepThinkStatusEnum(DeepThinkStatusEnum.FINISHED);
                  List<IMChunkBean> imChunkBeans = uiTextMessage.getDeepThinkDataList();
                  IMChunkBean thinkChunkBean = new IMChunkBean();
                  UITextMessageEvent newTextMessageEvent = new UITextMessageEvent();
                  newTextMessageEvent.setType(textMessageEvent.getType());
                  newTextMessageEvent.setEventId(textMessageEvent.getEventId());
                  newTextMessageEvent.setStatus(textMessageEvent.getStatus());
                  newTextMessageEvent.setContent(textMessageEvent.getContent());
                  newTextMessageEvent.setTimestamp(textMessageEvent.getTimestamp());
                  thinkChunkBean.setEvent(newTextMessageEvent);
                  imChunkBeans.add(thinkChunkBean);
                } else if ("hybrid".equals(textMessageEvent.getType())) {
                  // 解析混合内容事件
                  uiTextMessage.setImageMsg(true);
                  uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_IMAGE_SERIES);
                  uiTextMessage.setState(UIStateEnum.PRINT_DONE);
                  ImageSeriesEventProcessor.parseContentArray(textMessageEvent.getContent(), uiTextMessage);
                } else if ("recommendDeepResearch".equals(textMessageEvent.getType()) || "deepResearchMD".equals(textMessageEvent.getType())) {
                  Object contents = textMessageEvent.getContent();
                  String contentJson = GsonUtil.gson.toJson(contents);
                  DeepResearchBean deepResearchBean = GsonUtil.gson.fromJson(contentJson, DeepResearchBean.class);
                  uiTextMessage.setDeepResearchBean(deepResearchBean, textMessageEvent.getTimestamp());
                  // Only the finished state yields a process-type row; any other state leaves a
                  // plain deep-research row.
                  if ("finished".equals(textMessage.getDeepResearchState())) {
                    uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH_PROCESS);
                    uiTextMessage.setDeepResearchState("finished");
                  } else {
                    uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH);
                  }
                } else if ("create".equals(textMessageEvent.getType())) {
                  // deepResearch开始事件处理
                  if (textMessageEvent.getContent() != null
                          && !TextUtils.isEmpty(textMessageEvent.getContent().toString())) {
                    uiTextMessage.setContent(textMessageEvent.getContent().toString());
                    uiTextMessage.setMessageId(textMessage.getMessageId());
                    if (textMessage.getDeepResearchState() != null && !"".equals(textMessage.getDeepResearchState())) {
                      uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH_PROCESS);
                      uiTextMessage.setDeepResearchState(textMessage.getDeepResearchState());
                    }
                  }
                } else if ("finish".equals(textMessageEvent.getType())
                    || "reason".equals(textMessageEvent.getType())) {
                  // finish 与 reason 事件无需渲染
                } else {
                  // 未知事件类型，标记需要 fallback
                  LogUtil.f("IMManager", "IMManager | unsupported event type: " + textMessageEvent.getType() + ", msgId=" + uiTextMessage.getMsgId());
                  unsupportedEvent = true;
                }
              }
              // 若有未支持事件，整条消息 fallback
              if (unsupportedEvent) {
                uiTextMessage.setContent("App 暂不支持此消息");
                uiTextMessage.setUnsupportedMessage(true);
                uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_TEXT);
              }
            }
            // A messageStart key marks an answer that never finished streaming. It forces a plain
            // text row in WAITING state, overriding any type chosen from the events.
            JSONObject jsonObject = new JSONObject(((TextMessage) message).c());
            if (jsonObject.has("messageStart")) {
              uiTextMessage.setType(UIMessageTypeEnum.RECEIVE_TEXT);
              uiTextMessage.setState(UIStateEnum.WAITING);
            } else {
              uiTextMessage.setState(UIStateEnum.PRINT_DONE);
            }
          } else {
            // 发送的消息
            JSONObject jsonObject = new JSONObject(message.getExtension());
            uiTextMessage.setType(UIMessageTypeEnum.SEND);
            int ignoreContent = 0;
            if (jsonObject.has("ignoreContent")) {
              ignoreContent = jsonObject.optInt("ignoreContent");
            }
            // With ignoreContent greater than 0, the text is blanked while attached files are
            // still restored below.
            if (ignoreContent > 0) {
              uiTextMessage.setContent("");
            } else {
              uiTextMessage.setContent(((TextMessage) message).c());
            }
            if (jsonObject.has("files")) {
              String filesJson = jsonObject.optString("files");
              // TypeToken keeps the element type so Gson builds SelectImageBean objects rather
              // than generic maps.
              List<SelectImageBean> imageBeans =
                  new Gson()
                      .fromJson(
                          filesJson,
                          TypeToken.getParameterized(
                                  List.class, SelectImageBean.class)
                              .getType());
              uiTextMessage.setImages(imageBeans);
            }
            uiTextMessage.setState(UIStateEnum.PRINT_DONE);
          }
          // Runs for both directions after the branches, so it also clears the search flag set for
          // deep-think search events; only the deep-think fields keep that state.
          uiTextMessage.setSearchEnabled(false);
          uiTextMessage.setReasonEnabled(false);
          uiTextMessage.setReasonCotent(null);
          // 标识为历史消息
          uiTextMessage.setHistory(true);
          result.add(uiTextMessage);
        } else {
          Log.d("IMManager", "存在 msgId < 0,msgId = " + message.getMsgId());
        }
      }
      // If the service still cannot be obtained, the method returns without calling onHistory, and
      // the caller receives nothing for this page.
      if (msgAdditionService == null) {
        try {
          msgAdditionService = (MsgAdditionService) IMClient.L().S();
        } catch (ServiceNotAvailableException e) {
          LogUtil.d("ServiceNotAvailableException | error = " + e.getMessage());
        }
      }
      if (msgAdditionService == null) {
        return;
      }

      final List<UITextMessage> resultList = result;

      msgAdditionService.queryMsgAdditions(
              msgIdList,
              (short) 1176,
              10,
              0,
              new Callback<List<MsgAddition>>() {
                @Override
                public void onSuccess(List<MsgAddition> data) {
                  // Matches feedback by msgId with a nested loop over rows and additions; rows
                  // with no matching addition keep whatever like state they already had.
                  for (UITextMessage uiMessage : resultList) {
                    for (MsgAddition dataTemp : data) {
                      if (dataTemp.getMsgId() == uiMessage.getMsgId()) {
                        try {
                          JSONObject jsonObject = new JSONObject(dataTemp.getAdditionData());
                          if (jsonObject.has("feedbackType")) {
                            int feedbackType = jsonObject.getInt("feedbackType");
                            MsgFeedbackEnum likeStat = null;
                            // Values other than 0, 1 and 2 leave likeStat null, which is stored as
                            // the row's like state.
                            switch (feedbackType) {
                              case 0:
                                likeStat = MsgFeedbackEnum.NONE;
                                break;
                              case 1:
                                likeStat = MsgFeedbackEnum.LIKE;
                                break;
                              case 2:
                                likeStat = MsgFeedbackEnum.UNLIKE;
                                break;
                            }
                            uiMessage.setLikeState(likeStat);
                          } else {
                            uiMessage.setLikeState(MsgFeedbackEnum.NONE);
                          }
                        } catch (JSONException e) {
                          LogUtil.d("historyMessageCallback | queryMsgAdditions | error = " + e.getMessage());
                        }
                      }
                    }
                  }
                  LogUtil.f("IMManager", "附加消息获取成功");
                  // callback is read when the query completes, not when it started, so a callback
                  // swapped in meanwhile receives the page.
                  if (callback != null) {
                    callback.onHistory(resultList, hasNext);
                  }
                }

                @Override
                public void onFailure(int errorCode, String reason) {
                  LogUtil.f("IMManager", "附加消息获取失败,code = " + errorCode + ",message = " + reason);
                  // A failed feedback query still delivers the rows, only without feedback state.
                  if (callback != null) {
                    callback.onHistory(resultList, hasNext);
                  }
                }
              });
    } catch (Exception e) {
      LogUtil.d("IMManager | addHistoryToUIList | exception = " + e.getMessage());
    }
  }

  /**
   * Decides how an end-of-answer message closes the UI state. A heavy parallel end gets only
   * onStreamEnd. Otherwise, with idle true, relevant questions add onStreamEnd before
   * onBetterAnswer(false); with idle false, onStreamEnd is called and streaming and idle are
   * reset.
   */
  public final void handleMessageEnd(IMMessage message) {
    if (callback == null) {
      return;
    }
    LogUtil.f("IMManager", "IMManager | handleMessageEnd | "+GsonUtil.gson.toJson(message));
    // 重活流结束事件：parallel_execution_started 之后的消息中无 heavy_summary
    boolean isHeavyEnd = false;
    try {
      String endContent = (((TextMessage) message).c);
      IMTextMessage endTextMessage = GsonUtil.gson.fromJson(endContent, IMTextMessage.class);
      if (endTextMessage != null) {
        List<UITextMessageEvent> endEvents = endTextMessage.getUITextMessageEvent();
        // Both conditions must hold: heavy events are present and none of them is a summary.
        if (IMMessageProcessor.hasHeavyEvents(endEvents) && IMMessageProcessor.hasNoHeavySummary(endEvents)) {
          isHeavyEnd = true;
          LogUtil.f("IMManager", "IMManager | handleMessageEnd | heavy parallel end detected, msgId = " + message.getMsgId());
        }
      }
    } catch (Exception e) {
      LogUtil.d("IMManager | handleMessageEnd | heavy check error = " + e.getMessage());
    }
    if (isHeavyEnd) {
      // 降级处理：仅调用 onStreamEnd
      callback.onStreamEnd(message);
      return;
    }
    // 带相关问题的消息结束流
    boolean hasRelevantQuestions;
    try {
      String extension = message.getExtension();
      if (extension != null) {
        hasRelevantQuestions = new JSONObject(extension).has("relevantQuestions");
      } else {
        hasRelevantQuestions = false;
      }
    } catch (Exception e) {
      // Missing or malformed extensions count as having no relevant questions.
      LogUtil.d("IMMessageProcessor | hasRelevantQuestions | exception = " + e.getMessage());
      hasRelevantQuestions = false;
    }
    // A message with relevantQuestions gets onStreamEnd here only when no stream is active; an
    // active stream is ended once below.
    if (hasRelevantQuestions && idle.get()) {
      callback.onStreamEnd(message);
    }
    if (idle.get()) {
      callback.onBetterAnswer(false, null, message, message.getMsgId());
    } else {
      callback.onStreamEnd(message);
      this.streaming.set(false);
      this.idle.set(true);
    }
  }

  /**
   * Marks the start of a streamed answer. With no callback, nothing changes, not even the flags.
   * Otherwise the UI is told first, then the stream flags, the interrupt target and the stored
   * lastSid are updated.
   */
  public final void handleMessageStart(IMMessage message) {
    if (callback == null) {
      return;
    }
    LogUtil.f("IMManager", "IMManager | handleMessageStart | "+GsonUtil.gson.toJson(message));
    callback.onStreamStart(message, message.getMsgId());
    this.streaming.set(true);
    interruptRequest.setSid(message.getSID());
    interruptRequest.setUid(message.getToUid());
    interruptRequest.setMsgId(message.getMsgId());
    this.idle.set(false);
    // Stores the message id under the key lastSid.
    CIPStorageUtil.getInstance().storage.setLong("lastSid", message.getMsgId());
    // Locks on the set itself, matching the rule that pendingSids is accessed only under its own
    // monitor.
    synchronized (pendingSids) {
      pendingSids.clear();
    }
  }

  /**
   * Requests up to 30 messages from startTimestamp through IMClient and hands them to
   * addHistoryToUIList. A page smaller than 30 also starts a second request keyed by msgId whose
   * result goes to PullHistoryMessageCallback.
   */
  public final void queryMessageByMsgId(
      SessionId sessionId, long startTimestamp, long msgId, String from) {
    Log.e("yylog", "queryMessageByMsgId,from" + from);
    LogUtil.f("权限", "queryMessageByMsgId, from = " + from);
    LogUtil.f("IMManager", "pull history,from = " + from);
    IMClient.L()
        .Q(
            sessionId,
            startTimestamp,
            0,
            30,
            new IMClient.OperationCallback<List<IMMessage>>() {
              @Override
              public void a(List<IMMessage> data) {
                try {
                  LogUtil.f(
                      "IMManager",
                      "IMManager第一次本地拉取："
                          + data.size()
                          + ",ts = "
                          + startTimestamp
                          + ",msgId = "
                          + msgId);
                  for (IMMessage temp : data) {
                    LogUtil.f("IMManager", "第一次本地拉取数据：" + temp.getMsgId());
                  }
                  // Both branches report hasNext as true; the size only decides whether the second
                  // request is made.
                  if (data.size() >= 30) {
                    addHistoryToUIList(data, true);
                  } else {
                    // 第一次拉取的消息添加到 UI
                    addHistoryToUIList(data, true);
                    IMClient.L()
                        .e0(
                            sessionId,
                            msgId,
                            0,
                            30,
                            new PullHistoryMessageCallback(startTimestamp));
                  }
                } catch (Exception e) {
                  // Failures inside the callback, such as a null data list, are only logged.
                  LogUtil.d("IMManager | queryMessageByMsgId | exception = " + e.getMessage());
                }
              }
            });
  }

  /**
   * 生成新的请求ID
   *
   * @return 请求ID
   */
  public final String generateRequestId() {
    // A random UUID with the current millis appended; once stored, chunks carrying an earlier
    // answerSync are dropped by msgAdditionListener.
    requestId = UUID.randomUUID().toString() + System.currentTimeMillis();
    return requestId;
  }

  /**
   * 注册IM消息监听器
   */
  public final void registerIMMsgListener() {
    // Registration runs on every call; listenerRegistered is read only for the log line and set at
    // the end.
    try {
      LogUtil.f("IMManager", "registerIMMsgListener: " + listenerRegistered.get());
      IMClient.L().j0((short) 1176, messageListener);
      // 注册IMMsgAdditionServiceImpl
      MsgAdditionServiceImpl.l().registerListener((short) 1176, msgAdditionListener);

      Objects.requireNonNull(IMClient.L());
      msgAdditionService =
          ServiceManager.e(
              MsgAdditionService.class);
      if (msgAdditionService != null) {
        msgAdditionService.registerListener((short) 1176, msgAdditionListener);
      }

      Objects.requireNonNull(IMClient.L());
      sessionPresentService =
          ServiceManager.e(SessionPresentService.class);
      // 初始化会话同步监听器
      syncMessageListener = new IMClient.SyncMessageListener() {
        @Override
        public void onSyncMessageProgress(int step) {
          Log.d("IMManager", "IMManager | onSyncMessageProgress: " + step);
        }

        @Override
        public void onSyncMessageComplete() {
          Log.d("IMManager", "IMManager | onSyncMessageComplete: ");
        }

        @Override
        public void onSyncMessageStart(boolean force) {
          Log.d("IMManager", "IMManager | onSyncMessageStart: " + force);
        }
      };

      ((ListenerService) IMClient.L().t().a()).get(IMClient.SyncMessageListener.class).listen(syncMessageListener);
      // 会话监听
      sessionPresentListener =
          new SessionPresentService.Listener<Session>() {
            @Override
            public void onReceived(
                Map<Session, List<SessionMsgSpecialTag<Session>>> sessionListMap) {
            }

            @Override
            public void onDeleted(
                Map<Session, List<SessionMsgSpecialTag<Session>>> sessionListMap) {
            }
          };
      // The session listener's methods are empty, so registering it has no effect on this class's
      // state.
      sessionPresentService.registerListener((short) -1, sessionPresentListener);

      // 标记为已注册
      if (!listenerRegistered.get()) {
        listenerRegistered.set(true);
      }
    } catch (ServiceNotAvailableException e) {
      LogUtil.f("IMManager",
          "IMManager | connect | errorMsg = " + e.getMessage() + " | user = " + new Gson()
              .toJson(LoginManager.INSTANCE.getUserId()));
    }
  }

  /**
   * Starts a send. It sets sendingMessage, snapshots the images, checks for empty input and
   * gathers the chat size and host activity, then passes everything to LocationMessageSender via a
   * location fetch. The actual send and sendCallback run after the location step.
   */
  public final void sendMessage(
      Context context,
      String content,
      List<SelectImageBean> images,
      boolean searchMode,
      String mode,
      QueryInfo queryInfo,
      String state) {
    sendingMessage.set(true);
    // A copy made now, so changes to the caller's list after this call do not alter what
    // onSendMessage reports.
    List<SelectImageBean> callbackImages = new ArrayList<>();
    if (images != null) {
      callbackImages.addAll(images);
    }
    IMMessageSender.SendMessageCallback sendCallback = new IMMessageSender.SendMessageCallback() {
      @Override
      public void onSendSuccess(String content, TextMessage textMessage, List<SelectImageBean> images) {
        // Starts the latency timer that msgAdditionListener closes on the first addition.
        connectStartTime = System.currentTimeMillis();
        if (callback != null) {
          // Forwards the snapshot taken at call time instead of the images argument supplied by
          // the sender.
          callback.onSendMessage(content, textMessage, callbackImages);
        }
      }

      @Override
      public void onSendFailed(int errorCode) {
      }
    };

    List<SelectImageBean> selectImageBeans = new ArrayList<>();
    if (images != null){
      selectImageBeans.addAll(images);
    }
    try {
      IMMessageSender.reportImageStatistics(images);
      // Only a non-null, blank content with no images is rejected with a toast; null content skips
      // this check.
      if (content != null && TextUtils.isEmpty(content.trim()) && CollectionUtils.e(images)) {
        ToastUtils.c(context, context.getResources().getString(R.string.message_content_cannot_be_empty));
        return;
      }
      LogUtil.f("IMMessageSender", "IMMessageSender | sendMessage | 发送消息：" + content);
      // Stays 0 when the context is not an IConversationView or has no presenter.
      int chatListSize = 0;
      if (context instanceof IConversationView) {
        IConversationView conversationView = (IConversationView) context;
        IMessageOperator presenter = conversationView.getPresenter();
        if (presenter != null) {
          chatListSize = presenter.getChatListSize();
        }
      }
      ConversationActivity conversationActivity = null;
      if (context instanceof ConversationActivity) {
        conversationActivity = (ConversationActivity) context;
      }
      // The start state hides the input panel's sub panel, and only when the context is the
      // ConversationActivity.
      if (state != null && state.equals("start") && conversationActivity != null) {
        conversationActivity.getInputPanelView().hideSubPanel();
      }
      FragmentActivity fragmentActivity = null;
      if (context instanceof FragmentActivity) {
        fragmentActivity = (FragmentActivity) context;
      } else {
        // Falls back to the activity obtained through LifecycleService; fragmentActivity may still
        // be null when it is passed to the location fetch.
        Activity activity = LifecycleService.e().f();
        if (activity instanceof FragmentActivity) {
          fragmentActivity = (FragmentActivity) activity;
        }
      }
      LocationPermissionManager.getInstance().fetchCurrentLocationInfoJson(fragmentActivity, new LocationMessageSender(context, content, selectImageBeans, chatListSize, searchMode, mode, queryInfo, state, sendCallback, images));

    } catch (Exception e) {
      // Exceptions are only logged; sendingMessage stays true and no callback fires.
      LogUtil.d("IMMessageSender | sendMessage | error = " + e.getMessage());
    }
  }

  /**
   * Reads the flag that handleMessageStart and handleMessageEnd maintain.
   */
  public final boolean isStreaming() {
    return streaming.get();
  }

  /**
   * Sets only streaming; idle is left unchanged, so the two flags can disagree after this call.
   */
  public final void setStreaming(boolean streaming) {
    this.streaming.set(streaming);
  }

}
