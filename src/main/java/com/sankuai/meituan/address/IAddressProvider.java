/*
 * Reads and updates the current address as PTAddressInfo objects.
 */
package com.sankuai.meituan.address;

/**
 * 地址提供者
 */
public interface IAddressProvider {

    PTAddressInfo getAddressInfo();

    PTAddressInfo getPTAddress();


    void updateAddressInfo(PTAddressInfo addressInfo);
}
