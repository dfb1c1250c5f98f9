// Stands in for the waimai location SDK's order reverse-address report service, looked up through the router.
package com.sankuai.waimai.foundation.location;

public interface IOrderReverseAddressReporter {
}
