// Stands in for the address SDK's address list response bean.
package com.sankuai.waimai.addrsdk.mvp.bean;

import java.io.Serializable;

public class AddressListResponse implements Serializable {
}
