/*
 * Parameter type for order submission, with no fields and an empty nested builder.
 */
package com.sankuai.waimai.foundation.core.service.order;

public class SubmitOrderParams {

    public static class Builder {

    }
}
