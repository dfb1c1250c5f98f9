// Stand-in for an LX statistics channel: each event written to it is recorded locally in Statistics' journal; nothing is sent.
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

public class Channel {
    public final String name;
    /** Tags set per key by updateTag, stamped on later events. */
    public final Map<String, Map<String, Object>> tags = new HashMap<>();

    public Channel(String name) {
        this.name = name;
    }

    void write(String nm, String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        Map<String, Object> event = new HashMap<>();
        event.put("category", name);
        event.put("nm", nm);
        event.put("pageInfoKey", pageInfoKey);
        event.put("bid", bid);
        event.put("cid", cid == null ? Statistics.pageName(pageInfoKey) : cid);
        if (valLab != null) {
            event.put("val_lab", new HashMap<>(valLab));
        }
        if (index >= 0) {
            event.put("index", index);
        }
        synchronized (tags) {
            if (!tags.isEmpty()) {
                event.put("tag", new HashMap<>(tags));
            }
        }
        Statistics.record(event);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MC", pageInfoKey, bid, valLab, cid, -1);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        write("MC", pageInfoKey, bid, valLab, cid, index);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MV", pageInfoKey, bid, valLab, cid, -1);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid, int index) {
        write("MV", pageInfoKey, bid, valLab, cid, index);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("SC", pageInfoKey, bid, valLab, cid, -1);
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PV", pageInfoKey, null, valLab, cid, -1);
    }

    public void writePageDisappear(String pageInfoKey, String cid) {
        write("PD", pageInfoKey, null, null, cid, -1);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PD", pageInfoKey, null, valLab, cid, -1);
    }

    public void updateTag(String key, Map<String, Object> value) {
        synchronized (tags) {
            tags.put(key, value == null ? new HashMap<String, Object>() : new HashMap<>(value));
        }
    }
}
