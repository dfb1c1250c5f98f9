/*
 * Callbacks from the input panel to its host. They cover sending a message with its mode flags,
 * images, topic, query info and lbs string. They also cover opening pickers, calls, the expanded
 * input and an action URL, and interrupting a stream.
 */
package com.meituan.longcat.android.common.view.inputpanel.listener;

import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;

import java.util.List;

public interface InputPanelActionListener {

  /**
   * 发送消息
   */
  void onSendMessage(String message, boolean isDeepResearch, boolean isThink, List<SelectImageBean> imageBeanList, String topicId, QueryInfo queryInfo, String lbs);

  /**
   * The host reports the outcome through the given callback: count exhausted, count enough, or a
   * failure with its Throwable.
   */
  void onOpenDeepResearch(DeepResearchCallback finalListener);

  void onOpenAiCreatorPlayMode(String aiCreatorTitle);

  void onOpenAiCreatorRatio(String aiCreatorRatio);

  void onOpenVoiceCall();
  void onOpenVideoCall();

  void onOpenInputExpand(String message, boolean isDeepResearch, boolean isAICreate, List<SelectImageBean> imageBeanList);

  void onOpenActionUrl(String actionUrl);

  void onOpenThinkModelPicker(ThinkModelPickedCallback callback);

  void onInterruptStream();

  interface ThinkModelPickedCallback {
    void onPicked(int thinkMode);
  }

  interface DeepResearchCallback {

    void onCountExhausted();

    void onFailed(Throwable t);

    void onCountEnough();

  }

}
