/*
 * Serializable scene data that a PTAddressInfo can carry.
 */
package com.sankuai.meituan.address;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class METSceneInfo implements Serializable {
    /**
     * Defaults of -1, 0 and empty strings mean a new instance has no null text fields.
     */
    public int status = -1;
    public String msg = "";
    public int city = -1;
    public int pos = -1;
    public double familiarity = 0;
    public int strategy = 0;
    public int firstArrive = 0;
    public int abroadCity = 0;
    public String source = "";

    @Override
    public String toString() {
        // Prints every field, quoting the two string fields.
        return "METSceneInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", city=" + city +
                ", pos=" + pos +
                ", familiarity=" + familiarity +
                ", strategy=" + strategy +
                ", firstArrive=" + firstArrive +
                ", abroadCity=" + abroadCity +
                ", source='" + source + '\'' +
                '}';
    }
}
