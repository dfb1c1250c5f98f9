package com.sankuai.meituan.abtestv2;

/**
 * Package-private class with only an empty constructor and no state.
 */
class ABTestApiConfig {
    public ABTestApiConfig() {
    }
}
