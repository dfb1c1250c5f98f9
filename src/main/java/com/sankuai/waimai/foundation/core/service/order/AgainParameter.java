/*
 * Parameter type for reorder requests, with no fields and an empty nested builder.
 */
package com.sankuai.waimai.foundation.core.service.order;

public class AgainParameter {

    public static class Builder {

    }
}
