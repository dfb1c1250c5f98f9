// Stands in for the legacy locate SDK's cell-tower record (SDK class not in the first commit): one cell of a scan,
// with the age bookkeeping the fingerprint keeps.
package com.meituan.android.common.locate.model;

import android.text.TextUtils;

public class MTCellInfo {
    public int mcc;
    public int mnc;
    public long lac;
    public long cid;
    public long sid;
    public long nid;
    public long bid;
    public long cdmalat;
    public long cdmalon;
    public long rss;
    public int pci;
    public int tac;
    public int ci;
    public long nci;
    public String radio_type;
    public long nanoTimeStamp;
    public long createTimeStamp;
    public long firstTimeStamp;
    public int cgiage;
    public int firstAge;

    /** The same cell: radio type, network and cell identity agree. */
    public static boolean compareCellEqual(MTCellInfo a, MTCellInfo b) {
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.radio_type, b.radio_type) && a.mcc == b.mcc && a.mnc == b.mnc && a.lac == b.lac
                && a.cid == b.cid && a.sid == b.sid && a.nid == b.nid && a.bid == b.bid && a.pci == b.pci
                && a.tac == b.tac && a.ci == b.ci && a.nci == b.nci;
    }
}
