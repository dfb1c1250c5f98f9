/*
 * Represents one data section of the list: an optional header row followed by the rows of
 * dataArray. getItemByIndex maps a section-local index either to the header, built from the
 * section template and tplId, or to a data item whose template id is read from that item's own
 * tplId field.
 */
package com.meituan.android.mrn.component.list.turbo.data;

import android.graphics.Bitmap;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;

public class DataSection implements ISection<DataSection.DataItemInfo> {

    public final String title;

    public final Dynamic template;

    public final boolean hasHeader;

    public final String tplId;

    public ReadableArray dataArray;

    public int cachedIndex = -1;
    public volatile Bitmap cachedBitmap;

    public DataSection(String title, Dynamic template, boolean hasHeader, String tplId, ReadableArray dataArray) {
        this.title = title;
        this.template = template;
        this.hasHeader = hasHeader;
        this.tplId = tplId;
        this.dataArray = dataArray;
    }

    @Override
    public final int getItemCount() {
        // A null dataArray counts as empty, so a headed section with no data still reports one
        // row.
        int count = dataArray != null ? dataArray.size() : 0;
        return hasHeader ? count + 1 : count;
    }

    @Override
    public final DataItemInfo getItemByIndex(int index) {
        // the header occupies index 0 when present
        if (hasHeader) {
            if (index == 0) {
                return new DataItemInfo(template, tplId);
            }
            index--;
        }
        // After the header shift, local index 3 in a headed section reads dataArray[2]; each item
        // is read as a map, so the data must hold maps.
        Dynamic item = dataArray.getDynamic(index);
        String itemTplId = item.asMap().getString("tplId");
        return new DataItemInfo(item, itemTplId);
    }

    public static class DataItemInfo{
        public Dynamic item;
        public String tplId;

        public DataItemInfo(Dynamic item, String tplId) {
            this.item = item;
            this.tplId = tplId;
        }
    }
}
