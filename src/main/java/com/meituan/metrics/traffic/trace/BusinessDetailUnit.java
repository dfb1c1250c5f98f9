/*
 * Holds one detail record's traffic together with the business, channel and background-play flag
 * it is attributed to; byte totals and count handling come from DetailUnit through the
 * constructor.
 */
package com.meituan.metrics.traffic.trace;

public class BusinessDetailUnit extends DetailUnit {
    public String business;
    public String channel;
    public boolean enableBgPlay;

    /**
     * The byte counts, hasRx/hasTx and forceEnableCount go to DetailUnit; the three attribution
     * values are stored as given, with no null check.
     */
    public BusinessDetailUnit(long rxBytes, long txBytes, boolean hasRx, boolean hasTx, String business, String channel, boolean enableBgPlay, boolean forceEnableCount) {
        super(rxBytes, txBytes, hasRx, hasTx, forceEnableCount);
        this.business = business;
        this.channel = channel;
        this.enableBgPlay = enableBgPlay;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BusinessDetailUnit{");
        sb.append("total=");
        sb.append(total);
        sb.append(", upTotal=");
        sb.append(upTotal);
        sb.append(", downTotal=");
        sb.append(downTotal);
        sb.append(", business=");
        sb.append(business);
        sb.append(", channel=");
        sb.append(channel);
        sb.append(", enableBgPlay=");
        sb.append(enableBgPlay);
        sb.append(", count=");
        sb.append(count);
        sb.append('}');
        return sb.toString();
    }
}
