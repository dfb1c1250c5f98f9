package com.meituan.msi.api.component.input;

/**
 * Contract between a native input view and the page keyboard logic. It covers a string view id and
 * a numeric id, focus state, cursor position and global Y for keyboard-driven repositioning, and
 * confirm events.
 */
public interface InputComponent {
  
  /**
   * 输入元素的viewId
   */
  String rawInputId();

  /**
   * 输入元素的native id
   */
  int inputId();

  /**
   * 是否聚焦
   */
  boolean hasFocus();

  /**
   * 获取输入元素的原始高度
   */
  int getInputHeight();

  /**
   * 获取输入框的type
   */
  String getType();

  /**
   * 获取输入框的confirm属性
   */
  boolean getConfirm();

  /**
   * 调整位置
   *
   * @param cursorY 当前光标的globalY坐标
   */
  void tryAdjustPosition(int cursorY, int keepY);

  /**
   * 判断是否强制占用键盘高度
   */
  boolean isHoldKeyboard();

  /**
   * 获取当前输入框的值
   */
  String getValue();

  /**
   * 获取最后一次键盘事件对应的值
   */
  char getLastKeyCode();

  /**
   * 设置当前输入框的值
   */
  void setValue(String value);

  /**
   * 获取当前输入光标位置
   */
  int getCursor();

  /**
   * 获取当前输入光标位置的 globalY 坐标
   */
  int getCursorY();

  /**
   * 获取当前输入光标位置的本地（输入框内）垂直位置
   */
  int getLocalCursorY();

  /**
   * 键盘确认事件
   */
  void onKeyboardConfirmed();

  /**
   * 键盘完成事件
   */
  void onKeyboardComplete();

  /**
   * 是否是固定定位
   */
  boolean isFixed();

  /**
   * 刷新聚焦监听器
   */
  void updateInputFocusListener(InputFocusListener focusListener);

  /**
   * 调整输入元素位置
   */
  @Deprecated
  void tryAdjustPosition(int totalHeight);


}
