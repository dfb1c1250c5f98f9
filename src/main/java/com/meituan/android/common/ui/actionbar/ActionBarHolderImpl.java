/*
 * Builds an action bar from four sub-layouts: an address title, a double tab, a location label and
 * a search box, each placed in one horizontal root LinearLayout. Any setter that touches a
 * sub-layout first inflates that sub-layout if it is still null. It then finds the child view by
 * id, so content and listeners can be set before the widget is shown. The display toggles keep one
 * boolean flag per widget. The address title, double tab and search box exclude one another:
 * enabling one removes the other two from the root and clears their flags. The location widget is
 * inserted at index 0 and can sit beside any of them. The double tab drives the selected state of
 * its two tabs, which picks their colors, and reports each selection to the listener.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.meituan.android.base.ui.R;

class ActionBarHolderImpl implements ActionBarHolder {
  /**
   * Null until first needed; every sub-layout field is filled lazily by its create method and then
   * reused.
   */
  public LinearLayout addressTitleLayout;
  
  public LinearLayout doubleTabLayout;
  
  /**
   * True while the address title sits in rootLayout. The display toggle compares against it, so
   * repeating the same value is a no-op and never adds the view twice.
   */
  public boolean isAddressTitleEnabled;
  
  public boolean isDoubleTabEnabled;
  
  public boolean isLocationEnabled;
  
  public boolean isSearchBoxEnabled;
  
  /**
   * May be null. It is checked before each notification, so selecting a tab with no listener only
   * changes the tab state.
   */
  public OnDoubleTabSelectedListener listener;
  
  public LinearLayout locationLayout;
  
  /**
   * Horizontal container that the enabled sub-layouts are added to and removed from.
   */
  public LinearLayout rootLayout;
  
  public LinearLayout searchBoxLayout;
  
  public final void createAddressTitleLayout() {
    this.addressTitleLayout = (LinearLayout)LayoutInflater.from(null).inflate(R.layout.commonui_action_bar_address_title, null);
  }
  
  /**
   * Selects tab 0 once during inflation, before any tap handlers exist.
   */
  public final void createDoubleTabLayout() {
    this.doubleTabLayout = (LinearLayout)LayoutInflater.from(null).inflate(R.layout.commonui_action_bar_double_tab, null);
    View tab1 = this.doubleTabLayout.findViewById(R.id.ll_tab1);
    View tab2 = this.doubleTabLayout.findViewById(R.id.ll_tab2);
    // doubleTabLayout is already assigned on the line above, so setDoubleTabSelected skips its own
    // lazy create and does not recurse. A listener registered before this point is told about
    // index 0 here.
    setDoubleTabSelected(0);
    // Taps go through setDoubleTabSelected, so the listener sees a tap exactly as it sees a call
    // from code.
    tab1.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ActionBarHolderImpl.this.setDoubleTabSelected(0);
          }
        });
    tab2.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ActionBarHolderImpl.this.setDoubleTabSelected(1);
          }
        });
  }
  
  public final void createLocationLayout() {
    this.locationLayout = (LinearLayout)LayoutInflater.from(null).inflate(R.layout.commonui_action_bar_location, null);
  }
  
  public final void createRootLayout() {
    this.rootLayout = new LinearLayout(null);
    // -1 is MATCH_PARENT for both width and height.
    this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    // 0 is LinearLayout.HORIZONTAL, so the sub-layouts sit side by side in the order they are
    // added.
    this.rootLayout.setOrientation(0);
    new ActionBar.LayoutParams(-1, -1);
    throw null;
  }
  
  public final void createSearchBoxLayout() {
    this.searchBoxLayout = (LinearLayout)LayoutInflater.from(null).inflate(R.layout.commonui_action_bar_search_box, null);
  }
  
  public final ActionBarHolder setAddressIcon(Drawable drawable) {
    // The same null check guards every setter that touches a sub-layout, so the setters can run in
    // any order.
    if (this.addressTitleLayout == null)
      createAddressTitleLayout(); 
    ((ImageView)this.addressTitleLayout.findViewById(R.id.iv_address_icon)).setImageDrawable(drawable);
    return this;
  }
  
  public final ActionBarHolder setAddressTitle(CharSequence title) {
    if (this.addressTitleLayout == null)
      createAddressTitleLayout(); 
    ((TextView)this.addressTitleLayout.findViewById(R.id.tv_address_text)).setText(title);
    return this;
  }
  
  public final ActionBarHolder setAddressTitleColor(int color) {
    if (this.addressTitleLayout == null)
      createAddressTitleLayout(); 
    ((TextView)this.addressTitleLayout.findViewById(R.id.tv_address_text)).setTextColor(color);
    return this;
  }
  
  public final ActionBarHolder setBackgroundDrawable(Drawable drawable) {
    throw null;
  }
  
  public final ActionBarHolder setDisplayAddressTitleEnabled(boolean enabled) {
    // Returns early when nothing changes, so disabling an absent widget or enabling a present one
    // leaves the root untouched.
    if (this.isAddressTitleEnabled == enabled)
      return this; 
    if (this.rootLayout == null) {
      createRootLayout();
      throw null;
    } 
    if (this.addressTitleLayout == null)
      createAddressTitleLayout(); 
    if (enabled) {
      // Enabling the address title first takes the search box and the double tab out of the root,
      // since only one of the three may show.
      if (this.isSearchBoxEnabled) {
        this.rootLayout.removeView(this.searchBoxLayout);
        this.isSearchBoxEnabled = false;
      } 
      if (this.isDoubleTabEnabled) {
        this.rootLayout.removeView(this.doubleTabLayout);
        this.isDoubleTabEnabled = false;
      } 
      // -2 is WRAP_CONTENT in both directions, and gravity 16 is Gravity.CENTER_VERTICAL.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
      layoutParams.gravity = 16;
      this.rootLayout.addView(this.addressTitleLayout, layoutParams);
      throw null;
    } 
    // On the disable path enabled is false, so the flag is cleared once the view has left the
    // root.
    this.rootLayout.removeView(this.addressTitleLayout);
    this.isAddressTitleEnabled = enabled;
    return this;
  }
  
  public final ActionBarHolder setDisplayDoubleTabEnabled(boolean enabled) {
    if (this.isDoubleTabEnabled == enabled)
      return this; 
    if (this.rootLayout == null) {
      createRootLayout();
      throw null;
    } 
    if (this.doubleTabLayout == null)
      createDoubleTabLayout(); 
    if (enabled) {
      // Mirrors the address title toggle: the search box and the address title are removed before
      // the double tab goes in.
      if (this.isSearchBoxEnabled) {
        this.rootLayout.removeView(this.searchBoxLayout);
        this.isSearchBoxEnabled = false;
      } 
      if (this.isAddressTitleEnabled) {
        this.rootLayout.removeView(this.addressTitleLayout);
        this.isAddressTitleEnabled = false;
      } 
      // The width wraps its content and the height fills the bar (-2, -1), so the tab underlines
      // can span the bar's full height.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
      layoutParams.gravity = 16;
      this.rootLayout.addView(this.doubleTabLayout, layoutParams);
      throw null;
    } 
    this.rootLayout.removeView(this.doubleTabLayout);
    this.isDoubleTabEnabled = enabled;
    return this;
  }
  
  public final ActionBarHolder setDisplayHomeAsUpEnabled(boolean enabled) {
    throw null;
  }
  
  public final ActionBarHolder setDisplayLocationEnabled(boolean enabled) {
    if (this.isLocationEnabled == enabled)
      return this; 
    if (this.rootLayout == null) {
      createRootLayout();
      throw null;
    } 
    if (this.locationLayout == null)
      createLocationLayout(); 
    // Unlike the other three widgets, the location widget removes nothing and can coexist with any
    // of them.
    if (enabled) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
      layoutParams.gravity = 16;
      // Index 0 places the location widget leftmost, even if another widget was added earlier.
      this.rootLayout.addView(this.locationLayout, 0, layoutParams);
      throw null;
    } 
    this.rootLayout.removeView(this.locationLayout);
    this.isLocationEnabled = enabled;
    return this;
  }
  
  public final ActionBarHolder setDisplaySearchBoxEnabled(boolean enabled) {
    if (this.isSearchBoxEnabled == enabled)
      return this; 
    if (this.rootLayout == null) {
      createRootLayout();
      throw null;
    } 
    if (this.searchBoxLayout == null)
      createSearchBoxLayout(); 
    if (enabled) {
      // Enabling the search box removes the address title and the double tab, keeping the three
      // widgets exclusive.
      if (this.isAddressTitleEnabled) {
        this.rootLayout.removeView(this.addressTitleLayout);
        this.isAddressTitleEnabled = false;
      } 
      if (this.isDoubleTabEnabled) {
        this.rootLayout.removeView(this.doubleTabLayout);
        this.isDoubleTabEnabled = false;
      } 
      throw null;
    } 
    this.rootLayout.removeView(this.searchBoxLayout);
    this.isSearchBoxEnabled = enabled;
    return this;
  }
  
  public final ActionBarHolder setDisplayShowHomeEnabled(boolean enabled) {
    throw null;
  }
  
  public final ActionBarHolder setDisplayShowTitleEnabled(boolean enabled) {
    if (enabled)
      throw null; 
    throw null;
  }
  
  public final ActionBarHolder setDisplayUseLogoEnabled(boolean enabled) {
    throw null;
  }
  
  public final ActionBarHolder setDoubleTabColor(int normalColor, int selectedColor) {
    // Both underline backgrounds are rebuilt on each call, so a later call overrides earlier
    // colors.
    if (this.doubleTabLayout == null)
      createDoubleTabLayout(); 
    // The selected state is added first because StateListDrawable uses the first matching entry.
    // The empty state set matches every state, so it must come last as the fallback. For example,
    // a selected tab shows selectedColor and an unselected tab shows normalColor.
    StateListDrawable stateListDrawable1 = new StateListDrawable();
    stateListDrawable1.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(selectedColor));
    stateListDrawable1.addState(new int[0], new ColorDrawable(normalColor));
    this.doubleTabLayout.findViewById(R.id.v_tab1_underline).setBackground(stateListDrawable1);
    // Each underline gets its own StateListDrawable so that the two views never share one drawable
    // instance.
    StateListDrawable stateListDrawable2 = new StateListDrawable();
    stateListDrawable2.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(selectedColor));
    stateListDrawable2.addState(new int[0], new ColorDrawable(normalColor));
    this.doubleTabLayout.findViewById(R.id.v_tab2_underline).setBackground(stateListDrawable2);
    return this;
  }
  
  public final ActionBarHolder setDoubleTabSelected(int index) {
    if (this.doubleTabLayout == null)
      createDoubleTabLayout(); 
    View tab1 = this.doubleTabLayout.findViewById(R.id.ll_tab1);
    View tab2 = this.doubleTabLayout.findViewById(R.id.ll_tab2);
    // Only 0 and 1 are handled. For example, index 2 returns with no change and no callback, and
    // index 1 deselects tab 1, selects tab 2 and reports 1.
    if (index != 0) {
      if (index != 1)
        return this; 
      tab1.setSelected(false);
      tab2.setSelected(true);
      // The listener is told on every call, even when the same tab was already selected.
      OnDoubleTabSelectedListener onDoubleTabSelectedListener = this.listener;
      if (onDoubleTabSelectedListener != null)
        onDoubleTabSelectedListener.onDoubleTabSelected(1); 
      return this;
    } 
    tab1.setSelected(true);
    tab2.setSelected(false);
    OnDoubleTabSelectedListener listener = this.listener;
    if (listener != null)
      listener.onDoubleTabSelected(0); 
    return this;
  }
  
  public final ActionBarHolder setDoubleTabText(CharSequence firstText, CharSequence secondText) {
    if (this.doubleTabLayout == null)
      createDoubleTabLayout(); 
    ((TextView)this.doubleTabLayout.findViewById(R.id.tv_tab1_text)).setText(firstText);
    ((TextView)this.doubleTabLayout.findViewById(R.id.tv_tab2_text)).setText(secondText);
    return this;
  }
  
  public final ActionBarHolder setDoubleTabTextColor(int normalColor, int selectedColor) {
    if (this.doubleTabLayout == null)
      createDoubleTabLayout(); 
    // Rows pair with colors by position: the selected state maps to selectedColor and the empty
    // set is the fallback that maps to normalColor. One list serves both tab texts.
    ColorStateList colorStateList = new ColorStateList(new int[][] { { android.R.attr.state_selected }, new int[0] }, new int[] { selectedColor, normalColor });
    ((TextView)this.doubleTabLayout.findViewById(R.id.tv_tab1_text)).setTextColor(colorStateList);
    ((TextView)this.doubleTabLayout.findViewById(R.id.tv_tab2_text)).setTextColor(colorStateList);
    return this;
  }
  
  public final ActionBarHolder setHideOnContentScrollEnabled(boolean enabled) {
    throw null;
  }
  
  public final ActionBarHolder setHomeAsUpIndicator(Drawable drawable) {
    throw null;
  }
  
  public final ActionBarHolder setHomeButtonEnabled(boolean enabled) {
    throw null;
  }
  
  public final ActionBarHolder setIcon(Drawable drawable) {
    throw null;
  }
  
  public final ActionBarHolder setLocationIcon(Drawable drawable) {
    if (this.locationLayout == null)
      createLocationLayout(); 
    ((ImageView)this.locationLayout.findViewById(R.id.iv_location)).setImageDrawable(drawable);
    return this;
  }
  
  public final ActionBarHolder setLocationText(CharSequence text) {
    if (this.locationLayout == null)
      createLocationLayout(); 
    ((TextView)this.locationLayout.findViewById(R.id.tv_location)).setText(text);
    return this;
  }
  
  public final ActionBarHolder setLocationTextColor(int color) {
    if (this.locationLayout == null)
      createLocationLayout(); 
    ((TextView)this.locationLayout.findViewById(R.id.tv_location)).setTextColor(color);
    return this;
  }
  
  public final ActionBarHolder setOnClickListener(View.OnClickListener onClickListener, int widgetMark) {
    // The marks dispatch as follows: 1 goes to the location layout, 101 to the search box and 102
    // to the address title. Any other mark, the double tab included, is ignored and returns this
    // unchanged. The target layout is inflated if needed, so the listener is in place before the
    // widget is shown.
    if (widgetMark != 1) {
      if (widgetMark != 101) {
        if (widgetMark == 102) {
          if (this.addressTitleLayout == null)
            createAddressTitleLayout(); 
          this.addressTitleLayout.setOnClickListener(onClickListener);
        } 
        return this;
      } 
      if (this.searchBoxLayout == null)
        createSearchBoxLayout(); 
      this.searchBoxLayout.setOnClickListener(onClickListener);
      return this;
    } 
    if (this.locationLayout == null)
      createLocationLayout(); 
    this.locationLayout.setOnClickListener(onClickListener);
    return this;
  }
  
  public final ActionBarHolder setOnDoubleTabSelectedListener(OnDoubleTabSelectedListener onDoubleTabSelectedListener) {
    // Replaces any earlier listener. A selection made before registration, such as the default tab
    // 0, is not replayed.
    this.listener = onDoubleTabSelectedListener;
    return this;
  }
  
  public final ActionBarHolder setOnLongClickListener(View.OnLongClickListener onLongClickListener, int widgetMark) {
    // Uses the same mark dispatch as setOnClickListener, with an unknown mark changing nothing.
    if (widgetMark != 1) {
      if (widgetMark != 101) {
        if (widgetMark == 102) {
          if (this.addressTitleLayout == null)
            createAddressTitleLayout(); 
          this.addressTitleLayout.setOnLongClickListener(onLongClickListener);
        } 
        return this;
      } 
      if (this.searchBoxLayout == null)
        createSearchBoxLayout(); 
      this.searchBoxLayout.setOnLongClickListener(onLongClickListener);
      return this;
    } 
    if (this.locationLayout == null)
      createLocationLayout(); 
    this.locationLayout.setOnLongClickListener(onLongClickListener);
    return this;
  }
  
  public final ActionBarHolder setOnTouchListener(View.OnTouchListener onTouchListener, int widgetMark) {
    // Uses the same mark dispatch as setOnClickListener, with an unknown mark changing nothing.
    if (widgetMark != 1) {
      if (widgetMark != 101) {
        if (widgetMark == 102) {
          if (this.addressTitleLayout == null)
            createAddressTitleLayout(); 
          this.addressTitleLayout.setOnTouchListener(onTouchListener);
        } 
        return this;
      } 
      if (this.searchBoxLayout == null)
        createSearchBoxLayout(); 
      this.searchBoxLayout.setOnTouchListener(onTouchListener);
      return this;
    } 
    if (this.locationLayout == null)
      createLocationLayout(); 
    this.locationLayout.setOnTouchListener(onTouchListener);
    return this;
  }
  
  public final ActionBarHolder setSearchBoxBackgroundDrawable(Drawable drawable) {
    if (this.searchBoxLayout == null)
      createSearchBoxLayout(); 
    // Sets the background on the whole search box layout rather than on one of its children.
    this.searchBoxLayout.setBackground(drawable);
    return this;
  }
  
  /**
   * The hint is written as the TextView's text, not as a TextView hint, so it shows as ordinary
   * text in the search box.
   */
  public final ActionBarHolder setSearchBoxHint(CharSequence hint) {
    if (this.searchBoxLayout == null)
      createSearchBoxLayout(); 
    ((TextView)this.searchBoxLayout.findViewById(R.id.tv_search_text)).setText(hint);
    return this;
  }
  
  public final ActionBarHolder setSearchBoxHintColor(int color) {
    if (this.searchBoxLayout == null)
      createSearchBoxLayout(); 
    ((TextView)this.searchBoxLayout.findViewById(R.id.tv_search_text)).setTextColor(color);
    return this;
  }
  
  public final ActionBarHolder setSearchBoxIcon(Drawable drawable) {
    if (this.searchBoxLayout == null)
      createSearchBoxLayout(); 
    ((ImageView)this.searchBoxLayout.findViewById(R.id.iv_search_icon)).setImageDrawable(drawable);
    return this;
  }
  
  public final ActionBarHolder setTitle(CharSequence title) {
    throw null;
  }

  static class ActionBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    @Override
    public final boolean onPreDraw() {
      throw null;
    }
  }
}
