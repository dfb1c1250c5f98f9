// Stand-in for MSI's keyboard height observer: told the new height so it can move its component.
package com.meituan.msi.page;

public interface IKeyBoardHeightChangeObserver {
    void tryAdjustPosition(int totalHeight);
}
