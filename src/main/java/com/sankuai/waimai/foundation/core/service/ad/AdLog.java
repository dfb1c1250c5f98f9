/*
 * Carries no fields; used as the argument type for ad show and click reports.
 */
package com.sankuai.waimai.foundation.core.service.ad;

public final class AdLog {

    public static class Builder {

    }
}
