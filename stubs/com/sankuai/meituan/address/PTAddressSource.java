// Stand-in for the address SDK's address source kinds (where a chosen address came from).
package com.sankuai.meituan.address;

public enum PTAddressSource {
    SOURCE_TYPE_USER_CHOOSE
}
