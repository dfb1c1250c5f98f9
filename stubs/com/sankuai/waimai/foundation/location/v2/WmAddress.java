// Stands in for the waimai location SDK's checked address record (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.v2;

public class WmAddress {
    private String address;
    private int statusCode;
    private long createTime;
    private City mafCity;
    private City meitaunCity;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public City getMafCity() {
        return mafCity;
    }

    public void setMafCity(City mafCity) {
        this.mafCity = mafCity;
    }

    public City getMeitaunCity() {
        return meitaunCity;
    }

    public void setMeitaunCity(City meitaunCity) {
        this.meitaunCity = meitaunCity;
    }

    @Override
    public String toString() {
        return GsonUtil.gson.toJson(this);
    }
}
