// Stand-in for the address SDK's record of where an address came from.
package com.sankuai.meituan.address;

public enum PTAddressSource {
    SOURCE_TYPE_USER_CHOOSE
}
