/*
 * Describes a configurable action bar made of four optional widgets: an address title, a double
 * tab, a location label and a search box. Each widget is switched on or off by its
 * setDisplay...Enabled call and styled by its own setters. Every setter declared on the holder
 * returns ActionBarHolder, so calls can be chained on one holder. The listener setters take an int
 * widget mark that picks the widget to receive the listener. A double tab selection is reported
 * through the nested callback interface.
 */
package com.meituan.android.common.ui.actionbar;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.RequiresApi;

public interface ActionBarHolder {
  ActionBarHolder setAddressIcon(Drawable drawable);
  
  ActionBarHolder setAddressTitle(CharSequence title);
  
  ActionBarHolder setAddressTitleColor(int color);
  
  ActionBarHolder setBackgroundDrawable(Drawable drawable);
  
  ActionBarHolder setDisplayAddressTitleEnabled(boolean enabled);
  
  ActionBarHolder setDisplayDoubleTabEnabled(boolean enabled);
  
  ActionBarHolder setDisplayHomeAsUpEnabled(boolean enabled);
  
  ActionBarHolder setDisplayLocationEnabled(boolean enabled);
  
  ActionBarHolder setDisplaySearchBoxEnabled(boolean enabled);
  
  ActionBarHolder setDisplayShowHomeEnabled(boolean enabled);
  
  ActionBarHolder setDisplayShowTitleEnabled(boolean enabled);
  
  ActionBarHolder setDisplayUseLogoEnabled(boolean enabled);
  
  ActionBarHolder setDoubleTabColor(int normalColor, int selectedColor);
  
  /**
   * Index 0 selects the first tab and 1 selects the second; ActionBarHolderImpl ignores any other
   * value.
   */
  ActionBarHolder setDoubleTabSelected(int index);
  
  ActionBarHolder setDoubleTabText(CharSequence firstText, CharSequence secondText);
  
  ActionBarHolder setDoubleTabTextColor(int normalColor, int selectedColor);
  
  /**
   * Both annotations mark this call as needing API level 21 or newer, so lint flags callers built
   * for older levels.
   */
  @TargetApi(21)
  @RequiresApi(api = 21)
  ActionBarHolder setHideOnContentScrollEnabled(boolean enabled);
  
  ActionBarHolder setHomeAsUpIndicator(Drawable drawable);
  
  ActionBarHolder setHomeButtonEnabled(boolean enabled);
  
  ActionBarHolder setIcon(Drawable drawable);
  
  ActionBarHolder setLocationIcon(Drawable drawable);
  
  ActionBarHolder setLocationText(CharSequence text);
  
  ActionBarHolder setLocationTextColor(int color);
  
  /**
   * In ActionBarHolderImpl the mark 1 targets the location widget, 101 the search box and 102 the
   * address title; any other mark is ignored.
   */
  ActionBarHolder setOnClickListener(View.OnClickListener onClickListener, int widgetMark);
  
  ActionBarHolder setOnDoubleTabSelectedListener(OnDoubleTabSelectedListener onDoubleTabSelectedListener);
  
  /**
   * Takes the same widget marks as setOnClickListener.
   */
  ActionBarHolder setOnLongClickListener(View.OnLongClickListener onLongClickListener, int widgetMark);
  
  /**
   * Takes the same widget marks as setOnClickListener.
   */
  ActionBarHolder setOnTouchListener(View.OnTouchListener onTouchListener, int widgetMark);
  
  ActionBarHolder setSearchBoxBackgroundDrawable(Drawable drawable);
  
  ActionBarHolder setSearchBoxHint(CharSequence hint);
  
  ActionBarHolder setSearchBoxHintColor(int color);
  
  ActionBarHolder setSearchBoxIcon(Drawable drawable);
  
  ActionBarHolder setTitle(CharSequence title);
  
  /**
   * Receives the index, 0 or 1, of the double tab just selected, whether it came from a tap or
   * from setDoubleTabSelected.
   */
  public static interface OnDoubleTabSelectedListener {
    void onDoubleTabSelected(int index);
  }
  
  /**
   * Has no members; the widget marks are passed as plain int values.
   */
  public static class WidgetMark {
  }
}
