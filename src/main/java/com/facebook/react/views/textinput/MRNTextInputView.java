/*
 * Lets JS fill the input from a list of text and image segments. TextInputAttributedModel parses
 * each segment, the text is spliced into the Editable, and MRNTextInputViewUtil covers image
 * segments with spans. Every requestLayout also posts a remeasure at the current width, so growth
 * in content is applied without a parent layout pass. disableLineBreakOnFocus changes the IME
 * flags here and is read by the manager's editor action listener.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.image.ImageSource;

import java.util.ArrayList;

public class MRNTextInputView extends ReactEditText {
  public MRNTextInputView(Context context) {
    super(context);
  }

  public boolean disableLineBreakOnFocus = false;

  /**
   * Image edge used for segments without width or height: 1.2 times the line height. If the view
   * has no line height yet, the line spacing of 14sp text is used instead; for example, a 50px
   * line gives 60.
   */
  private int getImageSize(){
    int lineHeight = getLineHeight();
    if (lineHeight <= 0) {
      Paint measureRef = new TextPaint();
      measureRef.setTextSize(PixelUtil.toPixelFromSP(14.0F));
      // rounds to the nearest integer
      lineHeight = (int) (((long) (measureRef.getFontMetricsInt(null) * 1.0F * 1.6777216E07F) + 8388608L) >> 24);
    }
    return (int) (lineHeight * 1.2f);
  }

  /**
   * Inserts the segment text at the selection start, and an image span covers exactly the inserted
   * characters. A segment without an image source makes setImageSpan return, so the text stays
   * plain. Null input, a map that cannot be parsed or empty text change nothing.
   */
  public final void insertAttributedValue(ReadableMap at) {
    if (at == null) {
      return;
    }
    TextInputAttributedModel textInputAttributedModel = TextInputAttributedModel.createModel(getContext(), at,getImageSize());
    if (textInputAttributedModel == null) {
      return;
    }
    Editable inputViewText = getText();
    if (inputViewText == null) {
    return;
    }
    String insetText = textInputAttributedModel.text;
    if (TextUtils.isEmpty(insetText)) {
      return;
    }

    final int start = getSelectionStart();
    final int end = start + insetText.length();
    inputViewText.insert(start, insetText);
    MRNTextInputViewUtil.setImageSpan(getContext(), inputViewText, textInputAttributedModel.imageSource, start, end);
  }

  @Override
  public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    InputConnection conn = super.onCreateInputConnection(outAttrs);

    // Clearing the flag lets the keyboard offer its action on enter in a multiline field. The
    // manager's listener then returns true for that action, consuming it.
    if (isMultiline() && disableLineBreakOnFocus) {
      // remove the IME_FLAG_NO_ENTER_ACTION here
      int imeActions = outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION;
      outAttrs.imeOptions &= ~imeActions;
    }

    return conn;
  }

  /**
   * Measures at the current width with unbounded height and lays out at the current frame. This
   * lets the view take its new content size even when no parent layout follows.
   */
  public final Runnable remeasureRunnable = new Runnable() {
    @Override
    public void run() {
      measure(
              MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      layout(getLeft(), getTop(), getRight(), getBottom());
    }
  };

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(remeasureRunnable);
  }

  /**
   * Removing before posting merges a burst of layout requests into one remeasure on a later turn
   * of the message loop.
   */
  @Override
  public final void requestLayout() {
    super.requestLayout();
    removeCallbacks(remeasureRunnable);
    post(remeasureRunnable);
  }

  /**
   * Replaces the content with the given segments but keeps the unchanged leading part and its
   * spans. The first loop moves startIndex past each segment that still sits at that offset with
   * the same image source; the rest is then deleted and rebuilt. An empty array clears the text,
   * and an array with no usable segment changes nothing.
   */
  public void setAttributedValue(ReadableArray at) {
    if (at == null) {
      return;
    }
    if (at.size() == 0) {
      setText("");
      return;
    }
    int size = at.size();
    ArrayList<TextInputAttributedModel> textInputAttributedModelList = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      ReadableMap map = at.getMap(i);
      if (map == null) {
        continue;
      }
      TextInputAttributedModel temp = TextInputAttributedModel.createModel(getContext(), map, getImageSize());
      if (temp != null) {
        textInputAttributedModelList.add(temp);
      }
    }
    if (textInputAttributedModelList.size() <= 0) {
      return;
    }

    if (textInputAttributedModelList.size() <= 0) {
      return;
    }

    Editable spannableText = getText();
    final String initText = spannableText != null ? spannableText.toString() : "";

    StringBuilder builder = new StringBuilder();
    int startIndex = 0;
    boolean isModelTextChange = false;
    for (TextInputAttributedModel temp : textInputAttributedModelList) {
      if (temp == null || TextUtils.isEmpty(temp.text)) {
        continue;
      }
      // A segment counts as unchanged only if its text is found exactly at startIndex. Once one
      // segment differs, isModelTextChange stays set and startIndex stops moving, so every later
      // segment is rebuilt too.
      final int index = initText.indexOf(temp.text, startIndex);
      int end = startIndex + temp.text.length();
      CenterImageSpan[] preImageSpans = spannableText != null ? spannableText.getSpans(startIndex, end, CenterImageSpan.class) : null;
      CenterImageSpan preImageSpan = (preImageSpans != null && preImageSpans.length > 0) ? preImageSpans[preImageSpans.length - 1] : null;
      ImageSource preImageSource = preImageSpan != null ? preImageSpan.imageSource : null;
      if (isModelTextChange || index != startIndex ||
              MRNTextInputViewUtil.sourceChanged(preImageSource, temp.imageSource)) {
        isModelTextChange = true;
      } else {
        startIndex += temp.text.length();
      }
      builder.append(temp.text);
    }

    //去除无变化的开始部分
    String updateText = builder.toString();
    // Example: "hi" followed by "X" with image A becomes "hi" followed by "Y" with image B. "hi"
    // matches, so startIndex is 2, but "Y" is not found at 2. Characters 2..3 are deleted, "Y" is
    // appended, and only the segment ending at 3 gets a new span.
    if (isModelTextChange || !updateText.equals(initText)) {
      int initLength = initText.length();
      if (spannableText == null) {
        setText(updateText);
        spannableText = getText();
      } else {
        spannableText.delete(startIndex, initLength);
        String end = updateText.substring(startIndex);
        spannableText.append(end);
      }
      //为变化部分重新设置ImageSpan
      int position = 0;
      int preSpanPosition = position;
      for (TextInputAttributedModel temp : textInputAttributedModelList) {
        if (temp == null || TextUtils.isEmpty(temp.text)) {
          continue;
        }
        position += temp.text.length();
        // Segments ending at or before startIndex keep their existing spans and are not touched.
        if (position > startIndex) {
          MRNTextInputViewUtil.setImageSpan(getContext(), spannableText, temp.imageSource,
                  preSpanPosition, position);
        }
        preSpanPosition = position;
      }
    }
  }

  public void setDisableLineBreakOnFocus(boolean disable) {
    disableLineBreakOnFocus = disable;
  }

  // The React Native fork's ReactEditText focus switches, kept here (RN 0.63.4's ReactEditText has none).
  public boolean requestFocusOptEnable;
  public boolean disableRequestFocusFromNative;

  public void setRequestFocusOptEnable(boolean enable) {
    requestFocusOptEnable = enable;
  }

  public void setFocusableInTouchModeFromJS(boolean focusableInTouchMode) {
    setFocusableInTouchMode(focusableInTouchMode);
  }

  public void setDisableRequestFocusFromNative(boolean disable) {
    disableRequestFocusFromNative = disable;
  }

}
