// Stand-in for the MSI map library's contract of one element it puts on a map.
package com.meituan.msi.lib.map.view.model;

public interface IMsiMapElement {
    void addToMap();

    void removeFromMap();
}
