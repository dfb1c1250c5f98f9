/*
 * Declares a request type and nested Builder, both with no members.
 */
package com.sankuai.waimai.mach.manager.load;

public class BundleRequest {
    public static class Builder {
    }
}
