/*
 * Final class with no members of its own.
 */
package com.sankuai.meituan.address;

public final class PTAddressChangeType {
}
