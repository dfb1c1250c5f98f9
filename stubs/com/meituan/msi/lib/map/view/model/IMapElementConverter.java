// Stand-in for the MSI map library's contract of a converter from page JSON to map elements.
package com.meituan.msi.lib.map.view.model;

public interface IMapElementConverter {
    void convertJsonToMap();
}
