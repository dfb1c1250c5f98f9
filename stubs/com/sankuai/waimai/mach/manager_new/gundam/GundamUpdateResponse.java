// Stand-in for the bundle server's update response (maker's config server); carries no data here.
package com.sankuai.waimai.mach.manager_new.gundam;

public class GundamUpdateResponse {
}
