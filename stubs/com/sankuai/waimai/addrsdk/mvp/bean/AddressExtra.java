// Stands in for the address SDK's extra request parameters bean.
package com.sankuai.waimai.addrsdk.mvp.bean;

import java.io.Serializable;

public class AddressExtra implements Serializable {
}
