// Stands in for the menu widget's item type: what MenuView lays out (separator, title or content line).
package com.meituan.android.widget.menu;

public interface MenuItem {
}
