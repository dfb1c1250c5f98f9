// Stand-in for the address SDK's caller-supplied extra parameters (no member is called by the project's code).
package com.sankuai.waimai.addrsdk.mvp.bean;

public class AddressExtra {
}
