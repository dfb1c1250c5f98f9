/*
 * Model with an empty Builder; toString returns the same fixed text whatever the instance holds.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

public class SnifferServiceModel {

    public static class Builder{
    }

    @Override
    public final String toString() {
        return "SnifferServiceModel{module='null', type='null', describe='null', log='null', weight='1', map='null'}";
    }


}
