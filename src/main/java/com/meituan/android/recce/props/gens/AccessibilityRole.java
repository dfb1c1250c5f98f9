/*
 * Property handler for an enumerated role. accept reads a signed LEB128 integer from the reader
 * and passes the raw code to visitAccessibilityRole without checking its range. The int constants
 * and the parallel CaseNames array turn a code into its lowercase name through caseName(), and
 * prop() creates a new handler on each call.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityRole implements Property {
  private AccessibilityRole() {}

  public static final String NAME = "accessibility-role";

  public static final String LOWER_CASE_NAME = "accessibilityRole";

  public static final int INDEX_ID = 187;

  /**
   * The codes run from 0 to 28 with no gaps, which keeps each one usable as an index into
   * CaseNames.
   */
  public static final int None = 0;
  public static final int Button = 1;
  public static final int Link = 2;
  public static final int Header = 3;
  public static final int Search = 4;
  public static final int Image = 5;
  public static final int Key = 6;
  public static final int Text = 7;
  public static final int Summary = 8;
  public static final int Imagebutton = 9;
  public static final int Adjustable = 10;
  public static final int Switch = 11;
  public static final int Alert = 12;
  public static final int Checkbox = 13;
  public static final int Combobox = 14;
  public static final int Keyboardkey = 15;
  public static final int Menu = 16;
  public static final int Menubar = 17;
  public static final int Menuitem = 18;
  public static final int Progressbar = 19;
  public static final int Radio = 20;
  public static final int Radiogroup = 21;
  public static final int Scrollbar = 22;
  public static final int Spinbutton = 23;
  public static final int Tab = 24;
  public static final int Tablist = 25;
  public static final int Timer = 26;
  public static final int Toolbar = 27;
  public static final int Grid = 28;

  /**
   * There are 29 entries, in the same order as the constants, so CaseNames[Switch] is "switch" and
   * CaseNames[Grid] is "grid". Adding a role means appending both a constant and a name at the
   * same position.
   */
  public static final String[] CaseNames = new String[] {
    "none",
    "button",
    "link",
    "header",
    "search",
    "image",
    "key",
    "text",
    "summary",
    "imagebutton",
    "adjustable",
    "switch",
    "alert",
    "checkbox",
    "combobox",
    "keyboardkey",
    "menu",
    "menubar",
    "menuitem",
    "progressbar",
    "radio",
    "radiogroup",
    "scrollbar",
    "spinbutton",
    "tab",
    "tablist",
    "timer",
    "toolbar",
    "grid",
  };

  /**
   * Looks the code up directly in CaseNames, so caseName(9) is "imagebutton". Any code of 29 or
   * more returns null instead of a name.
   */
  public static String caseName(int k) {
    return k < CaseNames.length ? CaseNames[k] : null;
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityRole(view, reader.getIntSignedLeb128());
  }

  public static Property prop() {
    return new AccessibilityRole();
  }
}
