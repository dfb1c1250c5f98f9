/*
 * Builds statistics events and writes them to the statistics channel. createClickEvent and
 * createModelViewEvent construct an EventInfoBuilder at URGENT level with nm already set; callers
 * can then fill category, val_cid or index before calling report. report picks the Channel write
 * method from nm and from whether an index is present, and writes nothing for other event names.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.sankuai.common.utils.NumberUtils;

import java.util.Map;

public class StatisticsBuilder {

    public static class EventInfoBuilder extends EventInfo {

        /**
         * Passed as the first argument of every channel write; it stays null unless a caller sets
         * it.
         */
        public String category;

        public EventInfoBuilder(String val_bid, Map<String, Object> val_lab) {
            this.level = EventLevel.URGENT;
            this.val_bid = val_bid;
            // A null map leaves val_lab at whatever EventInfo initializes it to.
            if (val_lab != null) {
                this.val_lab = val_lab;
            }
        }

        public final void report() {
            Channel channel = Statistics.getChannel();
            // With no channel available the event is dropped without any log.
            if (channel == null) {
                return;
            }
            // A null or empty index selects the write overloads that take no position argument.
            if (TextUtils.isEmpty(this.index)) {
                if (this.nm == EventName.CLICK) {
                    channel.writeModelClick(category, this.val_bid, this.val_lab, this.val_cid);
                } else if (this.nm == EventName.MODEL_VIEW) {
                    channel.writeModelView(category, this.val_bid, this.val_lab, this.val_cid);
                } else if (this.nm == EventName.PAGE_VIEW) {
                    channel.writePageView(category, this.val_cid, this.val_lab);
                } else if (this.nm == EventName.PAGE_DISAPPEAR) {
                    channel.writePageDisappear(category, this.val_cid);
                }
            } else {
                int intIndex = -1;
                // Unparseable text falls back to -1, e.g. "3" gives 3 and "x" gives -1; the catch
                // keeps any parser exception out of report.
                try {
                    intIndex = NumberUtils.parseInt(this.index, -1);
                } catch (Exception ignored) {
                }
                if (this.nm == EventName.CLICK) {
                    channel.writeModelClick(category, this.val_bid, this.val_lab, this.val_cid, intIndex);
                } else if (this.nm == EventName.MODEL_VIEW) {
                    channel.writeModelView(category, this.val_bid, this.val_lab, this.val_cid, intIndex);
                } else if (this.nm == EventName.PAGE_VIEW) {
                    // Page events ignore the parsed index and are written exactly as in the branch
                    // without an index.
                    channel.writePageView(category, this.val_cid, this.val_lab);
                } else if (this.nm == EventName.PAGE_DISAPPEAR) {
                    channel.writePageDisappear(category, this.val_cid);
                }
            }
        }
    }

    public static EventInfoBuilder createClickEvent(String valBid, Map<String, Object> labMap) {
        EventInfoBuilder builder = new EventInfoBuilder(valBid, labMap);
        builder.nm = EventName.CLICK;
        return builder;
    }

    public static EventInfoBuilder createModelViewEvent(String valBid, Map<String, Object> labMap) {
        EventInfoBuilder builder = new EventInfoBuilder(valBid, labMap);
        builder.nm = EventName.MODEL_VIEW;
        return builder;
    }
}
