/*
 * AI-creator sub-panel on top of BaseSubView. It inflates its layout, sets up the shared image
 * list through initBase, and forwards close, play-mode and ratio taps to the panel listener.
 * Title, prompt and ratio are held locally and echoed on the two IconTextWidgets. reset also
 * clears the same fields on the AICreateHelper singleton, which is where the play-mode and ratio
 * tap handlers read the values they pass on.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.IconTextWidget;
import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.sankuai.xm.base.util.CollectionUtils;

public class AiCreatorSubView extends BaseSubView {

  public IconTextWidget aiPlayMode;
  public IconTextWidget aiRatio;
  private ImageView imgCloseAiCreator;
  private String aiCreatorTitle = null;
  private String aiCreatorPrompt = null;
  private String aiCreatorRatio = null;

  public AiCreatorSubView(@NonNull Context context) {
    this(context, null);
  }

  public AiCreatorSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AiCreatorSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setOrientation(VERTICAL);

    View contentView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_ai_creator_panel, this, true);

    // The inflated layout must contain the add-image button and media list ids that initBase looks
    // up.
    initBase(contentView);

    // 查找子视图组件
    imgCloseAiCreator = contentView.findViewById(R.id.img_close_ai_creator);
    aiPlayMode = contentView.findViewById(R.id.itw_play_mode);
    aiRatio = contentView.findViewById(R.id.itw_ratio);

    initEvents();
  }

  private void initEvents() {
    // 绑定事件
    imgCloseAiCreator.setOnClickListener(v -> handleCloseClick(v));

    //设置play_mode点击监听
    aiPlayMode.quickBtnClickListener = () -> handlePlayModeClick();
    aiRatio.quickBtnClickListener = () -> handleRatioClick();
  }

  private void handleCloseClick(View view) {
    if (eventListener != null) {
      eventListener.onClose();
    }
  }

  void handlePlayModeClick(){
    if (eventListener != null) {
      eventListener.onOpenAiCreatorPlayMode(AICreateHelper.getInstance().playMode);
    }
  }

  // 仅在未选择图片时可选比例
  void handleRatioClick(){
    // With images selected the tap does nothing, matching onImageAdded disabling the ratio widget.
    if (!CollectionUtils.isEmpty(getSelectImage())) {
      return;
    }
    if (eventListener != null) {
      eventListener.onOpenAiCreatorRatio(AICreateHelper.getInstance().ratio);
    }
  }

  public String getAICreatorPrompt() {
    // Returns an empty string when unset, otherwise the prompt with a leading space ready to
    // append, e.g. "cat" gives " cat".
    return TextUtils.isEmpty(aiCreatorPrompt) ? "" : " ".concat(aiCreatorPrompt);
  }

  public String getRatio() {
    // Same pattern with a label: a ratio of "16:9" gives " 比例为:16:9", unset gives "".
    return TextUtils.isEmpty(aiCreatorRatio) ? "" : " 比例为:".concat(aiCreatorRatio);
  }

  public void onAllImagesRemoved() {
    aiRatio.setDisabled(false);
    aiRatio.setTextContent("比例");
  }

  public void onImageAdded() {
    aiRatio.setDisabled(true);
    aiRatio.setTextContent("原始比例");
  }

  @Override
  public void reset() {
    super.reset();
    aiCreatorTitle = null;
    aiCreatorPrompt = null;
    aiCreatorRatio = null;
    aiPlayMode.setTextContent("玩法");
    aiRatio.setTextContent("比例");
    aiRatio.setDisabled(false);
    // Clearing the singleton also resets the play mode and ratio that later widget taps pass to
    // the listener.
    AICreateHelper.getInstance().title = "";
    AICreateHelper.getInstance().prompt = "";
    AICreateHelper.getInstance().ratio = "";
    AICreateHelper.getInstance().playMode = "";
    AICreateHelper.getInstance().canSend=false;
  }

  public void setAiCreatorTitle(String s) {
    this.aiCreatorTitle = s;
    aiPlayMode.setTextContent(s);
  }

  public String getAiCreatorTitle() {
    return aiCreatorTitle;
  }

  public void setAiCreatorPrompt(String s) {
    this.aiCreatorPrompt = s;
  }

  public void setRatio(String s) {
    // Null or empty input is ignored, so this never clears a ratio; only reset does.
    if (!TextUtils.isEmpty(s)) {
      aiRatio.setTextContent("比例:" + s);
      aiCreatorRatio = s;
    }
  }
}
