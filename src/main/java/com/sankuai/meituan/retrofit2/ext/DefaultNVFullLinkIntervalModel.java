/*
 * Default interval model whose seven getters each return -1. Since neither the class nor its
 * methods are final, a subclass can override individual getters to supply real values.
 */
package com.sankuai.meituan.retrofit2.ext;

public class DefaultNVFullLinkIntervalModel {

    //-1表示没有此项
    public double getFirstInterval() {
        return -1;
    }

    public double getSecondInterval() {
        return -1;
    }

    public double getThirdInterval() {
        return -1;
    }

    public double getFourthInterval() {
        return -1;
    }

    public double getFifthInterval() {
        return -1;
    }

    public double getSixthInterval() {
        return -1;
    }

    public double getSeventhInterval() {
        return -1;
    }
}
