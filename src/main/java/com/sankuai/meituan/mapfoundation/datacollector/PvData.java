/*
 * Has no fields; toString returns fixed text with zero and null defaults, and Builder is empty.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

public final class PvData {


    @Override
    public final String toString() {
        return "PvData{time=0, command=null, network=0, tunnel=0, code=0, requestBytes=0, responseBytes=0, responseTime=0, ip=null, extra=null, samplingRate=100}";
    }

    public static class Builder {

    }

}
